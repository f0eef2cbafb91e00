package valroNo;

import java.util.Hashtable;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.midlet.MIDlet;

import unnamed.AppContext;
import unnamed.AppServices;
import unnamed.ActionHandler;
import unnamed.BaseScreen;
import unnamed.CurrentUser;
import unnamed.GpsHost;
import unnamed.Image;
import unnamed.UiEvent;
import unnamed.UpdaterHost;
import unnamed.Notifier;
import unnamed.Operation;
import unnamed.ScreenManager;
import unnamed.SystemMessageScreen;
import unnamed.Widget;
import unnamed.XmlParser;
import unnamed.ThemeManager;
import unnamed.HomeScreen;
import unnamed.Transitions;
import unnamed.SearchEnabler;
import unnamed.ResourceFile;
import unnamed.GridArrangement;
import unnamed.MenuButton;
import unnamed.Borders;
import unnamed.BluetoothScanner;
import unnamed.LinkScreen;
import unnamed.SettingsScreen;
import unnamed.UserListScreen;
import unnamed.Dialogs;
import unnamed.MenuForm;
import unnamed.Style;
import unnamed.ErrorScreen;
import unnamed.ClientEvent;
import unnamed.LoadingScreen;
import unnamed.TaskQueue;
import unnamed.UserSearchScreen;

/**
 * NearConn Class is the main class that control all the MIDlet.
 * 
 */
public class NearConn extends MIDlet implements ActionHandler {

    public static final int EXIT_COMMAND = 1;
    public static final int BACK_COMMAND = 2;
    public static final int NC_MESSAGE_COMMAND = 3;
    public static final int HELP_COMMAND = 4;
    public static final int SCAN_COMMAND = 6;
    public static final int SCAN_RES_COMMAND = 7;
    public static final int SAVE_COMMAND = 8;
    public static final int SHOWALL_COMMAND = 9;
    public static final int SETTING_COMMAND = 10;

    /**
     * Each command widget carries one of the codes above as its id; actionPerformed reads that id
     * back, so the id is what picks the branch in verifyClick.
     */
    private static final Widget exitCommand = new Widget("Exit", EXIT_COMMAND);
    private static final Widget messageCommand = new Widget("MessageFromNearConn", NC_MESSAGE_COMMAND);
    private static final Widget helpCommand = new Widget("Help", HELP_COMMAND);

    private static final Widget newSearchCommand = new Widget("newSearch", SCAN_COMMAND);

    private static final Widget scanResultCommand = new Widget("ScanResult", SCAN_RES_COMMAND);
    private static final Widget homeCommand = new Widget("Home", BACK_COMMAND);
    private static final Widget settingsCommand = new Widget("Settings", SETTING_COMMAND);

    private static LoadingScreen loadingBar;
    private static MenuForm mainMenu;
    /**
     * Maps each screen name to its main menu button; filled in setMainForm and read back by name
     * when the button texts are filled in.
     */
    private static Hashtable mainScreenButtonHash = new Hashtable();

    /**
     * Maps each main menu button to its screen; ScreenButtonListener uses the button from the
     * event to look up which screen to show.
     */
    private Hashtable buttonScreenMap = new Hashtable();

    public static BluetoothScanner search = new BluetoothScanner();
    private BaseScreen currentScreen;
    public SearchEnabler searchenabler;

    public double lng;
    public double lat;

    private static Operation componentTransition;
    private int buttonsPerRow;
    private int buttonHeight;

    public ResourceFile theme;
    public ResourceFile resource;

    public UpdaterHost updater;
    public Notifier userSearchAgent;
    public GpsHost gpsAgent;
    public static String userXml = "";
    public CurrentUser me = new CurrentUser();
    private ErrorScreen errorScreen;

    public static Hashtable languageHash = new Hashtable();
    public String msgNum;

    // main screen
    private static UserSearchScreen scanListScreen = new UserSearchScreen();
    private static LinkScreen inboxScreen = new LinkScreen(
            "Inbox", "inboxBtn", "Inbox", AppServices.getInboxContent());
    private static LinkScreen helpScreen = new LinkScreen(
            "Help", "defaultBtn", "helpHelpText", AppServices.getHelpContent());
    private static SystemMessageScreen ncMessageScreen = new SystemMessageScreen();
    private static SettingsScreen settingsScreen = new SettingsScreen();
    private static UserListScreen userListScreen = new UserListScreen();

    private static AppContext miscScreen = new AppContext();
    private static HomeScreen homeScreen = new HomeScreen();

    /**
     * The order of this array is the order of the main menu buttons and the cell order in the grid
     * layout.
     */
    private static final BaseScreen[] screens = { scanListScreen, userListScreen,
            inboxScreen, homeScreen, miscScreen, settingsScreen, };

