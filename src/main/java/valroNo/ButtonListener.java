/*
 * On press, shows the button's text as a main-menu message, then animates the button with the
 * component transition if one is set; releasing the button does nothing.
 */
package valroNo;

import unnamed.ViewNode;
import unnamed.ButtonHandler;
import unnamed.MenuButton;
import unnamed.Operation;

final class ButtonListener implements ButtonHandler {
    private final MenuButton button;

    ButtonListener(final NearConn conn, final MenuButton button) {
	this.button = button;
    }

    public final void onRelease(final ViewNode node) {
    }

    public final void onPress(final ViewNode node) {
	NearConn.getMainMenuComponent().showMessage(button.getText());
	final Operation transition = NearConn.getComponentTransitionInternal();
	// Stays null until setComponentTransition is given a transition.
	if (transition != null) {
	    NearConn.getMainMenuComponent().replace(button, button, transition);
	}
    }
}
