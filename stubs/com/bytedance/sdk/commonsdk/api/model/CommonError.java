// Stand-in for the error model of the ByteDance common SDK (com.bytedance.sdk.commonsdk.api.model.CommonError), which no registry here serves.
package com.bytedance.sdk.commonsdk.api.model;

/** An error code with its message. */
public class CommonError {

    public int code;
    public String msg;

    public static CommonError build(int code, String msg) {
        CommonError error = new CommonError();
        error.code = code;
        error.msg = msg;
        return error;
    }

    @Override
    public String toString() {
        return "CommonError{code=" + code + ", msg='" + msg + "'}";
    }
}
