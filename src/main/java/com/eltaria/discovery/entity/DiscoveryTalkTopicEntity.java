/*
 * Wraps a topic list, initialised empty so it is not null by default.
 */
package com.eltaria.discovery.entity;

import com.eltaria.widget.flow.TopicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表
 */
public class DiscoveryTalkTopicEntity {
    public List<TopicEntity> list = new ArrayList<>();
}
