/*
 * Moves visible items rightward by 1.5 times their speed each tick, and hides them once the left
 * edge reaches the spec width plus the item's width.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.render;

import com.bytedance.sdk.commonsdk.biz.proguard.config.ElementSpec;
import com.bytedance.sdk.commonsdk.biz.proguard.model.DrawItem;

public class LeftScrollRenderer extends ItemRenderer {


    @Override
    public void onTick(DrawItem item, ElementSpec spec) {
        //如果超出屏幕，则不再显示。
        if (item.getLeft() >= spec.width + item.getWidth()) {
            item.setVisible(false);
        } else {
            // With a speed of 4, left grows by 6 per tick.
            float slide = item.getLeft() + item.getSpeed() * 1.5f;
            item.setLeft(slide);  //向右滑动 画布上左边的值是逐渐增大的
        }
    }


}
