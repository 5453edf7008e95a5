/*
 * Where a server address list came from, with the codes HARDCODE_IP=0, LOCAL_DNS_RESOLVE=1 and
 * SERVER_RESPOND=2. This tag accompanies setZegoNsAddressInfo.
 */
package im.zego.connection.constants;

public enum ZegoServerSourceType {
    HARDCODE_IP(0),
    LOCAL_DNS_RESOLVE(1),
    SERVER_RESPOND(2);

    public int value() {
        return this.value;
    }

    private int value;

    ZegoServerSourceType(int value) {
        this.value = value;
    }

    /**
     * Checks 0, 1 and 2 in order. For example, 2 gives SERVER_RESPOND, and any other code gives
     * null.
     */
    public static ZegoServerSourceType getZegoServerSourceType(int value) {
        try {
            if (HARDCODE_IP.value == value) {
                return HARDCODE_IP;
            } else if (LOCAL_DNS_RESOLVE.value == value) {
                return LOCAL_DNS_RESOLVE;
            } else if (SERVER_RESPOND.value == value) {
                return SERVER_RESPOND;
            }
        } catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
        return null;
    }
}
