/*
 * Collects the settings for one share action. There is an optional ShareAlternativeEntity for each
 * channel, plus a callback flag string, a single-image flag, a share type code that defaults to 4,
 * a short-URL flag and an attached DiscoveryDynamicEntity. All values are set and read through
 * plain accessors, and any channel left unset stays null.
 */
package com.eltaria.h5.entity;

import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

public class ShareEntity {

    /**
     * Each channel field is independent and stays null until its setter is called.
     */
    private ShareAlternativeEntity wechat;
    private ShareAlternativeEntity weibo;
    private ShareAlternativeEntity qq;
    private ShareAlternativeEntity qqZone;
    private ShareAlternativeEntity weChatTimeLine;
    private ShareAlternativeEntity community;
    private ShareAlternativeEntity activity;
    private ShareAlternativeEntity chat;
    /**
     * A String rather than a boolean, and it stays null until it is set.
     */
    private String isShareCall;
    /**
     * true为单图
     */
    private boolean single;
    /**
     * 默认为4 链接分享
     *
     * 0 QQ
     * 1 微信
     * 2 朋友圈
     * 3 空间
     * 4 链接分享
     * 5 微信小程序
     */
    private int shareType = 4;

    /**
     * Defaults to false, and its getter is named isShortUrl, so bean-style serializers map it to
     * the key shortUrl.
     */
    private boolean shortUrl;

    /**
     * Stored as given, and null until setForward is called.
     */
    private DiscoveryDynamicEntity forward;

    public ShareAlternativeEntity getActivity() {
        return activity;
    }

    public ShareAlternativeEntity getChat() {
        return chat;
    }

    public DiscoveryDynamicEntity getForward() {
        return forward;
    }

    public ShareAlternativeEntity getCommunity() {
        return community;
    }

    public String getIsShareCall() {
        return isShareCall;
    }

    public ShareAlternativeEntity getQq() {
        return qq;
    }

    public ShareAlternativeEntity getQqZone() {
        return qqZone;
    }

    public int getShareType() {
        return shareType;
    }

    public ShareAlternativeEntity getWeChatTimeLine() {
        return weChatTimeLine;
    }

    public ShareAlternativeEntity getWechat() {
        return wechat;
    }

    public ShareAlternativeEntity getWeibo() {
        return weibo;
    }

    public boolean isShortUrl() {
        return shortUrl;
    }

    /**
     * Defaults to false, which the note on single reads as not a single image.
     */
    public boolean isSingle() {
        return single;
    }

    public void setActivity(ShareAlternativeEntity activity) {
        this.activity = activity;
    }

    public void setChat(ShareAlternativeEntity chat) {
        this.chat = chat;
    }

    public void setCommunity(ShareAlternativeEntity community) {
        this.community = community;
    }

    public void setForward(DiscoveryDynamicEntity forward) {
        this.forward = forward;
    }

    public void setIsShareCall(String isShareCall) {
        this.isShareCall = isShareCall;
    }

    public void setQq(ShareAlternativeEntity qq) {
        this.qq = qq;
    }

    public void setQqZone(ShareAlternativeEntity qqZone) {
        this.qqZone = qqZone;
    }

    /**
     * Takes any int, so values outside the 0 to 5 codes listed above are stored unchanged.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShortUrl(boolean shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setWeChatTimeLine(ShareAlternativeEntity weChatTimeLine) {
        this.weChatTimeLine = weChatTimeLine;
    }

    public void setWechat(ShareAlternativeEntity wechat) {
        this.wechat = wechat;
    }

    public void setWeibo(ShareAlternativeEntity weibo) {
        this.weibo = weibo;
    }
}
