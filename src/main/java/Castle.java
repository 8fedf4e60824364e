import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A side's castle in the battle: its place and size in the world and the height of its gate. The
 * user's castle has no size, so it is neither drawn nor hit.
 */
final class Castle implements Runnable {
	static boolean loaded;
	static Image wallImage;
	MatchstickWarriors_N240_320 app;
	int x, y, width, height, gateHeight;

	Castle(MatchstickWarriors_N240_320 app, int x, int y, int width, int height, int gateHeight) {
		this.app = app;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.gateHeight = gateHeight;
	}

	public void run() {
		try {
			wallImage = Image.createImage("/castle.png");
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean contains(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	void draw(Graphics graphics, int viewX) {
		if (width == 0) {
			return;
		}
		graphics.drawImage(wallImage, x - viewX, y, Graphics.TOP | Graphics.LEFT);
		// The gate, in black as on the results screen's castle.
		graphics.setColor(0x000000);
		graphics.fillRect(x - viewX + (width - gateHeight / 2) / 2, y + height - gateHeight, gateHeight / 2, gateHeight);
	}
}
