/*
 * Serializable field holders for HuiMai message payloads. They cover a common type, tid and data
 * triple, nested shapes for payment and withdraw parameters, and result and callback records whose
 * constructors set status or type, data and tid.
 */
package com.eltaria.live.huimai;

import java.io.Serializable;

/**
 * 直播间JS通信实体类模板
 */
public class HuiMaiMessage implements Serializable {
    // 公用字段
    public String type; // 消息类型
    public String tid;  // 事务ID
    /**
     * data is kept here as a raw string, unlike CallbackMessage, whose data may be any Object.
     */
    public String data;
    
    // 调用者专用字段（APP_WX_PAY）
    public static class WxPayData implements Serializable {
        public String prepayId;
        public String partnerId;
        public String sign;
        public String timeStamp;
        public String nonceStr;
        public String packageValue;
        public String appId;
        public String tid;
    }

    // 微信提现红包专用字段
    public static class WithdrawData implements Serializable {
        public String packageInfo;
        public String mchId;
        public String money;
        public String tid;

    }

    public static class PayResult implements Serializable {
        public int status;
        public String tid;
        public PayResult(int status, String tid) {
            this.status = status;
            this.tid = tid;
        }
    }
    /**
     * The constructor sets only status and tid; packageInfo and mchId stay null until they are
     * assigned.
     */
    public static class WithdrawResult implements Serializable {
        public String packageInfo;
        public String mchId;
        public int status;
        public String tid;
        public WithdrawResult(int status, String tid) {
            this.status = status;
            this.tid = tid;
        }
    }

    public static class CallbackMessage implements Serializable {
        public String type;
        public Object data;
        public String tid;
        public CallbackMessage(String type, Object data, String tid) {
            this.type = type;
            this.data = data;
            this.tid = tid;
        }
    }
}
