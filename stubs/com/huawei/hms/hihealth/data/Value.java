// Stand-in for Huawei HMS Health Kit (com.huawei.hms:health, not served): the value of one field of a sample.
package com.huawei.hms.hihealth.data;

public final class Value {
    private final int intValue;

    public Value(int intValue) {
        this.intValue = intValue;
    }

    public int asIntValue() {
        return intValue;
    }

    @Override
    public String toString() {
        return String.valueOf(intValue);
    }
}
