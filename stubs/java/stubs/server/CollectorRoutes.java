// Part of the PlatformServer stand-in: the analytics collector (dlog records).
package stubs.server;

/**
 * The dlog collector takes a POST whose body (gzip on upload, plain text on resend) holds one
 * record a line, values joined by '|', the event name first. It keeps the request and answers how
 * many records of each event it took. While {@link #unavailable} is set it fails every request
 * (HTTP 500), as a collector that is down.
 */
public final class CollectorRoutes {
    public static volatile boolean unavailable;

    private CollectorRoutes() {
    }

    static void register(PlatformServer server) {
        server.route("dlog/v2/report", request -> {
            if (unavailable) throw new IllegalStateException("collector unavailable");
            if (!"POST".equals(request.method)) return null;
            java.util.Map<String, Integer> events = new java.util.TreeMap<>();
            int records = 0;
            for (String line : request.body.split("\n")) {
                if (line.isEmpty()) continue;
                records++;
                events.merge(line.split("\\|", 2)[0], 1, Integer::sum);
            }
            StringBuilder json = new StringBuilder("{\"code\":0,\"records\":").append(records).append(",\"events\":{");
            String sep = "";
            for (java.util.Map.Entry<String, Integer> e : events.entrySet()) {
                json.append(sep).append('"').append(e.getKey()).append("\":").append(e.getValue());
                sep = ",";
            }
            return json.append("}}").toString();
        });
    }
}
