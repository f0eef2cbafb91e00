package unnamed;

import valroNo.NearConn;

/**
 * Starts a Bluetooth inquiry for the user search screen and passes each found device on to it for
 * the server lookup; also builds the query string (user id, position, language) every request
 * carries.
 */
public final class SearchEnabler extends Thread implements ScanListener {
    private final NearConn conn;
    private final UserSearchScreen screen;

    public SearchEnabler(NearConn conn, UserSearchScreen screen) {
        this.conn = conn;
        this.screen = screen;
    }

    /**
     * Nothing to prepare: the scanner is NearConn.search, read when a search starts.
     */
    public final void init() {
    }

    /**
     * Runs on this thread. The screen hears of the search before the inquiry starts, and reports
     * come back to this listener.
     */
    public final void run() {
        screen.onSearchStarted();
        NearConn.search.startSearch(this);
    }

    public final String getQueryString() {
        return "id=" + conn.me.getUserId() + "&lat=" + conn.lat + "&lng=" + conn.lng
                + "&lang=" + AppServices.language;
    }

    public final void onDeviceFound(String name, String address) {
        // onUserFound looks its second argument up on the server.
        screen.onUserFound(name, address);
    }

    /**
     * The end of the inquiry loads the user list screen. The end of the retrieve tells the search
     * screen.
     */
    public final void onInquiryFinished() {
        NearConn.getUserListScreen().onLoad();
    }

    public final void onRetrieveFinished() {
        screen.onSearchFinished();
    }
}
