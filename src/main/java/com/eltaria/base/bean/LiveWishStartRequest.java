/*
 * Serializable request carrying a live room ID, a carry flag and a list of CreateWishBean entries.
 */
package com.eltaria.base.bean;

import java.io.Serializable;
import java.util.List;

public class LiveWishStartRequest implements Serializable {
    public int isCarry;//0:不携带 1:携带
    public int liveId;//直播间ID
    public List<CreateWishBean> wishlist;//愿望数据对象
}
