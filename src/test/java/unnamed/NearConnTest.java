/*
 * Drives the whole program against a local WebServer and nearby phones, as a user would, through
 * key presses, commands and dialogs. Tests a to j walk through each main menu job. Tests k to o
 * check the rules behind those jobs: XML reading, interval lookups, found users, inbox and friend
 * counts. The tests share one running program and the WebServer's data, and they run in name
 * order. Any test that changes server data or static tables restores it in a finally block. z runs
 * last because it ends the program.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.WebServer;
import valroNo.NearConn;
import valroNo.TimeSpanTable;

/** The program with its server and the phones nearby: the jobs as a user does them, then their rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NearConnTest {
    /**
     * The query every page URL carries for the user 0B1000000001 at latitude and longitude 0 in
     * English.
     */
    static final String QUERY = "id=0B1000000001&lat=0.0&lng=0.0&lang=en";

    @BeforeClass
    public static void startProgram() throws Exception {
        start(true, true);
        menu();
    }

    @Before
    public void atMainMenu() throws Exception {
        // Each test starts from the main menu, whatever screen the test before it left open.
        back();
    }

    @Test
    public void a_startShowsProgressThenTheMainMenu() throws Exception {
        // The first screen seen is the loading screen, whose last part is a progress percentage
        // such as "[40%]".
        assertTrue(seen.toString(), ((String) seen.elementAt(0)).matches("loading\\|.*\\|\\[\\d+%\\]"));
        assertTrue(seen.toString(), seen.contains("NearConnSiteAddress|welcomMessage|"));
        ScreenManager menu = NearConn.getMainMenu();
        assertEquals("NearConn", t(menu.getLoaderPanel().getText()));
        assertEquals("[Exit, MessageFromNearConn, Help, newSearch, ScanResult, Settings]", labels(menu).toString());
        NearHost content = (NearHost) get(menu, "content");
        assertTrue(get(content, "layout") instanceof GridArrangement);
        // Six buttons laid out in a grid, one for each label above.
        assertEquals(6, all(content, MenuButton.class).size());
        for (BaseScreen s : NearConn.getScreens()) {
            MenuButton b = button(s.getName());
            String shown = t(b.getText());
            assertTrue(content.contains(b));
            assertNotNull(s.getName(), b.getIcon());
            // A button's text may carry a count after the title, such as " (3)", so only its start
            // is compared.
            assertTrue(shown, shown.startsWith(t(s.getTitle())) || shown.startsWith(t(s.getLoadUrl())));
        }
    }

    @Test
    public void b_mainMenuButtonsOpenTheirScreens() throws Exception {
        idle();
        String[][] screens = {{"FindNearConnUsers", "FindNearConnUsers"}, {"NearbyDevices", "NearbyDevices"},
            {"Home", "Home"}, {"friends", "yourFriends"}, {"Settings", "Settings"}};
        for (String[] s : screens) {
            String label = button(s[0]).getText();
            open(s[0]);
            if (s[0].equals("FindNearConnUsers")) {
                // This screen opens with a dialog, which is cancelled here before the title is
                // checked.
                answer("Attention", "cancel");
            }
            showing(s[1]);
            // Opening a screen leaves the chosen button's label as the main menu's message.
            assertEquals(label, message(NearConn.getMainMenu()));
            home();
        }
    }

    @Test
    public void c_homeCommandGoesBackToTheMainMenu() throws Exception {
        game(Canvas.RIGHT);
        game(Canvas.RIGHT);
        command("Settings");
        showing("Settings");
        home();
        // Whichever button was focused before, going home focuses the FindNearConnUsers button.
        assertSame(button("FindNearConnUsers"), get(form(), "focused"));
    }

    @Test
    public void d_messageFromNearConnShowsTheSystemMessages() throws Exception {
        command("MessageFromNearConn");
        showing("NcMessgae");
        ScreenPanel panel = (ScreenPanel) all((ViewNode) get(form(), "content"), ScreenPanel.class).elementAt(0);
        assertEquals(WebServer.data.getProperty("0B1000000001.sysMsgs"), get(panel, "content"));
    }

    @Test
    public void e_helpAndInboxOpenInTheBrowser() throws Exception {
        // n is the index the next opened URL will take in the urls log.
        int n = urls.size();
        command("Help");
        assertEquals("http://localhost:8642/help.asp?page=help&ref=Help&" + QUERY, url(n));
        // The count 3 is the server's newMessages value for this user, which test n puts back.
        assertEquals(t("Inbox") + " (3)", button("Inbox").getText());
        open("Inbox");
        assertEquals("http://localhost:8642/default.asp?page=inbox&ref=Inbox&" + QUERY, url(n + 1));
        assertSame(NearConn.getMainMenu(), form());
    }

    @Test
    public void f_newSearchListsTheUsersNearbyAndScanResultShowsThem() throws Exception {
        idle();
        int mark = mark(), sounds = sounds();
        command("newSearch");
        // A Warning dialog may come first, depending on whether a search is already running; it is
        // confirmed to go on.
        until("search screen", () -> title().equals("FindNearConnUsers") || title().equals("Warning"));
        if (title().equals("Warning")) {
            command("Ok");
        }
        showing("FindNearConnUsers");
        // Waits up to 30000 ms for the search to end.
        until("end message", () -> message().startsWith(t("searchIsOver")), 30000);
        assertEquals(t("searchIsOver") + " " + t("found") + " 3  " + t("results"), message());
        ConnectionEvent list = list();
        HashSet names = new HashSet();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((CurrentUser) list.getItem(i)).getUsername());
        }
        assertEquals(new HashSet(Arrays.asList("omer", "maya", "sami")), names);
        assertSame(list, get(form(), "focused"));
        assertEquals(0xcce0ff, list.getSelectedStyle().getBgColor());
        for (int i = 2; i <= 5; i++) {
            // Four devices, 0B1000000002 to 0B1000000005, are looked up with the server, but only
            // three are users; test m shows 0B1000000005 to be one that is not a user.
            assertTrue(since(mark).contains("GET /getUserInfo.asp mac=0B100000000" + i + "&me=0B1000000001"));
        }
        // The phone plays one sound for each user found.
        assertEquals(sounds + 3, sounds());
        home();
        mark = mark();
        command("ScanResult");
        answer("Attention", "cancel");
        showing("FindNearConnUsers");
        assertEquals(3, list().getCount());
        // ScanResult shows the same three users without asking the server about any device again.
        assertFalse(since(mark).contains("mac="));
    }

    @Test
    public void g_friendsAreListedAndOpenTheMessagePage() throws Exception {
        open("friends");
        showing("yourFriends");
        ConnectionEvent list = list();
        assertEquals(2, list.getCount());
        Candidate omer = (Candidate) list.getItem(0), maya = (Candidate) list.getItem(1);
        assertEquals("omer", omer.getTitle());
        // omer is shown as online and maya as offline, and the button counts only the online
        // friend.
        assertSame(AppServices.instance.theme.getImage("onlineImg"), omer.getIcon());
        assertEquals("maya", maya.getTitle());
        assertSame(AppServices.instance.theme.getImage("offlineImg"), maya.getIcon());
        assertEquals(t("yourFriends") + " (1)", button("friends").getText());
        int n = urls.size();
        game(Canvas.FIRE);
        // FIRE on the first friend opens the send-message page for omer's address 0B1000000002.
        assertEquals("http://localhost:8642/default.asp?" + QUERY + "&action=sendMsg&userid=0B1000000002&ref=friendsList", url(n));
        until("name shown", () -> message().equals("omer"));
    }

    @Test
    public void h_searchAgentRefreshesDevicesSearchesAndPausesForARunningSearch() throws Exception {
        idle();
        Notifier agent = AppServices.instance.userSearchAgent;
        UserListScreen devices = NearConn.getUserListScreen();
        // The list is emptied first, so the count of 4 below can only come from the agent's
        // refill.
        devices.list.add(new SelectableList());
        agent.run();
        assertEquals(4, devices.list.getCount());
        assertEquals(t("nearbyDevicesBtn") + " (4)", button("NearbyDevices").getText());
        assertTrue(NearConn.search.isSearching());
        assertFalse(devices.notifierPaused);
        // 120000 is the agent's interval at normal scan speed; at slow speed, test l gets 300000.
        assertEquals(120000, get(agent, "interval"));
        long elapsed = (Long) get(agent, "elapsed");
        open("FindNearConnUsers");
        answer("Warning", "Ok");
        showing("FindNearConnUsers");
        assertTrue(devices.notifierPaused);
        // Opening the search while one is running pauses the agent and moves its elapsed time on
        // by 300000.
        assertEquals(elapsed + 300000, get(agent, "elapsed"));
    }

    @Test
    public void i_toolbarOfAListScreenRunsItsCommands() throws Exception {
        open("NearbyDevices");
        showing("NearbyDevices");
        ConnectionEvent devices = NearConn.getUserListScreen().list, bar = NearConn.getUserListScreen().toolbar;
        until("list focused", () -> get(form(), "focused") == devices);
        assertEquals(0xcce0ff, devices.getSelectedStyle().getBgColor());
        game(Canvas.RIGHT);
        until("toolbar focused", () -> get(form(), "focused") == bar);
        // Moves left to the toolbar's first item; each step waits for the index to drop before the
        // next press.
        while (bar.getSelectedIndex() > 0) {
            int i = bar.getSelectedIndex();
            game(Canvas.LEFT);
            until("move", () -> bar.getSelectedIndex() < i);
        }
        // The message shows the name of the toolbar item that has focus.
        until("Home", () -> message().equals("Home"));
        game(Canvas.RIGHT);
        until("newSearch", () -> message().equals("newSearch"));
        game(Canvas.RIGHT);
        until("Settings", () -> message().equals("Settings"));
        game(Canvas.FIRE);
        showing("Settings");
    }

    @Test
    public void j_homeShowsTheUsersProfile() throws Exception {
        open("Home");
        showing("Home");
        // Label and value pairs of the user's profile, in the order the form shows them.
        assertEquals("[bluetoothAddress, 0B1000000001, name, Dana Levi, userName, dana, registered, yes]",
                texts(form()).toString());
    }

    @Test
    public void k_xmlTagsAndElements() throws Exception {
        assertEquals("", XmlParser.getTagValue("<a>v</a>", "b"));
        assertEquals("", XmlParser.getTagValue(null, "a"));
        assertEquals("", XmlParser.getTagValue("<a>open", "a"));
        // "<ab>" is skipped because the letter after "<a" extends the name; "<a x=\"1\">" is
        // accepted because a space follows the name.
        assertEquals("2", XmlParser.getTagValue("<ab>1</ab><a x=\"1\">2</a>", "a"));
        // A self-closing first element gives "", even though a later element holds text.
        assertEquals("", XmlParser.getTagValue("<a/><a>3</a>", "a"));
        assertEquals("x & <y> \"'", XmlParser.getTagValue("<a>x &amp; &lt;y&gt; &quot;&apos;</a>", "a"));
        // Inner text that holds elements is returned raw, with its entities left for a later
        // parse.
        assertEquals("<b>&amp;</b>", XmlParser.getTagValue("<a><b>&amp;</b></a>", "a"));
        // Self-closing elements count as "" in the list, and other tags are passed over.
        assertEquals("[1, , 3]", XmlParser.getElements("<f>1</f><f/><g>2</g><f>3</f>", "f").toString());
        try {
            new XmlParser().readLanguageCode("/none.xml");
            fail("no such file");
        } catch (IOException e) {
        }
    }

    @Test
    public void l_intervalLookupsAndFallbacks() throws Exception {
        idle();
        Notifier agent = AppServices.instance.userSearchAgent;
        try {
            // The lookup returns null while the table is empty.
            assertNull(TimeSpanTable.valueAtOrBefore(Long.MAX_VALUE));
            AppServices.scanSpeed = AppServices.SPEED_SLOW;
            java.util.Set<String> timers = timers();
            agent.run();
            assertEquals(300000, get(agent, "interval"));
            // No timer that was not there before the run is left after it.
            assertTrue(timers + " " + timers(), timers.containsAll(timers()));
            long elapsed = (Long) get(agent, "elapsed");
            TimeSpanTable table = new TimeSpanTable();
            table.addEnd(0, "x");
            // The entry keyed at the agent's current elapsed time holds "0"; the one just after it
            // holds "60000".
            table.addEnd(elapsed, "0");
            table.addEnd(elapsed + 1, "60000");
            assertNull(TimeSpanTable.valueAtOrBefore(-1));
            // elapsed - 1 falls between the keys 0 and elapsed, so the value at or before it is
            // "x".
            assertEquals("x", TimeSpanTable.valueAtOrBefore(elapsed - 1));
            assertEquals("60000", TimeSpanTable.valueAtOrBefore(Long.MAX_VALUE));
            table.addStart(100, "a");
            table.addStart(200, "b");
            assertEquals("a", TimeSpanTable.valueAtOrAfter(50));
            // 201 is past the last start key, 200, so nothing is found at or after it.
            assertNull(TimeSpanTable.valueAtOrAfter(201));
            int mark = mark();
            agent.run();
            // With this table in place, the run reports an interval of 0, leaves elapsed unchanged
            // and logs no notifier line.
            assertEquals(0, get(agent, "interval"));
            assertEquals(elapsed, get(agent, "elapsed"));
            assertFalse(since(mark).contains("notifier"));
        } finally {
            AppServices.scanSpeed = AppServices.SPEED_NORMAL;
            // The table's four vectors are static, so they are emptied for the tests that follow.
            for (String f : new String[] {"endKeys", "endValues", "startKeys", "startValues"}) {
                ((Vector) get(TimeSpanTable.class, f)).removeAllElements();
            }
        }
    }

    @Test
    public void m_foundUsersAreListedOnceAndTheEndMessageCountsThem() throws Exception {
        idle();
        UserSearchScreen screen = NearConn.getScanListScreen();
        WebServer.data.setProperty("0B100000000A.userName", "ann");
        try {
            screen.list.add(new SelectableList());
            screen.onSearchFinished();
            // With the list emptied, finishing the search reports that no result was found.
            assertEquals(t("searchIsOver") + " " + t("noResultwasFound"), message());
            int mark = mark(), sounds = sounds();
            screen.onUserFound("Ann's phone", "0B100000000A");
            assertEquals(t("stillSearching") + "  1  " + t("soFar"), message());
            screen.onUserFound("Ann's phone", "0B100000000A");
            screen.onUserFound("Car kit", "0B1000000005");
            screen.onUserFound("Car kit", "0B1000000005");
            // Each device found twice is listed only once, and "Car kit" is not listed at all
            // because the server gives it no user name.
            assertEquals(1, screen.list.getCount());
            assertEquals("ann", ((CurrentUser) screen.list.getItem(0)).getUsername());
            assertEquals(sounds + 1, sounds());
            assertEquals(1, count(since(mark), "mac=0B100000000A&"));
            // A known user is asked about once, while the device that is not a user is asked about
            // again each time it is found.
            assertEquals(2, count(since(mark), "mac=0B1000000005&"));
            screen.onSearchFinished();
            assertEquals(t("searchIsOver") + " " + t("oneResultFound"), message());
            // The search button now carries the count of one found user.
            assertEquals(t("FindNearConnUsers") + "(1) ", button("FindNearConnUsers").getText());
        } finally {
            WebServer.data.remove("0B100000000A.userName");
        }
    }

    @Test
    public void n_inboxCountAlertsOnlyWhenItGrows() throws Exception {
        String key = "0B1000000001.newMessages";
        MenuButton inbox = button("Inbox");
        try {
            WebServer.data.setProperty(key, "5");
            int sounds = sounds();
            fetch();
            // A larger count alerts with one sound; the test waits for the alert to end before
            // reading the count.
            until("the alert to end", () -> !alerting());
            assertEquals(sounds + 1, sounds());
            assertEquals(t("Inbox") + " (5)", inbox.getText());
            sounds = sounds();
            WebServer.data.setProperty(key, "2");
            fetch();
            // A smaller count updates the button but plays no sound and raises no alert.
            assertEquals(sounds, sounds());
            assertFalse(alerting());
            assertEquals(t("Inbox") + " (2)", inbox.getText());
        } finally {
            // Restores the count that test e expects.
            WebServer.data.setProperty(key, "3");
        }
    }

    @Test
    public void o_friendsOnlineCountAndTellAFriend() throws Exception {
        String key = "0B1000000001.friends";
        MenuButton friends = button("friends");
        try {
            WebServer.data.setProperty(key, "0B1000000003");
            fetch();
            // With only 0B1000000003 as a friend, the button shows no count.
            assertEquals("yourFriends", friends.getText());
            WebServer.data.setProperty(key, "");
            fetch();
            open("friends");
            showing("yourFriends");
            assertEquals(1, list().getCount());
            // With no friends, the list holds a single entry that invites the user to tell
            // friends.
            assertEquals("clickHereToTellYourFriends", ((Candidate) list().getItem(0)).getTitle());
            int n = urls.size();
            game(Canvas.FIRE);
            assertEquals("http://localhost:8642/help.asp?" + QUERY + "&ref=friendsList.TellYourFriend", url(n));
            home();
        } finally {
            // Restores the two friends that test g expects.
            WebServer.data.setProperty(key, "0B1000000002 0B1000000003");
        }
    }

    @Test
    public void z_exitAsksThenReportsAndEnds() throws Exception {
        command("Exit");
        // Cancel leaves the program running at the main menu.
        assertEquals("[exitMsg] [Cancel, Ok]", answer("Attention", "Cancel"));
        menu();
        assertFalse(destroyed());
        int mark = mark();
        command("Exit");
        answer("Attention", "Ok");
        // Ok ends the program and reports the exit to the server.
        until("the end", Phone::destroyed);
        assertTrue(since(mark).contains("| event=Exit Client detail=Exit Pressed"));
    }
}
