/*
 * Opens the about page from the main menu, checks a pixel of its painted frame, and checks that
 * left soft keeps it open while right soft returns to the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 关于 shows the product information page until right soft. */
public class AboutTest {

    @Test
    public void aboutPageReturnsToTheMenu() throws Exception {
        GameCanvas c = Game.menu();
        // Up from cursor 0 wraps to 4 and then moves to 3, the about entry.
        Game.keys(-3, -3, -5);
        assertEquals(4, c.scene);
        Game.frames(1);
        assertEquals(0xffea9f, Game.pixel(2, 2));
        Game.keys(-6);
        assertEquals(4, c.scene);
        Game.keys(-7);
        assertEquals(2, c.scene);
    }
}
