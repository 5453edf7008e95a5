/*
 * Pairs two account records, one under ali and one under wechat, each with account, idcard and
 * name strings. The outer class and both nested classes implement Serializable, so a filled
 * instance can be written out as one object graph.
 */
package com.eltaria.mine.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it, and copies serialized before the change can no longer be read back.
 */
public class BindWithdrawInfoBean implements Serializable {

    private AliBean ali;

    private WechatBean wechat;

    public AliBean getAli() {
        return ali;
    }

    public WechatBean getWechat() {
        return wechat;
    }

    public void setAli(AliBean ali) {
        this.ali = ali;
    }

    public void setWechat(WechatBean wechat) {
        this.wechat = wechat;
    }

    public static class AliBean implements Serializable {

        private String account;
        private String idcard;
        private String name;

        public String getAccount() {
            return account;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getName() {
            return name;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has the same three fields as AliBean but is a separate type, so values cannot be passed
     * between the two without copying.
     */
    public static class WechatBean implements Serializable {
        private String account;
        private String idcard;
        private String name;

        public String getAccount() {
            return account;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getName() {
            return name;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
