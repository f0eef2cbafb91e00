// Stand-in for the service's web server: answers the phone's pages on localhost from users.properties.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class WebServer {
    /** The data: tests may change it between requests. */
    public static final Properties data = new Properties();
    private static HttpServer http;
    private static PrintStream log;

    public static void main(String[] args) throws IOException {
        start();
    }

    /** Serves on port stub.port (8642), logs to stub.log (target/server.log); once per JVM. */
    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        load(file());
        File f = new File(System.getProperty("stub.log", "target/server.log"));
        f.getAbsoluteFile().getParentFile().mkdirs();
        log = new PrintStream(new FileOutputStream(f, true), true, "UTF-8");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 8642)), 0);
        http.createContext("/", WebServer::handle);
        http.start();
    }

    /** Replaces the data with that of another file. */
    public static void load(String file) throws IOException {
        Properties p = read(file);
        data.clear();
        data.putAll(p);
    }

    static String file() {
        return System.getProperty("stub.data", "stubs/users.properties");
    }

    static Properties read(String file) throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    private static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), query = x.getRequestURI().getRawQuery();
        String body = new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8).trim();
        String all = query == null ? body : body.isEmpty() ? query : query + "&" + body;
        Map<String, String> q = new HashMap<>();
        for (String kv : all.split("[&?]")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }
        String line = x.getRequestMethod() + " " + path + " " + all;
        String answer, type = "text/xml";
        if (path.endsWith("/getUserInfo.asp") && q.containsKey("mac")) {
            answer = lookup(q.get("mac"));
        } else if (path.endsWith("/getUserInfo.asp")) {
            answer = userInfo(q.get("id"));
        } else if (path.endsWith("/clientEvent.asp")) {
            line += " | event=" + q.getOrDefault("event", "") + " detail=" + q.getOrDefault("detail", "");
            answer = "<ok>1</ok>";
        } else {
            type = "text/html; charset=UTF-8";
            answer = "<html><body><h1>" + path + "</h1><p>" + all + "</p></body></html>";
        }
        System.out.println(line);
        log.println(line);
        byte[] b = answer.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private static String userInfo(String id) {
        StringBuilder friends = new StringBuilder();
        for (String f : get(id, "friends", "").split(" ")) {
            if (!f.isEmpty()) {
                friends.append("<friend><username>").append(get(f, "userName", "")).append("</username><userid>")
                        .append(f).append("</userid><isOnline>").append(get(f, "online", "0"))
                        .append("</isOnline><userPic>").append(get(f, "picture", "")).append("</userPic></friend>");
            }
        }
        return tag("forceClose", get(id, "forceClose", "0")) + tag("quitMsg", get(id, "quitMsg", ""))
                + tag("userKey", get(id, "userKey", "")) + tag("userName", get(id, "name", ""))
                + tag("userUserName", get(id, "userName", "")) + tag("registered", get(id, "registered", "0"))
                + tag("duplicated", "0") + tag("version", get(id, "version", ""))
                + tag("versionCritical", get(id, "versionCritical", "0"))
                + tag("versionUpdate", get(id, "versionUpdate", "0"))
                + tag("versionNote", get(id, "versionNote", "")) + tag("updateUrl", get(id, "updateUrl", ""))
                + tag("newMessages", get(id, "newMessages", "0")) + tag("surprise", get(id, "surprise", "0"))
                + tag("closeClient", "0") + tag("sysMsgs", get(id, "sysMsgs", ""))
                + tag("userFriends", friends.toString());
    }

    private static String lookup(String mac) {
        if (!isUser(mac)) {
            return tag("nearconnUser", "0");
        }
        return tag("nearconnUser", "1") + tag("username", get(mac, "userName", ""))
                + tag("usersex", get(mac, "sex", "0")) + tag("userpic", get(mac, "picture", ""))
                + tag("online", get(mac, "online", "0")) + tag("comonNetworks", "") + tag("comonNetworksIconUrl", "");
    }

    static boolean isUser(String addr) {
        return data.containsKey(addr + ".userName");
    }

    /** A user's own value, else the value for every user (a non-user gets only those). */
    private static String get(String addr, String key, String none) {
        String v = isUser(addr) ? data.getProperty(addr + "." + key) : null;
        return v != null ? v : data.getProperty(key, none);
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
