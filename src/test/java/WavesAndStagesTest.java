/*
 * Clears the waves of stage 1's first section by hand to check the time bonus and the next wave's
 * size. playUntil then runs the rest of the game, and its list of visited scenes pins the whole
 * order. That order covers each section, the story map scene 300 between stages, the boss in scene
 * 46, the ending and the game-over scene 60, where left soft returns to the main menu.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Cleared waves add time and build the next; sections, stages, the boss and the ending follow. */
public class WavesAndStagesTest {

    @Test
    public void clearedWavesLeadThroughEveryStageToTheEndingAndTheMenu() throws Exception {
        GameCanvas c = Game.fight();
        // Each cleared wave adds 20 to the time, capped at 99: 85 gives 99 and 50 gives 70.
        GameCanvas.time = 85;
        Arrays.fill(GameCanvas.enemyAlive, 0);
        Game.frames(1);
        assertEquals(7, c.scene);
        assertEquals("capped", 99, GameCanvas.time);
        // The second wave builds three enemies.
        assertEquals(3, GameCanvas.enemyAlive.length);
        GameCanvas.time = 50;
        Arrays.fill(GameCanvas.enemyAlive, 0);
        Game.frames(1);
        assertEquals(8, c.scene);
        assertEquals(70, GameCanvas.time);

        // Scene 300 appears three times, once between each pair of stages, and the run ends
        // through 50 into 60.
        assertEquals(Arrays.asList(8, 9, 10, 110, 112, 11, 12, 13, 14, 15, 115, 116, 18, 19, 20, 21, 22, 300, 122, 123,
                124, 23, 24, 25, 26, 27, 127, 128, 30, 31, 32, 33, 34, 134, 135, 35, 36, 37, 38, 300, 138, 139, 41, 42,
                43, 143, 144, 46, 47, 48, 49, 300, 98, 99, 50, 60), Game.playUntil(60));
        Game.keys(-6);
        assertEquals(2, c.scene);
    }
}
