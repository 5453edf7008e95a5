// Stand-in for the event base class of the ByteDance DJX SDK's event bus (com.bytedance.sdk.djx.utils.bus.BusEvent), which no registry here serves.
package com.bytedance.sdk.djx.utils.bus;

/** Base of every event posted on the SDK's event bus. */
public class BusEvent {
}
