// Stand-in for the network callback of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.net.cb.NetCallback), which no registry here serves.
package com.bytedance.sdk.djx.net.cb;

import com.bytedance.sdk.djx.net.req.NetBuilder;
import com.bytedance.sdk.djx.net.req.NetResponse;

/** Receives the outcome of a request sent with {@link NetBuilder#go}; both hooks do nothing by default. */
public abstract class NetCallback<T> {

    public void onNetSuccess(NetBuilder<? extends NetBuilder<?>> builder, NetResponse<T> response) {
    }

    public void onNetError(NetBuilder<? extends NetBuilder<?>> builder, int code, String msg, Throwable th) {
    }
}
