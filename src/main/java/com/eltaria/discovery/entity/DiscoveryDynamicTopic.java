/*
 * Serializable group of a vote option, a topic and a list of topic goods for a post.
 */
package com.eltaria.discovery.entity;

import com.eltaria.widget.flow.TopicEntity;

import java.io.Serializable;
import java.util.List;

public class DiscoveryDynamicTopic implements Serializable {

    public VoteEntity option;
    public TopicEntity topic;
    public List<TopicGoodsInfo> goodsInfo;
}
