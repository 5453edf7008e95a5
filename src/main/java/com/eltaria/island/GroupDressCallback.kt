/*
 * After a group decoration is bought, marks the detail screen's island bean as decorated and
 * recolors the title.
 */
package com.eltaria.island

import com.tencent.qcloud.tim.uikit.utils.GroupDressDialogUtil
import com.eltaria.R
import com.eltaria.util.ColorUtil

class GroupDressCallback(private val activity: DiscussDetailActivity):GroupDressDialogUtil.GroupDressListener {
    override fun onBuyGroupDress() {
        activity.mIslandBean!!.decorationStatus=1
        // The status was just set to 1, so the first color is always used; mIslandBean must be
        // non-null, because the step above asserts it.
        activity.tvTitle.setTextColor(if (activity.mIslandBean?.decorationStatus==1) ColorUtil.getInstance().getColor(R.color.color_036efd) else ColorUtil.getInstance().getColor(R.color.gray_1e1e1e))
    }

}
