package com.eltaria.h5.entity;

import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

import java.io.Serializable;

public class ShareAlternativeEntity implements Serializable {
    private String path;
    private String imageurl;
    private String title;
    private String desc;
    private String uid;
    private String nickname;
    private int shareType;
    private String largeIcon;
    private String extraData;
    private String tag;
    private int name;
    private String id;
    private String base64Str;
    private String defaultActivityTitle;
    private String programId;
    private String programPath;
    private String isShareCall;
    private boolean single;
    private boolean shortUrl;
    private ShareAlternativeEntity wechat;
    private ShareAlternativeEntity weChatTimeLine;
    private ShareAlternativeEntity community;
    private ShareAlternativeEntity chat;
    private ShareAlternativeEntity activity;
    private ShareAlternativeEntity qq;
    private ShareAlternativeEntity qqZone;
    private ShareAlternativeEntity weibo;
    private DiscoveryDynamicEntity forward;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBase64Str() {
        return base64Str;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public String getDefaultActivityTitle() {
        return defaultActivityTitle;
    }

    public void setDefaultActivityTitle(String defaultActivityTitle) {
        this.defaultActivityTitle = defaultActivityTitle;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramPath() {
        return programPath;
    }

    public void setProgramPath(String programPath) {
        this.programPath = programPath;
    }

    public String getIsShareCall() {
        return isShareCall;
    }

    public void setIsShareCall(String isShareCall) {
        this.isShareCall = isShareCall;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public boolean isShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(boolean shortUrl) {
        this.shortUrl = shortUrl;
    }

    public ShareAlternativeEntity getWechat() {
        return wechat;
    }

    public void setWechat(ShareAlternativeEntity wechat) {
        this.wechat = wechat;
    }

    public ShareAlternativeEntity getWeChatTimeLine() {
        return weChatTimeLine;
    }

    public void setWeChatTimeLine(ShareAlternativeEntity weChatTimeLine) {
        this.weChatTimeLine = weChatTimeLine;
    }

    public ShareAlternativeEntity getCommunity() {
        return community;
    }

    public void setCommunity(ShareAlternativeEntity community) {
        this.community = community;
    }

    public ShareAlternativeEntity getChat() {
        return chat;
    }

    public void setChat(ShareAlternativeEntity chat) {
        this.chat = chat;
    }

    public ShareAlternativeEntity getActivity() {
        return activity;
    }

    public void setActivity(ShareAlternativeEntity activity) {
        this.activity = activity;
    }

    public ShareAlternativeEntity getQq() {
        return qq;
    }

    public void setQq(ShareAlternativeEntity qq) {
        this.qq = qq;
    }

    public ShareAlternativeEntity getQqZone() {
        return qqZone;
    }

    public void setQqZone(ShareAlternativeEntity qqZone) {
        this.qqZone = qqZone;
    }

    public ShareAlternativeEntity getWeibo() {
        return weibo;
    }

    public void setWeibo(ShareAlternativeEntity weibo) {
        this.weibo = weibo;
    }

    public DiscoveryDynamicEntity getForward() {
        return forward;
    }

    public void setForward(DiscoveryDynamicEntity forward) {
        this.forward = forward;
    }
}
