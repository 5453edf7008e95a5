// Stand-in for the result callback of the ByteDance novel SDK (com.bytedance.sdk.nov.api.INovCallback), which no registry here serves.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

public interface INovCallback<T> {

    void onSuccess(T data, DJXOthers others);

    void onError(DJXError error);
}
