/*
 * Opens settings from the main menu and toggles the sound, then checks the private soundMuted
 * field by reflection: left soft keeps the toggled value, while right soft restores the value held
 * on entry.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Settings toggle the sound; left soft keeps the change, right soft restores it. */
public class SettingsTest {

    @Test
    public void soundToggleIsKeptOrRestored() throws Exception {
        GameCanvas c = Game.menu();
        Game.keys(-4, -5);
        assertEquals(29, c.scene);
        Game.keys(-4);
        assertEquals(true, Game.field(c, "soundMuted"));
        Game.keys(-6);
        assertEquals(2, c.scene);
        assertEquals(true, Game.field(c, "soundMuted"));
        // Keys 4, 6 and 4 each toggle, so three presses from true end at false.
        Game.keys(-5, 52, 54, 52);
        assertEquals(false, Game.field(c, "soundMuted"));
        Game.keys(-7);
        assertEquals(2, c.scene);
        assertEquals(true, Game.field(c, "soundMuted"));
    }
}
