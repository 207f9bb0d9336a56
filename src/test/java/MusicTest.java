/*
 * Reads the canvas's private Player by reflection and follows its state as the scene and the sound
 * setting change. The player is STARTED while a stage scene is painted and falls back to
 * PREFETCHED in menus or while sound is muted. At end of media it restarts only when music is due.
 * The second test removes the player altogether and checks that the game still paints and reaches
 * the pause menu.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;

/** The music plays in stage scenes, stops elsewhere and while sound is off, and loops. */
public class MusicTest {

    @Test
    public void musicFollowsTheSceneAndTheSoundSetting() throws Exception {
        GameCanvas c = Game.fight();
        Player player = (Player) Game.field(c, "bgmPlayer");
        Game.frames(1);
        assertEquals(Player.STARTED, player.getState());
        // Left soft opens the pause menu, and the next frame stops the music.
        Game.keys(-6);
        Game.frames(1);
        assertEquals(Player.PREFETCHED, player.getState());
        Game.keys(-5);
        Game.frames(1);
        assertEquals(Player.STARTED, player.getState());
        player.stop();
        // Simulates the host's end-of-media event; restarting here is what makes the music loop.
        c.playerUpdate(player, "endOfMedia", null);
        assertEquals(Player.STARTED, player.getState());

        // Right soft twice goes to the main menu through the pause overlay.
        Game.keys(-7, -7);
        Game.frames(1);
        assertEquals(Player.PREFETCHED, player.getState());
        // Opens settings, mutes the sound, keeps the change with left soft, and moves the cursor
        // back up to 新游戏.
        Game.keys(-4, -5, -4, -6, -3);
        Game.newGame();
        Game.frames(1);
        assertEquals(Player.PREFETCHED, player.getState());
        // While muted, end of media must not start the player.
        c.playerUpdate(player, "endOfMedia", null);
        assertEquals(Player.PREFETCHED, player.getState());
    }

    @Test
    public void withoutAPlayerTheGameStillPaints() throws Exception {
        GameCanvas c = Game.fight();
        Field player = GameCanvas.class.getDeclaredField("bgmPlayer");
        player.setAccessible(true);
        // A null player stands for a device without audio.
        player.set(c, null);
        Game.keys(-6);
        Game.frames(1);
        assertEquals(150, c.scene);
    }
}
