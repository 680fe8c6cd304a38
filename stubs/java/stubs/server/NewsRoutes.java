// Part of the PlatformServer stand-in: the in-game browser's news service.
package stubs.server;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(PlatformServer server) {
    }
}
