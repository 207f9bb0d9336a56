/*
 * Opens the pause menu from a fight and uses each of its four entries by cursor and by shortcut.
 * Entry 0 and key 1 continue, entry 1 and key 2 restart the section, entry 2 opens help, and entry
 * 3 and key 3 return to the main menu. Restarting refills health, energy and time and passes
 * through the loading scene.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The pause menu continues, restarts the section, opens help and returns to the main menu. */
public class PauseMenuTest {

    @Test
    public void entriesAndShortcutsDoWhatTheySay() throws Exception {
        GameCanvas c = Game.fight();
        Game.keys(-6);
        assertEquals(150, c.scene);
        // Up from entry 0 wraps to entry 3.
        Game.keys(-1);
        assertEquals(3, c.menuSelection);
        Game.keys(-2);
        assertEquals(0, c.menuSelection);
        Game.keys(-5);
        assertEquals(6, c.scene);

        Game.keys(-6, -2, -2, -5);
        // Right soft in help returns to the pause menu when help was opened from it.
        assertEquals(3, c.scene);
        Game.keys(-7);
        assertEquals(150, c.scene);

        // Lowered values show that restarting the section resets them to 75, 25 and 99.
        GameCanvas.heroHp = 10;
        GameCanvas.energy = 0;
        GameCanvas.time = 20;
        Game.keys(-2, -5);
        assertEquals(51, c.scene);
        assertEquals(75, GameCanvas.heroHp);
        assertEquals(25, GameCanvas.energy);
        assertEquals(99, GameCanvas.time);
        Game.until(6, 40);

        Game.keys(-6, 49);
        assertEquals(6, c.scene);
        Game.keys(-6, 50);
        assertEquals(51, c.scene);
        Game.until(6, 40);
        Game.keys(-6, 51);
        assertEquals(2, c.scene);
        Game.keys(-5, -2);
        Game.until(6, 40);
        Game.keys(-6, -1, -5);
        assertEquals(2, c.scene);
    }
}
