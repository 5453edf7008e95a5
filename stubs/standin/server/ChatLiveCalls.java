/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of chat, the message centre, live and KTV rooms, games and danmu.
 */
package standin.server;

final class ChatLiveCalls {

    private ChatLiveCalls() {
    }

    static void register(StandInServer s) {
    }
}
