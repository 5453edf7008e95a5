/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of albums and the gallery (album/v1, proxyalbum, part gallery).
 */
package standin.server;

final class AlbumCalls {

    private AlbumCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
    }
}
