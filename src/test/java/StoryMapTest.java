import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The story map scrolls its three lines within the page, and left soft goes on to stage 2. */
public class StoryMapTest {

    @Test
    public void linesScrollWithinThePageAndLeftSoftGoesOn() throws Exception {
        GameCanvas c = Game.fight();
        Game.playUntil(300);
        assertEquals(0, c.storyIndex);
        Game.keys(-1);
        assertEquals(0, c.textLine);
        for (int i = 0; i < 12; i++) {
            Game.keys(-2);
        }
        assertEquals(c.storyTexts[0].length - 3, c.textLine);
        Game.keys(-1);
        assertEquals(c.storyTexts[0].length - 4, c.textLine);
        Game.frames(1);
        Game.keys(-6);
        assertEquals(122, c.scene);
    }
}
