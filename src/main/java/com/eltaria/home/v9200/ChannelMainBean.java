/*
 * Wraps the list of channel tabs that the channel requests in this package return.
 */
package com.eltaria.home.v9200;

import java.util.List;

public class ChannelMainBean {
    public List<ChannelTabBean> list;
}
