/*
 * Sends the player's name, e-mail, country and last score to a score service and reports progress
 * on this form. OK starts a thread running run and removes itself, so one upload is started per
 * form; run replaces the items with a progress message, sends the request and returns to the menu
 * canvas on a 200 answer. A failure leaves an error message with only Back, which also goes to the
 * menu. The player fields are read from the midlet, where UserDetailsForm stores name and e-mail.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Submit the score to a webservice and show loading screen
 * while the score is being submitted.
 */
final class SubmitScoreForm extends Form implements CommandListener, Runnable {
    MatchstickWarriors_N240_320 midlet;
    Command okCommand, backCommand;
    Thread thread;
    HttpConnection connection;
    Alert errorAlert;

    SubmitScoreForm(MatchstickWarriors_N240_320 midlet) {
        super("Zarba");
        this.midlet = midlet;
        errorAlert = new Alert("Zarba");
        errorAlert.setString("Iltimos bosing '*'.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
        okCommand = new Command("OK", Command.OK, 1);
        backCommand = new Command("Qaytish", Command.CANCEL, 2);
        this.addCommand(okCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }


    public final void commandAction(Command c, Displayable s) {
        if (c == okCommand) {
            // The request runs off the event thread, so the form keeps handling commands such as
            // Back meanwhile.
            thread = new Thread(this);
            thread.start();
            this.removeCommand(okCommand);
            return;
        } else if (c == backCommand) {
            okCommand = null;
            backCommand = null;
            midlet.menuCanvas.screenState = "menu";
            midlet.menuCanvas.paintCounter = 0;
            midlet.display.setCurrent(midlet.menuCanvas);
        }
    }

    /**
     * Adds the details and score as one more string item without clearing the form; run later
     * removes all items.
     */
    public final void appendSummary() {
        append("Ism: " + midlet.playerName + "\n"
                + "Email: " + midlet.playerEmail + "\n"
                + "Mamlakat: " + midlet.playerCountry + "\n"
                + "Achko : " + midlet.gameScreen.totalScore);
    }

    /**
     * Percent-encodes a value's UTF-8 bytes for the query; letters, digits and - _ . ~ stay as
     * they are.
     */
    static String encode(String value) throws IOException {
        byte[] bytes = value.getBytes("UTF-8");
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives 0 to 255, so the range checks and hex digits work for bytes above 127.
            int b = bytes[i] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.~".indexOf(b) >= 0) {
                encoded.append((char) b);
            } else {
                // Example: '&' is byte 0x26, giving 2 from b >> 4 and 6 from b & 15, so "%26"; 'é'
                // is two UTF-8 bytes and becomes "%C3%A9".
                encoded.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
            }
        }
        return encoded.toString();
    }

    public final void run() {
        try {

            // Removes any summary appended earlier before showing the progress text.
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            append("\nsening achkong qo'shilmoqda...");
            append("\nIsm " + midlet.playerName + "\n"
                    + "Achko " + midlet.gameScreen.totalScore + "\n"
                    + "e-mail manzili " + midlet.playerEmail + "\n"
                    + "Mamlakat " + midlet.playerCountry
                    + "\n");
            // Spaces in the name and the country become underscores, and every entered value is
            // percent-encoded, so that characters such as '&' stay inside their own value.
            connection =
                    (HttpConnection) Connector.open("http://www.scores.example/backend/scoresubmission.asp?game=MatchstickWarriors"
                            + "&name=" + encode(midlet.playerName.replace(' ', '_'))
                            + "&score=" + (midlet.gameScreen.totalScore)
                            + "&series=" + "N240_320"
                            + "&email=" + encode(midlet.playerEmail)
                            + "&country=" + encode(midlet.playerCountry.replace(' ', '_')));
            // Reading the response code sends the request, and throws when the server can't be
            // reached (getLength returns -1 then instead). An answer other than 200 is a failure too.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException();
            }
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }

            // On success there is no confirmation; the form is left for the menu right after the
            // answer.
            this.removeCommand(okCommand);
            okCommand = null;
            backCommand = null;
            midlet.menuCanvas.screenState = "menu";
            midlet.display.setCurrent(midlet.menuCanvas);
        } catch (Exception e) {
            e.printStackTrace();

            // OK is not added again, so a failed upload can't be retried from this form.
            while (this.size() >= 1) {
                this.delete(this.size() - 1);
            }

            append("Hozir ishlamayapti!");
        } finally {
            // connection stays null if the failure came before it was opened, and then nothing is
            // closed.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {

                }
            }
        }
    }
}
