/*
 * Opens a browser page for messaging a friend chosen in a connection event. When the candidate's
 * id is "-1", it opens the help page's tell-a-friend link instead.
 */
package unnamed;

final class FriendMessageAction implements ActionHandler {
    public final void actionPerformed(UiEvent event) {
        ConnectionEvent connectionEvent = (ConnectionEvent) event.getData();
        Candidate candidate = (Candidate) connectionEvent.getCandidate();
        // The candidate's getUrl value is passed as the userid parameter, after the shared search
        // query string.
        String url = AppServices.getBaseUrl() + "?" + AppServices.instance.searchenabler.getQueryString() + "&action=sendMsg&userid=" + Candidate.getUrl(candidate) +
                "&ref=friendsList";

        if (Candidate.getUrl(candidate).equals("-1")) {
            url = AppServices.getHelpUrl() + "?" + AppServices.instance.searchenabler.getQueryString() + "&ref=friendsList.TellYourFriend";
        }

        BrowserLauncher.openUrl(url);
    }

    /**
     * The context argument is not stored.
     */
    FriendMessageAction(AppContext context) {
    }

}
