/*
 * Screen that runs a nearby-user search and lists each logged-in user found once. Search callbacks
 * add users, update the status text and refresh the menu caption through onLoad. buildContent
 * assembles the form once, then either pauses a search in progress or asks the user, unless
 * skipPrompt is set, before starting a new one. searchedIds is a comma-separated list of names
 * already added, and it is reset whenever a new search begins.
 */
package unnamed;

import java.util.Hashtable;

import valroNo.AlertThread;
import valroNo.NearConn;

public final class UserSearchScreen
        extends ListScreenBase
{
    /**
     * Each added name is followed by a comma. Example: after "alice" and "bob" it reads
     * "alice,bob,".
     */
    private String searchedIds = "";

    /**
     * When true, the next build starts a search without asking and without the in-progress
     * warning. It is reset after one use.
     */
    public boolean skipPrompt = false;

    /**
     * Screen name.
     *
     * @return String
     */
    public final String getName()
    {
        return "FindNearConnUsers";
    }

    /**
     * Pressed button label
     *
     * @return String
     */
    public final String getTitle()
    {
        return "usersSearchBtn";
    }

    /**
     * Back title key.
     *
     * @return String
     */
    public final String getBackTitle()
    {
        return "FindNearConnUsers";
    }

    /**
     * Called if user found
     *
     * @param userUID String
     * @param userName String
     */
    public final void onUserFound(String userUID, final String userName)
    {
        try
        {
            // A name already in searchedIds is skipped, so a second report of "alice" adds
            // nothing.
            if (searchedIds.indexOf(userName + ",") == -1)
            { //if user not search in previous.
                CurrentUser user = new CurrentUser(userName);
                // Users who are not logged in are neither listed nor recorded, so a later report
                // of the same name is checked again.
                if (user.isLoggedIn())
                {
                    searchedIds = searchedIds + userName + ",";
                    list.addItem(user);

                    AlertThread alert = new AlertThread(AppServices.instance);
                    alert.playSound("bluetoothAlert.wav");

                    // "found so far"...
                    String showmsg = ThemeManager.getInstance().getStrings().get("stillSearching") + "  " + list.getCount() + "  "
                            + ThemeManager.getInstance().getStrings().get("soFar");
                    showMessage(showmsg, true);
                    // Refreshes the main-menu caption with the new count.
                    onLoad();
                }
            }
        }
        catch (Exception exception)
        {
            // Any failure while adding is shown as a confirm dialog with the exception's message.
            Dialogs.showConfirm("Error", exception.getMessage(), "OK");
        }
    }

    /**
     * Search start listener
     */
    public final void onSearchStarted()
    {
        showMessage("searchStarted", true);
    }

    /**
     * Search finish listener
     */
    public final void onSearchFinished()
    {
        String msgDone = ThemeManager.getInstance().getStrings().get("searchIsOver") + " "
                + ThemeManager.getInstance().getStrings().get("found") + " " + list.getCount() + "  "
                + ThemeManager.getInstance().getStrings().get("results");

        // The count decides the message: 0 gives the no-result text, 1 the one-result text, and
        // for example 3 gives the searchIsOver, found, 3, results sequence.
        if (list.getCount() == 0)
        {
            msgDone = ThemeManager.getInstance().getStrings().get("searchIsOver") + " "
                    + ThemeManager.getInstance().getStrings().get("noResultwasFound");
        }

        if (list.getCount() == 1)
        {
            msgDone = ThemeManager.getInstance().getStrings().get("searchIsOver") + " "
                    + ThemeManager.getInstance().getStrings().get("oneResultFound");
        }
        showMessage(msgDone, false);
    }

    /**
     * Builds the screen content.
     *
     * @param manager ScreenManager
     */
    protected final void buildContent(ScreenManager manager)
    {
        // Banner, list and the list's listeners are added only on the first build, so rebuilding
        // does not duplicate them.
        if (!form.contains(list))
        {
            // The list was made before the theme was loaded: it takes the theme's look now.
            list.setStyleName("List");
            // Add some banner
            Image banner = AppServices.instance.theme.getImage("agentBanner");
            TextItem bannerItem = new TextItem(banner);
            bannerItem.setTextPosition(4);
            bannerItem.getStyle().setAlign(0);
            form.addComponent("North", bannerItem);
            form.addComponent("Center", list);
            list.addListListener(new UserFoundListener(this));
            SearchListener sListener = new SearchListener(this);
            list.addSearchListener(sListener);
        }

        buildLayout();

        form.setScrollable(false); // Лист сам решает сколлится или нет ))
        list.setColumns(1);
        list.getStyle().setAlign(0);
        list.setOrientation(0);

        // If a search is already running, the user is warned, unless skipPrompt is set, and the
        // agent is paused with the argument 300.
        if (NearConn.search.isSearching())
        {
            if (!skipPrompt)
            {
                Dialogs.showConfirm("Warning", "alert003", "Ok", null);
            }
            AppServices.instance.userSearchAgent.pause(300);
        }
        else
        {
            boolean searching = false;
            if (!skipPrompt)
            {
                // The prompt text depends on whether results are already listed: alert004 when
                // they are and alert005 when they are not. Ok starts a new search.
                if (list.getCount() > 0)
                {
                    if (!Dialogs.showConfirm("Attention", "alert004", "Ok", "cancel"))
                    {
                        searching = false;
                    }
                    else
                    {
                        searching = true;
                    }
                }
                else
                {
                    if (!Dialogs.showConfirm("searchAgent", "alert005", "Ok", "cancel"))
                    {
                        searching = false;
                    }
                    else
                    {
                        searching = true;
                    }
                }
            }
            else
            {
                searching = true;
            }

            // Cleared whichever way the decision went, so the flag affects only one build.
            skipPrompt = false;

            if (searching)
            {
                // A new search forgets the names seen before and hands the list a new empty
                // SelectableList before the agent runs.
                searchedIds = "";

                list.add(new SelectableList());
                AppServices.instance.userSearchAgent.run();
                refreshScreen();
            }
        }
    }

    /**
     * Updates user count in button caption (main menu)
     */
    public final void onLoad()
    {

        Hashtable hash = NearConn.getMainScreenButtonHash();
        MenuButton button = (MenuButton) hash.get("FindNearConnUsers");
        if (button != null)
        {
            // Caption is the localized load-key text followed by the count in parentheses and a
            // space, for example "(3) ".
            button.setText(
                    ThemeManager.getInstance().getStrings().get(getLoadUrl()) + "(" + list.getCount() + ") ");
        }
    }

    /**
     * Shows the cached results if there are any, otherwise starts a new search.
     */
    public final void onSearchAction(Widget cmd, ActionHandler listener)
    {
        if (list.getCount() > 0)
        {
            show(listener);
        }
        else
        {
            startSearch(cmd, listener);
        }
    }

    /**
     * startSearch.
     */
    public final void startSearch(Widget cmd, ActionHandler listener)
    {

        // A new search starts only when the enabler is not alive; otherwise the current one keeps
        // running. The screen is shown either way.
        if (AppServices.instance.searchenabler.isAlive() == false)
        {
            searchedIds = "";
            list.add(new SelectableList());
            AppServices.instance.searchenabler.run();
            showStatus("searchStarted");
        }
        show(listener);
    }
}