    /**
     * startApp() method is the begin of the MIDlet lifecycle
     * 
     * startApp() method is the introductory method that initialize the
     * lifecycle and execute the main instructions of the lifecycle
     */
    protected void startApp() {
        // Language code; falls back to "en" when the settings file cannot be read.
        String s;

        // For robust code that will not crash on uncaught error
        try {
            TaskQueue.init(this);

            AppServices.instance = this;

            // Built before the language and theme are loaded because StartupTask later calls
            // searchenabler.run().
            searchenabler = new SearchEnabler(this, scanListScreen);
            searchenabler.init();
            XmlParser xml = new XmlParser();
            try {
                s = xml.readLanguageCode(AppServices.getSettingsPath());
            } catch (Exception e1) {
                s = "en";
            }

            languageHash.put("en", "English");
            languageHash.put("cn", "中文");
            languageHash.put("in", "हिन्दी");
            languageHash.put("it", "Italiano");
            languageHash.put("ar", "عربي");
            languageHash.put("oAr", "يبرع");
            languageHash.put("3r", "3arabi");
            languageHash.put("he", "עברית");
            languageHash.put("ohe", "תירבע");

            settingsScreen.setLanguage(s);
            settingsScreen.loadSettings();

            // Replaces the instance created by the static initializer, so each start begins with a
            // fresh search.
            search = new BluetoothScanner();

            try {
                // If the theme fails to load, resource is not loaded either and stays null; the
                // theme lookup below and setMainForm then fail and end in the error dialog.
                theme = getResource(getDefaultThemeName());
                resource = getResource(getDefaultResourseName());
            } catch (Exception e) {
            } // run even without res files

            try {
                LocalDevice localDev = LocalDevice.getLocalDevice();
                // The device must report a Bluetooth address to be used as the user id; without it
                // the error screen is shown and startup stops here.
                localDev.setDiscoverable(DiscoveryAgent.GIAC);

                me.setUserId(localDev.getBluetoothAddress());
            } catch (Exception e) {
                errorScreen = new ErrorScreen();
                errorScreen.show();
                return;
            }

            try {
                loadingBar = new LoadingScreen();
                loadingBar.show();
            } catch (Exception e) {
            } // run even without images
            // When the loading screen cannot be built, loadingBar is still null here, and the call
            // throws into the outer Throwable handler.
            loadingBar.setProgress("10");

            // Uses the first theme listed in the theme file.
            ThemeManager.getInstance().setTheme(
                    theme.getTheme((theme.getThemeNames())[0]));
            loadingBar.setProgress("20");

            // The updater, the search agent and GPS start on a separate thread so the UI thread is
            // not blocked.
            BackgroundInitTask backgroundInit = new BackgroundInitTask(this);
            new Thread(backgroundInit).start();
            // StartupTask runs later on the UI thread and may start before BackgroundInitTask has
            // set userSearchAgent.
            TaskQueue.getInstance().callSerially(new StartupTask(this));

            loadingBar.setProgress("30");
        } catch (Throwable e) {
            Dialogs.showIncompatibleError();
            return;
        }

        // Runs after the 30% step; StartupTask then moves it further.
        loadingBar.setProgress("40");
    }

    /**
     * @param name
     *            String: the name of the resource file to open
     * @return ResourceFile: the needed resource file
     */
    public static ResourceFile getResource(final String name) {
        // For example, "NCTheme" opens "/NCTheme.res" from the root of the JAR.
        return ResourceFile.open("/" + name + ".res");
    }

    /**
     * pauseApp()- The pauseApp method is called by the system when an event
     * occurred that makes the application go to the pause mode. It reports the
     * pause of the client.
     */
    protected void pauseApp() {

        ClientEvent pauseClient = new ClientEvent(
                "Pausing Client", "");
        pauseClient.run();
    }

    /**
     * destroyApp() method is called when the MIDlet is being destroyed; it
     * reports the exit of the client.
     *
     *
     * param unconditional if true: force destroy if false not
     */
    protected void destroyApp(final boolean unconditional) {

        ClientEvent exitClient = new ClientEvent(
                "Exit Client", "End key Pressed");
        exitClient.run();
    }

    /**
     * setTransition() method is used to set the component transitin of main menu.
     * 
     */
    public static void setTransition(final Operation forward, final Operation backward) {
        // mainMenu is only set in setMainForm; calling this before that throws a
        // NullPointerException.
        mainMenu.setTransitionIn(forward);
        mainMenu.setTransitionOut(backward);
    }

    /**
     * setMenuTransition() method sets the component transition to be the
     * Transition
     * 
     */
    public static void setMenuTransition(final Operation forward, final Operation backward) {
        mainMenu.setMenuTransitions(forward, backward);
        ThemeManager.getInstance().getLook().setMenuTransitionIn(forward);
        ThemeManager.getInstance().getLook().setMenuTransitionOut(backward);
    }

