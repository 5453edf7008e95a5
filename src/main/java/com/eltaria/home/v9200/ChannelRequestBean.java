/*
 * Carries the channel ids sent when the choose view's edit mode is finished.
 */
package com.eltaria.home.v9200;

import java.util.List;

public class ChannelRequestBean {
    public List<Integer> channelIds;
}
