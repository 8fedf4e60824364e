/*
 * Drives the headless game through game over, the name form and the table screen, then checks the
 * static table in HighScores and its round trip through the in-memory record store. All tests
 * share the one MIDlet that Phone.start keeps for the run, so each test resets what it relies on.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The local high score table: name entry after game over, the table screen, the record store. */
public class ScoreTest {
	MatchstickWarriors_N240_320 midlet;
	GameCanvas canvas;

	/** A table of five scores, 500 down to 100, and a game over with the given total. */
	void gameOver(int totalScore) throws Exception {
		midlet = Phone.start();
		canvas = midlet.menuCanvas;
		// Slots 0 to 4 get 500, 400, 300, 200 and 100, and slot 5 gets 0.
		for (int i = 0; i < 6; i++) {
			HighScores.names[i] = "p" + i;
			HighScores.scores[i] = i < 5 ? 500 - i * 100 : 0;
		}
		midlet.gameScreen.totalScore = totalScore;
		canvas.compete = false;
		canvas.screenState = "gameover";
		// Phone.start stopped the repaint loop, so the game over screen is painted here by hand
		// before the key press.
		Phone.paint(canvas, 10);
		canvas.keyPressed(53);
		Thread.sleep(200);
	}

	@Test
	public void nameEntryPutsTheScoreInTheTableAndAsksToCompete() throws Exception {
		gameOver(350);
		ScoreNameForm form = (ScoreNameForm) midlet.display.getCurrent();
		assertTrue(canvas.compete);
		// With the name field still empty, OK shows the error alert and leaves the table as it
		// was, so 100 is still fifth.
		form.commandAction(form.okCommand, form);
		assertSame(form.errorAlert, midlet.display.getCurrent());
		assertEquals(100, HighScores.scores[4]);
		form.nameField.setString("Ali");
		form.commandAction(form.okCommand, form);
		assertEquals("topscore", canvas.screenState);
		// 350 falls between 400 and 300, so it lands at index 2, pushes 300 and 200 down and drops
		// 100 out.
		assertEquals(2, HighScores.newEntryIndex);
		assertEquals("Ali", HighScores.names[2]);
		assertEquals(350, HighScores.scores[2]);
		assertEquals(200, HighScores.scores[4]);
		Phone.paint(canvas, 3);
		assertEquals("Ali", HighScores.names[2]);
		canvas.keyPressed(53);
		assertEquals("wannacompete", canvas.screenState);
		assertFalse(canvas.compete);
		canvas.keyPressed(-7);
		assertEquals("menu", canvas.screenState);
		// the table was saved
		HighScores.names[2] = "";
		HighScores.load();
		assertEquals("Ali", HighScores.names[2]);
	}

	@Test
	public void backOnTheNameFormStoresNothing() throws Exception {
		gameOver(350);
		ScoreNameForm form = (ScoreNameForm) midlet.display.getCurrent();
		form.commandAction(form.backCommand, form);
		assertEquals("wannacompete", canvas.screenState);
		assertEquals(300, HighScores.scores[2]);
	}

	@Test
	public void scoreTooLowGoesToTheMenu() throws Exception {
		// 100 only ties the fifth score, and an equal score goes below, so it misses the table.
		gameOver(100);
		assertSame(canvas, midlet.display.getCurrent());
		assertEquals("menu", canvas.screenState);
		assertFalse(canvas.compete);
	}

	@Test
	public void equalScoresKeepTheirOrderAndANewEqualScoreGoesBelow() {
		String[] names = {"a", "b", "c", "d", "e", "new"};
		int[] scores = {100, 300, 100, 300, 50, 300};
		HighScores.sort(names, scores);
		// A stable sort, highest first: the three 300s keep their order b, d, new, followed by a,
		// c and then e.
		assertArrayEquals(new String[] {"b", "d", "new", "a", "c", "e"}, names);
		String[] table = {"a", "b", "c", "d", "e", "new"};
		int[] tableScores = {500, 300, 300, 200, 100, 300};
		HighScores.update(table, tableScores);
		// The new 300 ties b and c and goes below both, so it takes index 3 and d and e move down.
		assertEquals(3, HighScores.newEntryIndex);
		assertArrayEquals(new String[] {"a", "b", "c", "new", "d", "e"}, table);
	}

	@Test
	public void saveThenAFreshReadGivesTheSameTableAndLevel() throws Exception {
		Phone.start();
		HighScores.names[0] = "Olim";
		HighScores.scores[0] = 900;
		HighScores.unlockedLevel = 4;
		HighScores.save();
		HighScores.names[0] = "";
		HighScores.scores[0] = 0;
		HighScores.unlockedLevel = 1;
		HighScores.load();
		assertEquals("Olim", HighScores.names[0]);
		assertEquals(900, HighScores.scores[0]);
		assertEquals(4, HighScores.unlockedLevel);
		// Puts the level back so that later tests start from level 1.
		HighScores.unlockedLevel = 1;
	}
}
