// Part of the PlatformServer stand-in: the platform server's account paths of the no-UI account plugin.
package stubs.server;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(PlatformServer server) {
    }
}
