package unnamed;

import valroNo.NearConn;

/**
 * The user search agent's work: refreshes the nearby devices screen and starts a search when none
 * is running.
 */
final class UserListUpdater extends Thread {
    private final NearConn conn;
    private final UserListScreen screen;

    UserListUpdater(NearConn conn, UserListScreen screen) {
        this.conn = conn;
        this.screen = screen;
    }

    public final void run() {
        screen.onLoad();
        // Unpaused only after the list is refreshed.
        screen.notifierPaused = false;
        // A second search never starts while one is running.
        if (!NearConn.search.isSearching()) {
            conn.searchenabler.run();
        }
    }
}
