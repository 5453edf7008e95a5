// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), not served by any registry: PlayableModel.
package com.ximalaya.ting.android.opensdk.model;

import com.alibaba.fastjson.annotation.JSONField;

/** Anything the player can play, known by its id. */
public class PlayableModel {

    @JSONField(name = "id")
    private long dataId;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }
}
