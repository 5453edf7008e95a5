/*
 * Wraps a developer view as a layout line whose height comes from the view itself. The line logs
 * when it becomes visible or invisible and attaches the view at the line's own rect.
 */
package com.bytedance.sdk.djx.proguard2.line

import android.view.View
import com.bytedance.sdk.djx.proguard2.api.DrawArgs
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.nov.api.widget.AbsNovBaseView
import com.bytedance.sdk.nov.api.widget.AbsNovPageView
import com.bytedance.sdk.nov.core.reader.ReaderPageRenderer

/**
 * 展示开发者自定义 page/line View 的行
 */
class CustomPageLine(val customView: AbsNovBaseView) : CustomLine() {

    override fun getHeight(): Float {
        // 未给出实际高度时先测量，再取测量高度
        return  if (customView.realMeasureHeight < 0){
            ReaderPageRenderer.measureView(customView)
            customView.measuredHeight.toFloat()
        }else{
            customView.realMeasureHeight.toFloat()
        }
    }

    override fun getView(): View {
        return customView;
    }


    override fun onActivate() {
        super.onActivate()
        LG.i("CustomAdPageLine", "开发者自定义 page/line View 当前可见")
    }

    override fun onDeactivate() {
        super.onDeactivate()
        LG.i("CustomAdPageLine", "开发者自定义 page/line View 当前不可见")
    }

    override fun onAttach(args: DrawArgs) {
        // attachView receives whether the view is an AbsNovPageView, along with getRectF() as it
        // stands. The locker lines, by contrast, build a rect padded with the bottom padding.
        val isPageView = customView is AbsNovPageView
        ReaderPageRenderer.attachView(args.container, this.customView, this.getRectF(), isPageView)
    }

}
