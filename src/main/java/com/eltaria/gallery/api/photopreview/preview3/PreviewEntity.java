/*
 * Carries one published post for the preview screens: author details, text, audio, video and path,
 * place, time, permission flags, counters and a list of ThemeEntity categories. It is a Parcelable
 * whose Parcel constructor reads fields in the same order writeToParcel writes them. The two
 * booleans travel as single bytes and the categories as a typed list restored through
 * ThemeEntity.CREATOR. The nickname getter strips line breaks and stores the result back, so the
 * field's content depends on whether it has already been read.
 */
package com.eltaria.gallery.api.photopreview.preview3;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eltaria.widget.flow.ThemeEntity;

import java.util.List;

public class PreviewEntity implements Parcelable {

    private String userId;
    private String nickname;
    private String avatar;
    private String familyId;
    private String contentId;
    private String content;
    private String audio;// 音频地址
    private String video_url;
    private String path;
    private String id;
    private String createdAtime;
    private String place;// 发布场所
    private boolean canDel;
    private int praiseStatus;
    private boolean canComplaint;
    private int commentCount;
    private int likeCount;
    private List<ThemeEntity> cates;

    /**
     * Must mirror writeToParcel field by field, from userId through likeCount and then cates. Any
     * nonzero byte reads as true, which matches the 1 or 0 written for canDel and canComplaint.
     */
    public PreviewEntity(Parcel in) {
        userId = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        familyId = in.readString();
        contentId = in.readString();
        content = in.readString();
        audio = in.readString();
        video_url = in.readString();
        path = in.readString();
        id = in.readString();
        createdAtime = in.readString();
        place = in.readString();
        canDel = in.readByte() != 0;
        praiseStatus = in.readInt();
        canComplaint = in.readByte() != 0;
        commentCount = in.readInt();
        likeCount = in.readInt();
        // A null list written by writeTypedList comes back as null, and an empty list comes back
        // as an empty list, so callers must handle both.
        cates = in.createTypedArrayList(ThemeEntity.CREATOR);
    }

    /**
     * Android reads this static field when unparceling. createFromParcel delegates to the Parcel
     * constructor, and newArray gives an array of nulls of the given size.
     */
    public static final Parcelable.Creator<PreviewEntity> CREATOR = new Parcelable.Creator<PreviewEntity>() {
        @Override
        public PreviewEntity createFromParcel(Parcel source) {
            return new PreviewEntity(source);
        }

        @Override
        public PreviewEntity[] newArray(int size) {
            return new PreviewEntity[size];
        }
    };

    /**
     * Leaves the strings and cates null, the flags false and the counts zero, so every value must
     * be filled through setters.
     */
    public PreviewEntity() {
    }

    public String getAudio() {
        return audio;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public List<ThemeEntity> getCates() {
        return cates;
    }

    public void setCates(List<ThemeEntity> cates) {
        this.cates = cates;
    }

    public boolean isCanComplaint() {
        return canComplaint;
    }

    public void setCanComplaint(boolean canComplaint) {
        this.canComplaint = canComplaint;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCreatedAtime() {
        return createdAtime;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Removes every line feed and carriage return and writes the result back into the field. For
     * example, "Ann\r\nLee" becomes "AnnLee". A null or empty name is returned unchanged.
     */
    public String getNickname() {
        if(!TextUtils.isEmpty(nickname)){
            nickname = nickname.replaceAll("\n|\r","");
        }
        return nickname;
    }

    public String getPath() {
        return path;
    }

    public String getPlace() {
        return place;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCreatedAtime(String createdAtime) {
        this.createdAtime = createdAtime;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

        /**
         * Uses the raw nickname field, so line breaks remain until getNickname has been called.
         * Numbers and booleans are also printed inside quotes.
         */
        @Override
    public String toString() {
        return "PreviewEntity{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", familyId='" + familyId + '\'' +
                ", contentId='" + contentId + '\'' +
                ", content='" + content + '\'' +
                ", audio='" + audio + '\'' +
                ", video_url='" + video_url + '\'' +
                ", path='" + path + '\'' +
                ", id='" + id + '\'' +
                ", createdAtime='" + createdAtime + '\'' +
                ", place='" + place + '\'' +
                ", canDel='" + canDel + '\'' +
                ", praiseStatus='" + praiseStatus + '\'' +
                ", canComplaint='" + canComplaint + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", likeCount='" + likeCount + '\'' +
                ", cates=" + cates +
                '}';
    }

    /**
     * Returns 0 because nothing written needs special handling such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nickname field as stored, so a name not yet read through getNickname keeps its
     * line breaks in the parcel. The booleans are written as a byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeString(nickname);
        parcel.writeString(avatar);
        parcel.writeString(familyId);
        parcel.writeString(contentId);
        parcel.writeString(content);
        parcel.writeString(audio);
        parcel.writeString(video_url);
        parcel.writeString(path);
        parcel.writeString(id);
        parcel.writeString(createdAtime);
        parcel.writeString(place);
        parcel.writeByte((byte) (canDel ? 1 : 0));
        parcel.writeInt(praiseStatus);
        parcel.writeByte((byte) (canComplaint ? 1 : 0));
        parcel.writeInt(commentCount);
        parcel.writeInt(likeCount);
        // writeTypedList writes each ThemeEntity through its own writeToParcel. ThemeEntity's
        // written format must therefore stay in step with its CREATOR, or the category list read
        // back here is corrupted.
        parcel.writeTypedList(cates);
    }
}
