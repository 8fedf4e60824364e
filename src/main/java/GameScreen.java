import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle. GameCanvas sets level, calls startLevel() and makes this canvas current; it gets
 * the display back to pause and when the level ends. The world is wider than the screen: the
 * user's units stand at x -20..100, the opponent's castle at 389..443 and its riders beyond, and
 * the view follows the user's shot in flight. Like GameCanvas, every step happens inside paint(),
 * and it runs as a thread that loads its images.
 */
public final class GameScreen extends Canvas implements Runnable {
	/** The line the units on the ground stand on; the opponent's castle stands on it too. */
	static final int GROUND = 182;
	/** Positions and speeds of shots are kept in sixteenths of a pixel. */
	static final int UNIT = 16;
	/** The pull of gravity on a shot, in sixteenths of a pixel per paint per paint. */
	static final int GRAVITY = 8;
	/** The view's left edge in the world when it shows the user's side. */
	static final int HOME = -40;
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
	/** 0 for the stone thrower, 1 for the archer. */
	int weapon;
	/** The aim of the stone thrower and of the archer, in degrees above the ground. */
	int[] aim = {45, 45};
	int viewX = HOME;
	/** The user's shot in flight, or null: x, y, speed across, speed down, and the x it left from. */
	int[] shot;
	/** The opponent's shots in flight, each as the user's. */
	Vector opponentShots = new Vector();
	/** Paints until each of the opponent's units shoots again: stone thrower, archers, riders. */
	int[] reload = new int[5];
	int frameCounter;
	Random random = new Random();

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

	/**
	 * Sets up a fresh level: no damage, no hits, no shots, the view on the user's side. The units
	 * themselves are made by GameCanvas.
	 */
	void startLevel() {
		castleHits = 0;
		archerHits = 0;
		stoneThrowerHits = 0;
		bonusScore = 0;
		distanceScore = 0;
		opponentDamage = 0;
		userDamage = 0;
		opponentHealth = 400 + level * 100;
		userHealth = 1000;
		castleDestroyed = false;
		defeated = false;
		aim[0] = 45;
		aim[1] = 45;
		shot = null;
		opponentShots.removeAllElements();
		for (int i = 0; i < reload.length; i++) {
			reload[i] = reloadTime();
		}
		viewX = HOME;
		gameState = 0;
	}

	/** Paints between two shots of one opponent unit: shorter at each level, varied at random. */
	int reloadTime() {
		return 100 - level * 7 + random.nextInt(30);
	}

	/**
	 * Called by 5 on the game-over screen. A total that beats the lowest of the five scores shown
	 * asks for a name for the local table, whose new row then blinks; any other goes to the menu.
	 */
	void endGame() {
		if (totalScore > HighScores.scores[HighScores.scores.length - 2]) {
			app.menuCanvas.compete = true;
			new Thread(app.menuCanvas).start();
			app.display.setCurrent(new ScoreNameForm(app));
		} else {
			showMenuCanvas("menu");
		}
	}

	/**
	 * Hands the display to the menu canvas on the given screen. "nullingimages" released the menu
	 * canvas's arrows and lock, so its loader runs again.
	 */
	void showMenuCanvas(String screenState) {
		app.menuCanvas.screenState = screenState;
		app.menuCanvas.paintCounter = 0;
		new Thread(app.menuCanvas).start();
		app.display.setCurrent(app.menuCanvas);
	}

	/** The archers and riders of one side at this level; null where the level has none. */
	Warrior[] warriors(boolean user) {
		if (user) {
			return new Warrior[] {app.userWarrior, level >= 3 ? app.secondUserWarrior : null,
					level >= 8 ? app.userHorse : null, level >= 10 ? app.secondUserHorse : null};
		}
		return new Warrior[] {app.opponentWarrior, level >= 2 ? app.secondOpponentWarrior : null,
				level >= 3 ? app.opponentHorse : null, level >= 6 ? app.secondOpponentHorse : null};
	}

	public void keyPressed(int keyCode) {
		if (gameState != 0) {
			return;
		}
		if (keyCode == -1 || keyCode == 56) {
			aim[weapon] = Math.min(85, aim[weapon] + 5);
		} else if (keyCode == -2 || keyCode == 50) {
			aim[weapon] = Math.max(5, aim[weapon] - 5);
		} else if (keyCode == 48) {
			weapon = 1 - weapon;
		} else if (keyCode == -5 || keyCode == 53) {
			// One shot of the user's flies at a time. The archer's leaves at the end of the throw.
			if (shot == null && app.userWarrior.animationStep == 0) {
				if (weapon == 0) {
					shoot();
				} else {
					app.userWarrior.animationStep = 1;
				}
			}
		} else if (keyCode == -6 || keyCode == -7) {
			gameState = 1;
			app.menuCanvas.selection = 0;
			showMenuCanvas("submenu");
		}
	}

