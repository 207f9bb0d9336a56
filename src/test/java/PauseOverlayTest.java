/*
 * Pauses a fight with right soft or with the host's hideNotify, and checks that the timer and the
 * painting stop while the overlay shows. Left soft and select each resume. Right soft pressed
 * twice leaves for the main menu and clears the pause. Outside a fight, hideNotify does not pause.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Right soft or the host hiding the canvas freezes the fight under 暂停. */
public class PauseOverlayTest {

    @Test
    public void overlayFreezesTheFightUntilResumedOrLeft() throws Exception {
        GameCanvas c = Game.fight();
        Game.keys(-7);
        assertEquals(1, GameCanvas.isPaused);
        int time = GameCanvas.time;
        int ticks = GameCanvas.timerTicks;
        // While paused, frames must advance neither the time nor its tick counter, and they ask
        // for no repaint.
        Game.frames(9);
        assertEquals(time, GameCanvas.time);
        assertEquals(ticks, GameCanvas.timerTicks);
        assertFalse(GameCanvas.needRepaint);
        assertEquals(0x000000, Game.pixel(70, 122));
        Game.keys(-6);
        assertEquals(0, GameCanvas.isPaused);
        Game.frames(1);
        // The tick counter runs 0 to 3, and one unpaused frame moves it one step.
        assertEquals((ticks + 1) % 4, GameCanvas.timerTicks);

        c.hideNotify();
        assertEquals(1, GameCanvas.isPaused);
        Game.keys(-5);
        assertEquals(0, GameCanvas.isPaused);
        assertEquals(6, c.scene);
        Game.keys(-7, -7);
        assertEquals(2, c.scene);
        assertEquals(0, GameCanvas.isPaused);
        c.hideNotify();
        // hideNotify pauses only a fight, so in the menu isPaused stays 0.
        assertEquals(0, GameCanvas.isPaused);
    }
}
