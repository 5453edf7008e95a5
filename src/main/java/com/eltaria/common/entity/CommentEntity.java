/*
 * Holds one comment as private fields behind plain getters and setters, serializable so it can be
 * passed between screens. The fields form two parallel groups of id, avatar and nickname, one
 * under the uid prefix and one under the toUid prefix, plus text content and an optional audio
 * part made of a URL, a length and a flag. No method validates or derives anything: each getter
 * returns exactly what was last set, or null, 0 or false.
 */
package com.eltaria.common.entity;

import java.io.Serializable;

public class CommentEntity implements Serializable {
    private String content;
    private String familyId;
    private String id;
    /**
     * Kept separately from id; the class links the two in no way.
     */
    private String commentId;
    private int time;
    /**
     * toUid, toUidAvatar and toUidNickname mirror the uid group below and are set independently,
     * so one group can be filled while the other stays null.
     */
    private String toUid;
    private String toUidAvatar;
    private String toUidNickname;
    private String uid;
    private String uidAvatar;
    private String uidNickname;
    /**
     * audioTime, audioUrl and audioStatus are independent. Nothing here checks that a length is
     * set only when a URL is present.
     */
    private int audioTime;
    private String audioUrl;
    private boolean audioStatus;

    public int getAudioTime() {
        return audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getId() {
        return id;
    }

    public int getTime() {
        return time;
    }

    public String getToUid() {
        return toUid;
    }

    public String getToUidAvatar() {
        return toUidAvatar;
    }

    public String getToUidNickname() {
        return toUidNickname;
    }

    public String getUid() {
        return uid;
    }

    public String getUidAvatar() {
        return uidAvatar;
    }

    public String getUidNickname() {
        return uidNickname;
    }

    /**
     * The is-prefix on a boolean getter follows the JavaBean convention, so bean-mapping tools
     * pair it with setAudioStatus.
     */
    public boolean isAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(boolean audioStatus) {
        this.audioStatus = audioStatus;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setToUidAvatar(String toUidAvatar) {
        this.toUidAvatar = toUidAvatar;
    }

    public void setToUidNickname(String toUidNickname) {
        this.toUidNickname = toUidNickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUidAvatar(String uidAvatar) {
        this.uidAvatar = uidAvatar;
    }

    public void setUidNickname(String uidNickname) {
        this.uidNickname = uidNickname;
    }

    @Override
    public String toString() {
        // Prints familyId, content, id, time and both user groups. commentId and the three audio
        // fields are left out, and null fields print as "null".
        return "CommentEntity{" +
                "familyId='" + familyId + '\'' +
                "content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", time=" + time +
                ", toUid='" + toUid + '\'' +
                ", toUidAvatar='" + toUidAvatar + '\'' +
                ", toUidNickname='" + toUidNickname + '\'' +
                ", uid='" + uid + '\'' +
                ", uidAvatar='" + uidAvatar + '\'' +
                ", uidNickname='" + uidNickname + '\'' +
                '}';
    }
}
