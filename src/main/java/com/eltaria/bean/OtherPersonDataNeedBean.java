package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class OtherPersonDataNeedBean implements Serializable {
    public int giftWallLevel;
    public List<GiftBean> giftWallList;
}
