package unnamed;

/**
 * User search list: redraws the screen when users are added.
 */
final class SearchListener implements ItemListener {
    private final UserSearchScreen screen;

    SearchListener(UserSearchScreen screen) {
        this.screen = screen;
    }

    /**
     * Any addition redraws the whole screen, whatever the size or count.
     */
    public final void itemsAdded(int size, int count) {
        screen.refreshScreen();
    }
}
