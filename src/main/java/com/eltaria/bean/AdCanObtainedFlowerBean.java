/*
 * Describes remaining versus total chances, together with display text. The sample comment shows
 * totalNum 4 and leftNum 3. Unlike several sibling beans, it is not Serializable.
 */
package com.eltaria.bean;

public class AdCanObtainedFlowerBean {
    /**
     * desc : 剩余摇花机会
     * totalNum : 4
     * leftNum : 3
     * content : 今日你还可以刷广告获得和摇4次花
     */

    private String desc;
    private int totalNum;
    /**
     * Nothing here keeps it at or below totalNum.
     */
    private int leftNum;
    private String content;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
