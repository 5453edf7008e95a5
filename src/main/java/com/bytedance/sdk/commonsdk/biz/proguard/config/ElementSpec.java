package com.bytedance.sdk.commonsdk.biz.proguard.config;

/**
 * 弹幕绘制区域：宽度为画布宽，高度为一行弹幕的高
 */
public class ElementSpec {
    public int width;
    public int height;

    public ElementSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
