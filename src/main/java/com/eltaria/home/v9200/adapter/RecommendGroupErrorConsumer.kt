/*
 * Handles failed recommend-group requests: it hides the progress dialog, toasts the server message
 * for positive codes other than 403, and opens the join-group dialog for 403.
 */
package com.eltaria.home.v9200.adapter

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.utlis.DialogManage

class RecommendGroupErrorConsumer(
    private val adapter: V9200NearbyAdapter,
    context: Context?
) : ThrowableConsumer(context) {
    override fun onErrorAll(code: Int, message: String): Boolean {
        ProgressDialog.cancel()
        if (code > 0 && code != 403) {
            AppToast.makeShortToast(adapter.adapterContext, message)
        }
        if (code == 403) {
            DialogManage.getInstance().showRecommendJoinGroupDialog(adapter.adapterContext)
        }
        // Only positive codes count as handled, so 403 gives true while 0 or -1 gives false.
        return code > 0
    }
}
