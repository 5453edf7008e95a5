/*
 * Shows titleLl only while the bottom sheet is fully expanded and hides it in every other state,
 * reaching the activity through the sizer it was built with.
 */
package com.eltaria.ximalaya

import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.eltaria.R

// 处理 BottomSheetBehavior 的状态回调
class TingAlbumDetailActivityTitleBarSheetCallback(
    private val closure: TingAlbumDetailActivityBottomSheetSizer
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // 完全展开时显示标题栏，其余状态隐藏
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            closure.activity.findViewById<LinearLayout>(R.id.titleLl)!!.visibility = View.VISIBLE
        } else {
            closure.activity.findViewById<LinearLayout>(R.id.titleLl)!!.visibility = View.GONE
        }
    }

    /**
     * Drag progress is ignored, so the bar switches at once on state changes.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
