/*
 * Shows a GameCanvas and runs a thread that polls its static flags: a set needRepaint gets a 100
 * ms wait, then a cleared flag and a repaint, until exitRequested ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ken extends MIDlet implements Runnable {
    private Display display;
    private GameCanvas canvas = new GameCanvas();

    private Thread repaintThread;

    public ken() {
        Display.getDisplay(this).setCurrent(canvas);
        // Started here rather than in startApp, so there is one polling thread per MIDlet
        // instance.
        repaintThread = new Thread(this);
        repaintThread.start();
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void run() {
        try {
            
            do {
                
                if (GameCanvas.needRepaint) {
                    
                    Thread.sleep(100);
                    
                    // Cleared before repaint, so a request raised during painting triggers another
                    // pass.
                    GameCanvas.needRepaint = false;
                    canvas.repaint();
                }
                
            } while (!GameCanvas.exitRequested);

            destroyApp(false);
            notifyDestroyed();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }
}
