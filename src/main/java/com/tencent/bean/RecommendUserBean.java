package com.tencent.bean;

import com.eltaria.bean.InterestingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended user. The four is* ints act as flags: any value above 0 counts as set. They feed the
 * tag list that getInterests builds.
 */
public class RecommendUserBean {

    private String uid;
    private String avatar;
    private String nickname;
    private String ageTag;
    private String currentCity;
    private int similarityPercentage;
    private String from;
    private List<InterestingBean> interests;
    private List<InterestingBean> resultInterests;
    private int isCommonCity;
    private int isEducatedYouth;
    private int isSoldier;
    private int isCommonCurrentCity;

    public String getAgeTag() {
        return ageTag;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Builds the tag list lazily and caches it in resultInterests. Later calls to setInterests or
     * to the flag setters do not rebuild it. The fixed tags are added first, in this order and
     * with ids -1 to -4. Any remaining slots, up to three tags in total, are then filled from
     * interests. For example, if isCommonCity and isSoldier are set and there are five interests,
     * the result is 2 fixed tags plus 1 interest, so 3 tags. If no flags are set and interests is
     * null, the result is an empty list, not null.
     */
    public List<InterestingBean> getInterests() {
        if (resultInterests == null) {
            resultInterests = new ArrayList<>();
            if (isCommonCity > 0) {
                resultInterests.add(new InterestingBean("\u540c\u4e61", -1));
            }
            if (isEducatedYouth > 0) {
                resultInterests.add(new InterestingBean("\u77e5\u9752", -2));
            }
            if (isSoldier > 0) {
                resultInterests.add(new InterestingBean("\u6218\u53cb", -3));
            }
            // This tag is added only while fewer than three fixed tags exist. Because of this
            // check, the list never grows past three even when all four flags are set.
            if (isCommonCurrentCity > 0 && resultInterests.size() < 3) {
                resultInterests.add(new InterestingBean("\u540c\u57ce", -4));
            }

            // Fill the remaining slots, up to three tags, with the user's own interests
            int lastIndex = 3 - resultInterests.size();
            if (lastIndex > 0 && interests != null && !interests.isEmpty()) {
                if (interests.size() > lastIndex) {
                    // subList returns a view over interests. addAll then copies the elements into
                    // resultInterests.
                    resultInterests.addAll(interests.subList(0, lastIndex));
                } else {
                    resultInterests.addAll(interests);
                }
            }
        }
        return resultInterests;
    }

    public int getIsCommonCity() {
        return isCommonCity;
    }

    public int getIsCommonCurrentCity() {
        return isCommonCurrentCity;
    }

    public int getIsEducatedYouth() {
        return isEducatedYouth;
    }

    public int getIsSoldier() {
        return isSoldier;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSimilarityPercentage() {
        return similarityPercentage;
    }

    public String getUid() {
        return uid;
    }

    public void setAgeTag(String ageTag) {
        this.ageTag = ageTag;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInterests(List<InterestingBean> interests) {
        this.interests = interests;
    }

    public void setIsCommonCity(int isCommonCity) {
        this.isCommonCity = isCommonCity;
    }

    public void setIsCommonCurrentCity(int isCommonCurrentCity) {
        this.isCommonCurrentCity = isCommonCurrentCity;
    }

    public void setIsEducatedYouth(int isEducatedYouth) {
        this.isEducatedYouth = isEducatedYouth;
    }

    public void setIsSoldier(int isSoldier) {
        this.isSoldier = isSoldier;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSimilarityPercentage(int similarityPercentage) {
        this.similarityPercentage = similarityPercentage;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
