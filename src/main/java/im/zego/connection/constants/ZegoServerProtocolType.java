/*
 * Transport protocol of a name-server address, with the codes TCP=0 and UDP=1. The lookup reverses
 * value().
 */
package im.zego.connection.constants;

public enum ZegoServerProtocolType {
    TCP(0),
    UDP(1);

    public int value() {
        return this.value;
    }

    private int value;

    ZegoServerProtocolType(int value) {
        this.value = value;
    }

    /**
     * Unknown codes such as 2 return null rather than a default protocol.
     */
    public static ZegoServerProtocolType getZegoServerProtocolType(int value) {
        try {
            if (TCP.value == value) {
                return TCP;
            } else if (UDP.value == value) {
                return UDP;
            }
        } catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
        return null;
    }
}
