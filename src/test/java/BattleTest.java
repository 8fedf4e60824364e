/*
 * Starts the whole MIDlet through Phone, opens a level from the level list as the player would,
 * then sets GameScreen's fields directly to force an outcome and paints frames to move it on,
 * since each battle step runs inside paint(). Each test checks the scores and flags that
 * endLevel() or the key handlers leave behind, and which screen of the menu canvas follows.
 * HighScores.unlockedLevel and Team.lives are static and outlive a test, so tests that change them
 * set them back.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** The battle: levels won and lost, pause and resume, the keys, and the hits on each target. */
public class BattleTest {
	MatchstickWarriors_N240_320 midlet;
	GameCanvas canvas;
	GameScreen screen;

	/** Opens the level from the level list, as the player does, and waits for the battle. */
	GameScreen play(int level) throws Exception {
		midlet = Phone.start();
		canvas = midlet.menuCanvas;
		screen = midlet.gameScreen;
		HighScores.unlockedLevel = level;
		screen.totalScore = 0;
		canvas.screenState = "levelscreen";
		canvas.selection = level - 1;
		canvas.keyPressed(53);
		// Paints the loading canvas one frame at a time until it leaves "leveload" or its progress
		// reaches 80.
		while (canvas.screenState == "leveload" && canvas.progress < 80) {
			Phone.paint(canvas, 1);
		}
		Phone.waitForCurrent(screen);
		assertSame(screen, midlet.display.getCurrent());
		assertEquals(level, screen.level);
		assertEquals(0, screen.gameState);
		return screen;
	}

	/** Keeps the opponent from shooting for a while. */
	void holdFire() {
		// The reload counters drop by one each paint and fire at zero, so 10000 puts the
		// opponent's next shot far beyond any test.
		Arrays.fill(screen.reload, 10000);
	}

	/** Fires the selected weapon and paints until its shot has ended. */
	void fire() {
		screen.keyPressed(53);
		// Three paints cover the archer's throw, where animationStep goes 1, 2, 3 and then shoot()
		// runs; a stone-thrower shot already exists, and these paints just move it.
		Phone.paint(screen, 3);
		while (screen.shot != null) {
			Phone.paint(screen, 1);
		}
	}

	/** Presses 5 on the menu canvas once it has shown the current screen for ten paints. */
	void confirm() {
		Phone.paint(canvas, 10);
		canvas.keyPressed(53);
	}

	@Test
	public void wonLevelShowsResultsAndOpensTheNextUnlocked() throws Exception {
		// Damage is one hit short of opponentHealth, so the first hit ends the level as won. Three
		// presses of 50 lower the stone thrower's aim from 45 to 30.
		play(1).opponentDamage = screen.opponentHealth - 100;
		holdFire();
		screen.totalScore = 1000;
		screen.weapon = 0;
		for (int i = 0; i < 3; i++) {
			screen.keyPressed(50);
		}
		fire();
		assertEquals(2, screen.gameState);
		assertEquals(100, screen.castleHits);
		// With the opponent held, the user takes no damage, so the bonus is the whole userHealth
		// of 1000.
		assertEquals(screen.userHealth, screen.bonusScore);
		// distanceScore is the distance flown divided by 10, so this needs a hit more than 300 px
		// from where the shot left.
		assertTrue(screen.distanceScore > 30);
		assertEquals(1000 + 100 + screen.bonusScore + screen.distanceScore, screen.totalScore);
		assertFalse(screen.castleDestroyed);
		assertEquals("Achkolar", canvas.screenState);
		Phone.waitForCurrent(canvas);
		confirm();
		assertEquals("leveload", canvas.screenState);
		assertEquals(2, HighScores.unlockedLevel);
		Phone.paint(canvas, 16);
		Phone.waitForCurrent(screen);
		assertEquals(2, screen.level);
		assertEquals(0, screen.opponentDamage);
		// Resets the static unlocked level so that it does not carry over into the next test.
		HighScores.unlockedLevel = 1;
	}

	@Test
	public void levelLostByHealthEndsTheGame() throws Exception {
		// One hit short of userHealth, so the first opponent shot that lands loses the level.
		play(1).userDamage = screen.userHealth - 100;
		Team.lives = 3;
		while (screen.gameState == 0) {
			Phone.paint(screen, 1);
		}
		assertEquals(screen.userHealth, screen.userDamage);
		assertTrue(screen.castleDestroyed);
		assertFalse(screen.defeated);
		assertEquals(0, screen.bonusScore);
		Phone.waitForCurrent(canvas);
		confirm();
		assertEquals("gameover", canvas.screenState);
		confirm();
		assertEquals("menu", canvas.screenState);
		assertEquals("Boshidan", canvas.menuItems[0]);
	}

