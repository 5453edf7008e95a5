package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;
import java.util.UUID;

/**
 * One chat row: the IM message it was made from plus what the list needs to draw it. msgType is
 * the row's view type (0 text, 32 image, 48 audio, 64 video, 80 file, 112 custom face, 128 and up
 * custom business messages, 256 to 264 group tips, 500 and 501 local game and tip rows).
 */
public class MessageInfo implements Serializable {

    public static final int MSG_TYPE_MIME = 0x1;
    public static final int MSG_TYPE_TEXT = 0x00;
    public static final int MSG_TYPE_IMAGE = 0x20;
    public static final int MSG_TYPE_AUDIO = 0x30;
    public static final int MSG_TYPE_VIDEO = 0x40;
    public static final int MSG_TYPE_FILE = 0x50;
    public static final int MSG_TYPE_LOCATION = 0x60;
    public static final int MSG_TYPE_CUSTOM_FACE = 0x70;
    public static final int MSG_TYPE_CUSTOM = 0x80;

    public static final int MSG_TYPE_TIPS = 0x100;
    public static final int MSG_TYPE_GROUP_CREATE = 0x101;
    public static final int MSG_TYPE_GROUP_DELETE = 0x102;
    public static final int MSG_TYPE_GROUP_JOIN = 0x103;
    public static final int MSG_TYPE_GROUP_QUITE = 0x104;
    public static final int MSG_TYPE_GROUP_KICK = 0x105;
    public static final int MSG_TYPE_GROUP_MODIFY_NAME = 0x106;
    public static final int MSG_TYPE_GROUP_MODIFY_NOTICE = 0x107;
    public static final int MSG_TYPE_GROUP_MODIFY_INTRODUCTION = 0x108;

    public static final int MSG_STATUS_NORMAL = 0;
    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;
    public static final int MSG_STATUS_DOWNLOADING = 4;
    public static final int MSG_STATUS_UN_DOWNLOAD = 5;
    public static final int MSG_STATUS_DOWNLOADED = 6;
    public static final int MSG_STATUS_READ = 0x111;
    public static final int MSG_STATUS_DELETE = 0x112;
    public static final int MSG_STATUS_REVOKE = 0x113;

    private String id = UUID.randomUUID().toString();
    private long uniqueId = 0;
    private String fromUser;
    private String groupNameCard;
    private int msgType;
    private int status = MSG_STATUS_NORMAL;
    private boolean self;
    private boolean read;
    private boolean group;
    private transient Uri dataUri;
    private String dataPath;
    private Object extra;
    private long msgTime;
    private int imgWidth;
    private int imgHeight;
    private boolean peerRead;
    private boolean select;
    private boolean showVipTip;
    private boolean showShare = true;
    private boolean needPlayAnim;
    private V2TIMMessage timMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * The sender's user ID.
     */
    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getGroupNameCard() {
        return groupNameCard;
    }

    public void setGroupNameCard(String groupNameCard) {
        this.groupNameCard = groupNameCard;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }

    /**
     * Local file of a media message (image, audio, video snapshot, file), once known.
     */
    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    /**
     * The text shown for the message: the text itself, a tip, or a summary such as "[图片]".
     */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Send time in seconds.
     */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    /**
     * Whether the row is ticked in multi-select mode.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowVipTip() {
        return showVipTip;
    }

    public void setShowVipTip(boolean showVipTip) {
        this.showVipTip = showVipTip;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    /**
     * Whether the row's animation (gift, flower) still has to be played once.
     */
    public boolean isNeedPlayAnim() {
        return needPlayAnim;
    }

    public void setNeedPlayAnim(boolean needPlayAnim) {
        this.needPlayAnim = needPlayAnim;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    /**
     * A local flag kept with the IM message (for example whether a voice message was played).
     */
    public int getCustomInt() {
        return timMessage == null ? 0 : timMessage.getLocalCustomInt();
    }

    public void setCustomInt(int value) {
        if (timMessage != null) {
            timMessage.setLocalCustomInt(value);
        }
    }

    @Override
    public String toString() {
        return "MessageInfo{id='" + id + "', fromUser='" + fromUser + "', msgType=" + msgType + ", status=" + status
                + ", self=" + self + ", group=" + group + ", msgTime=" + msgTime + ", extra=" + extra + '}';
    }
}
