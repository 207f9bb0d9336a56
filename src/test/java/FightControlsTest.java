/*
 * Drives the hero in stage 1's first fight by key codes and checks each effect: walking and lane
 * changes move heroX and heroY, the light, heavy and key-9 attacks change enemy health and state,
 * an attack key near the heal item picks it up, and the HUD bars and timer are read back from
 * painted pixels. Enemies are held in state 9 between steps, so only the placed enemy reacts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Walking, lanes, the three attacks, the heal item and the HUD in a fight. */
public class FightControlsTest {

    @Test
    public void heroWalksChangesLaneAttacksHealsAndIsShownInTheHud() throws Exception {
        GameCanvas c = Game.fight();
        // State 9 keeps both enemies still, so they neither move nor hit while the hero walks.
        GameCanvas.enemyState[0] = 9;
        GameCanvas.enemyState[1] = 9;
        Game.keys(-4);
        Game.frames(2);
        assertEquals(65, GameCanvas.heroX);
        Game.keys(-2);
        Game.frames(2);
        assertEquals(106, GameCanvas.heroY);
        assertEquals(0, GameCanvas.heroAction);

        // Puts enemy 0 10 px ahead on the hero's lane and makes it active again, so key 3 lands.
        c.enemyX[0] = 75;
        GameCanvas.enemyY[0] = 106;
        GameCanvas.enemyState[0] = 0;
        GameCanvas.enemyCounter[0] = 0;
        Game.keys(51);
        Game.frames(2);
        assertEquals("light attack", 8, GameCanvas.enemyHp[0]);
        GameCanvas.enemyState[0] = 9;
        // At 30 px, the heavy attack on key 6 still reaches: health drops from 8 to 5, and the
        // enemy is knocked flying.
        c.enemyX[0] = 95;
        Game.keys(54);
        Game.frames(4);
        assertEquals("heavy attack", 5, GameCanvas.enemyHp[0]);
        assertEquals("knocked flying", 6, GameCanvas.enemyState[0]);

        Game.frames(1);
        GameCanvas.enemyHp[0] = 20;
        GameCanvas.enemyHp[1] = 20;
        // Key 9 spends energy at once, leaving 13, and freezes both enemies; the damage lands only
        // on the 16th frame, taking 7 health from each (20 to 13) and knocking enemy 1 flying.
        Game.keys(57);
        assertEquals(13, GameCanvas.energy);
        assertEquals(9, GameCanvas.enemyState[0]);
        assertEquals(9, GameCanvas.enemyState[1]);
        Game.frames(15);
        assertEquals(20, GameCanvas.enemyHp[1]);
        Game.frames(1);
        assertEquals(13, GameCanvas.enemyHp[0]);
        assertEquals(13, GameCanvas.enemyHp[1]);
        assertEquals(6, GameCanvas.enemyState[1]);

        Game.keys(-1);
        Game.frames(2);
        // Places an active heal item near the hero, so the next attack key picks it up instead of
        // attacking: 60 + 8 = 68.
        GameCanvas.healItemActive = 1;
        GameCanvas.healItemX = 70;
        GameCanvas.heroHp = 60;
        Game.keys(54);
        assertEquals(68, GameCanvas.heroHp);
        assertEquals(0, GameCanvas.healItemActive);

        // A time under 10 makes the timer draw in red.
        GameCanvas.time = 5;
        Game.frames(1);
        // The health bar starts at x 25 and is hp / 3 px wide: 68 / 3 = 22, so x 46 is red and x
        // 47 is black.
        assertEquals(0xff0000, Game.pixel(25 + 68 / 3 - 1, 5));
        assertEquals(0x000000, Game.pixel(25 + 68 / 3, 5));
        // The energy bar on row 15 is energy px wide, so 13 energy ends at x 37.
        assertEquals(0x00ff55, Game.pixel(25 + 13 - 1, 15));
        assertEquals(0x000000, Game.pixel(25 + 13, 15));
        boolean red = false;
        // The timer's exact position is not fixed, so this scans the top-right area for any red
        // pixel.
        for (int x = 120; x < 176; x++) {
            for (int y = 6; y < 20; y++) {
                red |= Game.pixel(x, y) == 0xff0000;
            }
        }
        assertTrue("time under 10 drawn in red", red);
    }
}
