// Part of the PlatformServer stand-in: the platform server's SDK start paths (issue: Skynet platform library).
package stubs.server;

final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(PlatformServer server) {
    }
}
