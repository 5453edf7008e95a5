/*
 * Part of the stand-in for the app's own backend (see StandInServer): a call's failure, answered as
 * {"code": code, "message": message, "data": data} with HTTP 200, the way the app reads its codes.
 */
package standin.server;

public final class Fail extends Exception {

    public final int code;
    public final Object data;

    public Fail(int code, String message) {
        this(code, message, null);
    }

    public Fail(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
