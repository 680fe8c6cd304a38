// Part of the PlatformServer stand-in: the platform server's channel login and payment paths.
package stubs.server;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(PlatformServer server) {
    }
}
