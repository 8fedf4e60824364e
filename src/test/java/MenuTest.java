/*
 * Starts the MIDlet through Phone for each test, puts GameCanvas on a chosen screen and selection,
 * then presses keys and paints to check which screen follows and how the sound, scroll and
 * selection state change.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The loading screen, the sound question, the intro and the menu screens of GameCanvas. */
public class MenuTest {
	MatchstickWarriors_N240_320 midlet;
	GameCanvas canvas;

	GameCanvas menu(int selection) throws Exception {
		midlet = Phone.start();
		canvas = midlet.menuCanvas;
		canvas.screenState = "menu";
		canvas.selection = selection;
		return canvas;
	}

	@Test
	public void loadingAsksForSoundAndEachAnswerOpensTheIntro() throws Exception {
		menu(0);
		// The screen the loading canvas went to once it finished is the sound question.
		assertEquals("soundreq", Phone.afterLoading);
		canvas.screenState = "soundreq";
		// The left soft key turns sound on and the right one turns it off, and either answer moves
		// on to the intro.
		canvas.keyPressed(-6);
		assertEquals("intro", canvas.screenState);
		assertTrue(midlet.gameScreen.soundOn);
		canvas.screenState = "soundreq";
		canvas.keyPressed(-7);
		assertEquals("intro", canvas.screenState);
		assertFalse(midlet.gameScreen.soundOn);
		assertEquals("Ovoz YO'Q", canvas.menuItems[2]);
	}

	@Test
	public void introAnimatesTheThrowAndFiveOpensTheMenu() throws Exception {
		menu(0).screenState = "intro";
		// the menu of an earlier test released the intro's picture, which the loading screen's loader reads
		canvas.run();
		int highest = 0;
		// Keeps the highest step seen, because the throw's animationStep can return to 0, and
		// stops at 400 paints.
		for (int i = 0; i < 400 && highest < 14; i++) {
			Phone.paint(canvas, 1);
			highest = Math.max(highest, midlet.userWarrior.animationStep);
		}
		assertEquals(14, highest);
		assertNull(midlet.splashImage);
		canvas.keyPressed(53);
		assertEquals("menu", canvas.screenState);
	}

	@Test
	public void selectionMovesAndWraps() throws Exception {
		// The menu has seven items, 0 to 6: 50 and -1 move back, 56 and -2 move forward, and both
		// ends wrap.
		menu(0).keyPressed(50);
		assertEquals(6, canvas.selection);
		canvas.keyPressed(-2);
		assertEquals(0, canvas.selection);
		canvas.keyPressed(56);
		canvas.keyPressed(-1);
		canvas.keyPressed(-1);
		assertEquals(6, canvas.selection);
	}

	@Test
	public void soundItemToggles() throws Exception {
		menu(2).keyPressed(53);
		boolean first = midlet.gameScreen.soundOn;
		canvas.keyPressed(53);
		assertEquals(!first, midlet.gameScreen.soundOn);
		assertEquals(first ? "Ovoz YO'Q" : "Ovoz BOR", canvas.menuItems[2]);
	}

	@Test
	public void helpAndAboutScrollWhileHeldAndReturn() throws Exception {
		int[] items = {1, 5};
		String[] states = {"instruction", "about"};
		int[] leave = {53, -7};
		for (int i = 0; i < 2; i++) {
			menu(items[i]).keyPressed(53);
			assertEquals(states[i], canvas.screenState);
			canvas.keyPressed(56);
			Phone.paint(canvas, 4);
			canvas.keyReleased(56);
			Phone.paint(canvas, 4);
			// Four paints held at 5 px each give -20, and once the key is released the text stays
			// there.
			assertEquals(-20, canvas.scrollOffset);
			canvas.keyPressed(-1);
			Phone.paint(canvas, 2);
			assertEquals(-10, canvas.scrollOffset);
			canvas.keyReleased(-1);
			canvas.keyPressed(leave[i]);
			assertEquals("menu", canvas.screenState);
		}
	}

	@Test
	public void playRunsTheStoryAndTutorialsToTheLevelList() throws Exception {
		menu(0).menuItems[0] = "O'yin";
		canvas.keyPressed(53);
		assertEquals("startgame", canvas.screenState);
		Phone.paint(canvas, 3);
		// The story scrolls up one pixel per paint, so three paints give -3.
		assertEquals(-3, canvas.scrollOffset);
		canvas.keyPressed(53);
		Phone.paint(canvas, 12);
		canvas.keyPressed(53);
		assertEquals("gameplay2", canvas.screenState);
		Phone.paint(canvas, 2);
		midlet.gameScreen.totalScore = 500;
		Team.lives = 1;
		// Leaving the last tutorial starts a new game: the total goes back to 0 and lives back to
		// 3.
		canvas.keyPressed(53);
		assertEquals("levelscreen", canvas.screenState);
		assertEquals(0, midlet.gameScreen.totalScore);
		assertEquals(3, Team.lives);
	}

	@Test
	public void lockedLevelIgnoresFiveAndSoftKeyReturns() throws Exception {
		menu(0).screenState = "levelscreen";
		HighScores.unlockedLevel = 2;
		// Two presses select the third level, which is above the unlocked level of 2, so 5 does
		// nothing.
		canvas.keyPressed(56);
		canvas.keyPressed(56);
		Phone.paint(canvas, 6);
		canvas.keyPressed(53);
		assertEquals("levelscreen", canvas.screenState);
		canvas.keyPressed(-7);
		assertEquals("menu", canvas.screenState);
		HighScores.unlockedLevel = 1;
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		menu(6).keyPressed(53);
		// Exiting clears repaintLoop, which ends the repaint thread's loop, and the emulator no
		// longer holds this MIDlet as current.
		assertNull(midlet.repaintLoop);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
