/*
 * Collects a post's fields through public, chainable setters and turns them into a request map
 * with build(). build() takes a base map from DynamicParamsHelper, then adds the remaining options
 * and leaves out several numeric ones when they are zero or below. The object is Serializable, so
 * a filled builder can go through Java serialization, and localFileBean travels with it for file
 * uploads without ever entering the map.
 */
package com.eltaria.discovery.upload;

import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.IslandBean;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.widget.flow.TopicEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ParamsBuilder implements Serializable {
    public String title;
    public String content;
    public String forwardId;
    public String forwardFirstId;
    public ArrayList<TopicEntity> topicIds;
    public int bonusId;
    public int bonusNum;
    public ArrayList<DiscoveryAnnexEntity> annexIds;
    public String topicId;
    public ArrayList<String> cateIds;
    public int contentAudioId;
    public int original;
    public Map<String, String> photoAlbumMap;//相册id
    public IslandBean islandBean;
    public Map<String, String> extraInfo;
    public String location;//所在地址
    public String locationDu;//经度,纬度
    public int itemType;
    public int sendToGroupChat;// 是否发送到群
    public LocalFileBean localFileBean; // 本地文件大杂烩
    public int from;
    public int unnamed;  //是否匿名
    public int unType;
    public int wid;  //根据wid编辑动态
    public boolean isNewUserPub;//新人发布
    public boolean isNewPeopleReport;//是否为新人

    /**
     * 处理本地文件的struct
     */
    public static class LocalFileBean implements Serializable{
        /**
         * Lists start empty and the two path strings start as empty text, not null; the ids and
         * artist stay null and the durations stay 0 until set.
         */
        public ArrayList<AlbumFile> uploadFiles=new ArrayList<>();//多个文件 图片,视频
        public String audioPath = "";//语音
        public String musicPath = "";//音乐
        public String musicId;
        public String musicArtist;//音乐-艺人
        public String audioId;
        public int musicDuration;
        public int audioDuration;
    }

    public Map<String, Object> build() {
        Map<String, Object> params = DynamicParamsHelper.createDynamicParams(title,content,forwardId,forwardFirstId,topicIds,annexIds,topicId,
                contentAudioId,photoAlbumMap,islandBean, original,location,locationDu,cateIds,itemType,unType);
        // A value of 0 or below leaves the key out: wid 0 sends no wid, while wid 15 puts
        // "wid"=15. bonusId, bonusNum and from follow the same rule.
        if(wid>0) params.put("wid",wid);
        if(bonusId>0) params.put("bonusId",bonusId);
        if(bonusNum>0) params.put("bonusNum",bonusNum);
        // Unlike the optional ints, sendToGroupChat and unnamed are always present in the map,
        // even when they are 0.
        params.put("sendToGroupChat",sendToGroupChat);
        if(from>0) params.put("from",from);
        params.put("unnamed",unnamed);
        // A null or empty extraInfo adds nothing; otherwise the string map is wrapped in an
        // org.json JSONObject, so the value is a JSON object rather than a Map.
        if(extraInfo!=null && extraInfo.size()>0) {
            JSONObject jsonObject = new JSONObject(extraInfo);
            params.put("extraInfo", jsonObject);
        }
        // Both flags are always included; they have no setters and are set by assigning the public
        // fields.
        params.put("isNewUserPub",isNewUserPub);
        params.put("isNewPeopleReport",isNewPeopleReport);
        return params;
    }

    /**
     * Every setter stores one field and returns this, so calls chain; collections passed in are
     * stored by reference, not copied.
     */
    public ParamsBuilder setWid(int wid) {
        this.wid = wid;
        return this;
    }

    public ParamsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ParamsBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public ParamsBuilder setForwardId(String forwardId) {
        this.forwardId = forwardId;
        return this;
    }

    public ParamsBuilder setForwardFirstId(String forwardFirstId) {
        this.forwardFirstId = forwardFirstId;
        return this;
    }

    /**
     * Unlike topicId, a single string, this takes whole TopicEntity objects; both are handed to
     * createDynamicParams.
     */
    public ParamsBuilder setTopicIds(ArrayList<TopicEntity> topicIds) {
        this.topicIds = topicIds;
        return this;
    }

    public ParamsBuilder setBonusId(int bonusId) {
        this.bonusId = bonusId;
        return this;
    }

    public ParamsBuilder setBonusNum(int bonusNum) {
        this.bonusNum = bonusNum;
        return this;
    }

    public ParamsBuilder setAnnexIds(ArrayList<DiscoveryAnnexEntity> annexIds) {
        this.annexIds = annexIds;
        return this;
    }

    public ParamsBuilder setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    /**
     * 接口传文件时，定制的模型类
     */
    public ParamsBuilder setLocalFileBean(LocalFileBean localFileBean) {
        this.localFileBean = localFileBean;
        return this;
    }

    public ParamsBuilder setContentAudioId(int contentAudioId) {
        this.contentAudioId = contentAudioId;
        return this;
    }

    public ParamsBuilder setOriginal(int original) {
        this.original = original;
        return this;
    }
    public ParamsBuilder setPhotoAlbumMap(Map<String, String> photoAlbumMap) {
        this.photoAlbumMap = photoAlbumMap;
        return this;
    }

    public ParamsBuilder setIslandBean(IslandBean islandBean) {
        this.islandBean = islandBean;
        return this;
    }

    public ParamsBuilder setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public ParamsBuilder setLocation(String location) {
        this.location = location;
        return this;
    }

    public ParamsBuilder setLocationDu(String locationDu) {
        this.locationDu = locationDu;
        return this;
    }

    public ParamsBuilder setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public ParamsBuilder setSendToGroupChat(int sendToGroupChat) {
        this.sendToGroupChat = sendToGroupChat;
        return this;
    }

    public ParamsBuilder setFrom(int from) {
        this.from = from;
        return this;
    }

    public ParamsBuilder setUnnamed(int unnamed) {
        this.unnamed = unnamed;
        return this;
    }
    /**
     * Category ids as plain strings, unlike ArticleIntentParams.cateIds, which holds
     * SelectInterestBean objects.
     */
    public ParamsBuilder setCateIds(ArrayList<String> cateIds) {
        this.cateIds = cateIds;
        return this;
    }
    public ParamsBuilder setUnType(int unType) {
        this.unType = unType;
        return this;
    }
}
