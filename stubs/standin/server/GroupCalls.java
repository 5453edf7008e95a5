/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of groups' and interests' screens, matchmaking, the family book and offline activities (parts island, matchmaking, familybook, offline_activity).
 */
package standin.server;

final class GroupCalls {

    private GroupCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
    }
}
