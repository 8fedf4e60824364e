import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A side's stone thrower, standing on the ground at x. lives counts the user's archer's lives over
 * a whole game.
 */
final class Team implements Runnable {
	static boolean loaded;
	static Image stoneThrowerImage;
	static Image wheelImage;
	static int lives = 3;
	MatchstickWarriors_N240_320 app;
	String side;
	int x;
	/** The stone thrower's two wheels, drawn over its frame. */
	Image leftImage, rightImage;

	Team(MatchstickWarriors_N240_320 app, String side, int x) {
		this.app = app;
		this.side = side;
		this.x = x;
		leftImage = wheelImage;
		rightImage = wheelImage;
	}

	public void run() {
		try {
			stoneThrowerImage = Image.createImage("/stonethrower.png");
			wheelImage = Image.createImage("/wheel.png");
			leftImage = wheelImage;
			rightImage = wheelImage;
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean contains(int px, int py) {
		return px >= x && px < x + stoneThrowerImage.getWidth()
				&& py >= GameScreen.GROUND - stoneThrowerImage.getHeight() && py < GameScreen.GROUND;
	}

	void draw(Graphics graphics, int viewX) {
		int top = GameScreen.GROUND - stoneThrowerImage.getHeight();
		graphics.drawImage(stoneThrowerImage, x - viewX, top, Graphics.TOP | Graphics.LEFT);
		// The wheels sit as on the first tutorial screen.
		graphics.drawImage(leftImage, x - viewX, top + 17, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(rightImage, x - viewX + 26, top + 17, Graphics.TOP | Graphics.LEFT);
	}
}
