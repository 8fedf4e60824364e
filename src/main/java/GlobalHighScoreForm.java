/*
 * Downloads a top-ten score list over HTTP and shows it on this form. The constructor starts a
 * thread running run, which reads the body into rawData; parseScores then splits it into name and
 * score pairs and replaces the form's items with one line per entry. returnCommand is shared by
 * both threads: commandAction sets it to null when the user leaves, and run checks it before
 * touching commands or the display. On failure run shows errorAlert and leaves a message with the
 * Ortga command.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Retrieve the top 10 score from the website.
 */
final class GlobalHighScoreForm extends Form
        implements CommandListener, Runnable {

    /**
     * Owning MIDlet, whose display and menuCanvas are switched when this form is left.
     */
    MatchstickWarriors_N240_320 midlet;
    Command backCommand, returnCommand;
    Thread thread;
    /**
     * One row per entry, with column 0 the name and column 1 the score, filled by parseScores.
     */
    private String[][] scores;
    private String rawData;
    private Alert errorAlert;
    /**
     * Kept in a field so the finally block in run can close it.
     */
    HttpConnection connection;

    GlobalHighScoreForm(MatchstickWarriors_N240_320 midlet) {
        super("Dunyo achkosi");
        this.midlet = midlet;
        backCommand = new Command("Qaytish", Command.CANCEL, 2);
        returnCommand = new Command("Ortga", Command.BACK, 2);

        append("10 talik ... ");

        addCommand(backCommand);
        setCommandListener(this);
        errorAlert = new Alert("Connection Error");
        errorAlert.setString("Couldn't retrieve data from the server.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);

        // Loading starts as soon as the form is built, before it is shown.
        thread = new Thread(this);
        thread.start();
    }

    public final void commandAction(Command c, Displayable s) {
        // Both commands leave for the menu. The loading thread keeps running and may still change
        // this form afterwards, but no longer its commands or the display.
        if (c == backCommand || c == returnCommand) {
            // Setting returnCommand to null is the signal run reads to know the user has gone.
            backCommand = null;
            errorAlert = null;
            returnCommand = null;
            midlet.menuCanvas.screenState = "menu";
            midlet.menuCanvas.paintCounter = 0;
            midlet.display.setCurrent(midlet.menuCanvas);
        }
    }

    public final void run() {
        InputStream inputstream = null;
        try {
            // Eleven rows leave room for an eleventh pair, though only the first ten are shown.
            scores = new String[11][2];
            rawData = "";
            connection = (HttpConnection)
                    Connector.open(
                            "http://www.scores.example/backend/globalhighscore.asp?game=MatchstickWarriors" +
                                    "&series=N240_320&top=10");

            inputstream = connection.openInputStream();

            connection.getType();
            // getLength returns -1 when the server sends no length; that and 0 take the
            // byte-by-byte branch.
            int length = (int) connection.getLength();
            // An answer other than 200 is a failure, not a list.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException();
            }
            int ch;

            // With a known length, the body is read whole into a buffer of that size, however many
            // parts it arrives in. Otherwise it is read byte by byte until end of stream. Each byte
            // becomes one char.
            if (length > 0) {
                byte[] data = new byte[length];
                new DataInputStream(inputstream).readFully(data);
                for (int i = 0; i < data.length; i++) {
                    // Masking with 0xff maps a negative byte such as -61 to 195 rather than to a
                    // negative value; multi-byte UTF-8 is not decoded, so each byte is one char.
                    rawData += (char) (data[i] & 0xff);
                }
            } else {
                while ((ch = inputstream.read()) != -1) {
                    rawData += (char) ch;
                }
            }

            parseScores();
            // Back has already left this form for the menu.
            if (returnCommand == null) {
                return;
            }
            // On success the cancel-type Qaytish is swapped for the back-type Ortga; commandAction
            // treats both the same.
            this.removeCommand(backCommand);
            this.addCommand(returnCommand);
        } catch (Exception e) {
            if (returnCommand == null) {
                return;
            }
            midlet.menuCanvas.screenState = "menu";
            // The alert is shown over this form and returns to it after its one-second timeout,
            // not to the menu.
            midlet.display.setCurrent(errorAlert, this);
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            e.printStackTrace();
            this.removeCommand(backCommand);
            this.addCommand(returnCommand);
            append("Ortga tugmasini bossangiz bosh menyuga qaytasiz.");
        } finally {
            // Stream and connection are closed separately and close errors are ignored, so a
            // failing close of one still lets the other close.
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (Exception e) {

                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {

                }
            }
        }
    }

    // The response lists name and score fields alternately, separated by "~~"
    private void parseScores() {
        try {
            // Removes the "10 talik ..." placeholder added by the constructor.
            this.delete(0);
            int row = 0;
            int column = 0;

            scores[0][0] = "";

            // Example: "Ann~~120~~Bob~~95" gives scores[0] = {"Ann", "120"} and scores[1] =
            // {"Bob", "95"}; each "~~" moves to the next column, or to the next row after the
            // score column, and starts that cell as "".
            for (int i = 0; i < rawData.length(); i++) {
                if (rawData.charAt(i) == '~' && rawData.charAt(i + 1) == '~') {

                    if (column == 1) {
                        row++;
                        column = 0;
                    } else {
                        column++;
                    }

                    scores[row][column] = "";
                    i++;
                } else {
                    scores[row][column] += rawData.charAt(i);
                }

            }

            try {
                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }

            } catch (Exception e) {

            }

            append("Top 10 talik" + "\n");

            for (int i = 0; i < 10; i++) {
                // Rows with an empty name or the text "null" are left out, but numbering still
                // follows the row index.
                if (scores[i][0].length() != 0 && !scores[i][0].equals("null")) {
                    append("" + (i + 1) + ". " + scores[i][0] + " - " + scores[i][1] + "\n");
                }
            }

        } catch (Exception e) {
        }
    }

}
