// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsFx: lets the code run, no real rendering. Parameters are only kept.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsFx {
    protected final Map<String, Object> params = new HashMap<>();

    public void setBooleanVal(String name, boolean val) {
        params.put(name, val);
    }

    public boolean getBooleanVal(String name) {
        Object v = params.get(name);
        return v instanceof Boolean && (Boolean) v;
    }

    public void setFloatVal(String name, double val) {
        params.put(name, val);
    }

    public double getFloatVal(String name) {
        Object v = params.get(name);
        return v instanceof Double ? (Double) v : 0;
    }

    public void setIntVal(String name, int val) {
        params.put(name, val);
    }

    public void setStringVal(String name, String val) {
        params.put(name, val);
    }

    public void setColorVal(String name, NvsColor val) {
        params.put(name, val);
    }

    public void setFilterIntensity(float intensity) {
        params.put("Filter Intensity", (double) intensity);
    }

    public float getFilterIntensity() {
        Object v = params.get("Filter Intensity");
        return v instanceof Double ? ((Double) v).floatValue() : 1f;
    }
}
