/*
 * Asks for a name and saves the last game's score under it in the local HighScores table. OK with
 * an empty name shows errorAlert over the form and stays; otherwise the score and name go into
 * index 5 of the HighScores arrays, submitted is set, HighScores.update is called and the menu
 * canvas is shown in its "topscore" state. Back returns to the canvas in its "wannacompete" state
 * without saving.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name and stores the current score
 * in the local high score table.
 */
final class ScoreNameForm extends Form implements CommandListener {
    MatchstickWarriors_N240_320 midlet;
    TextField nameField;
    Command okCommand, backCommand;
    Alert errorAlert;
    /**
     * Static, so it is shared by every instance; this class only ever sets it to true.
     */
    static boolean submitted = false;

    ScoreNameForm(MatchstickWarriors_N240_320 midlet) {
        super("Achkolar");
        this.midlet = midlet;
        errorAlert = new Alert("Achkolar");
        errorAlert.setString("Iltimos ismingni yoz.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
        // The name is limited to eight characters.
        nameField = new TextField("Ismingni yoz", "", 8, TextField.ANY);
        okCommand = new Command("OK", Command.OK, 1);
        backCommand = new Command("Qaytish", Command.CANCEL, 1);
        this.append(nameField);
        this.addCommand(okCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }


    public final void commandAction(Command c, Displayable s) {
        if (c == okCommand) {
            // Only an empty string is refused; a name made of spaces passes.
            if (nameField.getString().equals("")) {
                midlet.display.setCurrent(errorAlert, this);
                return;
            }
            // The new entry goes into the spare last slot before the table is updated
            HighScores.scores[5] = midlet.gameScreen.totalScore;
            HighScores.names[5] = nameField.getString();
            submitted = true;
            HighScores.update(HighScores.names, HighScores.scores);
            nameField = null;
            okCommand = null;
            midlet.display.setCurrent(midlet.menuCanvas);
            midlet.menuCanvas.screenState = "topscore";
            midlet.menuCanvas.paintCounter = 0;
        } else if (c == backCommand) {
            okCommand = null;
            backCommand = null;
            nameField = null;
            midlet.menuCanvas.screenState = "wannacompete";
            midlet.menuCanvas.paintCounter = 0;
            midlet.display.setCurrent(midlet.menuCanvas);
            return;
        }
    }
}
