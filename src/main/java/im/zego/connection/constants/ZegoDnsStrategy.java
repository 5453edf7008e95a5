/*
 * Two DNS strategies with the int codes LOCALDNS_FIRST=0 and ZEGONS_FIRST=1. This is the value
 * onSaveNsAddressInfo receives.
 */
package im.zego.connection.constants;

public enum ZegoDnsStrategy {

    LOCALDNS_FIRST(0),
    ZEGONS_FIRST(1);

    public int value() {
        return this.value;
    }

    private int value;

    ZegoDnsStrategy(int value) {
        this.value = value;
    }

    /**
     * Maps 0 to LOCALDNS_FIRST and 1 to ZEGONS_FIRST. Any other code gives null.
     */
    public static ZegoDnsStrategy getZegoDnsStrategy(int value) {
        try {
            if (LOCALDNS_FIRST.value == value) {
                return LOCALDNS_FIRST;
            } else if (ZEGONS_FIRST.value == value) {
                return ZEGONS_FIRST;
            }
        } catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
        return null;
    }
}
