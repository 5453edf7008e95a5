/*
 * Bridges report events to a handler supplied from outside. report packs its two strings and some
 * fixed entries into a SparseArray and passes it to the static handler, and does nothing if no
 * handler is set. The class is a lazily created singleton. As a Function, its apply casts the
 * input to a SparseArray and hands it to dispatch, which returns null.
 */
package com.bytedance.sdk.gromore.bridge;

import android.util.SparseArray;

import com.bytedance.sdk.commonsdk.biz.proguard.params.ParamBuilder;

import java.util.function.Function;

/**
 * 把上报参数打包后交给外部设置的处理器
 */
public class EventBridge  implements Function {

    private static volatile EventBridge instance;
    /**
     * Static, so one handler serves the singleton; it must be set before report is called, or
     * events are dropped.
     */
    private static Function<SparseArray<Object>, Object> handler;

    private EventBridge(){}

    @Override
    public Object apply(Object o) {

        // The input must be a SparseArray of objects, or the cast fails.
        return dispatch((SparseArray<Object>) o);
    }



    public Object dispatch(SparseArray<Object> params) {
        return null;
    }

    public static void setHandler(Function<SparseArray<Object>, Object> handler) {
        EventBridge.handler = handler;
    }


    public static EventBridge getInstance() {
        // Double-checked locking: because instance is volatile, a thread that sees it non-null
        // also sees it fully built.
        if (instance == null) {
            synchronized (EventBridge.class) {
                if (instance == null) {
                    instance = new EventBridge();
                }
            }
        }
        return instance;
    }

    public  void report(String fullPageTag,String fullAppAdapter) {
        if (EventBridge.handler != null) {
            ParamBuilder params = ParamBuilder.create();
            // Keys 20000 and 20001 carry the two given strings; the other two entries are the same
            // for every report.
            params.putString(20000, fullPageTag);
            params.putString(20001, fullAppAdapter);
            params.putInt(-99999987, 10000);
            params.putObject(-99999985, Void.class);
            handler.apply(params.build().sparseArray());
        }
    }
}
