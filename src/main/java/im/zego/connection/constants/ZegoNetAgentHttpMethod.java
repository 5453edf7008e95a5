/*
 * HTTP methods for net agent requests, with the codes POST=0 and GET=1. POST, not GET, holds code
 * 0.
 */
package im.zego.connection.constants;

public enum ZegoNetAgentHttpMethod {

    POST(0),
    GET(1);

    public int value() {
        return this.value;
    }

    private int value;

    ZegoNetAgentHttpMethod(int value) {
        this.value = value;
    }

    /**
     * Maps 0 to POST and 1 to GET. Any other int returns null.
     */
    public static ZegoNetAgentHttpMethod getZegoNetAgentHttpMethod(int value) {
        try {
            if (POST.value == value) {
                return POST;
            } else if (GET.value == value) {
                return GET;
            }
        } catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
        return null;
    }
}
