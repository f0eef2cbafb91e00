/*
 * Settings screen for language, scan speed and ring style, kept in AppServices statics and in
 * three record stores. setLanguage and loadSettings read the last record of each store into
 * AppServices, falling back to defaults. buildContent shows three choice lists whose selected rows
 * reflect the current statics. onHide asks to save, and on Ok writes each chosen value back to the
 * statics and to its store. The label and value vectors are filled in step, so a row index picks
 * the matching stored value.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import valroNo.NearConn;

public final class SettingsScreen extends BaseScreen
{
    /**
     * Display names, index-aligned with languageCodes: row i in languageChoice maps to
     * languageCodes element i.
     */
    private Vector languageNames;

    private Vector languageCodes;

    private ChoiceItem languageChoice;

    private Vector scanSpeedLabels;

    private Vector scanSpeedValues;

    private ChoiceItem scanSpeedChoice;

    private Vector ringLabels;

    private Vector ringValues;

    private ChoiceItem ringChoice;

    /**
     * Row preselected in the language list; loadLanguages updates it to the position of the
     * current language code.
     */
    private int selectedLanguageIndex;

    private int scanSpeedIndex;

    private int ringIndex;

    /**
     * One handle shared by all three stores; each read or write reopens it on the store it needs.
     */
    private RecordStorage settingsStore;

    public SettingsScreen()
    {
        languageNames = new Vector();
        languageCodes = new Vector();
        languageChoice = null;
        scanSpeedLabels = new Vector();
        scanSpeedValues = new Vector();
        scanSpeedChoice = null;
        ringLabels = new Vector();
        ringValues = new Vector();
        ringChoice = null;
        selectedLanguageIndex = 0;
        scanSpeedIndex = 0;
        ringIndex = 0;
        settingsStore = new RecordStorage();
    }

    /**
     * Screen name.
     *
     * @return String
     */
    public final String getName()
    {
        return "Settings";
    }

    /**
     * Screen title key.
     *
     * @return String
     */
    public final String getTitle()
    {
        return "settingsBtn";
    }

    /**
     * loadLanguages
     *
     * @return Vector
     */
    private Vector loadLanguages()
    {
        languageNames.removeAllElements();
        languageCodes.removeAllElements();
        // The pairing relies on keys() and elements() of the same, unmodified Hashtable visiting
        // entries in the same order, so name i and code i belong together.
        Enumeration keys = NearConn.languageHash.keys();
        Enumeration elements = NearConn.languageHash.elements();
        String key;
        String value;
        int i = 0;
        for (; keys.hasMoreElements(); i++)
        {
            key = (String)keys.nextElement();
            value = (String)elements.nextElement();
            languageNames.addElement(value);
            languageCodes.addElement(key);
            // If the current language is not in the table, the previous index stays, which is 0 on
            // first use.
            if (key.equals(AppServices.language))
            {
                selectedLanguageIndex = i;
            }
        }

        return languageNames;
    }

    /**
     * setLanguage.
     *
     * @param language String
     */
    public final void setLanguage(String language)
    {
        if (language == null)
        {
            // A null argument falls back to "en" before the stored choice is considered.
            language = "en";
        }
        // Set first, so the argument stays in effect if reading the store fails below.
        AppServices.language = language;

        // Loading languages from RMS
        Vector settingsStoreRecord;
        settingsStore.open("Languages");
        settingsStoreRecord = settingsStore.readRecords();
        Enumeration keys;
        String key;
        try
        {
            // readRecords may return null, or an empty Vector whose lastElement throws. Both go to
            // the empty catch, leaving the argument as the language.
            if (settingsStoreRecord.lastElement() != null)
            {
                language = (String)settingsStoreRecord.lastElement();
            }

            // setting selected language
            keys = NearConn.languageHash.keys();
            while (keys.hasMoreElements())
            {
                key = (String)keys.nextElement();
                // The stored code is applied only if it is a key of languageHash. Example: a
                // stored "fr" with no "fr" key leaves the earlier value.
                if (language.equals(key))
                {
                    AppServices.language = key;
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * loadSettings
     */
    public final void loadSettings()
    {
        // Scan speed loading from RMS
        Vector scanSpeedRecords;
        settingsStore.open("ScanSpeed");
        scanSpeedRecords = settingsStore.readRecords();

        try
        {
            // The last record wins, since each save appends. An empty store or a failed read ends
            // in the catch, which applies SPEED_NORMAL.
            if (scanSpeedRecords.lastElement() != null)
            {
                AppServices.scanSpeed = (String)scanSpeedRecords.lastElement();
            }
            else
            {
                AppServices.scanSpeed = AppServices.SPEED_NORMAL;
            }

        }
        catch (Exception ex)
        {
            AppServices.scanSpeed = AppServices.SPEED_NORMAL;
        }

        // Ring style loading from RMS
        Vector ringStyleRecords;
        settingsStore.open("RingStyle");
        ringStyleRecords = settingsStore.readRecords();

        try
        {
            // Same rule as scan speed: the newest record is used, and RING_STYLE_DEFAULT is
            // applied on an empty store or a failed read.
            if (ringStyleRecords.lastElement() != null)
            {
                AppServices.ringStyle =
                        (String)ringStyleRecords.lastElement();
            }
            else
            {
                AppServices.ringStyle = AppServices.RING_STYLE_DEFAULT;
            }

        }
        catch (Exception ex)
        {
            AppServices.ringStyle = AppServices.RING_STYLE_DEFAULT;
        }
    }

    /**
     * Builds the screen content.
     *
     * @param manager ScreenManager
     */
    protected final void buildContent(ScreenManager manager)
    {
        // Cleared first, so a rebuild does not stack a second copy of the components.
        manager.clear();
        manager.setLayout(new LayoutSpec(2));
        manager.setScrollable(true);

        // LANGUAGE -------------------------------------------------
        languageChoice = new ChoiceItem(loadLanguages());
        languageChoice.setSelectedIndex(selectedLanguageIndex);
        TextItem languageLabel = new TextItem("Languages");
        languageLabel.getStyle().setAlign(0);

        manager.addComponent(languageLabel);
        manager.addComponent(languageChoice);

        // SCANSPEED ------------------------------------------------
        this.scanSpeedLabels.removeAllElements();
        this.scanSpeedValues.removeAllElements();
        this.scanSpeedLabels.addElement(AppServices.SPEED_FAST);
        this.scanSpeedLabels.addElement(AppServices.SPEED_NORMAL);
        this.scanSpeedLabels.addElement(AppServices.SPEED_SLOW);
        this.scanSpeedValues.addElement(AppServices.SPEED_FAST);
        this.scanSpeedValues.addElement(AppServices.SPEED_NORMAL);
        this.scanSpeedValues.addElement(AppServices.SPEED_SLOW);

        // Any stored value other than fast or slow, including an unknown string, preselects normal
        // at index 1.
        if (AppServices.scanSpeed.equals(AppServices.SPEED_FAST))
        {
            this.scanSpeedIndex = 0;
        }
        else if (AppServices.scanSpeed.equals(AppServices.SPEED_SLOW))
        {
            this.scanSpeedIndex = 2;
        }
        else
        {
            this.scanSpeedIndex = 1;
        }


        scanSpeedChoice = new ChoiceItem(this.scanSpeedLabels);

        scanSpeedChoice.setSelectedIndex(scanSpeedIndex);
        TextItem scanSpeedLabel = new TextItem("Batteryusage");
        scanSpeedLabel.getStyle().setAlign(0);

        manager.addComponent(scanSpeedLabel);
        manager.addComponent(scanSpeedChoice);


        // RING STYLE -----------------------------------------------
        this.ringLabels.removeAllElements();
        this.ringValues.removeAllElements();
        this.ringLabels.addElement(AppServices.RING_STYLE_DEFAULT);
        this.ringLabels.addElement(AppServices.RING_STYLE_ALT);
        this.ringValues.addElement(AppServices.RING_STYLE_DEFAULT);
        this.ringValues.addElement(AppServices.RING_STYLE_ALT);

        // Only the default style maps to row 0; every other value preselects the alternative
        // style.
        if (AppServices.RING_STYLE_DEFAULT.equals(AppServices.ringStyle))
        {
            this.ringIndex = 0;
        }
        else
        {
            this.ringIndex = 1;
        }
        ringChoice = new ChoiceItem(this.ringLabels);
        ringChoice.setSelectedIndex(ringIndex);
        TextItem ringLabel = new TextItem("Ring");
        ringLabel.getStyle().setAlign(0);

        manager.addComponent(ringLabel);
        manager.addComponent(ringChoice);
    }

    /**
     * Sets up the menu commands.
     */
    protected final void initCommands()
    {
        // Exactly two menu commands: home and save.
        menuCommands = new Widget[2];
        menuCommands[0] = homeCommand;
        menuCommands[1] = saveCommand;
    }

    /**
     * Save command handling
     */
    public final void onHide() {
        // Blocks on the save prompt; only the Ok widget, of type 1, saves, and any other choice
        // leaves the statics and the stores untouched.
        Widget cmd = Dialogs.showSavePrompt();
        if (cmd.getType() == 1) {
            int selectedChoiceIndex;
            String languageCode;
            // Works because loadLanguages filled names and codes in step; the selected row indexes
            // the code list directly.
            selectedChoiceIndex = languageChoice.getList().getSelectedIndex();
            languageCode = (String) this.languageCodes.elementAt(selectedChoiceIndex);

            // Each setting is saved in the same order: open its store, delete that store by name,
            // then append the new value. The load methods read the last record.
            this.settingsStore.open("Languages");
            RecordStorage.delete("Languages");

            this.settingsStore.writeRecord(languageCode);

            AppServices.language = languageCode;

            String selectedVal;
            // Labels and values share one order, so the selected row is the value's index.
            int selectedValIndex = scanSpeedChoice.getList().getSelectedIndex();
            selectedVal = (String) this.scanSpeedValues.elementAt(selectedValIndex);

            AppServices.scanSpeed =
                    selectedVal;
            this.settingsStore.open("ScanSpeed");
            RecordStorage.delete("ScanSpeed");

            this.settingsStore.writeRecord(AppServices.scanSpeed);

            String selectedRing;
            int selectedRingIndex = ringChoice.getList().getSelectedIndex();
            selectedRing = (String) this.ringValues.elementAt(selectedRingIndex);

            System.out.println("selectedVal " + selectedRing);
            AppServices.ringStyle = selectedRing;
            this.settingsStore.open("RingStyle");
            RecordStorage.delete("RingStyle");
            this.settingsStore.writeRecord(AppServices.ringStyle);
        }
    }
}
