import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts ken in MicroEmulator's headless host, as the phone starts it, and drives its GameCanvas
 * with keyPressed and paint as the host does.
 */
class Game {
    /** The fighting scenes that a cleared wave leaves; 46, the boss, has no clear check. */
    static final List<Integer> FIGHTS = Arrays.asList(6, 7, 8, 11, 12, 13, 18, 19, 20, 23, 24, 25, 30, 31, 32, 35,
            36, 41, 48);

    static ken midlet;
    static GameCanvas canvas;
    static Image screen;

    /** Starts ken and waits until its GameCanvas is shown; ken's loop goes on running. */
    static GameCanvas start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "176", "208",
            "ken"});
        for (int i = 0; i < 200 && canvas == null; i++) {
            MIDlet current = MIDletBridge.getCurrentMIDlet();
            if (current instanceof ken && Display.getDisplay(current).getCurrent() instanceof GameCanvas) {
                midlet = (ken) current;
                canvas = (GameCanvas) Display.getDisplay(current).getCurrent();
            } else {
                Thread.sleep(50);
            }
        }
        screen = Image.createImage(176, 208);
        return canvas;
    }

    /** Starts ken, then ends its loop, so that only the test paints from here on. */
    static GameCanvas drive() throws Exception {
        start();
        GameCanvas.exitRequested = true;
        loop().join(5000);
        GameCanvas.exitRequested = false;
        return canvas;
    }

    /** ken's repaint thread. */
    static Thread loop() throws Exception {
        return (Thread) field(midlet, "repaintThread");
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            canvas.paint(screen.getGraphics());
        }
    }

    static void keys(int... codes) {
        for (int code : codes) {
            canvas.keyPressed(code);
        }
    }

    /** Paints until the scene is reached, at most the given number of frames. */
    static void until(int scene, int most) {
        for (int i = 0; i < most && canvas.scene != scene; i++) {
            frames(1);
        }
        assertEquals(scene, canvas.scene);
    }

    /** From a new canvas: skips both splashes and the title, to the main menu. */
    static GameCanvas menu() throws Exception {
        if (canvas == null) {
            drive();
        } else {
            canvas = new GameCanvas();
        }
        keys(0, 0, -6);
        frames(1);
        assertEquals(2, canvas.scene);
        return canvas;
    }

    /** From the main menu with 新游戏 chosen: starts a game, skips the intro and loads the first fight. */
    static void newGame() {
        keys(-5, -2);
        until(6, 40);
    }

    /** A new canvas in stage 1's first fight. */
    static GameCanvas fight() throws Exception {
        menu();
        newGame();
        return canvas;
    }

    /**
     * Plays on until the scene is reached: every wave is cleared at once, the boss dies at once,
     * the hero stays alive and the story map is left with the left soft key. Returns the scenes
     * passed through, each once per visit.
     */
    static List<Integer> playUntil(int scene) {
        List<Integer> seen = new ArrayList<Integer>();
        for (int i = 0; i < 3000 && canvas.scene != scene; i++) {
            note(seen);
            if (canvas.scene == 46) {
                GameCanvas.enemyState[0] = 100;
            } else if (FIGHTS.contains(canvas.scene)) {
                Arrays.fill(GameCanvas.enemyAlive, 0);
            } else if (canvas.scene == 300) {
                keys(-6);
            }
            note(seen);
            GameCanvas.heroHp = 75;
            frames(1);
        }
        note(seen);
        assertEquals(scene, canvas.scene);
        return seen;
    }

    private static void note(List<Integer> seen) {
        if (seen.isEmpty() || seen.get(seen.size() - 1) != canvas.scene) {
            seen.add(canvas.scene);
        }
    }

    /** The colour of one pixel of the last painted frame, as 0xRRGGBB. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
