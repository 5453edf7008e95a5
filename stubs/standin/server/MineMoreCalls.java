/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the mine tab's and wallet's other controls, levels, sign-up extras and the core helpers (parts mine, util, base, login, gold, grade, datasource, utlis, grayrelease, widget and the classes directly in com.eltaria).
 */
package standin.server;

final class MineMoreCalls {

    private MineMoreCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
    }
}
