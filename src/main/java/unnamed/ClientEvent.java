/*
 * Sends a GET to clientEvent.asp on the configured server, with the event and detail URL-encoded
 * and the search enabler's query string after them. The answer is dropped, and so is any
 * exception.
 */
package unnamed;

/**
 * One client event (pause, exit) reported to the server's clientEvent page; failures are ignored.
 */
public final class ClientEvent {
    private final String event;
    private final String detail;

    public ClientEvent(String event, String detail) {
        this.event = event;
        this.detail = detail;
    }

    public final void run() {
        try {
            BrowserLauncher request = new BrowserLauncher();
            request.setMethod("get");
            request.setServerUrl(AppServices.getServerUrl());
            request.setPage("clientEvent.asp");
            request.setParams("?event=" + encode(event) + "&detail=" + encode(detail) + "&"
                    + AppServices.instance.searchenabler.getQueryString());
            request.execute();
        } catch (Exception e) {
        }
    }

    /**
     * URL-encodes text as UTF-8: letters, digits and "-_.*" stay, everything else becomes %XX.
     */
    private static String encode(String text) throws java.io.UnsupportedEncodingException {
        // Null becomes an empty value, so the parameter is still sent with nothing after its
        // equals sign.
        if (text == null) {
            return "";
        }
        byte[] bytes = text.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        String hex = "0123456789ABCDEF";
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '*') {
                sb.append((char) b);
            } else {
                // The high nibble, then the low nibble, picks a hex digit: a space (byte 32)
                // becomes %20, and a two-byte UTF-8 character yields two escapes.
                sb.append('%').append(hex.charAt(b >> 4)).append(hex.charAt(b & 15));
            }
        }
        return sb.toString();
    }
}
