package unnamed;

import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Talks to the service's web server: openUrl hands a page to the phone's browser, and an instance
 * sends one HTTP request (server URL + page + params) and keeps the answer as text.
 */
public final class BrowserLauncher {
    private String serverUrl = "";
    private String method = "get";
    private String page = "";
    private String params = "";
    private String response = "";

    /**
     * Opens url in the phone's browser; a refused request is ignored.
     */
    public static void openUrl(String url) {
        try {
            AppServices.instance.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
        }
    }

    public final void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * "get" or "post"; anything other than "post" sends a GET.
     */
    public final void setMethod(String method) {
        this.method = method;
    }

    public final void setPage(String page) {
        this.page = page;
    }

    public final void setParams(String params) {
        this.params = params;
    }

    public final String getResponse() {
        return response;
    }

    /**
     * Sends the request and reads the whole answer as UTF-8. Returns 0 for HTTP 200, the HTTP code
     * for other answers and -1 when the request failed; the response is "" unless it was 200.
     */
    public final int execute() {
        // Cleared first so a failed or non-200 request never leaves an earlier answer behind.
        response = "";
        HttpConnection conn = null;
        InputStream in = null;
        try {
            // The parts are joined as they are, so params carries its own leading "?".
            conn = (HttpConnection) Connector.open(serverUrl + page + params);
            if ("post".equalsIgnoreCase(method)) {
                conn.setRequestMethod(HttpConnection.POST);
                // an empty body
                conn.openOutputStream().close();
            } else {
                conn.setRequestMethod(HttpConnection.GET);
            }
            int code = conn.getResponseCode();
            if (code != HttpConnection.HTTP_OK) {
                // A code of 0 is turned into -1, because 0 already means success.
                return code == 0 ? -1 : code;
            }
            in = conn.openInputStream();
            response = new String(ResourceFile.readAll(in), "UTF-8");
            return 0;
        } catch (Exception e) {
            return -1;
        } finally {
            // Close errors are swallowed so they cannot replace the result returned above.
            try {
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
