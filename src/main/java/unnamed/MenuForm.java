/*
 * Main navigation form: it turns a screen name into the key to load and hands it to ScreenManager.
 * navigateWithLoader finds the first registered BaseScreen whose getName matches and uses that
 * screen's getLoadUrl; an unknown name is used as the key directly. It can first install a loader
 * resource on the display. switchTo is overridden to pass through the same lookup, so every
 * navigation call resolves names the same way.
 */
package unnamed;

import valroNo.NearConn;

public final class MenuForm extends ScreenManager {

    /**
     * Constructor
     * @param midlet NearConn
     * @param str String
     */
    public MenuForm(NearConn midlet, String str) {
        // The midlet argument is not kept; construction only navigates to the given screen without
        // a loader.
        this.navigateTo(str, false);
    }

    /**
     * Method which switch app screen to another.
     * @param keyName String
     * @param loader boolean
     */
    public final void navigateTo(String keyName, boolean loader) {
        this.navigateWithLoader(keyName, loader, "loader");
    }

    public final void navigateWithLoader(String keyName, boolean loader, String finalLoader) {
        String urlName;
        BaseScreen screen;

        screen = null;
        // Linear scan of the registered screens; when two share a name, the first one wins.
        for (int i = 0; i < NearConn.getScreens().length; i++)
        {
            BaseScreen s;

            s = NearConn.getScreens()[i];
            if (s.getName().equals(keyName))
            {
                screen = s;
                break;
            }
        }

        // Default when nothing matches: the name itself is passed through unchanged.
        urlName = keyName;

        if (screen != null)
        {
            // Example: "friends" matches the friends screen, whose load key is "yourFriends", so
            // "yourFriends" is passed on.
            urlName = screen.getLoadUrl();
        }

        if (loader)
        {
            try
            {
                // A missing or failing loader resource is ignored, and navigation goes ahead
                // without it.
                getDisplay().setLoader(AppServices.instance.resource.getResource(finalLoader));
            }
            catch (Exception ex)
            {
            }
        }

        // Calls the base switchTo directly. Calling this.switchTo would re-enter navigateTo and
        // recurse without end.
        super.switchTo(urlName);
    }

    public final void switchTo(String keyName) {
        this.navigateTo(keyName, false);
    }

    /**
     * @param width int
     * @param height int
     */
    public final void onResize(int width, int height) {
        super.onResize(width, height);
    }

    /**
     * @param width int
     * @param height int
     */
    public final void onLayout(int width, int height) {
        super.onLayout(width, height);
    }
    
    
}
