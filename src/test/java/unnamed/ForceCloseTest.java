/*
 * Sets the server's forceClose flag for user 0B1000000001 before the program starts, then expects
 * the quit dialog and, once it is answered, the program's end.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;
import standin.WebServer;

/** The service closes the client of one user. */
public class ForceCloseTest {
    @Test
    public void forceCloseShowsTheQuitMessageThenEnds() throws Exception {
        server();
        WebServer.data.setProperty("0B1000000001.forceClose", "1");
        start(false, true);
        assertEquals("[The service is closed for maintenance.] [quit]", answer("quit", "quit"));
        until("the end", Phone::destroyed);
    }
}
