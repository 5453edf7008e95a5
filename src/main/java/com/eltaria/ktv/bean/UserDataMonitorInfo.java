/*
 * Mutable holder for link statistics: round-trip time, NTP deviation, Msd, packet loss, and the
 * delay and loss towards the peer, plus an overall quality value. Setters store values as given,
 * with no range or unit checks and no synchronization. Numeric fields read 0 until set.
 */
package com.eltaria.ktv.bean;

import com.eltaria.ktv.constant.NetworkQuality;

public class UserDataMonitorInfo {
    /** RTT值 */
    private long mRtt;
    /** NTP偏差 */
    private int mNtpDeviation;
    /** Msd值 */
    private long mMsd;
    /** 丢包率 */
    private double mPacketLoss;
    /** 网络质量 */
    private NetworkQuality mNetworkQuality = NetworkQuality.UNKNOWN;
    /** 与对端的延迟 */
    private long mPeerToPeerDelay;
    /** 与对端的丢包率 */
    private double mPeerToPeerPacketLoss;

    public long getMsd() {
        return mMsd;
    }

    /**
     * Returns UNKNOWN until a quality is set; passing null to setNetworkQuality makes this return
     * null.
     */
    public NetworkQuality getNetworkQuality() {
        return mNetworkQuality;
    }

    public int getNtpDeviation() {
        return mNtpDeviation;
    }

    /**
     * Returned exactly as set; the class does not fix whether this is a fraction or a percentage.
     */
    public double getPacketLoss() {
        return mPacketLoss;
    }

    public long getPeerToPeerDelay() {
        return mPeerToPeerDelay;
    }

    public double getPeerToPeerPacketLoss() {
        return mPeerToPeerPacketLoss;
    }

    public long getRtt() {
        return mRtt;
    }

    public void setMsd(long msd) {
        mMsd = msd;
    }

    public void setNetworkQuality(NetworkQuality networkQuality) {
        mNetworkQuality = networkQuality;
    }

    public void setNtpDeviation(int ntpDeviation) {
        mNtpDeviation = ntpDeviation;
    }

    public void setPacketLoss(double packetLoss) {
        mPacketLoss = packetLoss;
    }

    public void setPeerToPeerDelay(long peerToPeerDelay) {
        mPeerToPeerDelay = peerToPeerDelay;
    }

    public void setPeerToPeerPacketLoss(double peerToPeerPacketLoss) {
        mPeerToPeerPacketLoss = peerToPeerPacketLoss;
    }

    public void setRtt(long rtt) {
        mRtt = rtt;
    }
}
