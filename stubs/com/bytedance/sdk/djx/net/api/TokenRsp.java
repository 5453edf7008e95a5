// Stand-in for the token register response of the ByteDance DJX SDK (com.bytedance.sdk.djx.net.api.TokenRsp), which no registry here serves.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.commonsdk.api.model.CommonError;
import com.bytedance.sdk.djx.net.token.Token;

/** Code, message, the token payload and the did the server echoed. */
public class TokenRsp {

    private int code = -1;
    private String msg;
    private String did;
    private Token data;

    public Token getData() {
        return data;
    }

    public String getDid() {
        return did;
    }

    public CommonError toDJXError() {
        return CommonError.build(code, msg == null || msg.isEmpty() ? ErrCode.msg(code) : msg);
    }
}
