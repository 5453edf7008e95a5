/*
 * Enumerates seven value kinds as a Wire protobuf enum, each constant holding its wire number,
 * with an adapter that maps numbers back to constants.
 */
package com.milavex.sdk.base.models.rtb;

import com.squareup.wire.WireEnum;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;

public enum DataType implements WireEnum {
    TYPE_UNKNOWN(0),

    TYPE_INT(1),

    TYPE_DOUBLE(2),

    TYPE_STRING(3),

    TYPE_INT_LIST(4),

    TYPE_DOUBLE_LIST(5),

    TYPE_STRING_LIST(6);

    public static final ProtoAdapter<DataType> ADAPTER = new ProtoAdapter_DataType();

    private final int value;

    DataType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Maps wire numbers 0 to 6 back to constants and returns null for any other number instead of
     * throwing; the adapter's fromValue delegates here.
     */
    public static DataType fromValue(int value) {
        switch (value) {
        case 0: return TYPE_UNKNOWN;
        case 1: return TYPE_INT;
        case 2: return TYPE_DOUBLE;
        case 3: return TYPE_STRING;
        case 4: return TYPE_INT_LIST;
        case 5: return TYPE_DOUBLE_LIST;
        case 6: return TYPE_STRING_LIST;
        default: return null;
        }
    }

    public static final class ProtoAdapter_DataType extends EnumAdapter<DataType> {
        public ProtoAdapter_DataType() {
            super(DataType.class);
        }

        @Override
        public DataType fromValue(int value) {
            return DataType.fromValue(value);
        }
    }
}
