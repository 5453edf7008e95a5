/*
 * Body content types for net agent HTTP requests, with the codes NONE=0, JSON=1 and
 * OCTET_STREAM=2. The lookup reverses value().
 */
package im.zego.connection.constants;

public enum ZegoNetAgentContentType {

    NONE(0),
    JSON(1),
    OCTET_STREAM(2);

    public int value() {
        return this.value;
    }

    private int value;

    ZegoNetAgentContentType(int value) {
        this.value = value;
    }

    /**
     * Checks the codes 0, 1 and 2 in order and returns null for anything else. For example, 1
     * gives JSON and -1 gives null.
     */
    public static ZegoNetAgentContentType getZegoNetAgentContentType(int value) {
        try {
            if (NONE.value == value) {
                return NONE;
            } else if (JSON.value == value) {
                return JSON;
            } else if (OCTET_STREAM.value == value) {
                return OCTET_STREAM;
            }
        } catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
        return null;
    }
}
