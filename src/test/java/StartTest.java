/*
 * Watches the host's own loop run from launch to the main menu and records each change of state
 * and scene together with its time. This shows that the logo and the title each stay about 2 s. A
 * second canvas with no loop running then shows that key presses skip each step instead.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The host starts ken; the splashes and the title pass to the main menu. */
public class StartTest {

    @Test
    public void splashesAndTitleLeadToTheMenuByTimeOrByKey() throws Exception {
        GameCanvas c = Game.start();
        List<Integer> seen = new ArrayList<Integer>();
        List<Long> at = new ArrayList<Long>();
        for (int i = 0; i < 600 && c.scene != 2; i++) {
            // Packs state and scene into one number, so that 3188 means state 3 with scene 188.
            int now = c.state * 1000 + c.scene;
            if (seen.isEmpty() || seen.get(seen.size() - 1) != now) {
                seen.add(now);
                at.add(System.currentTimeMillis());
            }
            Thread.sleep(20);
        }
        seen.add(c.state * 1000 + c.scene);
        // States 3, 2 and 5 pass with scene 188, and then scene 2, the main menu, appears.
        assertArrayEquals(new Object[] {3188, 2188, 5188, 5002}, seen.toArray());
        at.add(System.currentTimeMillis());
        // at.get(1) is when state 2 began and at.get(2) is when state 5 began, so state 2 lasted
        // at least 1.9 s.
        assertTrue("logo shown 2 s", at.get(2) - at.get(1) >= 1900);
        assertTrue("title shown 2 s", at.get(3) - at.get(2) >= 1900);

        // No loop paints this canvas, so only the key presses move it on.
        GameCanvas fresh = new GameCanvas();
        fresh.keyPressed(-1);
        assertEquals(2, fresh.state);
        fresh.keyPressed(50);
        assertEquals(5, fresh.state);
        fresh.keyPressed(-2);
        assertEquals(188, fresh.scene);
        fresh.keyPressed(-5);
        assertEquals(2, fresh.scene);
    }
}
