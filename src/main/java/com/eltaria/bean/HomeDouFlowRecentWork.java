/*
 * Public-field holder for a recent work with a topic, text and attachments; neither it nor
 * AttachBean is Serializable.
 */
package com.eltaria.bean;

import com.eltaria.widget.flow.TopicEntity;

import java.util.List;

public class HomeDouFlowRecentWork {

    public int id;
    public String title;
    public TopicEntity topic;
    public int tag;
    public String content;
    public int type;
    public int unType;
    public List<AttachBean> attach;


    public static class AttachBean {
        public int annexType;
        public String baseUrl;
    }
}
