/*
 * Request body naming a live id and the goods ids that go with it.
 */
package com.eltaria.live.bean;

import java.util.ArrayList;
import java.util.List;

public class LiveGoodsRequestBean {

    public int liveId;
    /**
     * Starts empty, so ids can be added directly.
     */
    public List<String> goodsIds = new ArrayList<>();
}
