/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the IM kit's chats, group chats, their cards and dialogs, and the gift panel (part com.tencent).
 */
package standin.server;

final class ChatCalls {

    private ChatCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
    }
}
