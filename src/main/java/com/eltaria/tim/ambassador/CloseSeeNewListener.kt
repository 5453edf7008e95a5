/*
 * Dialog click handler that SeeNewSuccessConsumer passes to showSeeNewOpenDialog as the second
 * listener; it only records an analytics event with the current user's uid.
 */
package com.eltaria.tim.ambassador

import android.util.Pair
import android.view.View
import com.cyteno.dialog.base.OnClickDismissListener
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig

class CloseSeeNewListener(private val activity: AmbassadorMainActivity) :
    OnClickDismissListener {

    override fun onClick(rootView: View?, currView: View?) {
        MobAgentUtils.addAgent(
            activity.mContext,
            "xqd_instructor_helperclose",
            Pair("uid", UserConfig.getInstance().uid)
        )
    }
}
