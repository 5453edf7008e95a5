/*
 * Holds one room's data as public fields with accessor pairs, and derives a few values on read.
 * getHostId takes the first mic seat's user, getSongInfo hides a song entry that has no song ID,
 * and getGiftPointNum falls back to "0". Several accessors use names other than their fields: the
 * room-ID pair acts on id, the subject pair on title, and getCreatorId on uid. The class is
 * Serializable, so Java serialization also needs the runtime objects held in its fields, such as
 * the song entry, gifts and user lists, to be serializable.
 */
package com.eltaria.ktv.bean;

import android.text.TextUtils;

import com.eltaria.base.bean.CarInfoBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.StopScoredEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Summary: 房间信息
 */
public class RoomInfo implements Serializable {

    public long createdAt;

    public long getCreatedAt() { return createdAt; }

    public void setCreatedAt(long createdAt) { this.createdAt = createdAt;}

    public String id;

    /**
     * The message adapter treats type 1 as a voice-chat room and any other value as a singing
     * room.
     */
    public int type;

    public long uid;

    public String nickname;

    public String avatar;

    public String title;

    public int mapId;

    public String bgImg;

    public String coverImg;

    public String shareUrl;

    public String channel;

    public String txSecret;

    public int version;

    public int billingMode;

    public int status;

    /**
     * Kept as a String rather than a number, so no arithmetic is done on it here.
     */
    public String peopleNum;

    public int isShow;

    public int originPlay;

    public int sonType;

    public int enterCheck;

    public ArrayList<StopScoredEntity> avatars;

    /**
     * Read through getSongInfo, which returns null for an entry with an empty song ID, even though
     * the field can still hold such an entry.
     */
    public OrderedSongInfo.OrderedSongItemInfo song;

    // 房间人气值
    public int popularity;

    public String creatorName;

    public String giftPointNum;

    public Gift flower;
    public Gift defaultGift;
    public int forbiddenEnter;

    public IslandBean groupData;
    public CarInfoBean carInfo;
    /**
     * Seat order matters, because getHostId treats the first entry as the host.
     */
    public List<UserInfo> micPosition;
    public List<UserInfo> getMicPosition() {return micPosition;}
    public void setMicPosition(List<UserInfo> micPosition) {this.micPosition = micPosition;}

    /**
     * Returns the first seat's uid, or 0 when the list is null or empty; for seats with uids 7 and
     * 9 it returns 7. An exception while reading the first seat, such as a null entry, is printed
     * and also gives 0, so a 0 cannot tell a missing host from a failure.
     */
    public long getHostId(){
        try {
            if (micPosition != null && micPosition.size() > 0) {
                return micPosition.get(0).uid;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ArrayList<StopScoredEntity> getAvatars() { return avatars; }

    public void setAvatars(ArrayList<StopScoredEntity> avatars) { this.avatars = avatars; }

    public String getRoomId() {
        return id;
    }
    public void setRoomId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return title;
    }
    public void setSubject(String title) {
        this.title = title;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getOriginPlay() {
        return originPlay;
    }

    public void setOriginPlay(int originPlay) {
        this.originPlay = originPlay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCoverImg() { return coverImg; }

    public void setCoverImg( String coverImg) { this.coverImg = coverImg; }

    /**
     * A null song returns null directly. A song whose ID is null or empty also returns null, since
     * TextUtils.isEmpty covers both. So an entry with song ID "" reads as no song, while one with
     * ID "s1" comes back as stored.
     */
    public OrderedSongInfo.OrderedSongItemInfo getSongInfo() {
        if (song != null && TextUtils.isEmpty(song.getSongId())) {
            return null;
        }
        return song;
    }

    public void setSongInfo(OrderedSongInfo.OrderedSongItemInfo songInfo) {
        song = songInfo;
    }

    public CarInfoBean getCarInfo(){return carInfo;}
    public void setCarInfo(CarInfoBean car){this.carInfo = car;}

    /**
     * Returns uid, the creator ID set through setUid. This differs from getHostId, which reads the
     * mic seats instead.
     */
    public long getCreatorId() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Null reads as "0", while an empty string is returned unchanged.
     */
    public String getGiftPointNum() {
        if (giftPointNum == null) {
            return "0";
        }
        return giftPointNum;
    }

    public void setGiftPointNum(String giftPointNum) {
        this.giftPointNum = giftPointNum;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsShow() {
        return isShow;
    }
    public void setBillingMode(int billingMode){
        this.billingMode = billingMode;
    }
    public int getBillingMode(){return billingMode;}

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getPeopleNum() {return peopleNum;}

    public void setPeopleNum(String peopleNum) {this.peopleNum = peopleNum;}

    public void setForbiddenEnter(int forbiddenEnter) {
        this.forbiddenEnter = forbiddenEnter;
    }

    public int getForbiddenEnter() {
        return forbiddenEnter;
    }

    public int getEnterCheck() {
        return enterCheck;
    }

    public void setEnterCheck(int enterCheck) {
        this.enterCheck = enterCheck;
    }

    public void setGroupData(IslandBean groupData) {
        this.groupData = groupData;
    }

    public IslandBean getGroupData() {
        return groupData;
    }
}
