// Stand-in for the story home widget settings of the ByteDance novel SDK (com.bytedance.sdk.nov.api.params.NovWidgetHomeParams), which no registry here serves.
package com.bytedance.sdk.nov.api.params;

/** Settings for the story home widget; the reader config is passed on to the readers it opens. */
public class NovWidgetHomeParams {

    public final NovReaderConfig readerConfig;

    public NovWidgetHomeParams(NovReaderConfig readerConfig) {
        this.readerConfig = readerConfig;
    }
}
