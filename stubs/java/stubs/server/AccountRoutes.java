// Part of the PlatformServer stand-in: the platform server's account paths of the no-UI account plugin.
// A small in-memory user table; token pairs are issued on login and read back from the OAuth header.
package stubs.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountRoutes {
    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]+)\"");

    private static final class User {
        final int id;
        final String name;
        final String password;
        String token;
        String secret;

        User(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    private final Map<String, User> byName = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private int nextId = 10001;

    private AccountRoutes() {
    }

    static void register(PlatformServer server) {
        AccountRoutes a = new AccountRoutes();
        server.route("account/login", r -> {
            User u = a.byName.get(r.param("login_name"));
            if (u == null || u.password == null || !u.password.equals(r.param("login_password")))
                return error(401, "unmatched_username_pwd");
            return a.tokens(u);
        });
        server.route("noui/register", r -> {
            String name = r.param("username");
            if (name == null || name.isEmpty() || r.param("password") == null) return error(400, "params_error");
            if (a.byName.containsKey(name)) return error(409, "username_exists");
            return a.tokens(a.user(name, r.param("password")));
        });
        server.route("account/device_user", r -> a.tokens(a.user("dev_" + r.param("udid"), null)));
        server.route("account/guest_login", r -> a.tokens(a.user("guest_" + a.nextId, null)));
        server.route("account/oauth_login", r -> a.tokens(a.user(r.param("app_key") + "_" + r.param("open_id"), null)));
        server.route("sns/oauth_login", r -> a.tokens(a.user(r.param("platform") + "_" + r.param("openid"), null)));
        server.route("noui/account_info", r -> {
            User u = a.caller(r);
            return u == null ? error(401, "invalid_token") : "{\"result\":{\"player\":{\"id\":\"" + u.id
                    + "\",\"nickname\":\"" + u.name + "\"},\"game\":{\"id\":\"" + gameId(r) + "\"}}}";
        });
        server.route("noui/game_uid", r -> "{\"result\":{\"player_id\":\"g" + r.param("player_id") + "\"}}");
        PlatformServer.Route shared = server.routeOf("account/openid_sessionid");
        server.route("account/openid_sessionid", r -> {
            if (a.caller(r) == null) return shared != null ? shared.answer(r) : error(401, "invalid_token");
            String pid = r.param("player_id");
            return "{\"result\":{\"player_id\":\"" + pid + "\",\"openid\":\"op" + pid + "\",\"sessionid\":\""
                    + UUID.randomUUID().toString().replace("-", "") + "\"}}";
        });
        server.route("noui/verify_code", r -> {
            String code = String.format("%04d", Math.abs((r.param("udid") + System.nanoTime()).hashCode()) % 10000);
            return "{\"result\":{\"verify_code\":\"" + code + "\"}}";
        });
        server.route("noui/logout", r -> {
            User u = a.caller(r);
            if (u == null) return error(401, "invalid_token");
            a.byToken.remove(u.token);
            return "{\"result\":{\"player_id\":\"" + u.id + "\"}}";
        });
        server.route("accounts/accountBind", r -> {
            User u = a.caller(r);
            return u == null ? error(401, "invalid_token") : "{\"result\":{\"player_id\":\"" + u.id
                    + "\",\"platform\":\"" + r.param("platform") + "\",\"open_id\":\"" + r.param("open_id") + "\"}}";
        });
        server.route("get_player_payment_group", r -> {
            User u = a.caller(r);
            return u == null ? error(401, "invalid_token") : "{\"result\":{\"group\":" + u.id % 3 + "}}";
        });
        server.route("accounts/getPrivacy", r -> a.caller(r) == null ? error(401, "invalid_token") : "{\"result\":{}}");
        server.route("game/v2/get_player_grade", r -> {
            User u = a.caller(r);
            return u == null ? error(401, "invalid_token")
                    : "{\"result\":{\"gradeName\":\"V" + u.id % 5 + "\",\"gradeId\":" + u.id % 5 + "}}";
        });
    }

    private synchronized User user(String name, String password) {
        User u = byName.get(name);
        if (u == null) {
            u = new User(nextId++, name, password);
            byName.put(name, u);
        }
        return u;
    }

    private synchronized String tokens(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.secret = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return "{\"result\":{\"token_key\":\"" + u.token + "\",\"token_secret\":\"" + u.secret + "\"}}";
    }

    private synchronized User caller(PlatformServer.Request r) {
        java.util.List<String> auth = r.headers.get("Authorization");
        Matcher m = TOKEN.matcher(auth == null ? "" : auth.get(0));
        return m.find() ? byToken.get(m.group(1)) : null;
    }

    private static String gameId(PlatformServer.Request r) {
        java.util.List<String> auth = r.headers.get("Authorization");
        Matcher m = Pattern.compile("oauth_consumer_key=\"([^\"]+)\"").matcher(auth == null ? "" : auth.get(0));
        return m.find() ? m.group(1) : "1";
    }

    private static String error(int code, String detail) {
        return "{\"err_code\":" + code + ",\"err_detail\":\"" + detail + "\"}";
    }
}
