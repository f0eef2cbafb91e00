/*
 * Opens the screen tied to a pressed main-menu button, recording it as NearConn's current screen
 * before showing it.
 */
package valroNo;

import unnamed.UiEvent;
import unnamed.ActionHandler;
import unnamed.BaseScreen;

final class ScreenButtonListener implements ActionHandler {
    private final NearConn conn;

    ScreenButtonListener(final NearConn conn) {
	this.conn = conn;
    }

    public final void actionPerformed(final UiEvent evt) {
	final Object button = evt.getData();
	// Keys are the MenuButtons added in setMainForm.
	NearConn.setCurrentScreen(conn, (BaseScreen)NearConn.getButtonScreenMap(conn).get(button));
	NearConn.getCurrentScreen(conn).show(conn);
    }
}
