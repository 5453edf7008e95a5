/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of live rooms' controls (mic seats, decorations, managers, red packets, wishes, programs, PK), the live course and groups pages, the games and the real-person check (parts live, krtc, liveoperation, game).
 */
package standin.server;

final class LiveRoomCalls {

    private LiveRoomCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
    }
}
