/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the found tab, web pages and their bridge, ads' rewards, media uploads, push and the services.
 */
package standin.server;

final class FoundCalls {

    private FoundCalls() {
    }

    static void register(StandInServer s) {
    }
}
