// Stand-in for the typed response of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.net.api.BaseDjxRsp), which no registry here serves.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.djx.utils.JSON;

import org.json.JSONObject;

/** A response with the common fields read from the root object and a payload of type T. */
public class BaseDjxRsp<T> extends BaseRsp {

    private T data;

    public void parseComm(JSONObject json) {
        setCode(json == null ? -1 : json.optInt("code", -1));
        setMsg(JSON.getString(json, "msg"));
        setReqId(JSON.getString(json, "req_id"));
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
