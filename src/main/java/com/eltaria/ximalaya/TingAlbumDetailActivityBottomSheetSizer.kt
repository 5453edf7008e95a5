/*
 * Sizes the album detail bottom sheet from measured view heights and attaches its
 * BottomSheetBehavior to the activity. Missing views fall back to screen height, 50dp and 190dp.
 * The sheet and peek heights come from those values, and the sheet ends collapsed with a title-bar
 * callback.
 */
package com.eltaria.ximalaya

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.eltaria.R

class TingAlbumDetailActivityBottomSheetSizer(val activity: TingAlbumDetailActivity) : Runnable {
    override fun run() {
        val res = activity.resources
        val metrics = res.displayMetrics
        var totalHeight = metrics.heightPixels
        var v = activity.findViewById<RelativeLayout>(R.id.rlRoot)
        if (v != null) {
            totalHeight = v.height
        }
        // Title bar height in pixels; the fallback is 50dp, which is 150px at density 3.
        var rootHeight = (50 * metrics.density).toInt()
        v = activity.findViewById<RelativeLayout>(R.id.titleRl)
        if (v != null) {
            rootHeight = v.height
        }
        var albumDetailHeight = (190 * metrics.density).toFloat()
        var albumDetailHeadView = activity.findViewById<TingAlbumDetailHeadView>(R.id.albumDetailHeadView)
        if (albumDetailHeadView != null) {
            albumDetailHeadView = activity.findViewById<TingAlbumDetailHeadView>(R.id.albumDetailHeadView)!!
            albumDetailHeight = albumDetailHeadView.height.toFloat()
            // The peek height keeps the head view exposed minus 5dp: a 600px head at density 3
            // gives 585, and with a 2400px root the peek is 2400 - 585 = 1815px.
            albumDetailHeight -= 5 * metrics.density
        }

        //调整bottomSheet高度
        val bottomSheetLl = activity.findViewById<LinearLayout>(R.id.bottomSheetLl)!!
        val lp = bottomSheetLl.layoutParams
        // The sheet fills everything below the title bar, for example a 2400px root minus a 150px
        // title gives 2250px.
        lp.height = totalHeight - rootHeight
        activity.mBottomSheetBehavior = BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottomSheetLl)!!)
        activity.mBottomSheetBehavior?.setPeekHeight((totalHeight - albumDetailHeight).toInt())
        // The sheet is not hideable and its state is set to collapsed, so it cannot be swiped away
        // and it rests at the peek height.
        activity.mBottomSheetBehavior?.setHideable(false)
        activity.mBottomSheetBehavior?.setBottomSheetCallback(TingAlbumDetailActivityTitleBarSheetCallback(this))
        activity.mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

}
