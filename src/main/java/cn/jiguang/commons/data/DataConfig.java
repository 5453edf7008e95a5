/*
 * Mutable holder of collection and report timing settings with plain getters and setters; only
 * toJson and toString build anything from them. Several setters take an int while their fields are
 * long, so values widen when stored, and getCollectCount returns the int field as a long.
 * reportDelay has a setter but no getter, so toJson and toString are the only places it is read
 * back.
 */
package cn.jiguang.commons.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConfig {

    private int id;

    /**
     * 冷启动采集延迟
     */
    private long coolStartCollectDelay;

    /**
     * 上报延迟
     */
    private long reportDelay;

    /**
     * 采集间隔时间
     */
    private long collectInterval;

    /**
     * 上报间隔时间
     */
    private long reportInterval;

    /**
     * 后台运行情况
     */
    private int backgroundState;

    private int methodFreq;

    /**
     * 注册保护时间
     */
    private long registerProtectionTime;

    /**
     * 失效时间
     */
    private long expiredTime;

    /**
     * 采集次数
     */
    private int collectCount;

    public int getId() {
        return id;
    }

    public long getCoolStartCollectDelay() {
        return coolStartCollectDelay;
    }

    public long getCollectInterval() {
        return collectInterval;
    }

    /**
     * Widens the int field to long, so a caller comparing the result with an int must cast.
     */
    public long getCollectCount() {
        return collectCount;
    }

    public int getMethodFreq() {
        return methodFreq;
    }

    public int getBackgroundState() {
        return backgroundState;
    }

    public long getReportInterval() {
        return reportInterval;
    }


    /**
     * Chains JSONObject.put calls, each of which returns the same object. A JSONException from any
     * put is swallowed, and the method then returns null instead of a partly filled object.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("", id)
                    .put("", coolStartCollectDelay)
                    .put("", reportDelay)
                    .put("", collectInterval)
                    .put("", reportInterval)
                    .put("", backgroundState)
                    .put("", methodFreq)
                    .put("", registerProtectionTime)
                    .put("", expiredTime)
                    .put("", collectCount);
            return json;
        } catch (JSONException e) {

        }
        return null;
    }

    /**
     * Prints every field, including reportDelay, which has no getter of its own.
     */
    @Override
    public String toString() {
        return "JDataConfig{" +
                "id=" + id +
                ", coolStartCollectDelay=" + coolStartCollectDelay +
                ", reportDelay=" + reportDelay +
                ", collectInterval=" + collectInterval +
                ", reportInterval=" + reportInterval +
                ", backgroundState=" + backgroundState +
                ", methodFreq=" + methodFreq +
                ", registerProtectionTime=" + registerProtectionTime +
                ", expiredTime=" + expiredTime +
                ", collectCount=" + collectCount +
                '}';
    }


    public void setBackgroundState(int backgroundState) {
        this.backgroundState = backgroundState;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    /**
     * Takes an int and widens it to the long field, so no interval above Integer.MAX_VALUE
     * milliseconds, about 24.8 days, can be set through this method.
     */
    public void setCollectInterval(int collectInterval) {
        this.collectInterval = collectInterval;
    }

    public void setCoolStartCollectDelay(int coolStartCollectDelay) {
        this.coolStartCollectDelay = coolStartCollectDelay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMethodFreq(int methodFreq) {
        this.methodFreq = methodFreq;
    }

    public void setReportDelay(int reportDelay) {
        this.reportDelay = reportDelay;
    }

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * Unlike the int-taking timing setters above, this method and setRegisterProtectionTime accept
     * a full long.
     */
    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public long getRegisterProtectionTime() {
        return registerProtectionTime;
    }

    public void setRegisterProtectionTime(long registerProtectionTime) {
        this.registerProtectionTime = registerProtectionTime;
    }
}
