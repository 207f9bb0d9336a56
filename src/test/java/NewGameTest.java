/*
 * Starts a new game from the main menu and counts frames through the intro to the first fight. The
 * checks confirm that the intro lasts exactly 79 frames, that loading passes through scenes 190,
 * 51 and 52, and that stage 1 builds two enemies and loads both sets of sprite frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** 新游戏 plays the intro, builds stage 1 and opens the first fight with two enemies. */
public class NewGameTest {

    @Test
    public void introScrollsIntoTheFirstFight() throws Exception {
        GameCanvas c = Game.menu();
        Game.keys(-5);
        assertEquals(189, c.scene);
        // The 79th frame ends the intro, so 78 frames leave it in place.
        Game.frames(78);
        assertEquals(189, c.scene);
        Game.frames(1);
        assertEquals(190, c.scene);
        Game.frames(1);
        assertEquals(51, c.scene);
        Game.until(52, 20);
        Game.frames(1);
        assertEquals(6, c.scene);
        assertEquals(2, GameCanvas.enemyAlive.length);
        // The last entry of each frame array shows the sprite loading has finished.
        assertNotNull(GameCanvas.samFrames[8]);
        assertNotNull(GameCanvas.ninjaFrames[8]);
    }
}
