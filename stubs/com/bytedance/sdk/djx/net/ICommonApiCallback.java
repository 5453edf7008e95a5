// Stand-in for the API callback of the ByteDance DJX SDK (com.bytedance.sdk.djx.net.ICommonApiCallback), which no registry here serves.
package com.bytedance.sdk.djx.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.api.model.CommonError;

/** Outcome of an API call; the object is the parsed response when there is one. */
public interface ICommonApiCallback {

    void onApiFailure(@NonNull CommonError commonError, @Nullable Object object);

    void onApiSuccess(Object object);
}
