package com.bytedance.sdk.commonsdk.biz.proguard.params;

import android.util.SparseArray;

/**
 * 按整数键组装上报参数
 */
public final class ParamBuilder {
    private final SparseArray<Object> values = new SparseArray<>();

    private ParamBuilder() {
    }

    public static ParamBuilder create() {
        return new ParamBuilder();
    }

    public ParamBuilder putString(int key, String value) {
        values.put(key, value);
        return this;
    }

    public ParamBuilder putInt(int key, int value) {
        values.put(key, value);
        return this;
    }

    public ParamBuilder putObject(int key, Object value) {
        values.put(key, value);
        return this;
    }

    /**
     * The parameters put so far; later puts on this builder do not change the result.
     */
    public Params build() {
        return new Params(values.clone());
    }

    /**
     * A finished set of parameters.
     */
    public static final class Params {
        private final SparseArray<Object> values;

        Params(SparseArray<Object> values) {
            this.values = values;
        }

        public SparseArray<Object> sparseArray() {
            return values;
        }
    }
}
