// Stand-in for the extra result data of the ByteDance DJX SDK (com.bytedance.sdk.djx.model.DJXOthers), which no registry here serves.
package com.bytedance.sdk.djx.model;

/** Extra information returned with a list result. */
public class DJXOthers {

    public boolean hasMore;
    public int total;
}
