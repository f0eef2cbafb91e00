/*
 * Runs the program in the test JVM and gives tests static helpers that press keys on its canvas
 * and read private state by reflection. start tees System.out into out, collects browser URLs,
 * optionally starts the web server and emulated radio, records display changes into seen, then
 * launches NearConn headless. Reads mostly start at form() and go through get, and waits poll
 * through until. None of this static state is reset between tests.
 */
package unnamed;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.Socket;
import java.util.List;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import org.junit.Assert;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import standin.NearbyPhones;
import standin.WebServer;
import valroNo.NearConn;

/** Runs the program in this JVM (server, radio, MIDlet), drives it by keys and reads what it shows. */
final class Phone {
    static final int LEFT = -6, RIGHT = -7;
    /**
     * Everything printed to System.out after start, web server request lines included; mark and
     * since slice it.
     */
    static final StringBuffer out = new StringBuffer();
    /**
     * Whatever follows "URL: " in MicroEmulator messages, in arrival order; url waits on it.
     */
    static final Vector urls = new Vector();
    /** What the display showed, as "title|message|" (with the texts of the loading screen). */
    static final Vector seen = new Vector();

    interface Cond {
        boolean ok() throws Exception;
    }

    static void start(boolean server, boolean radio) throws Exception {
        final PrintStream sys = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                write(new byte[] {(byte) b}, 0, 1);
            }

