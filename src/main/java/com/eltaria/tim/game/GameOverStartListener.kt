/*
 * Handles the start click of a GroupGameDialog by logging an analytics event picked by type, then
 * asking the dialog to fetch the idiom report detail.
 */
package com.eltaria.tim.game

import android.view.View
import com.cyteno.dialog.base.OnClickDismissListener
import com.eltaria.base.common.MobAgentUtils

class GameOverStartListener(private val type: Int, private val dialog: GroupGameDialog) :
    OnClickDismissListener {
    override fun onClick(rootView: View, currView: View) {
        if (type == 1) {
            MobAgentUtils.addAgent(
                dialog.context,
                "xqd_group_gragongame_answer_over_start"
            )
        } else {
            MobAgentUtils.addAgent(
                dialog.context,
                "xqd_group_gragongame_answer_clean_start"
            )
        }
        // The dialog is not dismissed here; any closing is left to getIdiomReportDetail.
        dialog.getIdiomReportDetail()
    }
}
