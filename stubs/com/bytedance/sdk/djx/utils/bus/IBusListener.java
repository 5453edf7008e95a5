// Stand-in for the event bus listener of the ByteDance DJX SDK (com.bytedance.sdk.djx.utils.bus.IBusListener), which no registry here serves.
package com.bytedance.sdk.djx.utils.bus;

public interface IBusListener {

    void onBusEvent(BusEvent event);
}
