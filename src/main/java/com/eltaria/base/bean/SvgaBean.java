/*
 * Describes one gift-animation playback: the animation sources (svga, mp4Cartoon, animGif), the
 * display size, the gift amounts, and flags for what is shown around the effect. Constructors set
 * the source, content and size. The setters that return this can be chained to fill in the rest.
 * getTotalGiftCharm and getTotalGiftMoney derive totals from the per-gift values and giftNum.
 */
package com.eltaria.base.bean;

import android.text.TextUtils;

public class SvgaBean {
    /**
     * 资源 udl 地址
     */
    private String svga;
    private String mp4Cartoon;
    /**
     * 顶部播放游戏gif动图
     */
    private String animGif;

    private String content;
    /**
     * Set to -1 by the two- and three-argument constructors. The no-argument constructor leaves
     * width and height at 0.
     */
    private int svgaWidth;
    private int svgaHeight;
    private int giftExp;
    // 单个礼物的点数
    private int giftCharm;
    // 赠送的数量
    private int giftNum = 1;

    private String giftId;
    private String sourceId;
    //是否点击跳过
    private boolean isSkipAnim = true;

    //是否展示:XXX送出XXX(用户名 + 礼物名)
    private boolean isShowSendGift= false;
    //是否盲盒特有逻辑
    private boolean isBlindBoxSource = false;
    //是否展示打赏按钮
    private boolean isShowThanksButton = false;
    //礼物特效送礼来源
    private int source;
    private long money;
    //累计贡献
    private long sumCharm;

    public SvgaBean() {
    }

    public SvgaBean(String svga, String content) {
        this.svga = svga;
        this.content = content;
        this.svgaWidth = -1;
        this.svgaHeight = -1;
        this.giftNum = 1;
    }

    /**
     * count becomes giftNum only when it is non-empty and all digits. So "3" gives 3, while null,
     * "" or "3a" give 1. A digit string beyond the int range, such as "9999999999", passes the
     * check but makes Integer.parseInt throw NumberFormatException.
     */
    public SvgaBean(String svga, String content, String count) {
        this.svga = svga;
        this.content = content;
        this.svgaWidth = -1;
        this.svgaHeight = -1;
        if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
            this.giftNum = Integer.parseInt(count);
        } else {
            this.giftNum = 1;
        }

    }

    public SvgaBean(String svga, String content, int w, int h) {
        this.svga = svga;
        this.content = content;
        this.svgaWidth = w;
        this.svgaHeight = h;
    }

    public String getSvga() {
        return this.svga;
    }

    public String getMp4Cartoon() {
        return this.mp4Cartoon;
    }

    public String getAnimGif() {
        return this.animGif;
    }

    public boolean isShowThanksButton() {
        return this.isShowThanksButton;
    }

    public String getContent() {
        return this.content;
    }

    public int getSvgaWidth() {
        return this.svgaWidth;
    }

    public int getSvgaHeight() {
        return this.svgaHeight;
    }

    public int getGiftExp() {
        return this.giftExp;
    }

    public int getGiftCharm() {
        return this.giftCharm;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public boolean isShowSendGift() {
        return this.isShowSendGift;
    }

    public int getSource() {
        return this.source;
    }

    public long getMoney() {
        return this.money;
    }

    public int getGiftNum() {
        return this.giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * Example: with sumCharm 0, giftCharm 10 and giftNum 5, the result is 50. With giftNum 0 or
     * negative, Math.max raises the count to 1 and the result is 10. With sumCharm 300, the result
     * is 300 whatever the count. The cast keeps only the low 32 bits of a sumCharm above
     * Integer.MAX_VALUE, and the product uses int arithmetic.
     */
    public int getTotalGiftCharm() {
        return sumCharm > 0 ? (int) sumCharm : giftCharm * Math.max(1, giftNum);
    }

    public long getSumCharm() {
        return sumCharm;
    }

    /**
     * Uses the same count rule as getTotalGiftCharm, in long arithmetic: money 20 with giftNum 3
     * gives 60, and with giftNum 0 gives 20. sumCharm plays no part here.
     */
    public long getTotalGiftMoney(){
        return money * Math.max(1, giftNum);
    }

    public boolean isSkipAnim() {
        return this.isSkipAnim;
    }

    /**
     * setSvga, setContent, setSvgaWidth, setSvgaHeight and setGiftNum return void, so they cannot
     * take part in a setter chain.
     */
    public void setSvga(String svga) {
        this.svga = svga;
    }

    public SvgaBean setMp4Cartoon(String mp4Cartoon) {
        this.mp4Cartoon = mp4Cartoon;
        return this;
    }

    public SvgaBean setAnimGif(String animGif) {
        this.animGif = animGif;
        return this;
    }

    public SvgaBean setShowThanksButton(boolean showThanksButton) {
        isShowThanksButton = showThanksButton;
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSvgaWidth(int svgaWidth) {
        this.svgaWidth = svgaWidth;
    }

    public void setSvgaHeight(int svgaHeight) {
        this.svgaHeight = svgaHeight;
    }

    public SvgaBean setGiftExp(int giftExp) {
        this.giftExp = giftExp;
        return this;
    }

    public SvgaBean setGiftCharm(int giftCharm) {
        this.giftCharm = giftCharm;
        return this;
    }

    public SvgaBean setGiftId(String giftId) {
        this.giftId = giftId;
        return this;
    }

    public SvgaBean setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public SvgaBean setSkipAnim(boolean skipAnim) {
        isSkipAnim = skipAnim;
        return this;
    }

    public SvgaBean setShowSendGift(boolean showSendGift) {
        isShowSendGift = showSendGift;
        return this;
    }

    public SvgaBean setSource(int source) {
        this.source = source;
        return this;
    }

    public SvgaBean setMoney(long money) {
        this.money = money;
        return this;
    }

    public SvgaBean setSumCharm(long sumCharm) {
        this.sumCharm = sumCharm;
        return this;
    }
}
