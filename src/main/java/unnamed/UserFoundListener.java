package unnamed;

/**
 * User search list: shows the chosen user's user name as the form's message.
 */
final class UserFoundListener implements ListListener {

    UserFoundListener(UserSearchScreen screen) {
    }

    public final void itemChosen(ConnectionEvent list) {
        Object item = list.getCandidate();
        ScreenManager screen = list.getScreen();
        // Items that are not users, and lists outside a form, show nothing.
        if (item instanceof CurrentUser && screen != null) {
            screen.showMessage(((CurrentUser) item).getUsername());
        }
    }
}
