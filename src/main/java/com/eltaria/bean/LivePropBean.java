/*
 * Holds one prop entry: two identifying strings (className, code), three link fields (coverUrl,
 * fileUrl, licUrl), an int sendCostCoin, and three int values named startValue, endValue and
 * defaultValue. Every field is private and reached only through its paired getter and setter, with
 * no checks or conversion. Unlike most neighbouring beans it does not implement Serializable, so
 * it cannot be written with Java serialization.
 */
package com.eltaria.bean;

public class LivePropBean {

    /**
     * className : aMark_xqd
     * code : aMark_1
     * coverUrl : https://ipfs.io/ipfs/QmXpzJFMG7WScWKxYQc4zQyReNwyeHeFib3nKPxJ6529nv
     * defaultValue : 1
     * endValue : 1
     * fileUrl : https://ipfs.io/ipfs/QmalH37vx36XgGE3hKfCYG1hnqHVymo5aj9WfmztNVYTea
     * licUrl : https://ipfs.io/ipfs/QmYEJ1wnnrGW8n3jcAiwp1TUWU3n1JMgD2sWs9NKP4nkce
     * sendCostCoin : 0
     * startValue : 1
     */

    private String className;
    private String code;
    private String coverUrl;
    /**
     * No setter checks these three values against one another. Each is 0 until set.
     */
    private int defaultValue;
    private int endValue;
    private String fileUrl;
    private String licUrl;
    private int sendCostCoin;
    private int startValue;

    public String getClassName() {
        return className;
    }

    public String getCode() {
        return code;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLicUrl() {
        return licUrl;
    }

    public int getSendCostCoin() {
        return sendCostCoin;
    }

    public int getStartValue() {
        return startValue;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLicUrl(String licUrl) {
        this.licUrl = licUrl;
    }

    public void setSendCostCoin(int sendCostCoin) {
        this.sendCostCoin = sendCostCoin;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }
}
