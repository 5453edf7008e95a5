/*
 * Wraps a list of topic-linked items. Each item carries content fields and praise data, and can
 * also hold a native express ad object from the imported ad SDK.
 */
package com.eltaria.discovery.entity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TalkDynamicBean {
    public List<Listbean> list = new ArrayList<>();

    public static class Listbean implements Serializable {
        public int topicId;
        public String topicName;
        public int id;
        public String title;
        public String content;
        public String url;
        public String coverUrl;
        public int type;
        public int praiseNum;
        public List<DiscoveryDynamicEntity.PrasiseUser> praiseUsers;

        /**
         * Starts at 1 and changes only through setDataType. byteAdData stays null until
         * setByteAdData is called, so the two are set independently.
         */
        private int dataType = 1;
        private TTNativeExpressAd byteAdData;

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public TTNativeExpressAd getByteAdData() {
            return byteAdData;
        }

        public void setByteAdData(TTNativeExpressAd byteAdData) {
            this.byteAdData = byteAdData;
        }
    }
}
