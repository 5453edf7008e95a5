/*
 * Serializable holder for one prop: a code, a name, cover, file and lic URL strings, and a send
 * cost. Each field has a plain getter and setter with no checks, so any value, including null, is
 * stored and returned exactly as given.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class LivePropInfo implements Serializable {
    private String code;
    private String coverUrl;
    private String fileUrl;
    private String licUrl;
    private String name;
    /**
     * The cost is held as text, not a number, so callers that do arithmetic must parse it and
     * handle null or non-numeric values themselves.
     */
    private String sendCostCoin;

    public String getCode() {
        return code;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLicUrl() {
        return licUrl;
    }

    public String getName() {
        return name;
    }

    public String getSendCostCoin() {
        return sendCostCoin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLicUrl(String licUrl) {
        this.licUrl = licUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSendCostCoin(String sendCostCoin) {
        this.sendCostCoin = sendCostCoin;
    }
}
