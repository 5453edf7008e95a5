/*
 * One channel tab; channelId 0 marks the four fixed tabs the choose view adds itself, which are
 * left out when saving.
 */
package com.eltaria.home.v9200;

import java.io.Serializable;

public class ChannelTabBean implements Serializable {
    public int id;
    public int channelId;
    public String name;

    public ChannelTabBean() {
    }

    public ChannelTabBean(int id, int channelId, String name) {
        this.id = id;
        this.channelId = channelId;
        this.name = name;
    }


}
