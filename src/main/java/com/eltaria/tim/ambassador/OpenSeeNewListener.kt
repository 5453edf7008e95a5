/*
 * Dialog click handler that SeeNewSuccessConsumer passes to showSeeNewOpenDialog as the first
 * listener; it records an analytics event with the user's uid.
 */
package com.eltaria.tim.ambassador

import android.util.Pair
import android.view.View
import com.cyteno.dialog.base.OnClickDismissListener
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig

class OpenSeeNewListener(private val activity: AmbassadorMainActivity) :
    OnClickDismissListener {

    override fun onClick(rootView: View?, currView: View?) {
        MobAgentUtils.addAgent(
            activity.mContext,
            "xqd_instructor_helperopen",
            Pair("uid", UserConfig.getInstance().uid)
        )

        // Simulating a click on the activity's switch runs that switch's own click handling
        // instead of repeating it here.
        activity.seeNewIvSwitch.performClick()
    }
}
