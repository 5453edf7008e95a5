/*
 * Extends NetAlbumFile with ten string fields and makes the whole object Parcelable. Two entities
 * are equal when their pic_id and cid match. getMediaType returns 2 when video_url is non-empty
 * and 1 otherwise. writeToParcel writes the parent state first and then the ten strings in a fixed
 * order, using the inherited video and image URLs in place of empty own ones. The Parcel
 * constructor reads in that same order and pushes the restored URLs back to the parent.
 */
package com.eltaria.gallery.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eltaria.bean.NetAlbumFile;

public class NetPicEntity extends NetAlbumFile implements Parcelable {
    private String audio_id;
    private String cid;
    private String content;
    private String content_id;
    private String created_at;
    private String home_id;
    private String img_url;
    private String pic_id;
    private String uid;
    private String video_url;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because of the getClass comparison, a subclass instance never equals a plain
        // NetPicEntity, even when the ids match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NetPicEntity that = (NetPicEntity) obj;
        // TextUtils.equals treats two nulls as equal, so entities that both lack both ids compare
        // equal.
        return TextUtils.equals(pic_id, that.getPic_id()) && TextUtils.equals(cid, that.getCid());
    }

    public String getAudio_id() {
        return audio_id;
    }

    public String getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getHome_id() {
        return home_id;
    }

    public String getImg_url() {
        return img_url;
    }

    @Override
    public int getMediaType() {
        // Only this object's own video_url is checked: null or "" gives 1, and any other string
        // gives 2.
        return !TextUtils.isEmpty(video_url) ? 2 : 1;
    }

    public String getPic_id() {
        return pic_id;
    }

    public String getUid() {
        return uid;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setHome_id(String home_id) {
        this.home_id = home_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * 需重新Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 需重新Parcelable
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The parent state must come first because the Parcel constructor calls super(parcel)
        // before reading these strings. The order written here, not the field declaration order,
        // is the order on the wire.
        super.writeToParcel(parcel, flag);
        parcel.writeString(cid);
        parcel.writeString(pic_id);
        parcel.writeString(uid);
        parcel.writeString(content_id);
        parcel.writeString(created_at);
        parcel.writeString(home_id);
        parcel.writeString(content);
        parcel.writeString(audio_id);
        // 为空时使用父类中的链接
        parcel.writeString(TextUtils.isEmpty(video_url) ? getVideoUrl() : video_url);
        parcel.writeString(TextUtils.isEmpty(img_url) ? getImageUrl() : img_url);
    }

    /**
     * 需实现Parcelable.Creator
     */
    public static final Creator<NetPicEntity> CREATOR = new Creator<NetPicEntity>() {
        @Override
        public NetPicEntity createFromParcel(Parcel parcel) {
            return new NetPicEntity(parcel);
        }

        @Override
        public NetPicEntity[] newArray(int i) {
            return new NetPicEntity[i];
        }
    };

    /**
     * 从Parcel恢复字段
     */
    public NetPicEntity(Parcel parcel) {
        super(parcel);
        cid = parcel.readString();
        pic_id = parcel.readString();
        uid = parcel.readString();
        content_id = parcel.readString();
        created_at = parcel.readString();
        home_id = parcel.readString();
        content = parcel.readString();
        audio_id = parcel.readString();
        video_url = parcel.readString();
        img_url = parcel.readString();
        // Copies the restored URLs into the parent so the inherited getters match these fields.
        setVideoUrl(video_url);
        setImageUrl(img_url);
    }

    /**
     * All of the class's own fields start as null.
     */
    public NetPicEntity() {
        super();
    }
}
