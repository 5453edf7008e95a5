// Stand-in for the base response of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.net.api.BaseRsp), which no registry here serves.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.djx.model.DJXError;

/** The fields every API response carries: code, message and request id. */
public class BaseRsp {

    private int code = -1;
    private String msg;
    private String reqId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public boolean isOk() {
        return code == ErrCode.ERR_OK;
    }

    public DJXError toDJXError() {
        DJXError error = DJXError.build(code, msg == null || msg.isEmpty() ? ErrCode.msg(code) : msg);
        error.reqId = reqId;
        return error;
    }
}
