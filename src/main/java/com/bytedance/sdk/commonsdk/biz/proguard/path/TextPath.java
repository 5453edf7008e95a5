package com.bytedance.sdk.commonsdk.biz.proguard.path;

/**
 * 弹幕的一条轨道：条目从 startX 进入，沿 y 这一行移动
 */
public class TextPath {
    public float startX;
    public float y;

    public TextPath(float startX, float y) {
        this.startX = startX;
        this.y = y;
    }
}