            public void write(byte[] b, int off, int len) {
                sys.write(b, off, len);
                out.append(new String(b, off, len));
            }
        }, true));
        org.microemu.app.ui.Message.addListener((level, title, text, t) -> {
            if (text != null && text.contains("URL: ")) {
                urls.addElement(text.substring(text.indexOf("URL: ") + 5));
            }
        });
        if (server) {
            server();
        }
        if (radio) {
            NearbyPhones.start();
        } else {
            // Without the emulated radio, BlueCove is pointed at its bluez stack instead.
            System.setProperty("bluecove.stack", "bluez");
        }
        // Samples the display every millisecond or so, adding the texts on the loading screen. It
        // appends only changed samples while a form exists, so seen lists each change once.
        Thread rec = new Thread(() -> {
            while (true) {
                try {
                    String s = title() + "|" + message() + "|" + (title().equals("loading") ? texts(form()) : "");
                    if (form() != null && (seen.isEmpty() || !seen.lastElement().equals(s))) {
                        seen.addElement(s);
                    }
                    Thread.sleep(1);
                } catch (Exception e) {
                }
            }
        });
        rec.setDaemon(true);
        rec.start();
        // The system class loader flag makes the MIDlet use the test's classes, so the NearConn
        // and AppServices statics read here are the running app's.
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "valroNo.NearConn"});
    }

    static void server() throws Exception {
        // A BindException means port 8642 is still held, so it retries every 50 ms for up to two
        // minutes.
        until("port 8642", () -> {
            try {
                WebServer.start();
                return true;
            } catch (BindException e) {
                return false;
            }
        }, 120000);
    }

    static boolean portFree() {
        // A successful connection means something listens on 8642; any failure counts as free.
        try (Socket s = new Socket("127.0.0.1", 8642)) {
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    static void until(String what, Cond c) throws Exception {
        until(what, c, 20000);
    }

    static void until(String what, Cond c, long ms) throws Exception {
        // The condition is checked before the deadline, so one that is true on the last poll still
        // passes; the failure shows the title and message on screen.
        long end = System.currentTimeMillis() + ms;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what + "; shown: " + title() + " " + message());
            }
            Thread.sleep(50);
        }
    }

    static Object get(Object o, String name) throws Exception {
        // Searches the class, then each superclass; a Class argument reads a static field. A name
        // no class declares ends in a NullPointerException past Object.
        for (Class c = o instanceof Class ? (Class) o : o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o instanceof Class ? null : o);
            } catch (NoSuchFieldException e) {
            }
        }
    }

    static ScreenManager form() {
        TaskQueue q = TaskQueue.getInstance();
        return q == null ? null : q.getCurrent();
    }

    static String title() {
        // The loader panel's text serves as the title, compared with keys such as "error".
        return form() == null ? "" : form().getLoaderPanel().getText();
    }

    static String message() throws Exception {
        return message(form());
    }

    static String message(ScreenManager f) throws Exception {
        TextItem m = f == null ? null : (TextItem) get(f, "messageLine");
        return m != null && m.isVisible() ? m.getText() : "";
    }

    static String t(String key) {
        return ThemeManager.getInstance().localize(key);
    }

    static InputCanvas canvas() throws Exception {
        return ((GameScreen) get(TaskQueue.getInstance(), "screen")).getCanvas();
    }

    static void key(int code) throws Exception {
        canvas().keyPressed(code);
        canvas().keyReleased(code);
    }

    static void game(int action) throws Exception {
        key(canvas().getKeyCode(action));
    }

    static String soft(int key) throws Exception {
        return ((TextItem) get(form(), key == LEFT ? "leftSoft" : "rightSoft")).getText();
    }

    static Vector labels(ScreenManager f) throws Exception {
        Vector v = new Vector();
        // Their order is the one command() counts DOWN presses by.
        Vector cmds = (Vector) get(f, "commands");
        for (int i = 0; i < cmds.size(); i++) {
            v.addElement(((Widget) cmds.elementAt(i)).getLabel());
        }
        return v;
    }

    /** Runs the command of the form shown: on its soft key, or chosen from the form's menu. */
    static void command(String label) throws Exception {
        // A label on a soft key is pressed directly, the left one if both show it.
        if (label.equals(soft(LEFT)) || label.equals(soft(RIGHT))) {
            key(label.equals(soft(LEFT)) ? LEFT : RIGHT);
            return;
        }
        // Otherwise its index is the count of DOWN presses in the menu. Index 2 opens the menu
        // with the left soft key if it reads "Menu", otherwise the right, then sends DOWN, DOWN,
        // FIRE.
        int i = labels(form()).indexOf(label);
        Assert.assertTrue(label + " in " + labels(form()), i >= 0);
        key("Menu".equals(soft(LEFT)) ? LEFT : RIGHT);
        for (int j = 0; j < i; j++) {
            game(Canvas.DOWN);
        }
        game(Canvas.FIRE);
    }

    /** Waits for the dialog, answers it; returns its text and commands. */
    static String answer(String titleKey, String label) throws Exception {
        until("dialog " + titleKey, () -> form() instanceof DialogBase && title().equals(titleKey));
        // Read before answering, giving e.g. "[ERROR_006] [Cancel, Ok]".
        String shown = texts(form()) + " " + labels(form());
        command(label);
        return shown;
    }

    static void menu() throws Exception {
        // The non-null check stops a missing form from matching a not yet created main menu.
        until("main menu", () -> form() != null && form() == NearConn.getMainMenu());
    }

    /** Back to the main menu: dialogs answered on the right soft key, screens left by Home. */
    static void back() throws Exception {
        while (form() != NearConn.getMainMenu()) {
            ScreenManager f = form();
            if (f instanceof DialogBase) {
                key(RIGHT);
            } else {
                command("Home");
            }
            // f is taken before the key, so the wait is for that form to be replaced.
            until("leaving " + f.getLoaderPanel().getText(), () -> form() != f);
        }
    }

    static void showing(String titleKey) throws Exception {
        // A dialog with the same title does not count as the screen.
        until(titleKey, () -> title().equals(titleKey) && !(form() instanceof DialogBase));
    }

    static void home() throws Exception {
        command("Home");
        menu();
    }

    /** Waits for the search to end and its end message to be shown. */
    static void idle() throws Exception {
        // The search flag can be off while a thread is still inside
        // BluetoothScanner.inquiryCompleted, so both are checked.
        until("the search to end", () -> !NearConn.search.isSearching() && !running(BluetoothScanner.class, "inquiryCompleted"), 30000);
    }

    static MenuButton button(String screen) {
        return (MenuButton) NearConn.getMainScreenButtonHash().get(screen);
    }

    /** Moves the focus to the node by arrow keys and fires it. */
    static void press(ViewNode node) throws Exception {
        // Sends as many RIGHT (or LEFT) presses as places lie between the focused node and the
        // target in collectFocusable's order, then FIRE: focused 1, target 4 gives three RIGHT.
        Vector nodes = new Vector();
        ((NearHost) get(form(), "content")).collectFocusable(nodes);
        int d = nodes.indexOf(node) - nodes.indexOf(get(form(), "focused"));
        for (int i = 0; i < Math.abs(d); i++) {
            game(d > 0 ? Canvas.RIGHT : Canvas.LEFT);
        }
        game(Canvas.FIRE);
    }

    static void open(String screen) throws Exception {
        menu();
        press(button(screen));
    }

    static Vector texts(ScreenManager f) throws Exception {
        // Every TextItem under the content, depth first, replaced in place by its text.
        Vector v = all((ViewNode) get(f, "content"), TextItem.class);
        for (int i = 0; i < v.size(); i++) {
            v.setElementAt(((TextItem) v.elementAt(i)).getText(), i);
        }
        return v;
    }

    static Vector all(ViewNode n, Class c) throws Exception {
        Vector v = new Vector();
        // A node comes before its descendants; only NearHost nodes are descended, through their
        // private children field.
        if (c.isInstance(n)) {
            v.addElement(n);
        }
        Vector children = n instanceof NearHost ? (Vector) get(n, "children") : new Vector();
        for (int i = 0; i < children.size(); i++) {
            v.addAll(all((ViewNode) children.elementAt(i), c));
        }
        return v;
    }

    static ConnectionEvent list() throws Exception {
        // With no ConnectionEvent, elementAt(0) throws ArrayIndexOutOfBoundsException.
        return (ConnectionEvent) all((ViewNode) get(form(), "content"), ConnectionEvent.class).elementAt(0);
    }

    /** The next URL the phone's browser was asked to open after n of them. */
    static String url(int n) throws Exception {
        // Callers pass urls.size() from before an action, so this is the first URL that action
        // produced.
        until("a page in the browser", () -> urls.size() > n);
        return (String) urls.elementAt(n);
    }

    static int mark() {
        return out.length();
    }

    static String since(int mark) {
        return out.substring(mark);
    }

    static int count(String text, String part) {
        // The -1 limit keeps trailing empty strings, so count("a,b,", ",") gives 3 - 1 = 2 where a
        // plain split gives 1.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    static int sounds() throws Exception {
        return ((List) get(MIDletBridge.class, "players")).size();
    }

    static boolean running(Class c, String method) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(c.getName()) && e.getMethodName().equals(method)) {
                    return true;
                }
            }
        }
        return false;
    }

    static java.util.Set<String> timers() {
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                names.add(t.getName());
            }
        }
        return names;
    }

    static boolean alerting() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof valroNo.AlertThread) {
                return true;
            }
        }
        return false;
    }

    static boolean destroyed() throws Exception {
        return (Boolean) get(AppServices.instance, "destroyed");
    }

    static MIDletAccess system() {
        return MIDletBridge.getMIDletAccess(AppServices.instance);
    }

    /** One fetch of the user info by the updater, as its timer does it. */
    static void fetch() throws Exception {
        // Runs on the calling thread; exceptions inside come wrapped in InvocationTargetException.
        Method m = UpdaterHost.class.getDeclaredMethod("fetchUserInfo");
        m.setAccessible(true);
        m.invoke(AppServices.instance.updater);
    }

    static Thread fetchLater() {
        // Runs apart so the caller can answer a dialog shown meanwhile; a failure is thrown on
        // that thread and does not fail the test by itself.
        Thread t = new Thread(() -> {
            try {
                fetch();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        return t;
    }

    static String lastRecord(String store) throws Exception {
        // Reads the record whose id is one below the next id; on a new empty store that is 0,
        // which RMS rejects with InvalidRecordIDException.
        RecordStore rs = RecordStore.openRecordStore(store, true);
        return new String(rs.getRecord(rs.getNextRecordID() - 1));
    }

    static void addRecord(String store, String value) throws Exception {
        RecordStore.openRecordStore(store, true).addRecord(value.getBytes(), 0, value.length());
    }
}
