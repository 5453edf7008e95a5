/*
 * Holds a question list with an overall new-answer count. Each entry can also carry a native ad
 * and its view; both are transient, so Java serialization skips them and they come back null after
 * deserialization.
 */
package com.eltaria.discovery.entity;

import android.view.ViewGroup;

import com.anythink.nativead.api.NativeAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryQuestionMainEntity implements Serializable {
    public List<ListEntity> list = new ArrayList<>();
    public int newAnswerNum;


    public static class ListEntity implements Serializable {
        public int id;
        public String title;
        public String content;
        public int coin;
        public int answerNum;
        public int answerId;
        public int newAnswerNum;
        public int showType;
        public transient NativeAd byteAds;
        public transient ViewGroup adsView;
    }

}
