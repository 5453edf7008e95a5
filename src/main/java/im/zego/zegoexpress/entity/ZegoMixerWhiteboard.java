package im.zego.zegoexpress.entity;

import android.graphics.Rect;

/**
 * Whiteboard placed into a mixer output; the default aspect is 16:9 with an empty layout rect at
 * z-order 0.
 */
public class ZegoMixerWhiteboard {
    /** 白板ID */
    public long whiteboardID = 0;
    /** 白板宽比例 */
    public int horizontalRatio = 16;
    /** 白板高比例 */
    public int verticalRatio = 9;
    /** 是否展示 PPT 动画 */
    public boolean isPPTAnimation = false;
    /** 布局 */
    public Rect layout = new Rect();
    /** 层级 */
    public int zOrder = 0;
}
