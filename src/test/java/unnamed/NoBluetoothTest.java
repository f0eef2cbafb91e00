/*
 * Starts the MIDlet without web server or emulated radio and checks the error screen's texts, the
 * absent main menu, and that running the search enabler ends searching with the no-result message.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;
import valroNo.NearConn;

/** A phone without Bluetooth. */
public class NoBluetoothTest {
    @Test
    public void noBluetoothShowsTheErrorScreen() throws Exception {
        start(false, false);
        showing("error");
        assertEquals("[noBluetooth]", texts(form()).toString());
        assertNull(NearConn.getMainMenu());
        AppServices.instance.searchenabler.run();
        assertFalse(NearConn.search.isSearching());
        assertEquals(t("searchIsOver") + " " + t("noResultwasFound"), message());
    }
}
