// Part of the PlatformServer stand-in: the in-game browser's news service.
// "news/latest?last=N" answers up to PAGE items after id N (oldest first), "news/older?last=N" up to PAGE
// items before N (newest first), from the ids 1..NEWEST; titles follow the form field "lang" (0, 1, 2).
package stubs.server;

final class NewsRoutes {
    static final int PAGE = 3;
    static final int NEWEST = 10;
    private static final String[] TITLES = {"新闻 ", "新聞 ", "News "};

    private NewsRoutes() {
    }

    static void register(PlatformServer server) {
        server.route("news/latest", r -> page(r, 1));
        server.route("news/older", r -> page(r, -1));
    }

    private static String page(PlatformServer.Request r, int step) {
        int last = Integer.parseInt(r.param("last"));
        String lang = r.param("lang");
        String title = TITLES[lang == null ? 0 : Integer.parseInt(lang)];
        StringBuilder items = new StringBuilder();
        for (int id = last + step, n = 0; id >= 1 && id <= NEWEST && n < PAGE; id += step, n++) {
            if (n > 0) items.append(',');
            items.append("{\"id\":").append(id).append(",\"title\":\"").append(title).append(id).append("\"}");
        }
        return "{\"items\":[" + items + "]}";
    }
}
