/*
 * Collects the player's name and e-mail for a global score submission. OK refuses an empty name
 * with errorAlert over the form; otherwise it stores both values on the midlet, where
 * SubmitScoreForm reads them, and shows the menu canvas in its "setcountry" state. Back goes to
 * the canvas's "menu" state without storing anything.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name and e-mail before the score is submitted
 * to the global high score list.
 */
final class UserDetailsForm extends Form implements CommandListener {
    MatchstickWarriors_N240_320 midlet;
    TextField nameField, emailField;
    Command okCommand, backCommand;
    Alert errorAlert;

    UserDetailsForm(MatchstickWarriors_N240_320 midlet) {
        super("Dunyo achkosi");
        this.midlet = midlet;
        errorAlert = new Alert("Dunyo achkosi");
        errorAlert.setString("Iltimos bosing '*'.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
        // Name up to 10 characters; e-mail up to 50 with the e-mail address input constraint.
        nameField = new TextField("* Biror belgi yozing:", "", 10, TextField.ANY);
        emailField = new TextField("E-mail manzilini yozing:", "", 50, TextField.EMAILADDR);
        okCommand = new Command("OK", Command.OK, 1);
        backCommand = new Command("Qaytish", Command.CANCEL, 2);
        this.append(nameField);
        this.append(emailField);
        this.addCommand(okCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }


    public final void commandAction(Command c, Displayable s) {
        if (c == okCommand) {
            // Only the name is required; an empty e-mail is stored as it is.
            if (nameField.getString().equals("")) {
                midlet.display.setCurrent(errorAlert, this);
                return;
            }
            // The fields are not cleared, so their text stays if this form is shown again.
            midlet.playerName = nameField.getString();
            midlet.playerEmail = emailField.getString();
            midlet.menuCanvas.screenState = "setcountry";
            midlet.menuCanvas.paintCounter = 0;
            midlet.display.setCurrent(midlet.menuCanvas);
        } else if (c == backCommand) {
            okCommand = null;
            backCommand = null;
            nameField = null;
            emailField = null;
            midlet.menuCanvas.screenState = "menu";
            midlet.menuCanvas.paintCounter = 0;
            midlet.display.setCurrent(midlet.menuCanvas);
        }
    }
}
