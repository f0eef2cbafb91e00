/*
 * Checks that saved settings survive a pause and restart and that pausing and destroying are
 * reported to the server. The tests run in name order and share one running program, so the order
 * matters. Test a runs first and checks the fallbacks for missing or unknown values. Test b saves
 * new values through the Settings screen, restarts, and checks them. Test c relies on the Italian
 * language that b leaves behind when it checks the pause report.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import valroNo.NearConn;

/** Settings kept in the record stores and read back at the next start; pause and destroy. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LifecycleTest {
    /**
     * Starts once for the whole class and waits for the main menu; every test below works on this
     * same running program.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        start(true, true);
        menu();
    }

    @Test
    public void a_settingsFallBackOnMissingOrUnknownValues() throws Exception {
        // The screen is read from a field of NearConn, so setLanguage and loadSettings can be
        // called without going through the menus.
        SettingsScreen settings = (SettingsScreen) get(NearConn.class, "settingsScreen");
        try {
            settings.setLanguage("he");
            assertEquals("he", AppServices.language);
            // A null language falls back to "en", just as a language that is set is taken as it
            // is.
            settings.setLanguage(null);
            assertEquals("en", AppServices.language);
            AppServices.scanSpeed = AppServices.SPEED_FAST;
            AppServices.ringStyle = AppServices.RING_STYLE_ALT;
            // The fields are set away from their defaults first, so the asserts prove that
            // loadSettings reset them to normal speed and the default ring style.
            settings.loadSettings();
            assertEquals(AppServices.SPEED_NORMAL, AppServices.scanSpeed);
            assertEquals(AppServices.RING_STYLE_DEFAULT, AppServices.ringStyle);
            // A stored language code "xx" does not override the code passed to setLanguage.
            addRecord("Languages", "xx");
            settings.setLanguage("he");
            assertEquals("he", AppServices.language);
        } finally {
            AppServices.language = "en";
            AppServices.scanSpeed = AppServices.SPEED_NORMAL;
            AppServices.ringStyle = AppServices.RING_STYLE_DEFAULT;
        }
    }

    /**
     * The text of the item the choice list has selected.
     */
    static String choice(ChoiceItem c) {
        return (String) c.getList().getItem(c.getList().getSelectedIndex());
    }

    /**
     * Waits for the form to focus c, then presses RIGHT until the wanted item is selected. It
     * waits for the index to change after each press, so it never sends a press ahead of the list.
     */
    static void choose(ChoiceItem c, String value) throws Exception {
        until("focus", () -> get(form(), "focused") == c);
        while (!choice(c).equals(value)) {
            int i = c.getList().getSelectedIndex();
            game(Canvas.RIGHT);
            until("next choice", () -> c.getList().getSelectedIndex() != i);
        }
    }

    @Test
    public void b_settingsAreSavedAndReadBackAtTheNextStart() throws Exception {
        open("Settings");
        showing("Settings");
        // The three choice items in their order on the form: language, battery usage (scan speed),
        // ring style.
        Vector c = all((ViewNode) get(form(), "content"), ChoiceItem.class);
        assertEquals("[Languages, Batteryusage, Ring]", texts(form()).toString());
        choose((ChoiceItem) c.elementAt(0), "Italiano");
        game(Canvas.DOWN);
        choose((ChoiceItem) c.elementAt(1), AppServices.SPEED_FAST);
        game(Canvas.DOWN);
        choose((ChoiceItem) c.elementAt(2), AppServices.RING_STYLE_ALT);
        command("Save");
        // The expected string pairs the dialog's message with its commands.
        assertEquals("[saveMsg] [Cancel, Ok]", answer("Attention", "Ok"));
        // Saving happens after the dialog, so the test waits until all three record stores hold
        // the new values.
        until("saved", () -> lastRecord("Languages").equals("it") && lastRecord("ScanSpeed").equals(AppServices.SPEED_FAST)
                && lastRecord("RingStyle").equals(AppServices.RING_STYLE_ALT));
        home();
        idle();
        // The fields are reset to their defaults before the restart, so the asserts after it can
        // pass only if startApp read the values back from the record stores.
        AppServices.language = "en";
        AppServices.scanSpeed = AppServices.SPEED_NORMAL;
        AppServices.ringStyle = AppServices.RING_STYLE_DEFAULT;
        ScreenManager before = NearConn.getMainMenu();
        system().pauseApp();
        system().startApp();
        // A different main menu object shows that startApp built the screens again rather than
        // reusing them.
        until("a new main menu", () -> NearConn.getMainMenu() != before && form() == NearConn.getMainMenu());
        assertEquals("Esci", t("Exit"));
        // The theme's strings must be the Italian localization, not just the one "Esci" label
        // checked above.
        assertEquals(AppServices.instance.resource.getLocalization("localize", "it"), ThemeManager.getInstance().getStrings());
        assertEquals(AppServices.SPEED_FAST, AppServices.scanSpeed);
        assertEquals(AppServices.RING_STYLE_ALT, AppServices.ringStyle);
        open("Settings");
        showing("Settings");
        c = all((ViewNode) get(form(), "content"), ChoiceItem.class);
        assertEquals("Italiano", choice((ChoiceItem) c.elementAt(0)));
        assertEquals(AppServices.SPEED_FAST, choice((ChoiceItem) c.elementAt(1)));
        assertEquals(AppServices.RING_STYLE_ALT, choice((ChoiceItem) c.elementAt(2)));
        home();
    }

    @Test
    public void c_pauseAndDestroyAreReported() throws Exception {
        int mark = mark();
        system().pauseApp();
        // since(mark) is the log written after the mark; "lang=it" holds only because test b left
        // the language Italian.
        assertTrue(since(mark), since(mark).contains("&lang=it | event=Pausing Client detail="));
        system().destroyApp(true);
        assertTrue(since(mark), since(mark).contains("| event=Exit Client detail=End key Pressed"));
    }
}
