// Stand-in for the Meishe effect SDK class com.meicam.effect.sdk.NvsEffect: lets the code run, no real rendering. Parameters are only kept.
package com.meicam.effect.sdk;

import com.meicam.sdk.NvsColor;

import java.util.HashMap;
import java.util.Map;

public class NvsEffect {
    protected final Map<String, Object> params = new HashMap<>();

    public void setBooleanVal(String name, boolean val) {
        params.put(name, val);
    }

    public void setFloatVal(String name, double val) {
        params.put(name, val);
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

    public void release() {
        params.clear();
    }
}
