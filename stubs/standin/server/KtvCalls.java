/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of KTV rooms' controls (mic seats, songs, the room's notice, members and requests).
 */
package standin.server;

final class KtvCalls {

    private KtvCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
    }
}
