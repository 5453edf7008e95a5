// Stand-in for a bus event of the ByteDance DJX SDK (com.bytedance.sdk.djx.model.ev.BETokenUpdate), which no registry here serves.
package com.bytedance.sdk.djx.model.ev;

import com.bytedance.sdk.djx.utils.bus.BusEvent;

/** Posted when the access token was updated. */
public class BETokenUpdate extends BusEvent {
}
