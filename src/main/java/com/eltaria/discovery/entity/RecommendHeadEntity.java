/*
 * Holds header data as a topic list, an interest list and an icon string, all non-null on a fresh
 * instance.
 */
package com.eltaria.discovery.entity;

import com.eltaria.widget.flow.TopicEntity;

import java.util.ArrayList;
import java.util.List;

public class RecommendHeadEntity {
    public List<TopicEntity> top = new ArrayList<>();
    public List<Interest> interest = new ArrayList<>();
    public String publishWorkIcon = "";
    /**
     * An interest entry with an id, a cover image and a name.
     */
    public static class Interest {
        public int id;
        public String coverUrl;
        public String name;
    }
}