	@Test
	public void levelLostByLives() throws Exception {
		play(1);
		Team.lives = 1;
		while (screen.gameState == 0) {
			// Clearing userDamage every paint leaves the user's last life as the only way the
			// level can end.
			screen.userDamage = 0;
			Phone.paint(screen, 1);
		}
		assertTrue(screen.defeated);
		assertEquals(0, Team.lives);
		assertTrue(screen.castleDestroyed);
		confirm();
		assertEquals("gameover", canvas.screenState);
	}

	@Test
	public void pauseStopsTheLevelAndResumeGoesOn() throws Exception {
		play(3);
		holdFire();
		screen.keyPressed(53);
		Phone.paint(screen, 6);
		// Cloned because fly() changes the shot's array in place.
		int[] shot = (int[]) screen.shot.clone();
		screen.keyPressed(-6);
		assertEquals(1, screen.gameState);
		assertEquals("submenu", canvas.screenState);
		Phone.paint(screen, 3);
		// While paused, gameState is 1 and paint() skips step(), so the shot stays where it was.
		assertArrayEquals(shot, screen.shot);
		// "Menyu", then the menu's "Davomidan"
		canvas.keyPressed(56);
		canvas.keyPressed(56);
		canvas.keyPressed(53);
		assertEquals("Davomidan", canvas.menuItems[0]);
		canvas.keyPressed(53);
		assertEquals("nullingimages", canvas.screenState);
		Phone.paint(canvas, 6);
		Phone.waitForCurrent(screen);
		assertEquals(0, screen.gameState);
		assertEquals(3, screen.level);
		Phone.paint(screen, 1);
		// The shot's speed across is positive at any aim below 90 degrees, so one more step moves
		// it right.
		assertTrue(screen.shot[0] > shot[0]);
		// The level list and the help screens have their pictures again after the next pause.
		screen.keyPressed(-7);
		Thread.sleep(200);
		canvas.keyPressed(56);
		canvas.keyPressed(53);
		assertEquals("levelscreen", canvas.screenState);
		assertEquals(0, screen.totalScore);
		assertEquals(3, Team.lives);
		Phone.paint(canvas, 6);
	}

	@Test
	public void zeroSwitchesTheWeaponAndTheAimMovesWithinItsRange() throws Exception {
		play(1).weapon = 0;
		screen.keyPressed(48);
		assertEquals(1, screen.weapon);
		screen.keyPressed(56);
		screen.keyPressed(-1);
		// Only the selected weapon's aim moves: two raises take the archer from 45 to 55, and the
		// stone thrower stays at 45.
		assertEquals(55, screen.aim[1]);
		assertEquals(45, screen.aim[0]);
		for (int i = 0; i < 20; i++) {
			screen.keyPressed(50);
		}
		assertEquals(5, screen.aim[1]);
		for (int i = 0; i < 20; i++) {
			screen.keyPressed(-1);
		}
		assertEquals(85, screen.aim[1]);
		screen.keyPressed(-2);
		assertEquals(80, screen.aim[1]);
		screen.keyPressed(48);
		assertEquals(0, screen.weapon);
	}

	@Test
	public void shotsHitTheCastleTheArchersAndTheStoneThrower() throws Exception {
		play(2);
		holdFire();
		// The archer's shot leaves with the throw of its arm; straight up, it falls short.
		screen.weapon = 1;
		// At 85 degrees the archer's speed across is about 224 times cos 85, close to 19
		// sixteenths, which is about one pixel per paint.
		screen.aim[1] = 85;
		screen.keyPressed(53);
		assertEquals(1, midlet.userWarrior.animationStep);
		Phone.paint(screen, 1);
		assertSame(Warrior.armFrame2, midlet.userWarrior.userArm);
		// The throw has reached only step 2, so no shot exists yet.
		assertNull(screen.shot);
		fire();
		int[] aims = {30, 45, 65};
		int[] archerAims = {45, 55, 65};
		for (int i = 0; i < 3; i++) {
			screen.weapon = 0;
			screen.aim[0] = aims[i];
			fire();
			screen.weapon = 1;
			screen.aim[1] = archerAims[i];
			fire();
		}
		assertEquals(200, screen.castleHits);
		assertEquals(200, screen.archerHits);
		assertEquals(200, screen.stoneThrowerHits);
		// At level 2 opponentHealth is 400 + 2 * 100 = 600, and six hits of 100 each bring the
		// damage exactly to it.
		assertEquals(screen.opponentHealth, screen.opponentDamage);
	}
}
