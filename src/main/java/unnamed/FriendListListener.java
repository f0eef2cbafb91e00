package unnamed;

/**
 * Friends list: shows the chosen friend's name as the form's message.
 */
final class FriendListListener implements ListListener {

    FriendListListener(AppContext context) {
    }

    public final void itemChosen(ConnectionEvent list) {
        Object item = list.getCandidate();
        ScreenManager screen = list.getScreen();
        // Items other than candidates, and lists on no form, are ignored.
        if (item instanceof Candidate && screen != null) {
            screen.showMessage(((Candidate) item).getTitle());
        }
    }
}
