/*
 * Fills the join-recruitment dialog with the recruiter's avatar and nickname from the
 * ExtensionIslandBean given at construction. Tapping the open image calls joinIsland with the
 * island's gid, the recruiter id and this dialog's dismissController.
 */
package com.eltaria.tim.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnViewFetcher
import com.eltaria.bean.ExtensionIslandBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.R
import com.eltaria.widget.imageview.CircleImageView

/**
 * 弹出框，参加招募
 */
class ExtensionBonusViewFetcher(
    private val context: Context,
    private val islandBean: ExtensionIslandBean
) : OnViewFetcher {
    override fun onFetcher(rootView: View?, dismissController: DismissController?) {

        val openView = rootView?.findViewById<ImageView>(R.id.ivOpen)
        val headView = rootView?.findViewById<CircleImageView>(R.id.ivHead)
        val nickView = rootView?.findViewById<TextView>(R.id.tvNick)
        GlideUtil.loadIcon(context, islandBean.recruitAvatar, headView)
        nickView?.text = islandBean.recruitNickname

        // Nothing is sent until the tap, and each tap makes a new joinIsland call.
        openView?.setOnClickListener {
            GroupExtensionDialogUtil.joinIsland(
                context,
                islandBean.gid,
                islandBean.recruitId,
                dismissController
            )
        }
    }
}
