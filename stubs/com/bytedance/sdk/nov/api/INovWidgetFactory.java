// Stand-in for the widget factory of the ByteDance novel SDK (com.bytedance.sdk.nov.api.INovWidgetFactory), which no registry here serves.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;

/** Creates the story widgets handed out by NovSdk.factory(). */
public interface INovWidgetFactory {

    /** Returns the story home widget, or null when the service cannot create one. */
    IDJXWidget createStoryHome(NovWidgetHomeParams params);
}
