package unnamed;

import org.junit.Test;
import valroNo.NearConn;
import static unnamed.Phone.*;

public class ExploreTest {
    static void p(Object o) { System.err.println("## " + o); }
    static void show() throws Exception { p(title() + " | msg=" + message() + " | L=" + soft(LEFT) + " R=" + soft(RIGHT) + " | " + texts(form())); }
    @Test
    public void explore() throws Exception {
        start(true);
        menu();
        show();
        until("search over", () -> message().startsWith(t("searchIsOver")), 30000);
        show();
        command("Help");
        until("url", () -> urls.size() > 0);
        p(urls);
        show();
        command("Exit");
        p(answer("Attention", "Cancel"));
        menu(); show();
        open("Home"); until("home", () -> title().equals("Home")); show();
        home(); show();
        open("friends"); until("f", () -> title().equals("yourFriends")); show();
        ConnectionEvent l = (ConnectionEvent) find(form(), ConnectionEvent.class);
        p(l.getCount() + " " + ((Candidate) l.getItem(0)).getTitle() + ((Candidate) l.getItem(0)).getCallback());
        key(game(javax.microedition.lcdui.Canvas.FIRE));
        until("url2", () -> urls.size() > 1);
        p(urls); show();
        home();
        open("NearbyDevices"); until("d", () -> title().equals("NearbyDevices")); show();
        l = (ConnectionEvent) find(form(), ConnectionEvent.class);
        for (int i = 0; i < l.getCount(); i++) p(l.getItem(i));
        home();
        open("FindNearConnUsers");
        p(answer("Attention", "Ok"));
        until("u", () -> title().equals("FindNearConnUsers")); show();
        until("search over", () -> message().startsWith(t("searchIsOver")), 30000);
        show();
        l = (ConnectionEvent) find(form(), ConnectionEvent.class);
        for (int i = 0; i < l.getCount(); i++) p(((CurrentUser) l.getItem(i)).getUsername());
        p("players " + ((java.util.List) get(org.microemu.MIDletBridge.class, "players")).size());
        home();
        open("Settings"); until("s", () -> title().equals("Settings")); show();
        home();
        p("ids " + get(NearConn.getScanListScreen(), "searchedIds"));
        Thread w = new Thread(() -> { try { Object last = null; while (true) { Object v = get(NearConn.getScanListScreen(), "searchedIds"); if (!v.equals(last)) { p("IDS=" + v + " title=" + title()); for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) if (e.getKey().getName().equals("events")) for (StackTraceElement el : e.getValue()) if (el.getClassName().startsWith("unnamed") || el.getClassName().startsWith("valroNo")) p("   " + el); last = v; } Thread.sleep(1);} } catch (Exception e) {} });
        w.setDaemon(true); w.start();
        command("newSearch");
        p(answer("Warning", "Ok"));
        until("u", () -> title().equals("FindNearConnUsers")); show();
        until("search over", () -> message().startsWith(t("searchIsOver")), 30000);
        show();
        l = (ConnectionEvent) find(form(), ConnectionEvent.class);
        p("ids " + get(NearConn.getScanListScreen(), "searchedIds"));
        int m0 = mark(); int c0 = NearConn.getScanListScreen().list.getCount();
        NearConn.getScanListScreen().onUserFound("x", "0B1000000002");
        p("direct: " + since(m0) + " count " + c0 + "->" + NearConn.getScanListScreen().list.getCount());
        p("count " + l.getCount() + " " + (l == NearConn.getScanListScreen().list));
        p(since(0));
    }
}
