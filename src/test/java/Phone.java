import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Runs the real Midlet once per test JVM under MicroEmulator's headless launcher and drives it
 * with key codes and frames painted into an image.
 */
final class Phone {

	static WCanvas canvas;
	static Image screen;

	static synchronized void start() throws Exception {
		if (canvas != null) return;
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Midlet"});
		while (WCanvas.instance == null || WCanvas.instance.canvas == null) Thread.sleep(10);
		canvas = WCanvas.instance.canvas;
		screen = Image.createImage(240, 320);
		waitLoaded();
	}

	static void waitLoaded() throws Exception {
		Thread.sleep(20);
		while (WCanvas.loading) Thread.sleep(10);
	}

	static void keys(int... codes) {
		for (int code : codes) canvas.keyPressed(code);
	}

	static Graphics frame() {
		Graphics g = screen.getGraphics();
		canvas.paint(g);
		return g;
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
