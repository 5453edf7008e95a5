// Stand-in for the API callback of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.net.api.IApiCallback), which no registry here serves.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.djx.model.DJXError;

/** Result of one API call: the parsed response, or the error with the response when one was parsed. */
public interface IApiCallback<T> {

    void onApiSuccess(T data);

    void onApiFailure(DJXError error, T data);
}
