/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the chat screens' own controls, the intimacy page and companion space, the message tab's counts, the horn, the charm money and the chat assistant's VIP pop (parts tim, message, intimacy, charm, chatAssistant, trumpet).
 */
package standin.server;

final class TimCalls {

    private TimCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
    }
}
