/*
 * Starts ken with its own loop running, waits for the main menu, picks the exit entry, and checks
 * that the repaint thread ends and the host's current MIDlet changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** 退出 ends ken's loop, and the host closes the MIDlet. */
public class ExitTest {

    @Test
    public void exitEndsTheLoopAndTheMidlet() throws Exception {
        GameCanvas c = Game.start();
        Game.keys(0);
        // Polls every 20 ms for up to 8 s while ken's own timers pass the splashes and the title.
        for (int i = 0; i < 400 && c.scene != 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, c.scene);
        // Up wraps the cursor to entry 4, and select picks it.
        Game.keys(-3, -5);
        // The 5 s limit turns a loop that never ends into a failed assertion instead of a hung
        // test.
        Game.loop().join(5000);
        assertFalse(Game.loop().isAlive());
        // The host closes the MIDlet on its own thread, so this polls for up to 2 s.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Game.midlet; i++) {
            Thread.sleep(20);
        }
        assertNotSame(Game.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
