/*
 * Finishes the startup queued by startApp. It runs the search enabler unless search is disabled,
 * schedules the next search in auto mode, then builds the main menu and shows the welcome message.
 */
package valroNo;

import unnamed.AppServices;

final class StartupTask implements Runnable {
    private final NearConn nearConn;

    StartupTask(final NearConn conn) {
	nearConn = conn;
    }

    public final void run() {
	NearConn.getLoadingBar().setProgress("50");
	if (!AppServices.searchMode.equals(AppServices.SEARCH_DISABLED)) {
	    nearConn.searchenabler.run();
	}
	if (AppServices.searchMode.equals(AppServices.SEARCH_AUTO)) {
	    nearConn.userSearchAgent.scheduleNext(300);
        }
	NearConn.getLoadingBar().setProgress("55");
	// This step moves the loading bar from 72 to 100.
	nearConn.setMainForm();
	NearConn.getMainMenuComponent().showMessage("welcomMessage");
    }
}
