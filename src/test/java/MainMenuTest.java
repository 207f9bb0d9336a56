import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The main menu's cursor wraps over its five entries, and left soft, select or 5 picks. */
public class MainMenuTest {

    @Test
    public void cursorWrapsBothWaysAndFivePicks() throws Exception {
        GameCanvas c = Game.menu();
        Game.keys(-3);
        assertEquals(4, GameCanvas.menuCursor);
        Game.keys(-4);
        assertEquals(0, GameCanvas.menuCursor);
        Game.keys(54, 54, 54);
        assertEquals(3, GameCanvas.menuCursor);
        Game.keys(52, 52, 52);
        assertEquals(0, GameCanvas.menuCursor);
        Game.keys(53);
        assertEquals(189, c.scene);
    }
}
