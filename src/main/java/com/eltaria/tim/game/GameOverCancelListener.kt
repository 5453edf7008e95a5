/*
 * Handles the cancel click of a GroupGameDialog by logging an analytics event and then dismissing
 * the dialog.
 */
package com.eltaria.tim.game

import android.view.View
import com.cyteno.dialog.base.OnClickDismissListener
import com.eltaria.base.common.MobAgentUtils

class GameOverCancelListener(private val type: Int, private val dialog: GroupGameDialog) :
    OnClickDismissListener {
    override fun onClick(rootView: View, currView: View) {
        // Only type 1 picks the over-cancel event; every other value, such as 0 or 2, falls
        // through to the clean-cancel event.
        if (type == 1) {
            MobAgentUtils.addAgent(
                dialog.context,
                "xqd_group_gragongame_answer_over_cancel"
            )
        } else {
            MobAgentUtils.addAgent(
                dialog.context,
                "xqd_group_gragongame_answer_clean_cancel"
            )
        }
        dialog.dismiss()
    }
}
