/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of posts' controls, questions, topics, the photo wall and the shared widgets (parts discovery, common).
 */
package standin.server;

final class PostCalls {

    private PostCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
    }
}
