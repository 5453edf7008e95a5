/*
 * Describes a message that carries a navigation target and a button. pageType picks the kind of
 * destination, pageId and pagePath identify it, and content and buttonMsg hold display text. date
 * and now_time are kept as formatted strings; nothing here parses or compares them.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageGuard {
    //跳转类型
    //    1.全屏h5  3 红包列表 2第二票数    4.跳转直播间
    private int pageType;
    private int pageId;
    private String pagePath;
    private String content;
    //距离开始时间  Y-m-d H:i:s
    private String date;
    //当前时间  Y-m-d H:i:s
    private String now_time;
    //按钮内容 抢礼包
    //非全屏h5按钮显示
    private String buttonMsg;

    public String getButtonMsg() {
        return buttonMsg;
    }

    public void setButtonMsg(String buttonMsg) {
        this.buttonMsg = buttonMsg;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The accessor keeps the underscore so its name matches the now_time field and JSON key. It
     * returns the string exactly as stored, with no parsing.
     */
    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }
}