	/** Where the selected weapon's shot leaves from, in the world: across, then down. */
	int originX() {
		return weapon == 0 ? app.userTeam.x + 20 : app.userWarrior.x + 12;
	}

	int originY() {
		return weapon == 0 ? GROUND - 30 : app.userWarrior.top() + 8;
	}

	/** Sends the selected weapon's shot off at its aim and speed. */
	void shoot() {
		double angle = Math.toRadians(aim[weapon]);
		int speed = weapon == 0 ? 16 * UNIT : 14 * UNIT;
		shot = new int[] {originX() * UNIT, originY() * UNIT, (int) (speed * Math.cos(angle)), -(int) (speed * Math.sin(angle)), originX()};
	}

	/** Moves a shot one paint on; it answers whether the shot is still in the world. */
	boolean fly(int[] flying) {
		flying[0] += flying[2];
		flying[3] += GRAVITY;
		flying[1] += flying[3];
		int x = flying[0] / UNIT;
		return flying[1] / UNIT < GROUND + 10 && x > -60 && x < 620;
	}

	/**
	 * A shot of the opponent's unit standing at x, y at a random unit of the user's, aimed to land
	 * on it and varied at random by up to 15 % of its speed across.
	 */
	void opponentShoot(int x, int y) {
		Vector targets = new Vector();
		targets.addElement(app.userTeam);
		Warrior[] users = warriors(true);
		for (int i = 0; i < users.length; i++) {
			if (users[i] != null) {
				targets.addElement(users[i]);
			}
		}
		Object target = targets.elementAt(random.nextInt(targets.size()));
		int targetX, targetY;
		if (target instanceof Team) {
			targetX = app.userTeam.x + 20;
			targetY = GROUND - 15;
		} else {
			Warrior warrior = (Warrior) target;
			targetX = warrior.x + warrior.width() / 2;
			targetY = (warrior.top() + warrior.bottom()) / 2;
		}
		int paints = Math.abs(targetX - x) / 8 + 1;
		int speedX = (targetX - x) * UNIT / paints;
		int speedY = ((targetY - y) * UNIT - GRAVITY * paints * (paints + 1) / 2) / paints;
		speedX = speedX * (100 + random.nextInt(31) - 15) / 100;
		opponentShots.addElement(new int[] {x * UNIT, y * UNIT, speedX, speedY, x});
	}

	/** What a user's shot at x, y hits first: it counts the hit and answers whether there was one. */
	boolean hitOpponent(int x, int y, int fromX) {
		Warrior[] opponents = warriors(false);
		boolean hit = false;
		for (int i = 0; i < opponents.length && !hit; i++) {
			hit = opponents[i] != null && opponents[i].contains(x, y);
		}
		if (hit) {
			archerHits += 100;
		} else if (app.opponentTeam.contains(x, y)) {
			stoneThrowerHits += 100;
			hit = true;
		} else if (app.opponentCastle.contains(x, y)) {
			castleHits += 100;
			hit = true;
		}
		if (hit) {
			opponentDamage = Math.min(opponentHealth, opponentDamage + 100);
			distanceScore += Math.abs(x - fromX) / 10;
		}
		return hit;
	}

	/** What an opponent's shot at x, y hits; a hit on an archer of the user's costs a life. */
	boolean hitUser(int x, int y) {
		boolean hit = app.userTeam.contains(x, y);
		Warrior[] users = warriors(true);
		for (int i = 0; i < users.length && !hit; i++) {
			if (users[i] != null && users[i].contains(x, y)) {
				hit = true;
				if (!users[i].rider && --Team.lives <= 0) {
					Team.lives = 0;
					defeated = true;
				}
			}
		}
		if (hit) {
			userDamage = Math.min(userHealth, userDamage + 100);
		}
		return hit;
	}

