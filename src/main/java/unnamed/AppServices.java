package unnamed;

import valroNo.NearConn;

/**
 * Shared application state: the running MIDlet, the user's settings (language, scan speed, ring
 * style, search mode) and the server addresses read from the settings file in the jar.
 */
public final class AppServices {

    public static final String SPEED_FAST = "Fast";
    public static final String SPEED_NORMAL = "Normal";
    public static final String SPEED_SLOW = "Slow";

    public static final String RING_STYLE_DEFAULT = "Ring";
    public static final String RING_STYLE_ALT = "Vibrate";

    public static final String SEARCH_DISABLED = "disabled";
    public static final String SEARCH_AUTO = "auto";

    /**
     * Dereferenced by BrowserLauncher.openUrl and ClientEvent, so it must be set before they run.
     */
    public static NearConn instance;

    public static String language = "en";
    public static String scanSpeed = SPEED_NORMAL;
    public static String ringStyle = RING_STYLE_DEFAULT;
    public static String searchMode = SEARCH_AUTO;

    /**
     * The server address from the settings file, ending in "/"; null until the file was read.
     */
    private static String serverUrl;

    private AppServices() {
    }

    public static String getSettingsPath() {
        return "/settings.xml";
    }

    /**
     * Reads the server address from the settings file. A missing file leaves it empty.
     */
    public static void initialize() {
        String server;
        try {
            // Trimmed before the slash check so trailing spaces cannot hide a final "/". Any
            // failure, such as a missing file or tag, gives "".
            server = XmlParser.getTagValue(XmlParser.readResource(getSettingsPath()), "server").trim();
        } catch (Exception e) {
            server = "";
        }
        // An empty address stays empty rather than becoming "/", so every URL is then just the
        // page name, e.g. "default.asp".
        if (server.length() > 0 && !server.endsWith("/")) {
            server = server + "/";
        }
        // Stored even when empty, so a failed read is not retried on each getServerUrl call.
        serverUrl = server;
    }

    public static String getServerUrl() {
        // NearConn's static initializer asks for URLs before anything called initialize().
        if (serverUrl == null) {
            initialize();
        }
        return serverUrl;
    }

    public static String getBaseUrl() {
        return getServerUrl() + "default.asp";
    }

    public static String getHelpUrl() {
        return getServerUrl() + "help.asp";
    }

    /**
     * Ends in a query, since LinkScreen appends "&ref=...".
     */
    public static String getInboxContent() {
        return getBaseUrl() + "?page=inbox";
    }

    public static String getHelpContent() {
        return getHelpUrl() + "?page=help";
    }

    /**
     * Page of the user lookup; the caller appends "mac=..&me=..".
     */
    public static String getUserInfoPath() {
        return "getUserInfo.asp?";
    }

    /**
     * The updater's period in milliseconds.
     */
    public static int getDefaultInterval() {
        return 60000;
    }

    /**
     * The user search agent's period in milliseconds, from the scan speed setting; the previous
     * interval is not used.
     */
    public static int nextInterval(int current) {
        // Fast is 1 minute and Slow is 5 minutes. Normal, or any unknown value, is 2 minutes.
        if (SPEED_FAST.equals(scanSpeed)) {
            return 60000;
        }
        if (SPEED_SLOW.equals(scanSpeed)) {
            return 300000;
        }
        return 120000;
    }
}
