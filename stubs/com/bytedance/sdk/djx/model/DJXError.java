// Stand-in for the error model of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.model.DJXError), which no registry here serves.
package com.bytedance.sdk.djx.model;

/** An error code with its message, and the request id of the call that failed when known. */
public class DJXError {

    public int code;
    public String msg;
    public String reqId;

    public static DJXError build(int code, String msg) {
        DJXError error = new DJXError();
        error.code = code;
        error.msg = msg;
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "DJXError{code=" + code + ", msg='" + msg + "', reqId='" + reqId + "'}";
    }
}
