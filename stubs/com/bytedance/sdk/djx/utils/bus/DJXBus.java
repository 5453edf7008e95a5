// Stand-in for the event bus of the ByteDance DJX SDK (com.bytedance.sdk.djx.utils.bus.DJXBus), which no registry here serves.
package com.bytedance.sdk.djx.utils.bus;

import java.util.concurrent.CopyOnWriteArrayList;

/** Process-wide bus: each posted event goes to every registered listener on the posting thread. */
public final class DJXBus {

    private static final DJXBus INSTANCE = new DJXBus();
    private final CopyOnWriteArrayList<IBusListener> listeners = new CopyOnWriteArrayList<>();

    private DJXBus() {
    }

    public static DJXBus getInstance() {
        return INSTANCE;
    }

    public void addListener(IBusListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(IBusListener listener) {
        listeners.remove(listener);
    }

    public void sendEvent(BusEvent event) {
        for (IBusListener listener : listeners) {
            listener.onBusEvent(event);
        }
    }
}
