/*
 * Serializable data for the new-user report card: introduction lines, the topic id and title, and
 * nested task info with an id, points and a title.
 */
package com.eltaria.home.v9600;

import java.io.Serializable;
import java.util.List;

public class NewPeopleReportEntity implements Serializable {
    public List<String> introductions;//升级主题介绍
    public int topicId;//升级主题
    public String topicTitle;//权鉴标题
    public TaskInfo taskInfo;//任务信息

    public static class TaskInfo implements Serializable {
        public int id;
        public int points;//积分
        public String title;//权鉴标题
    }
}
