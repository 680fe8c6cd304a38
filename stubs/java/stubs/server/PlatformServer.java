// Stand-in for the game platform server and the analytics collector (they cannot be had here):
// one small HTTP server on 127.0.0.1 with a free port. Each area registers the paths its code
// requests in its own *Routes class; an answer is computed from the request, and every request is
// kept so that a run can show what reached the server.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public final class PlatformServer {

    /** One request as it reached the server. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        /** The body as text (gzip bodies unpacked). */
        public final String body;

        Request(String method, String path, String query, Map<String, List<String>> headers, String body, boolean form) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            parseForm(query);
            if (form) parseForm(body);
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** Computes the answer body for a request; null answers 404. */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with every area's routes. */
    public static PlatformServer start() {
        try {
            PlatformServer s = new PlatformServer();
            CoreRoutes.register(s);
            LoginRoutes.register(s);
            AccountRoutes.register(s);
            CollectorRoutes.register(s);
            NewsRoutes.register(s);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a path (no leading slash, e.g. "app/init"). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route registered for a path so far, or null (lets an area share a path another area also answers). */
    Route routeOf(String path) {
        return routes.get(path);
    }

    /** The root address, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests that reached the given path. */
    public List<Request> received(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) if (r.path.equals(path)) out.add(r);
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        boolean gzip = "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"));
        InputStream in = ex.getRequestBody();
        byte[] raw = in.readAllBytes();
        if (gzip || (raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b)) {
            raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
            gzip = true;
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean form = !gzip && (type == null || type.contains("form"));
        Request req = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                ex.getRequestHeaders(), body, form);
        received.add(req);
        String answer = null;
        int code = 200;
        try {
            Route route = routes.get(path);
            if (route == null) {
                String best = null;
                for (String key : routes.keySet())
                    if (path.endsWith("/" + key) && (best == null || key.length() > best.length())) best = key;
                if (best != null) route = routes.get(best);
            }
            if (route != null) answer = route.answer(req);
            if (answer == null) code = 404;
        } catch (Exception e) {
            code = 500;
            answer = "{\"error\":\"" + e + "\"}";
        }
        byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
