import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An archer ("userwarrior", "opponentwarrior") or a rider ("userhorse", "opponenthorse") in the
 * battle. x is its left edge in the world and y its offset from the line it stands on: the ground,
 * or for the opponent's archers the top of the opponent's castle. The intro also animates the
 * user's archer through x, y, frame, animationStep and angle.
 */
final class Warrior implements Runnable {
	static boolean loaded;
	static Image userProjectile1, userProjectile2, userBody1, userBody2;
	static Image opponentProjectile1, opponentProjectile2, opponentBody1, opponentBody2;
	static Image baseImage, archerImage, headImage, armFrame1, armFrame2, armFrame3;
	static Image userWeaponImage, opponentWeaponImage, opponentArmImage, horseImage;
	MatchstickWarriors_N240_320 app;
	String type;
	int x, y;
	int frame, animationStep;
	int angle = 45;
	Image userArm, userWeapon, opponentArm, opponentWeapon;
	/** The line the warrior stands on, before its offset y. */
	int base;
	boolean rider, user;

	Warrior(MatchstickWarriors_N240_320 app, String type, int x, int y) {
		this.app = app;
		this.type = type;
		this.x = x;
		this.y = y;
		rider = type.endsWith("horse");
		user = type.startsWith("user");
		base = type.equals("opponentwarrior") ? app.opponentCastle.y : GameScreen.GROUND;
		setImages();
	}

	private void setImages() {
		userArm = armFrame1;
		userWeapon = userWeaponImage;
		opponentArm = opponentArmImage;
		opponentWeapon = opponentWeaponImage;
	}

	public void run() {
		try {
			userProjectile1 = Image.createImage("/userfire1.png");
			userProjectile2 = Image.createImage("/userfire2.png");
			userBody1 = Image.createImage("/userbody1.png");
			userBody2 = Image.createImage("/userbody2.png");
			opponentProjectile1 = Image.createImage("/opponentfire1.png");
			opponentProjectile2 = Image.createImage("/opponentfire2.png");
			opponentBody1 = Image.createImage("/opponentbody1.png");
			opponentBody2 = Image.createImage("/opponentbody2.png");
			baseImage = Image.createImage("/base.png");
			archerImage = Image.createImage("/archer.png");
			headImage = Image.createImage("/head.png");
			armFrame1 = Image.createImage("/arm1.png");
			armFrame2 = Image.createImage("/arm2.png");
			armFrame3 = Image.createImage("/arm3.png");
			userWeaponImage = Image.createImage("/userweapon.png");
			opponentWeaponImage = Image.createImage("/opponentweapon.png");
			opponentArmImage = Image.createImage("/opponentarm.png");
			horseImage = Image.createImage("/horse.png");
			setImages();
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int width() {
		return rider ? horseImage.getWidth() : userBody1.getWidth();
	}

	int top() {
		return bottom() - userBody1.getHeight() - (rider ? horseImage : baseImage).getHeight();
	}

	int bottom() {
		return base + y;
	}

	boolean contains(int px, int py) {
		return px >= x && px < x + width() && py >= top() && py < bottom();
	}

	/**
	 * Draws the warrior as the intro does, the user's facing right and the opponent's left; a
	 * rider sits on its horse.
	 */
	void draw(Graphics graphics, int viewX) {
		int left = x - viewX + (rider ? (width() - userBody1.getWidth()) / 2 : 0);
		int top = top();
		if (rider) {
			graphics.drawImage(horseImage, x - viewX, bottom() - horseImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.drawImage(baseImage, left + 2, top + userBody1.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		int right = left + userBody1.getWidth();
		if (user) {
			graphics.drawImage(frame < 3 ? userBody1 : userBody2, left, top, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(userWeapon, left + 6, top + 10, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(userArm, left + 3, top + 2, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.drawImage(frame < 3 ? opponentBody1 : opponentBody2, right, top, Graphics.TOP | Graphics.RIGHT);
			graphics.drawImage(opponentWeapon, right - 6, top + 10, Graphics.TOP | Graphics.RIGHT);
			graphics.drawImage(opponentArm, right - 4, top + 2, Graphics.TOP | Graphics.RIGHT);
		}
	}
}
