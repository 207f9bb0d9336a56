/*
 * Opens help from the main menu and turns its ten pages with the up and down keys, where each
 * wraps past the ends, and with the number keys, then compares the colours drawn on pages 6 and 7
 * and returns with right soft.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Ten help pages turn both ways with wrap; page 8 shows the heal items. */
public class HelpTest {

    @Test
    public void pagesTurnAndWrapAndRightSoftReturns() throws Exception {
        GameCanvas c = Game.menu();
        Game.keys(-4, -4, -5);
        assertEquals(3, c.scene);
        // Up on page 0 wraps to page 9, and down on page 9 wraps back to 0.
        Game.keys(-1);
        assertEquals(9, c.helpPage);
        Game.keys(-2);
        assertEquals(0, c.helpPage);
        // Keys 8, 5, select and left soft each turn forward, and 2 turns back: 0 + 1 + 3 + 3 - 1 =
        // 6.
        Game.keys(56, 53, -5, -6, 56, 56, 56, 50);
        assertEquals(6, c.helpPage);
        Game.frames(1);
        // Page 6 shows only the background colour where page 7 draws its first item.
        assertEquals(0xffea9f, Game.pixel(60, 135));
        // Page 7, the eighth page, draws the three heal items in red, green and yellow.
        Game.keys(-2);
        Game.frames(1);
        assertEquals(0xff3c3c, Game.pixel(60, 135));
        assertEquals(0x3cc83c, Game.pixel(85, 135));
        assertEquals(0xffc800, Game.pixel(110, 135));
        Game.keys(-7);
        assertEquals(2, c.scene);
    }
}
