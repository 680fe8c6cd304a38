// Part of the PlatformServer stand-in: the platform server's channel login and payment paths.
// Answers are computed from the request: the channel token gives a token pair, the token pair the
// account, the player id the open id and session id, the order form the order.
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(PlatformServer server) {
        final Map<String, String> uidByToken = new ConcurrentHashMap<>();
        final AtomicLong orders = new AtomicLong(1000);
        server.route("sns/quicksdkLogin", req -> {
            String uid = req.param("uid"), token = req.param("token");
            if (empty(uid) || empty(token) || "null".equals(token)) return error(403, "channel token refused");
            String key = "tk" + hash(uid + "|" + token).substring(0, 16);
            uidByToken.put(key, uid);
            JsonObject result = new JsonObject();
            result.addProperty("token_key", key);
            result.addProperty("token_secret", hash(key + "|" + req.param("product_codeint")).substring(0, 24));
            result.addProperty("nickname", "quick_" + uid);
            return wrap(result);
        });
        server.route("account/basic_info", req -> {
            String uid = userOf(req, uidByToken);
            if (uid == null) return error(401, "token unknown");
            JsonObject player = new JsonObject();
            player.addProperty("id", playerId(uid));
            player.addProperty("nickname", "quick_" + uid);
            JsonObject game = new JsonObject();
            game.addProperty("id", gameId(req.param("channel_id")));
            game.addProperty("name", "game " + req.param("channel_id"));
            JsonObject account = new JsonObject();
            account.add("player", player);
            account.add("game", game);
            return wrap(account);
        });
        server.route("account/openid_sessionid", req -> {
            String playerId = req.param("player_id");
            if (userOf(req, uidByToken) == null || empty(playerId)) return error(401, "not logged in");
            JsonObject ids = new JsonObject();
            ids.addProperty("openid", "op" + hash("open|" + playerId).substring(0, 14));
            ids.addProperty("sessionid", hash(playerId + "|" + System.nanoTime()).substring(0, 20));
            ids.addProperty("player_id", playerId);
            return wrap(ids);
        });
        server.route("account/collect_profile", req -> {
            if (empty(req.param("p")) && empty(req.param("m"))) return error(400, "empty profile");
            JsonObject saved = new JsonObject();
            saved.addProperty("p", req.param("p"));
            saved.addProperty("m", req.param("m"));
            return wrap(saved);
        });
        server.route("payments/create", req -> {
            String uid = userOf(req, uidByToken);
            if (uid == null) return error(401, "not logged in");
            long id = orders.incrementAndGet();
            JsonObject order = new JsonObject();
            order.addProperty("id", String.valueOf(id));
            order.addProperty("order_id", "ORD" + id);
            order.addProperty("game_id", gameId(req.param("channel_id")));
            order.addProperty("channel_id", req.param("channel_id"));
            order.addProperty("server_id", req.param("server_id"));
            order.addProperty("player_id", playerId(uid));
            order.addProperty("product_id", req.param("product_id"));
            order.addProperty("product_name", req.param("product_name"));
            order.addProperty("extral_info", req.param("extral_info"));
            order.addProperty("price", req.param("price"));
            order.addProperty("recharge", req.param("recharge"));
            order.addProperty("paymethod", req.param("paymethod"));
            order.addProperty("submit_time", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("paymentstate", false);
            JsonObject product = new JsonObject();
            product.addProperty("description", req.param("product_name"));
            order.add("product", product);
            return wrap(order);
        });
    }

    /** The channel user whose token key the request carries (Authorization header or params). */
    private static String userOf(PlatformServer.Request req, Map<String, String> uidByToken) {
        StringBuilder text = new StringBuilder(req.params.toString());
        for (List<String> values : req.headers.values()) text.append(values);
        for (Map.Entry<String, String> e : uidByToken.entrySet())
            if (text.indexOf(e.getKey()) >= 0) return e.getValue();
        return null;
    }

    private static String playerId(String uid) {
        return String.valueOf(Math.abs(uid.hashCode() % 90000000) + 10000000);
    }

    private static String gameId(String channelId) {
        return String.valueOf(Math.abs(String.valueOf(channelId).hashCode() % 9000) + 1000);
    }

    private static String wrap(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer.toString();
    }

    private static String error(int code, String detail) {
        JsonObject err = new JsonObject();
        err.addProperty("err_code", code);
        err.addProperty("err_detail", detail);
        return err.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String hash(String s) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)))
            out.append(String.format("%02x", b));
        return out.toString();
    }
}
