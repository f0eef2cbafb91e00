/*
 * Handles the commands of the text box that GameScreen opens for editing. On Ok it saves the
 * entered text under the screen's save key. On any command it clears the text box, shows the
 * overlay again and queues a follow-up task.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class TextBoxListener implements CommandListener {
    private final GameScreen owner;

    TextBoxListener(GameScreen owner) {
        this.owner = owner;
    }

    public final void commandAction(Command command, Displayable screen) {
        // Commands from any other displayable are ignored.
        if (screen == GameScreen.getTextBox(owner)) {
            // Only the Ok command saves; any other command, such as cancel, discards the text but
            // still closes the box.
            if (command == GameScreen.getOkCommand()) {
                String newValue = GameScreen.getTextBox(owner).getString();
                TaskQueue.save(GameScreen.getSaveKey(owner), newValue);
            }

            // Cleared only after the text has been read above; clearing first would lose the
            // entered value.
            GameScreen.setTextBox(owner, null);
            GameScreen.getOverlay(owner).setVisible(true);
            TaskQueue.getInstance().add(new PostSaveTask(this));
        }
    }
}
