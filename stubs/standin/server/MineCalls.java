/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of mine, wallet, pay and the update check.
 */
package standin.server;

final class MineCalls {

    private MineCalls() {
    }

    static void register(StandInServer s) {
    }
}
