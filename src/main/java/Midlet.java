/*
 * Shows a WCanvas, loads its data on a background thread, saves state on exit and reads string
 * tables from resources. loadData raises WCanvas.loading and starts a thread on this object; that
 * thread's run calls the chosen canvas loader and then clears the flag for the canvas to see.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Midlet
        extends MIDlet
        implements Runnable {

    public final WCanvas canvas;        // instance of render canvas
    private final Display display;               // display manager from LCDUI
    public static final int TXT_MIS_WIN = 0;
    public static String[] texts, textsHelp, textsAll;       // the loaded text.

    public static int numtexts, numtextsHelp, numtextsAll;

    //loading variable>>
    public static final int MENU = 0,
            GAME = 1,
            BATTLE = 2;
    //loading variable<<

    public Midlet() {
        display = Display.getDisplay(this);
        canvas = new WCanvas(this);
    }

    public void startApp() {
        display.setCurrent(canvas);
    }

    /**
     * Written before the thread starts, so run on the new thread reads the selector that loadData
     * was given.
     */
    int dataToLoad = 0;

    void loadData(int _data) {
        // Raised here, before the thread exists, so the canvas sees loading at once; run clears it
        // when its loader returns.
        WCanvas.loading = true;
        WCanvas.loadCnt = 0;
        dataToLoad = _data;
        Thread t = new Thread(this);
        t.start();
    }

    public void pauseApp() {
    }

    /**
     * Settings are always saved; the game save is written when WCanvas.hasSave is set and deleted
     * otherwise.
     */
    public void destroyApp(boolean unconditional) {
        WCanvas.saveSettings();
        if (WCanvas.hasSave) {
            WCanvas.saveGame();
        } else {
            WCanvas.deleteGameSave();
        }
        notifyDestroyed();
    }

    public void run() {
        switch (dataToLoad) {
            case MENU:
                canvas.loadMenuData();
                break;
            case GAME:
                canvas.loadGameData();
                break;
            // BATTLE loads nothing, so run goes straight to clearing the flag.
            case BATTLE:
                break;
        }
        WCanvas.loading = false;
    }

    /**
     * Reads a big-endian unsigned 16-bit count (0 to 65535), then that many modified UTF-8
     * strings, each with its own 2-byte length, replacing texts and numtexts; a count of 0 leaves
     * an empty array.
     */
    public void loadText(Object instance, String filename) throws java.io.IOException {
        InputStream is = instance.getClass().getResourceAsStream(filename);
        DataInputStream dis = new DataInputStream(is);
        numtexts = dis.readUnsignedShort();
        texts = new String[numtexts];
        for (int i = 0; i < numtexts; i++) {
            texts[i] = dis.readUTF();
        }
        dis.close();
    }

    /**
     * Same format as loadText, filling textsHelp and numtextsHelp.
     */
    public void loadTextHelp(Object instance, String filename) throws java.io.IOException {
        InputStream is = instance.getClass().getResourceAsStream(filename);
        DataInputStream dis = new DataInputStream(is);
        numtextsHelp = dis.readUnsignedShort();
        textsHelp = new String[numtextsHelp];
        for (int i = 0; i < numtextsHelp; i++) {
            textsHelp[i] = dis.readUTF();
        }
        dis.close();
    }

    /**
     * Same format as loadText, filling textsAll and numtextsAll.
     */
    public void loadTextAll(Object instance, String filename) throws java.io.IOException {
        InputStream is = instance.getClass().getResourceAsStream(filename);
        DataInputStream dis = new DataInputStream(is);
        numtextsAll = dis.readUnsignedShort();
        textsAll = new String[numtextsAll];
        for (int i = 0; i < numtextsAll; i++) {
            textsAll[i] = dis.readUTF();
        }
        dis.close();
    }
}
