/*
 * Holds configuration lists as public fields with no logic. Any field left unset stays null, or
 * false for realCommentNotice, so callers check before iterating.
 */
package com.eltaria.common.entity;

import com.eltaria.discovery.entity.QuickReplyListEntity;
import com.eltaria.grayrelease.GrayReasonBean;

import java.util.List;

public class SystemWordEntity {

    //举报原因列表
    public List<ReportBean> report;
    //下拉刷新的默认评论内容
    public String defaultCommentText;
    //快捷评论表情配置列表
    public List<QuickReplyListEntity> commentEmoji;
    //直播间表情配置列表
    public List<QuickReplyListEntity> liveEmoji;
    //直播间快捷语配置列表
    public List<String> liveFastText;

    /**
     * 用户举报
     */
    public List<ReportBean> userReport;

    public boolean realCommentNotice;

    public List<GrayReasonBean> greyTestFeedBackType;

}
