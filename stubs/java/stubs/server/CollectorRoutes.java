// Part of the PlatformServer stand-in: the analytics collector (dlog records).
package stubs.server;

final class CollectorRoutes {
    private CollectorRoutes() {
    }

    static void register(PlatformServer server) {
    }
}
