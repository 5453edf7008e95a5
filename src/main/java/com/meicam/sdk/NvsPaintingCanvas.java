/*
 * A mutable public width and height pair giving a custom canvas size, stored by the constructor
 * without validation.
 */
package com.meicam.sdk;

/**
 * 自定义画布大小
 */
public class NvsPaintingCanvas {
    /**
     * 画布的宽度
     */
    public int width = 0;

    /**
     * 画布的高度
     */
    public int height = 0;

    public NvsPaintingCanvas(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
