/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the home screen's and found tab's other controls (parts home, found, flower, splashad, xiaoeshop).
 */
package standin.server;

final class HomeCalls {

    private HomeCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
    }
}
