/*
 * Checks the fight rules one at a time, from a fixed start in stage 1's first fight or in a later
 * scene reached by playUntil. Knockdowns come from three light hits, and a kill gives energy
 * capped at 25. A wave clears only when every enemy is gone. Special attacks need enough energy.
 * Slashes and boss strikes hurt and knock the hero down for a set number of frames. Heal items are
 * drawn at world position plus scroll offset and heal up to a cap of 75.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** The fight rules that the jobs rest on. */
public class RulesTest {
    GameCanvas c;

    /**
     * Stage 1's first fight: the hero stands at x 50 on lane 90 facing larger x, enemy 0 faces him
     * 10 px ahead, and enemy 1 is frozen.
     */
    @Before
    public void fight() throws Exception {
        c = Game.fight();
        // A fixed seed makes the enemies' random choices repeat from run to run.
        c.random.setSeed(7);
        GameCanvas.heroX = 50;
        GameCanvas.heroY = 90;
        GameCanvas.heroFacing = 0;
        GameCanvas.enemyState[1] = 9;
        c.enemyX[0] = 60;
        GameCanvas.enemyY[0] = 90;
        GameCanvas.enemyFacingLeft[0] = 1;
    }

    @Test
    public void threeLightHitsKnockDownAndAKillGivesEnergyUpTo25AndClearsTheWave() {
        GameCanvas.enemyHp[0] = 3;
        for (int hit = 0; hit < 3; hit++) {
            Game.keys(51);
            Game.frames(2);
        }
        assertEquals(0, GameCanvas.enemyHp[0]);
        assertEquals(6, GameCanvas.enemyState[0]);
        GameCanvas.energy = 24;
        // The knocked-down enemy is removed within 12 frames; the kill reward takes energy from 24
        // to no more than the cap of 25.
        for (int i = 0; i < 12 && GameCanvas.enemyAlive[0] == 1; i++) {
            Game.frames(1);
        }
        assertEquals(0, GameCanvas.enemyAlive[0]);
        assertEquals(25, GameCanvas.energy);
        Game.frames(1);
        // The wave clears only when every enemyAlive flag is 0, so one live enemy holds scene 6.
        assertEquals("enemy 1 still alive", 6, c.scene);
        GameCanvas.enemyAlive[1] = 0;
        Game.frames(1);
        assertEquals(7, c.scene);

        // With 8 energy the key-9 attack does not start, and nothing is spent.
        GameCanvas.energy = 8;
        Game.keys(57);
        assertEquals(0, GameCanvas.heroAction);
        assertEquals(8, GameCanvas.energy);
    }

    @Test
    public void aSlashHurtsTheHeroAndKnocksHimDownUntilHeStands() {
        // State 22 at attack frame 1 is the frame where an enemy slash hits.
        GameCanvas.enemyState[0] = 22;
        GameCanvas.enemyAttackFrame[0] = 1;
        Game.frames(1);
        // The slash takes the hero to 73 health and puts him in action 2.
        assertEquals(73, GameCanvas.heroHp);
        assertEquals(2, GameCanvas.heroAction);
        Game.frames(1);
        // On the next frame he is pushed back 16 px (50 to 34) and lies down in action 22, which
        // lasts three frames before he stands.
        assertEquals(34, GameCanvas.heroX);
        assertEquals(22, GameCanvas.heroAction);
        Game.frames(2);
        assertEquals(22, GameCanvas.heroAction);
        Game.frames(1);
        assertEquals(0, GameCanvas.heroAction);
    }

    @Test
    public void theHealItemIsDrawnWhereItIsPickedUpAndHealsUpTo75() {
        // Scene 18 is the first scene where playUntil finds the heal item used here; its three
        // enemies are then frozen.
        Game.playUntil(18);
        GameCanvas.enemyState[0] = 9;
        GameCanvas.enemyState[1] = 9;
        GameCanvas.enemyState[2] = 9;
        Game.frames(1);
        // The item is drawn at its world position plus the scroll offset, so this pixel checks
        // that sum.
        assertEquals("item 2 at healItemX + offsetX", 0x3cc83c,
                Game.pixel(GameCanvas.healItemX + GameCanvas.offsetX + 2, GameCanvas.healItemY + GameCanvas.offsetY - 2));
        GameCanvas.heroX = GameCanvas.healItemX + 10;
        GameCanvas.heroY = 90;
        // The heal adds 8, so 70 would become 78, but it stops at 75.
        GameCanvas.heroHp = 70;
        Game.keys(51);
        assertEquals(75, GameCanvas.heroHp);
        assertEquals(0, GameCanvas.healItemActive);
    }

    @Test
    public void aBossStrikeFlingsTheHeroToTheWallAndKnocksHimDown() {
        // playUntil sets health to 75 before each frame, so the boss fight starts at 75.
        Game.playUntil(46);
        // State 23 at attack frame 0 is a boss strike facing larger x; the hero stands 31 px ahead
        // on the same lane.
        GameCanvas.enemyState[0] = 23;
        GameCanvas.enemyAttackFrame[0] = 0;
        GameCanvas.enemyFacingLeft[0] = 0;
        c.enemyX[0] = 60;
        GameCanvas.enemyY[0] = 90;
        GameCanvas.heroX = 91;
        GameCanvas.heroY = 90;
        GameCanvas.heroAction = 0;
        Game.frames(1);
        // The strike takes 6 health and sets action 100 while the hero flies to the wall; within 5
        // frames it becomes action 2.
        assertEquals(69, GameCanvas.heroHp);
        for (int i = 0; i < 5 && GameCanvas.heroAction == 100; i++) {
            Game.frames(1);
        }
        assertEquals("knocked back", 2, GameCanvas.heroAction);
    }
}
