import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Health or time at 0 ends the game; left soft goes to the menu, and a new game starts stage 1 again. */
public class GameOverTest {

    @Test
    public void gameOverReturnsToTheMenuAndANewGameAfterTheBossPlaysStageOne() throws Exception {
        GameCanvas c = Game.fight();
        Game.playUntil(46);
        GameCanvas.heroHp = 0;
        Game.frames(1);
        assertEquals(50, c.scene);
        Game.frames(14);
        assertEquals(50, c.scene);
        Game.frames(1);
        assertEquals(60, c.scene);
        Game.keys(-5);
        assertEquals(60, c.scene);
        Game.keys(-6);
        assertEquals(2, c.scene);

        Game.newGame();
        assertEquals(9, GameCanvas.samFrames.length);
        GameCanvas.time = 1;
        GameCanvas.timerTicks = 3;
        Game.frames(1);
        assertEquals(0, GameCanvas.time);
        assertEquals(50, c.scene);
    }
}
