/*
 * Holds one message for the message list, with its type codes kept as strings, and carries it
 * between Android components as a Parcelable. writeToParcel writes all 31 fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. The two
 * lists therefore form one contract: adding, removing or reordering a field in one and not the
 * other shifts every later read. getNickname also rewrites the stored nickname whenever it is
 * read.
 */
package com.eltaria.message.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MessageItem implements Parcelable {

    /**
     * String codes run from "1" to "16". Codes 1–7 and 12–15 have int constants with the same
     * value in BaseMessageViewHolder; 8 to 11 and 16 have none there.
     */
    public static final String TYPE_APPLY = "1";//消息申请
    public static final String TYPE_COMMENT = "2";//消息评论
    public static final String TYPE_PRAISE = "3";//消息点赞
    public static final String TYPE_AD = "4";//广告消息
    public static final String TYPE_URL = "5";
    public static final String TYPE_CALENDAR = "6";//日历消息
    public static final String TYPE_JOIN_FAMILY = "7";//加入家庭
    public static final String TYPE_APP_COMMENT = "8";//应用升级
    public static final String TYPE_JOIN_FAMILY_SELF = "9";//加入家庭本身
    public static final String TYPE_SAY_HELLO = "10";//其他家庭打招呼结果推送
    public static final String TYPE_FAMILY_MESSAGE = "11";//家庭信息刷新
    public static final String TYPE_BLESSING = "12";//祝福弹幕
    public static final String TYPE_PCARD = "13";//父母卡片
    public static final String TYPE_AUDIO = "14";//语音消息
    public static final String TYPE_FOLLOW = "15";//关注
    public static final String TYPE_IM_MSG = "16";//IM消息

    private String messageId;
    private int status;//是否已读(1已读 0未读)
    private String time;
    private String avatar;
    private String nickname;
    private String contentId;//URL路径/Cover宝宝图标/applyId/话题/动态ID
    private String contentCover;
    private String contentType;//content类型1（URL路径） 2（Cover宝宝图标） 3（申请applyId） 4 (满月日历id) 5 话题 6 动态ID; 7 宝宝日龄
    private int applyStatus;//申请状态 1 申请中  2通过  3拒绝
    private int photoNum;//话题：话题id，动态时表示图片数量
    private String url;
    private int applyUid;//申请者ID
    private String showType;//1：文字消息 2：图片消息
    private String source;//1.话题2.跟我互动式文章3.其他（没有活跃文章）4.宝宝围屏
    private String familyId;//家庭ID
    private String audioUrl;
    private int duration;
    private String title;
    private String content;
    private int pageType;//跳转的页面类型
    private int pageId;
    private String pagePath;
    private int msgType;//1普通消息  2空中课堂红点  21空中课堂弹框
    private int greyType; //课程灰度类型 1内测 2外测
    private String rollbackUrl;//应用升级回退下载地址
    private int rollbackVersion;//应用升级回退版本号
    private int version;//应用升级版本号
    private String apkUrl;//应用升级下载地址
    private int id;//运营活动id
    private long startTime;//体验课弹窗时间
    private long endTime;//体验课弹窗时间


    /**
     * This constructor leaves every String null and every number 0, so an item that is never
     * filled reports status 0.
     */
    public MessageItem() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors; every field written is a
        // String, int or long.
        return 0;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public int getApplyUid() {
        return applyUid;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getContentCover() {
        return contentCover;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFamilyId() {
        return familyId;
    }

    public int getGreyType() {
        return greyType;
    }

    public int getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickname() {
        // TextUtils.isEmpty covers both null and the empty string, so those are returned as they
        // are, with no regex call.
        if (!TextUtils.isEmpty(nickname)) {
            // The regex \n|\r removes each line feed and carriage return, so "Ann\r\nLee" becomes
            // "AnnLee". The result is stored back into the field, so a later toString or
            // writeToParcel also sees the stripped value.
            nickname = nickname.replaceAll("\n|\r", "");
        }
        return nickname;
    }

    public int getPageId() {
        return pageId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public int getPageType() {
        return pageType;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public String getRollbackUrl() {
        return rollbackUrl;
    }

    public int getRollbackVersion() {
        return rollbackVersion;
    }

    public String getShowType() {
        return showType;
    }

    public String getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyUid(int applyUid) {
        this.applyUid = applyUid;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentCover(String contentCover) {
        this.contentCover = contentCover;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setGreyType(int greyType) {
        this.greyType = greyType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * No stripping happens here; newlines set through this method stay until the next getNickname
     * call.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public void setRollbackUrl(String rollbackUrl) {
        this.rollbackUrl = rollbackUrl;
    }

    public void setRollbackVersion(int rollbackVersion) {
        this.rollbackVersion = rollbackVersion;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints the first 22 fields, up to pagePath, and leaves out msgType through endTime.
        // nickname appears as stored, which is stripped only if getNickname ran first.
        return "MessageItem{" +
                "messageId='" + messageId + '\'' +
                ", status=" + status +
                ", time='" + time + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentCover='" + contentCover + '\'' +
                ", contentType='" + contentType + '\'' +
                ", applyStatus=" + applyStatus +
                ", photoNum=" + photoNum +
                ", url='" + url + '\'' +
                ", applyUid=" + applyUid +
                ", showType='" + showType + '\'' +
                ", source='" + source + '\'' +
                ", familyId='" + familyId + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", duration=" + duration +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", pageType=" + pageType +
                ", pageId=" + pageId +
                ", pagePath='" + pagePath + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(messageId);
        parcel.writeInt(status);
        parcel.writeString(time);
        parcel.writeString(avatar);
        parcel.writeString(nickname);
        parcel.writeString(contentId);
        parcel.writeString(contentCover);
        parcel.writeString(contentType);
        parcel.writeInt(applyStatus);
        parcel.writeInt(photoNum);
        parcel.writeString(url);
        parcel.writeInt(applyUid);
        parcel.writeString(showType);
        parcel.writeString(source);
        parcel.writeString(familyId);
        parcel.writeString(audioUrl);
        parcel.writeInt(duration);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeInt(pageType);
        parcel.writeInt(pageId);
        parcel.writeString(pagePath);
        // Fields from msgType onward follow pagePath here and in the reader. Adding a new field at
        // the end of both lists leaves every earlier position unchanged.
        parcel.writeInt(msgType);
        parcel.writeInt(greyType);
        parcel.writeString(rollbackUrl);
        parcel.writeInt(rollbackVersion);
        parcel.writeInt(version);
        parcel.writeString(apkUrl);
        parcel.writeInt(id);
        // writeLong keeps all 64 bits of the times; narrowing them to int would lose the high
        // bits.
        parcel.writeLong(startTime);
        parcel.writeLong(endTime);
    }

    /**
     * Android's Parcelable mechanism looks up this static field to rebuild items. createFromParcel
     * hands off to the Parcel constructor, and newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {

        @Override
        public MessageItem createFromParcel(Parcel parcel) {
            return new MessageItem(parcel);
        }

        @Override
        public MessageItem[] newArray(int i) {
            return new MessageItem[i];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly. A Parcel stores no field names, so a skipped or
     * reordered read moves every later field onto the wrong data.
     */
    public MessageItem(Parcel parcel) {
        messageId = parcel.readString();
        status = parcel.readInt();
        time = parcel.readString();
        avatar = parcel.readString();
        nickname = parcel.readString();
        contentId = parcel.readString();
        contentCover = parcel.readString();
        contentType = parcel.readString();
        applyStatus = parcel.readInt();
        photoNum = parcel.readInt();
        url = parcel.readString();
        applyUid = parcel.readInt();
        showType = parcel.readString();
        source = parcel.readString();
        familyId = parcel.readString();
        audioUrl = parcel.readString();
        duration = parcel.readInt();
        title = parcel.readString();
        content = parcel.readString();
        pageType = parcel.readInt();
        pageId = parcel.readInt();
        pagePath = parcel.readString();
        msgType = parcel.readInt();
        greyType = parcel.readInt();
        rollbackUrl = parcel.readString();
        rollbackVersion = parcel.readInt();
        version = parcel.readInt();
        apkUrl = parcel.readString();
        id = parcel.readInt();
        startTime = parcel.readLong();
        endTime = parcel.readLong();
    }
}
