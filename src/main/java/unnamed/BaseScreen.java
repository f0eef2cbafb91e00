/*
 * Base for the app's screens: a subclass supplies a name, a title and its content, and this class
 * builds one ScreenManager form per instance, fills its command menu and loads the screen's URL
 * into it. show() runs initUi once, hands the form the action handler and lets the subclass build
 * its content. It then either displays the form through onDisplayed or shows a connection error,
 * depending on showAfterAdd. showScreen looks a name up among the screens from
 * NearConn.getScreens() and switches the form to that screen's load URL, or to the raw name if
 * none matches. form is null until initUi runs, so showScreen and refreshCommands do nothing
 * before it, and initToolbar needs it to have run.
 */
package unnamed;

import valroNo.NearConn;

public abstract class BaseScreen {

    /**
     * Created by initUi and reused afterwards; null before the first show().
     */
    protected ScreenManager form;
    /**
     * Set by initUi so that later show() calls reuse the existing form instead of building a new
     * one.
     */
    private boolean initialized = false;
    /**
     * Nine slots filled by initCommands; refreshCommands adds the slots in index order, so the
     * order here is the menu order.
     */
    protected Widget[] menuCommands = new Widget[9];
    public abstract String getName();
    public abstract String getTitle();
    protected final void initUi() {
        if (!this.initialized) {
            this.form = new ScreenManager();
            this.form.setContentCard(new ContentCard());
            // Loads this screen's own URL, which defaults to getName() unless a subclass overrides
            // getLoadUrl.
            this.form.switchTo(this.getLoadUrl());
            this.form.setScrollable(false);
            this.initCommands();
            // initCommands must fill the array before refreshCommands copies it into the form.
            this.refreshCommands();
            this.initialized = true;
            // The transition is set only on the first call, after initialized is true.
            this.form.setTransition(Transitions.create(0, false, 600));
        }
    }
    public final void showScreen(String name, boolean popup) {
        if (this.form != null) {
            // A registered screen with this name is loaded through its own URL
            BaseScreen target = null;
            BaseScreen[] screens;
            int count = (screens = NearConn.getScreens()).length;

            // Linear search by exact name where the first match wins, so if two screens share a
            // name, the earlier one in the array is used.
            for(int i = 0; i < count; ++i) {
                BaseScreen candidate = screens[i];
                if (candidate.getName().equals(name)) {
                    target = candidate;
                    break;
                }
            }

            if (target != null) {
                name = target.getLoadUrl();
            }

            // With popup set, the loader panel shows the "loader" image, and a failure to fetch it
            // is ignored so the switch still happens; otherwise the icon is cleared.
            if (popup) {
                try {
                    this.form.getLoaderPanel().setIcon(AppServices.instance.resource.getImage("loader"));
                } catch (Exception e) {
                }
            } else {
                this.form.getLoaderPanel().setIcon(null);
            }

            this.form.switchTo(name);
        }
    }
    public final void showScreenNow(String name, boolean loader) {
        this.showScreen(name, loader);
    }
    /**
     * Rebuilds the form's command list from menuCommands, removing all commands first so that
     * repeated calls don't stack entries. Any exception is swallowed, so callers never see one.
     */
    protected final void refreshCommands() {
        try {
            if (this.form != null) {
                this.form.removeAllCommands();
                Widget[] commands;
                int count = (commands = this.menuCommands).length;

                for(int i = 0; i < count; ++i) {
                   this.form.addCommand(commands[i]);
                }

                this.form.updateCommands();
            }
        } catch (Exception e) {
        }

    }
    /**
     * Overridable default menu; homeCommand sits in slots 0, 6 and 7, so addCommand receives it
     * three times.
     */
    protected void initCommands() {
        this.menuCommands[0] = homeCommand;
        this.menuCommands[1] = exitCommand;
        this.menuCommands[2] = messageCommand;
        this.menuCommands[3] = helpCommand;
        this.menuCommands[4] = newSearchCommand;
        this.menuCommands[5] = scanResultCommand;
        this.menuCommands[6] = homeCommand;
        this.menuCommands[7] = homeCommand;
        this.menuCommands[8] = settingsCommand;
    }
    /**
     * One toolbar per screen; initToolbar adds it only when form.contains reports it absent.
     */
    protected ConnectionEvent toolbar = new ConnectionEvent();
    private NearHost sidePanel;
    /**
     * Builds the four-icon toolbar (home, new search, settings, exit) and places it after a
     * "right" image in a row panel at the form's South position.
     */
    public final void initToolbar() {
        if (!this.form.contains(toolbar)) {
            toolbar.setStyleName("toolbar");
            toolbar.addItem(AppServices.instance.theme.getImage("home"));
            toolbar.addItem(AppServices.instance.theme.getImage("newSearch"));
            toolbar.addItem(AppServices.instance.theme.getImage("settings"));
            toolbar.addItem(AppServices.instance.theme.getImage("exit"));
            toolbar.addListListener(new ToolbarActionListener(this));
            toolbar.setColumns(1);
            toolbar.setRows(1);
            toolbar.getStyle().setTransparency(1);
            ToolbarHighlighter highlighter = new ToolbarHighlighter(this);
            ToolbarCommandListener commandListener = new ToolbarCommandListener(this);
            // ToolbarCommandListener changes the toolbar's background and transparency while an
            // item is highlighted.
            this.toolbar.addHighlightListener(highlighter);
            this.toolbar.addHighlightListener(commandListener);
            this.sidePanel = new NearHost(new RowLayout());
            this.sidePanel.getStyle().setTransparency(0);
            Image right = AppServices.instance.theme.getImage("right");
            TextItem filler;
            (filler = new TextItem(right)).getStyle().setTransparency(0);
            this.sidePanel.addComponent(filler);
            this.sidePanel.addComponent(this.toolbar);
            this.form.addComponent("South", this.sidePanel);
        }

    }
    /**
     * Requests garbage collection before building, then runs initUi (which acts only on the first
     * call), sets the handler and calls buildContent, in that order.
     */
    public final void show(ActionHandler handler) {
        System.gc();
        this.initUi();
        this.form.setActionHandler(handler);
        this.buildContent(this.form);
        // Read after buildContent, so a subclass can clear showAfterAdd inside buildContent to get
        // the connection error instead of the display.
        if (this.showAfterAdd) {
            this.onDisplayed(this.form);
        } else {
            Dialogs.showConnectionError();
        }
    }
    public String getBackTitle() {
        return this.getName();
    }
    protected abstract void buildContent(ScreenManager screenManager);
    public void onDisplayed(ScreenManager screenManager) {
        screenManager.show();
    }
    public void onLoad() {
    }
    public void onHide() {
    }
    public void onShow() {
    }
    /**
     * Defaults to the name; initUi and showScreen both go through this method, so overriding it
     * changes both.
     */
    public String getLoadUrl() {
        return this.getName();
    }
    /**
     * Names the screen's images: "<name>_unsel.png" is its main menu icon.
     */
    public String getImageName() {
        return this.getName();
    }
    public final void showAll() {
        this.show(AppServices.instance);
    }

    private static Widget exitCommand = new Widget("Exit", NearConn.EXIT_COMMAND);
    private static Widget messageCommand = new Widget("MessageFromNearConn", NearConn.NC_MESSAGE_COMMAND);
    private static Widget helpCommand = new Widget("Help", NearConn.HELP_COMMAND);
    private static Widget newSearchCommand = new Widget("newSearch", NearConn.SCAN_COMMAND);
    private static Widget scanResultCommand = new Widget("ScanResult", NearConn.SCAN_RES_COMMAND);
    protected static final Widget homeCommand = new Widget("Home", NearConn.BACK_COMMAND);
    private static Widget settingsCommand = new Widget("Settings", NearConn.SETTING_COMMAND);
    protected static final Widget saveCommand = new Widget("Save", NearConn.SAVE_COMMAND);
    
    protected static final Widget showAllCommand = new Widget("showAll", NearConn.SHOWALL_COMMAND);

    public boolean showAfterAdd = true;

}
