import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: the game running in MicroEmulator, headless, and ways to drive its canvases. */
final class Phone {
	static MatchstickWarriors_N240_320 midlet;
	static Graphics screen;
	/** The menu canvas's state once the loading screen of the first start ended. */
	static String afterLoading;

	/** Starts the MIDlet once for the whole run, waits for the loading screen, then stops its repaint loop. */
	static synchronized MatchstickWarriors_N240_320 start() throws Exception {
		if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MatchstickWarriors_N240_320"});
			midlet = (MatchstickWarriors_N240_320) MIDletBridge.getCurrentMIDlet();
			long end = System.currentTimeMillis() + 20000;
			while (midlet.menuCanvas.screenState.equals("loading") && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			afterLoading = midlet.menuCanvas.screenState;
			midlet.pauseApp();
			screen = Image.createImage(240, 320).getGraphics();
			Thread.sleep(200);
		}
		return midlet;
	}

	static void paint(Canvas canvas, int times) {
		for (int i = 0; i < times; i++) {
			if (canvas instanceof GameCanvas) {
				((GameCanvas) canvas).paint(screen);
			} else {
				((GameScreen) canvas).paint(screen);
			}
		}
	}

	/** Waits until the display shows the given screen and has painted it once on its own. */
	static void waitForCurrent(Object displayable) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (midlet.display.getCurrent() != displayable && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		Thread.sleep(100);
	}
}
