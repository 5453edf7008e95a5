// Stand-in for a bus event of the ByteDance DJX SDK (com.bytedance.sdk.djx.model.ev.BEHomeFirstFrame), which no registry here serves.
package com.bytedance.sdk.djx.model.ev;

import com.bytedance.sdk.djx.utils.bus.BusEvent;

/** Posted when the home page drew its first frame. */
public class BEHomeFirstFrame extends BusEvent {
}
