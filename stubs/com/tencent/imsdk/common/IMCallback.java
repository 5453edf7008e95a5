// Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk); a local, in-memory IM service with no network.
package com.tencent.imsdk.common;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Internal callback of the SDK: success and fail forward to the V2TIM callback it wraps,
 * which may be a V2TIMCallback, a V2TIMValueCallback or null.
 */
public class IMCallback<T> {
    private final Object callback;

    public IMCallback(Object callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void success(T data) {
        if (callback instanceof V2TIMCallback) {
            ((V2TIMCallback) callback).onSuccess();
        } else if (callback instanceof V2TIMValueCallback) {
            ((V2TIMValueCallback<T>) callback).onSuccess(data);
        }
    }

    public void fail(int code, String msg) {
        if (callback instanceof V2TIMCallback) {
            ((V2TIMCallback) callback).onError(code, msg);
        } else if (callback instanceof V2TIMValueCallback) {
            ((V2TIMValueCallback<?>) callback).onError(code, msg);
        }
    }
}
