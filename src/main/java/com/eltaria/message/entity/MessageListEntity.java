/*
 * Holds one page of the message list: the page number and page size, the MessageItem entries, and
 * the home id and count strings. Setters store values unchecked, so list may be null and count
 * stays text.
 */
package com.eltaria.message.entity;

import java.io.Serializable;
import java.util.List;

public class MessageListEntity implements Serializable {

    private String homeId;
    /**
     * count is a String while page and pageNum are ints, so using it as a number needs parsing,
     * which throws NumberFormatException on non-numeric text.
     */
    private String count;
    private int page;
    /**
     * 每页条数
     */
    private int pageNum;
    private List<MessageItem> list;

    public String getCount() {
        return count;
    }

    public String getHomeId() {
        return homeId;
    }

    public List<MessageItem> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setList(List<MessageItem> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public String toString() {
        // The list is printed through each MessageItem's own toString, so those items show only
        // their first 22 fields.
        return "MessageListEntity{" +
                "homeId='" + homeId + '\'' +
                ", count='" + count + '\'' +
                ", page=" + page +
                ", pageNum=" + pageNum +
                ", list=" + list +
                '}';
    }
}
