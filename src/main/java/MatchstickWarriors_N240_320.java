import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The program's start. It holds the display, both canvases, the units of the current level, the
 * forms and the player's details, and runs one repaint loop for whichever canvas is current:
 * every animation and state step of the canvases happens inside their paint().
 */
public class MatchstickWarriors_N240_320 extends MIDlet implements Runnable {
	Display display;
	Image splashImage;
	GameCanvas menuCanvas;
	GameScreen gameScreen;
	Castle userCastle, opponentCastle;
	Team userTeam, opponentTeam;
	Warrior userWarrior, opponentWarrior, secondUserWarrior, secondOpponentWarrior;
	Warrior userHorse, opponentHorse, secondUserHorse, secondOpponentHorse;
	GlobalHighScoreForm globalHighScoreForm;
	UserDetailsForm userDetailsForm;
	SubmitScoreForm submitScoreForm;
	String playerName, playerEmail, playerCountry;
	Thread repaintLoop;

	protected void startApp() {
		if (display == null) {
			display = Display.getDisplay(this);
			try {
				splashImage = Image.createImage("/splash.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			menuCanvas = new GameCanvas(this);
			gameScreen = new GameScreen(this);
			// The loading screen starts the loaders of these three, as "leveload" makes them.
			userCastle = new Castle(this, 0, 0, 0, 0, 0);
			userTeam = new Team(this, "user", -20);
			userWarrior = new Warrior(this, "userwarrior", 80, 10);
			// Both canvases draw at a fixed 240x320 with their own soft-key labels.
			menuCanvas.setFullScreenMode(true);
			gameScreen.setFullScreenMode(true);
			HighScores.load();
			display.setCurrent(menuCanvas);
		}
		repaintLoop = new Thread(this);
		repaintLoop.start();
	}

	/**
	 * Repaints the current canvas about sixteen times a second until the loop is stopped.
	 */
	public void run() {
		Thread self = Thread.currentThread();
		while (repaintLoop == self) {
			Displayable current = display.getCurrent();
			if (current instanceof Canvas) {
				((Canvas) current).repaint();
			}
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void pauseApp() {
		repaintLoop = null;
	}

	protected void destroyApp(boolean unconditional) {
		repaintLoop = null;
		try {
			menuCanvas.music.close();
		} catch (Exception e) {
		}
	}
}
