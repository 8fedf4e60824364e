/*
 * Checks the world score features against the stub in stubs/ScoreServer.java, which runs as a
 * child JVM for the whole class. The game's HTTP requests go through the JVM proxy properties, so
 * changing http.proxyPort reroutes them: answerOnce sends them to a one-request socket that splits
 * its reply, and freePort sends them to a port where nothing listens. Each test that does this
 * restores the stub's port in finally. The stub prints one line per stored score, and the tests
 * read those lines in order.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** World scores through the score server's stand-in in stubs/, reached by the JVM's proxy setting. */
public class WorldScoreTest {
	static Process server;
	static BufferedReader serverOutput;
	static String port;
	MatchstickWarriors_N240_320 midlet;
	GameCanvas canvas;

	/**
	 * Binds an ephemeral port and closes it, so the number is free at that moment but nothing
	 * holds it afterwards.
	 */
	static String freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return String.valueOf(socket.getLocalPort());
	}

	/**
	 * Points the proxy setting at a server of one request that sends first, then after a pause the
	 * rest, and closes.
	 */
	static void answerOnce(String first, String rest) throws Exception {
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (ServerSocket closing = server; Socket socket = server.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// Reads the request headers up to the blank line that ends them before answering.
				while (!request.readLine().isEmpty()) {
				}
				OutputStream out = socket.getOutputStream();
				out.write(first.getBytes());
				out.flush();
				// The pause makes the body reach the client in two separate parts.
				Thread.sleep(300);
				out.write(rest.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		// Only the next request the game makes lands here, because the socket accepts one
		// connection and closes.
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
	}

	@BeforeClass
	public static void startServer() throws Exception {
		port = freePort();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs the stub from source with this JVM's java binary and merges its error output into
		// the stream read below.
		server = new ProcessBuilder(java, "stubs/ScoreServer.java", port).redirectErrorStream(true).start();
		serverOutput = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// The stub prints this line after start, so waiting for it also waits until the server
		// listens.
		assertTrue(serverOutput.readLine().startsWith("score server stand-in"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	void waitFor(Object displayable) throws Exception {
		// Polls up to 500 times at 10 ms each, five seconds in all, then fails if the screen has
		// not appeared.
		for (int i = 0; i < 500 && midlet.display.getCurrent() != displayable; i++) {
			Thread.sleep(10);
		}
		assertSame(displayable, midlet.display.getCurrent());
	}

	String text(Form form) throws Exception {
		// Gives the form's background request time to fill its items; every item is read as a
		// StringItem.
		Thread.sleep(300);
		String text = "";
		for (int i = 0; i < form.size(); i++) {
			text += ((StringItem) form.get(i)).getText();
		}
		return text;
	}

	void submit(String name, int score) throws Exception {
		new URL("http://www.scores.example/backend/scoresubmission.asp?game=MatchstickWarriors&series=N240_320&name="
				+ name + "&score=" + score + "&email=&country=Chile").openStream().close();
		// Consumes the stub's stored line so that the next read sees the next submission.
		serverOutput.readLine();
	}

	@Test
	public void detailsCountryAndSubmissionReachTheServer() throws Exception {
		midlet = Phone.start();
		canvas = midlet.menuCanvas;
		midlet.gameScreen.totalScore = 4321;
		canvas.screenState = "wannacompete";
		canvas.keyPressed(-6);
		UserDetailsForm details = midlet.userDetailsForm;
		waitFor(details);
		details.commandAction(details.okCommand, details);
		// With the name and email still empty, OK shows the error alert.
		assertSame(details.errorAlert, midlet.display.getCurrent());
		details.nameField.setString("Ali & Vali");
		details.emailField.setString("ali@mail.uz");
		details.commandAction(details.okCommand, details);
		assertEquals("setcountry", canvas.screenState);
		canvas.keyPressed(52);
		assertEquals(25, canvas.letterIndex);
		for (int i = 0; i < 5; i++) {
			canvas.keyPressed(-3);
		}
		canvas.keyPressed(56);
		canvas.keyPressed(56);
		canvas.keyPressed(-2);
		canvas.keyPressed(50);
		canvas.keyPressed(56);
		// Paints once, as the stopped repaint loop would, before the confirming key.
		Phone.paint(canvas, 1);
		canvas.keyPressed(53);
		SubmitScoreForm form = midlet.submitScoreForm;
		waitFor(form);
		assertEquals("Ism: Ali & Vali\nEmail: ali@mail.uz\nMamlakat: United Kingdom\nAchko : 4321", text(form));
		form.commandAction(form.okCommand, form);
		waitFor(canvas);
		assertEquals("menu", canvas.screenState);
		String stored = serverOutput.readLine();
		// The stub prints decoded values, so the space in the name arrived as an underscore while
		// the ampersand stayed part of the name.
		assertTrue(stored, stored.contains("name=Ali_&_Vali"));
		assertTrue(stored, stored.contains("country=United_Kingdom"));
		assertTrue(stored, stored.contains("score=4321"));
		assertTrue(stored, stored.contains("email=ali@mail.uz"));
	}

	@Test
	public void topTenListsTheServersScoresHighestFirst() throws Exception {
		midlet = Phone.start();
		canvas = midlet.menuCanvas;
		// Eleven scores, 100000 to 1100000, so the top ten leave out p1; a stored 4321 from the
		// other test sits below them all.
		for (int i = 1; i <= 11; i++) {
			submit("p" + i, i * 100000);
		}
		canvas.screenState = "HOF";
		canvas.keyPressed(-6);
		GlobalHighScoreForm form = midlet.globalHighScoreForm;
		waitFor(form);
		String text = text(form);
		assertTrue(text, text.startsWith("Top 10 talik\n1. p11 - 1100000\n2. p10 - 1000000\n3. p9 - 900000\n"));
		assertTrue(text, text.endsWith("10. p2 - 200000\n"));
		form.commandAction(form.returnCommand, form);
		waitFor(canvas);
		assertEquals("menu", canvas.screenState);
	}

	@Test
	public void topTenArrivingInTwoPartsIsReadWhole() throws Exception {
		midlet = Phone.start();
		canvas = midlet.menuCanvas;
		try {
			// Content-Length 19 counts both parts, 10 bytes for Ali~~500~~ and 9 for Vali~~400, so
			// the game must keep reading across the 300 ms gap.
			answerOnce("HTTP/1.1 200 OK\r\nContent-Length: 19\r\n\r\nAli~~500~~", "Vali~~400");
			canvas.screenState = "HOF";
			canvas.keyPressed(-6);
			GlobalHighScoreForm form = midlet.globalHighScoreForm;
			waitFor(form);
			Thread.sleep(300);
			assertEquals("Top 10 talik\n1. Ali - 500\n2. Vali - 400\n", text(form));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void serverDownShowsTheErrorOnBothForms() throws Exception {
		midlet = Phone.start();
		canvas = midlet.menuCanvas;
		// Nothing listens on a port that was just freed, so the connection is refused.
		System.setProperty("http.proxyPort", freePort());
		try {
			midlet.playerName = "Ali";
			midlet.playerEmail = "";
			midlet.playerCountry = "Chile";
			SubmitScoreForm submit = new SubmitScoreForm(midlet);
			submit.commandAction(submit.okCommand, submit);
			Thread.sleep(500);
			assertEquals("Hozir ishlamayapti!", text(submit));
			submit.commandAction(submit.backCommand, submit);
			assertEquals("menu", canvas.screenState);
			// A server that drops the request once the form shows: a refusal can come before the
			// menu canvas has shown the form, which then covers the alert.
			answerOnce("", "");
			canvas.screenState = "HOF";
			canvas.keyPressed(-6);
			// Waits up to three seconds for the error alert to cover the form.
			for (int i = 0; i < 300 && !(midlet.display.getCurrent() instanceof Alert); i++) {
				Thread.sleep(10);
			}
			assertTrue(midlet.display.getCurrent() instanceof Alert);
			GlobalHighScoreForm form = midlet.globalHighScoreForm;
			assertEquals("Ortga tugmasini bossangiz bosh menyuga qaytasiz.", text(form));
			form.commandAction(form.returnCommand, form);
			waitFor(canvas);
			assertEquals("menu", canvas.screenState);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
