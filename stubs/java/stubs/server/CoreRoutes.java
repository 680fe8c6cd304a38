// Part of the PlatformServer stand-in: the platform server's SDK start paths.
// The server's knowledge of the apps is the APPS table (app key -> App), filled by the caller.
package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CoreRoutes {
    private CoreRoutes() {
    }

    /** What the platform knows of one app. */
    public static final class App {
        /** The app's genuine signature; a different one is a repackaged app. */
        public String sign;
        public int pf = 1;
        public String downUrl;
        public boolean reportLogs;
        public String latestVersion;
    }

    public static final Map<String, App> APPS = new ConcurrentHashMap<>();

    static void register(PlatformServer server) {
        server.route("app/init", r -> {
            String key = r.param("appkey");
            if (key == null) return error(400, "appkey missing");
            App app = APPS.get(key);
            boolean fake = app != null && app.sign != null && !app.sign.equals(r.param("sign"));
            return "{\"result\":{\"pf\":" + (app == null ? 1 : app.pf) + ",\"fake\":" + fake
                    + ",\"down_url\":" + str(app == null ? null : app.downUrl) + "}}";
        });
        server.route("report_log/check", r -> {
            String key = r.param("consumer_key");
            if (key == null || r.param("udid") == null) return error(400, "consumer_key or udid missing");
            App app = APPS.get(key);
            return "{\"result\":{\"code\":" + (app != null && app.reportLogs ? 1 : 0) + "}}";
        });
        server.route("app/check_update", r -> {
            App app = APPS.get(r.param("appkey"));
            String version = r.param("version");
            boolean update = app != null && app.latestVersion != null && !app.latestVersion.equals(version);
            return "{\"result\":{\"has_update\":" + update + ",\"version\":"
                    + str(update ? app.latestVersion : version) + ",\"down_url\":"
                    + str(update ? app.downUrl : null) + "}}";
        });
    }

    private static String error(int code, String detail) {
        return "{\"err_code\":" + code + ",\"err_detail\":\"" + detail + "\"}";
    }

    private static String str(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