    /**
     * setComponentTransition() method is used to set the component transitin
     * between screens while using the touch screen.
     * 
     */
    public static void setComponentTransition(final Operation transition) {
        // When a transition is set, smooth scrolling is switched off. Setting null later does not
        // switch it back on.
        if (transition != null) {
            mainMenu.setSmoothScrolling(false);
        }
        componentTransition = transition;
    }

    /**
     * getComponentTransition() method is used to get the component transitin.
     */
    public static Operation getComponentTransition() {
        return componentTransition;
    }

    /**
     * setMainForm() method builds the main menu form with a button for each
     * screen and shows it.
     * 
     */
    public void setMainForm() {
        ThemeManager.getInstance().getLook().setReverseSoftButtons(true);
        System.out.println("settings.languageCode " + AppServices.language);
        // The resource bundle must be set before the MenuForm and its buttons are built, so they
        // pick up the chosen language.
        ThemeManager.getInstance().setResourceBundle(resource.getLocalization("localize", AppServices.language));
        mainMenu = new MenuForm(
                NearConn.this, "NearConnSiteAddress");
        loadingBar.setProgress("72");
        int screenWidth = TaskQueue.getInstance().getDisplayWidth();

        // Stays 0 if screens is empty; the division by buttonHeight below would then throw.
        buttonHeight = 0;

        mainMenu.setTransitionOut(Transitions.createSlide(
                0, false, 600));

        Image[] selPic = new Image[screens.length];
        Image[] unselPic = new Image[screens.length];
        loadingBar.setProgress("75");

        ScreenButtonListener buttonPress = new ScreenButtonListener(NearConn.this);

        for (int i = 0; i < screens.length; i++) {

            BaseScreen s = screens[i];

            unselPic[i] = resource.getImage(s.getImageName()
                    + "_unsel.png");
            // Uses the same image name as unselPic, so the selected image matches the unselected
            // one.
            selPic[i] = resource.getImage(s.getImageName()
                    + "_unsel.png");

            MenuButton button = new MenuButton();

            if (button.getIcon() == null) {
                button.setIcon(unselPic[i]);

            }
            button.setStyleName(s.getName());
            button.setTextPosition(4);
            button.setAlignment(2);
            button.setFocusable(true);
            // This replaces the per-screen style name set just above; every button ends up with
            // the "MainMenuButton" style.
            button.setStyleName("MainMenuButton");

            Style style = button.getStyle();
            style.setPadding(0);

            mainMenu.addComponent(button);

            mainScreenButtonHash.put(s.getName(), button);

            button.addActionHandler(buttonPress);
            // ButtonListener needs the button itself so it can show that button's text when it is
            // pressed.
            button.addButtonHandler(new ButtonListener(NearConn.this, button));

            buttonScreenMap.put(button, s);
            buttonHeight = 75;
        }
        loadingBar.setProgress("95");
        // For example, a 320-pixel-wide display gives 320 / 75 = 4 buttons per row.
        buttonsPerRow = screenWidth / buttonHeight;
        // Rounded up: 6 screens at 4 per row give 2 rows.
        int numRows = (screens.length + buttonsPerRow - 1) / buttonsPerRow;

        mainMenu
                .setLayout(new GridArrangement(numRows, buttonsPerRow));
        mainMenu.addCommand(exitCommand);
        mainMenu.addCommand(messageCommand);
        mainMenu.addCommand(helpCommand);

        mainMenu.addCommand(newSearchCommand);
        mainMenu.addCommand(scanResultCommand);
        mainMenu.addCommand(settingsCommand);

        mainMenu.setActionHandler(NearConn.this);
        loadingBar.setProgress("100");

        // The button texts are filled in after show, when the buttons have their texts from the
        // localized resources.
        mainMenu.show();

        // fill in missing button texts and clear the button borders
        for (int i = 0; i < screens.length; i++) {
            BaseScreen s = screens[i];
            MenuButton currentButton = ((MenuButton) NearConn
                    .getMainScreenButtonHash().get(s.getName()));
            // Only buttons with an empty text fall back to the screen title.
            if (currentButton.getText().equals("")) {
                currentButton.setText(s.getTitle());
            }

            Style style = currentButton.getStyle();
            style.setBorder(Borders.createEmpty());

            Style focusStylem = currentButton.getSelectedStyle();
            focusStylem.setBorder(Borders.createEmpty());
        }
    }

    /** action performed method */
    public void actionPerformed(final UiEvent e) {
        int commandCode = e.getWidget().getType();
        verifyClick(commandCode);
    }

    /**
     * Verify the click made in the menu to the called action
     * 
     * @param commandCode
     *            int: the number of the command selected from the menu
     */

