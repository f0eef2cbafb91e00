/*
 * Ordered tests, run in method-name order, on one program started with the emulated radio but no
 * server. First comes the connection error without user info. Then the server comes up and the
 * updater's rounds fill the menu counts, and the position from system properties reaches page
 * URLs. Last, update prompts run from optional to critical, ending the MIDlet. Each test relies on
 * the state the previous one left.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.WebServer;
import valroNo.NearConn;

/** Started while the server is down: no user info yet; then the updater's rounds, GPS and updates. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpdaterTest {
    @BeforeClass
    public static void startProgram() throws Exception {
        // Waits for 8642 to be free so the program starts with no server answering.
        until("port 8642 free", Phone::portFree, 120000);
        System.setProperty("location.lat", "32.0853");
        System.setProperty("location.lng", "34.7818");
        start(false, true);
        menu();
    }

    @Test
    public void a_noUserInfoYetGivesTheConnectionError() throws Exception {
        assertEquals("", NearConn.userXml);
        command("MessageFromNearConn");
        assertEquals("[ERROR_006] [Cancel, Ok]", answer("connectionError", "Ok"));
        menu();
    }

    @Test
    public void b_updaterFetchesEveryIntervalAndReloadsTheScreens() throws Exception {
        server();
        until("the next round", () -> button("Inbox").getText().equals(t("Inbox") + " (3)"), 90000);
        assertTrue(NearConn.userXml.contains("<userName>Dana Levi</userName>"));
        assertEquals(t("yourFriends") + " (1)", button("friends").getText());
    }

    @Test
    public void c_positionIsReadPeriodicallyAndSent() throws Exception {
        int n = urls.size();
        command("Help");
        assertTrue(url(n).endsWith("&lat=32.0853&lng=34.7818&lang=en"));
        System.setProperty("location.lat", "31.7767");
        System.setProperty("location.lng", "35.2345");
        until("new position", () -> AppServices.instance.lat == 31.7767, 90000);
        command("Help");
        assertTrue(url(n + 1).endsWith("&lat=31.7767&lng=35.2345&lang=en"));
    }

    @Test
    public void d_updatesPromptOptionalThenCritical() throws Exception {
        WebServer.data.setProperty("versionUpdate", "1");
        int n = urls.size();
        // The fetch runs on its own thread so this one can answer the prompt; after Later it must
        // end without opening a URL or destroying the MIDlet.
        Thread fetch = fetchLater();
        assertEquals("[Version 1.1 finds friends faster.] [Later, Update]", answer("NewVersion", "Later"));
        fetch.join(20000);
        assertFalse(fetch.isAlive());
        assertEquals(n, urls.size());
        assertFalse(destroyed());
        WebServer.data.setProperty("versionCritical", "1");
        fetchLater();
        // A critical update offers only Update, which opens updateUrl and ends the MIDlet.
        assertEquals("[Version 1.1 finds friends faster.] [Update]", answer("Update", "Update"));
        assertEquals(WebServer.data.getProperty("updateUrl"), url(n));
        until("the end", Phone::destroyed);
    }
}
