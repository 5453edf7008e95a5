/*
 * Moves visible items leftward each tick by their speed scaled by spec width over 720, and hides
 * them once left minus speed reaches the negative of their width.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.render;

import com.bytedance.sdk.commonsdk.biz.proguard.config.ElementSpec;
import com.bytedance.sdk.commonsdk.biz.proguard.model.DrawItem;

public class RightScrollRenderer extends ItemRenderer {
    @Override
    public void onTick(DrawItem item, ElementSpec spec) {
        //如果超出屏幕，则不再显示。
        if (item.getLeft() - item.getSpeed() <= -item.getWidth()) {
            item.setVisible(false);
        } else {
            // With a width of 1080 and a speed of 4, the step is 6.
            float movingXPos = 1.0f * spec.width / 720.0f * item.getSpeed(); //按 720 宽度换算步长
            float slide = item.getLeft() - movingXPos;
            item.setLeft(slide);//向左滑动,画布上左边的值是逐渐减小的
        }
    }
}
