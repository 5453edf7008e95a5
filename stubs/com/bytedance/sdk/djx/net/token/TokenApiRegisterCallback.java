// Stand-in for the token register callback of the ByteDance DJX SDK (com.bytedance.sdk.djx.net.token.TokenApiRegisterCallback), which no registry here serves.
package com.bytedance.sdk.djx.net.token;

import com.bytedance.sdk.commonsdk.api.model.CommonError;
import com.bytedance.sdk.commonsdk.api.model.CommonUser;
import com.bytedance.sdk.djx.net.api.TokenRsp;

/** The host's side of a token register: success, failure, the did-less retry and waiting for a did. */
public interface TokenApiRegisterCallback {

    void onApiSuccess(TokenRsp tokenRsp, CommonUser user, boolean isBlock);

    void onApiFailure(CommonError commonError, TokenRsp tokenRsp, boolean isBlock);

    /** Called when the server refused the did and the register is repeated without it. */
    void onApiFailureWhenDidDegrade(CommonError commonError, TokenRsp tokenRsp);

    /** Called when a retry has to wait for the device id to arrive. */
    void eventBusAddListener();
}
