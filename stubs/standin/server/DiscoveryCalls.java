/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of discovery, search, island, matchmaking, the family book and audio books.
 */
package standin.server;

final class DiscoveryCalls {

    private DiscoveryCalls() {
    }

    static void register(StandInServer s) {
    }
}