	/**
	 * One step of the battle: the archer's throw, the units, the shots, the opponent's fire, and
	 * the end of the level once a side has no health left or the user no lives.
	 */
	void step() {
		Warrior archer = app.userWarrior;
		// The throw as the intro draws it; the shot leaves as the arm comes down.
		if (archer.animationStep == 1) {
			archer.userArm = Warrior.armFrame2;
			archer.animationStep++;
		} else if (archer.animationStep == 2) {
			archer.userArm = Warrior.armFrame3;
			archer.animationStep++;
		} else if (archer.animationStep == 3) {
			archer.userArm = Warrior.armFrame1;
			archer.animationStep = 0;
			shoot();
		}
		for (int side = 0; side < 2; side++) {
			Warrior[] units = warriors(side == 0);
			for (int i = 0; i < units.length; i++) {
				if (units[i] != null) {
					Warrior unit = units[i];
					unit.frame = unit.frame >= 5 ? 0 : unit.frame + 1;
					// Riders ride toward the other side until they are within shot of it.
					if (unit.rider && unit.user && unit.x < 180) {
						unit.x++;
					} else if (unit.rider && !unit.user && unit.x > 260) {
						unit.x--;
					}
				}
			}
		}
		if (shot != null) {
			if (!fly(shot) || hitOpponent(shot[0] / UNIT, shot[1] / UNIT, shot[4])) {
				shot = null;
			} else {
				viewX = Math.max(HOME, Math.min(320, shot[0] / UNIT - width / 2));
			}
		}
		if (shot == null && viewX > HOME) {
			viewX = Math.max(HOME, viewX - 20);
		}
		Warrior[] opponents = warriors(false);
		for (int i = 0; i < reload.length; i++) {
			if (i == 0 || opponents[i - 1] != null) {
				reload[i]--;
				if (reload[i] <= 0) {
					reload[i] = reloadTime();
					if (i == 0) {
						opponentShoot(app.opponentTeam.x + 20, GROUND - 30);
					} else {
						opponentShoot(opponents[i - 1].x + 4, opponents[i - 1].top() + 8);
					}
				}
			}
		}
		for (int i = opponentShots.size() - 1; i >= 0; i--) {
			int[] flying = (int[]) opponentShots.elementAt(i);
			if (!fly(flying) || hitUser(flying[0] / UNIT, flying[1] / UNIT)) {
				opponentShots.removeElementAt(i);
			}
		}
		if (opponentDamage >= opponentHealth) {
			endLevel(true);
		} else if (userDamage >= userHealth || defeated) {
			endLevel(false);
		}
	}

	/**
	 * Sets the level's scores, adds them to the total and shows the results screen.
	 */
	void endLevel(boolean won) {
		gameState = 2;
		castleDestroyed = !won;
		bonusScore = won ? userHealth - userDamage : 0;
		totalScore += castleHits + archerHits + stoneThrowerHits + bonusScore + distanceScore;
		showMenuCanvas("Achkolar");
	}

	public void paint(Graphics graphics) {
		frameCounter++;
		if (gameState == 0) {
			step();
		}
		graphics.setColor(0x9fd3f0);
		graphics.fillRect(0, 0, width, height);
		graphics.setColor(0x7a9a3a);
		graphics.fillRect(0, GROUND, width, height - GROUND);
		app.opponentCastle.draw(graphics, viewX);
		app.userCastle.draw(graphics, viewX);
		app.userTeam.draw(graphics, viewX);
		app.opponentTeam.draw(graphics, viewX);
		for (int side = 0; side < 2; side++) {
			Warrior[] units = warriors(side == 0);
			for (int i = 0; i < units.length; i++) {
				if (units[i] != null) {
					units[i].draw(graphics, viewX);
				}
			}
		}
		// The shots use the two fire frames in turn.
		boolean firstFrame = frameCounter % 4 < 2;
		if (shot != null) {
			graphics.drawImage(firstFrame ? Warrior.userProjectile1 : Warrior.userProjectile2,
					shot[0] / UNIT - viewX, shot[1] / UNIT, Graphics.VCENTER | Graphics.HCENTER);
		}
		for (int i = 0; i < opponentShots.size(); i++) {
			int[] flying = (int[]) opponentShots.elementAt(i);
			graphics.drawImage(firstFrame ? Warrior.opponentProjectile1 : Warrior.opponentProjectile2,
					flying[0] / UNIT - viewX, flying[1] / UNIT, Graphics.VCENTER | Graphics.HCENTER);
		}
		// The aim, as a line from the selected weapon.
		int fromX = originX() - viewX;
		int fromY = originY();
		double angle = Math.toRadians(aim[weapon]);
		graphics.setColor(0xff0000);
		graphics.drawLine(fromX, fromY, fromX + (int) (25 * Math.cos(angle)), fromY - (int) (25 * Math.sin(angle)));
		// The health bars shrink as on the results screen: the user's 38 px, the opponent's 36.
		graphics.setColor(0x00a000);
		graphics.fillRect(5, 5, 38 - userDamage * 38 / userHealth, 5);
		graphics.fillRect(width - 41, 5, 36 - opponentDamage * 36 / opponentHealth, 5);
		graphics.setColor(0x000000);
		graphics.drawRect(5, 5, 38, 5);
		graphics.drawRect(width - 41, 5, 36, 5);
		for (int i = 0; i < Team.lives; i++) {
			graphics.drawImage(Warrior.headImage, 5 + i * 12, 14, Graphics.TOP | Graphics.LEFT);
		}
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.drawString((weapon == 0 ? "Tosh quroli " : "Kamonchi ") + aim[weapon], width / 2, 3,
				Graphics.HCENTER | Graphics.TOP);
		graphics.drawString("Topshiriq " + level, width / 2, 18, Graphics.HCENTER | Graphics.TOP);
		graphics.drawImage(leftSoftKeyImage, 0, height - 31, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(rightSoftKeyImage, width - 58, height - 31, Graphics.TOP | Graphics.LEFT);
	}
}
