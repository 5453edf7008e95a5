/*
 * Four-level network grade, each level backed by an int.
 */
package com.eltaria.ktv.constant;

public enum NetworkQuality {
    UNKNOWN(0), GRATE(3), FINE(2), BAD(1);

    private int value;

    NetworkQuality(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Maps 3 to GRATE, 2 to FINE and 1 to BAD; any other int, 0 or 7 alike, becomes UNKNOWN
     * instead of null.
     */
    public static NetworkQuality getNetworkQuality(int value) {
        if (GRATE.value == value) {
            return GRATE;
        } else if (FINE.value == value) {
            return FINE;
        } else if (BAD.value == value) {
            return BAD;
        } else {
            return UNKNOWN;
        }
    }
}