    public void verifyClick(final int commandCode) {
        switch (commandCode) {
            case EXIT_COMMAND:
                // Only a choice with id 1 confirms the exit; any other choice leaves the app
                // running.
                final Widget choice = Dialogs.showExitPrompt();
                if (choice.getType() == 1) {
                    ClientEvent exitClient = new ClientEvent(
                            "Exit Client", "Exit Pressed");
                    exitClient.run();
                    notifyDestroyed();
                }
                break;
            case BACK_COMMAND:

                mainMenu.reset();

                mainMenu.show();
                System.gc();
                System.gc();
                break;

            case NC_MESSAGE_COMMAND:

                currentScreen = ncMessageScreen;

                currentScreen.show(NearConn.this);
                break;

            case HELP_COMMAND:

                currentScreen = helpScreen;
                currentScreen.show(NearConn.this);

                break;
            
            case SCAN_COMMAND:
                scanListScreen.startSearch(homeCommand, NearConn.this);
                break;

            case SCAN_RES_COMMAND:
                scanListScreen.onSearchAction(homeCommand, NearConn.this);
                break;

            case SAVE_COMMAND:
                // currentScreen is null until a screen has been shown, so this throws if it runs
                // first.
                currentScreen.onHide();
                break;

            case SHOWALL_COMMAND:
                currentScreen = scanListScreen;
                currentScreen.showAll();
                break;

            case SETTING_COMMAND:
                currentScreen = settingsScreen;
                currentScreen.show(NearConn.this);
                break;

        }
    }

    /**
     * getScreens() method is used to get the screens
     * 
     * @return BaseScreen[] - the screens shown as buttons in the main menu
     */
    public static BaseScreen[] getScreens() {
        return screens;
    }

    /**
     * getDefaultResourseName() is used to get the default resource name from
     * resources file
     * 
     * @return String: default resource name from resource file
     */
    public static String getDefaultResourseName() {
        return "resources";
    }

    /**
     * * getDefaultThemeName() is used to get the default Theme name from
     * resources file
     * 
     * @return String: default Theme name from resource file
     */
    public static String getDefaultThemeName() {
        return "NCTheme";

    }

    /**
     * getMainMenu() method is used to get the main menu screen
     * 
     * @return ScreenManager main menu screen
     */
    public static ScreenManager getMainMenu() {
        return mainMenu;
    }

    /**
     * getMainScreenButtonHash() is used to get the main menu screen hash table
     * 
     * @return Hashtable- hashtable of main menu screen
     */
    public static Hashtable getMainScreenButtonHash() {
        return mainScreenButtonHash;
    }

    /**
     * getScanListScreen() method is used to get the scan list screen
     * 
     */
    public static UserSearchScreen getScanListScreen() {
        return scanListScreen;
    }

    /**
     * getHelpScreen() method is used to get the helpscreen of user when help is
     * selected
     * 
     */
    public static LinkScreen getHelpScreen() {
        return helpScreen;
    }

    /**
     * getInboxScreen() method is used to get the inboxscreen of user when inbox
     * is selected
     * 
     */
    public static LinkScreen getInboxScreen() {
        return inboxScreen;
    }

    /**
     * getNcMessageScreen() method is used to get the NearConn message of user
     * when Near Conn message is selected
     * 
     */
    public static SystemMessageScreen getNcMessageScreen() {
        return ncMessageScreen;
    }

    /**
     * getUserListScreen() method is used to get the userlist screen of user when
     * nearby conn is selected
     * 
     */
    public static UserListScreen getUserListScreen() {
        return userListScreen;
    }

    /**
     * setTitle() method is used to set the title of the screen
     * 
     * @param title
     *            String: the title wanted to be set
     */
    public void setTitle(final String title, final boolean isCenter,
                         final String backgroundColor) {
        // Before setMainForm has run there is no menu, and the title is ignored.
        if (mainMenu != null) {
            mainMenu.setTitleWithColor(title, isCenter, backgroundColor);
        }
    }

    /**
     * setTitle() method is used to set the title of the screen
     * 
     * @param title
     *            String: the title wanted to be set
     */
    public void setTitle(final String title, final boolean isCenter) {
        if (mainMenu != null) {
            mainMenu.setTitle(title, isCenter);
        }
    }

    static LoadingScreen getLoadingBar() {
        return loadingBar;
    }

    static MenuForm getMainMenuComponent() {
        return mainMenu;
    }

    static Operation getComponentTransitionInternal() {
        return componentTransition;
    }

    static Hashtable getButtonScreenMap(final NearConn conn) {
        return conn.buttonScreenMap;
    }

    static BaseScreen setCurrentScreen(final NearConn conn,
                                       final BaseScreen newCurrentScreen) {
        // Returns the new current screen so the caller can use it straight away.
        return conn.currentScreen = newCurrentScreen;
    }

    static BaseScreen getCurrentScreen(final NearConn conn) {
        return conn.currentScreen;
    }
}
