package unnamed;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import org.junit.Assert;
import standin.NearbyPhones;
import standin.WebServer;
import valroNo.NearConn;

/** Starts the program in this JVM and drives it by keys; reads what it shows. */
final class Phone {
    static final int LEFT = -6, RIGHT = -7;
    static final StringBuffer out = new StringBuffer();
    static final Vector urls = new Vector();
    static final Vector forms = new Vector();
    private static boolean started;

    interface Cond {
        boolean ok() throws Exception;
    }

    static synchronized void start(boolean server) throws Exception {
        if (started) {
            return;
        }
        started = true;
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
        org.microemu.app.ui.Message.addListener((level, title, text, t) -> urls.addElement(text));
        if (server) {
            server();
        } else {
            until("port 8642 free", () -> !busy());
        }
        NearbyPhones.start();
        Thread watch = new Thread(() -> {
            while (forms.size() < 2) {
                TaskQueue q = TaskQueue.getInstance();
                ScreenManager f = q == null ? null : q.getCurrent();
                if (f != null && !forms.contains(f)) {
                    forms.addElement(f);
                }
                Thread.yield();
            }
        });
        watch.setDaemon(true);
        watch.start();
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "valroNo.NearConn"});
    }

    static void server() throws Exception {
        until("server started", () -> {
            try {
                WebServer.start();
                return true;
            } catch (BindException e) {
                return false;
            }
        });
    }

    static boolean busy() {
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", 8642)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void menu() throws Exception {
        until("main menu", () -> form() instanceof MenuForm && form() == NearConn.getMainMenu());
    }

    static void until(String what, Cond c) throws Exception {
        until(what, c, 20000);
    }

    static void until(String what, Cond c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    static ScreenManager form() {
        TaskQueue q = TaskQueue.getInstance();
        return q == null ? null : q.getCurrent();
    }

    static InputCanvas canvas() {
        return (InputCanvas) Display.getDisplay(AppServices.instance).getCurrent();
    }

    static void key(int code) {
        canvas().keyPressed(code);
        canvas().keyReleased(code);
    }

    static int game(int action) {
        return canvas().getKeyCode(action);
    }

    static Object get(Object o, String name) throws Exception {
        Class c = o instanceof Class ? (Class) o : o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o instanceof Class ? null : o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    static String title() {
        ScreenManager f = form();
        return f == null ? "" : f.getLoaderPanel().getText();
    }

    static String message() throws Exception {
        TextItem m = (TextItem) get(form(), "messageLine");
        return m.isVisible() ? m.getText() : "";
    }

    static String soft(int key) throws Exception {
        return ((TextItem) get(form(), key == LEFT ? "leftSoft" : "rightSoft")).getText();
    }

    static String t(String key) {
        return ThemeManager.getInstance().localize(key);
    }

    /** Waits for the dialog with this title key and answers it with the command of that label. */
    static String answer(String titleKey, String label) throws Exception {
        until("dialog " + titleKey, () -> form() instanceof DialogBase && title().equals(titleKey));
        String text = texts(form()).toString();
        command(label);
        return text;
    }

    /** Runs the form's command with that label: on its soft key, or through the menu. */
    static void command(String label) throws Exception {
        ScreenManager f = form();
        if (label.equals(soft(LEFT)) || label.equals(soft(RIGHT))) {
            key(label.equals(soft(LEFT)) ? LEFT : RIGHT);
            return;
        }
        Vector cmds = (Vector) get(f, "commands");
        int i = 0;
        while (!((Widget) cmds.elementAt(i)).getLabel().equals(label)) {
            i++;
        }
        key("Menu".equals(soft(LEFT)) ? LEFT : RIGHT);
        for (int j = 0; j < i; j++) {
            key(game(javax.microedition.lcdui.Canvas.DOWN));
        }
        key(game(javax.microedition.lcdui.Canvas.FIRE));
    }

    /** Moves the focus of the form to the node and presses fire on it. */
    static void press(ViewNode node) throws Exception {
        ScreenManager f = form();
        Vector nodes = new Vector();
        ((ContentCard) get(f, "content")).collectFocusable(nodes);
        int d = nodes.indexOf(node) - nodes.indexOf(get(f, "focused"));
        for (int i = 0; i < Math.abs(d); i++) {
            key(game(d > 0 ? javax.microedition.lcdui.Canvas.RIGHT : javax.microedition.lcdui.Canvas.LEFT));
        }
        key(game(javax.microedition.lcdui.Canvas.FIRE));
    }

    /** Presses the main menu button of the screen. */
    static void open(String screen) throws Exception {
        menu();
        press((ViewNode) NearConn.getMainScreenButtonHash().get(screen));
    }

    static void home() throws Exception {
        command("Home");
        menu();
    }

    /** Texts of every label in the node, in order. */
    static Vector texts(ViewNode n) throws Exception {
        Vector v = new Vector();
        if (n instanceof ScreenManager) {
            n = (ViewNode) get(n, "content");
        }
        collect(n, v, TextItem.class);
        for (int i = 0; i < v.size(); i++) {
            v.setElementAt(((TextItem) v.elementAt(i)).getText(), i);
        }
        return v;
    }

    static void collect(ViewNode n, Vector v, Class c) {
        if (c.isInstance(n)) {
            v.addElement(n);
        }
        if (n instanceof NearHost) {
            for (int i = 0; i < ((NearHost) n).childCount(); i++) {
                collect(((NearHost) n).childAt(i), v, c);
            }
        }
    }

    static Object find(ScreenManager f, Class c) throws Exception {
        Vector v = new Vector();
        collect((ViewNode) get(f, "content"), v, c);
        return v.isEmpty() ? null : v.elementAt(0);
    }

    static String log() {
        return out.toString();
    }

    static int mark() {
        return out.length();
    }

    static String since(int mark) {
        return out.substring(mark);
    }

    static String records(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= rs.getNextRecordID() - 1; i++) {
            try {
                sb.append(sb.length() > 0 ? "," : "").append(new String(rs.getRecord(i)));
            } catch (Exception e) {
            }
        }
        rs.closeRecordStore();
        return sb.toString();
    }
}
