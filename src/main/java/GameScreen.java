import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle. GameCanvas sets level, calls startLevel() and makes this canvas current; it hands
 * the display back to the menu canvas to pause and when the level ends. Like GameCanvas, it runs
 * as a thread that loads its images.
 */
public final class GameScreen extends Canvas implements Runnable {
	/** The line the units on the ground stand on; the opponent's castle stands on it too. */
	static final int GROUND = 182;
	MatchstickWarriors_N240_320 app;
	int width = 240;
	int height = 320;
	boolean loaded;
	boolean soundOn = true;
	Image keyImage, keyBlinkOn, keyBlinkOff, leftSoftKeyImage, rightSoftKeyImage;
	int level = 1;
	int castleHits, archerHits, stoneThrowerHits, bonusScore, distanceScore, totalScore;
	boolean castleDestroyed, defeated;
	/** 0 while the level plays, 1 while it is paused, 2 once it has ended. */
	int gameState;
	int opponentDamage, opponentHealth = 1, userDamage, userHealth = 1;

	GameScreen(MatchstickWarriors_N240_320 app) {
		this.app = app;
	}

	public void run() {
		try {
			keyImage = Image.createImage("/key.png");
			keyBlinkOn = Image.createImage("/keyon.png");
			keyBlinkOff = Image.createImage("/keyoff.png");
			leftSoftKeyImage = Image.createImage("/leftsoftkey.png");
			rightSoftKeyImage = Image.createImage("/rightsoftkey.png");
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void startLevel() {
		gameState = 0;
	}

	void endGame() {
		app.menuCanvas.screenState = "menu";
		app.display.setCurrent(app.menuCanvas);
	}

	public void paint(Graphics graphics) {
	}
}
