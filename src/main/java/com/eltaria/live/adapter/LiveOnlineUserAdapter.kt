/*
 * Binds each online user of a live room to a list row: decorated avatar, colored nickname, manager
 * badge, online icon and duration. When the role from setRole is 1, the row can show a manager
 * button, a mic-invite button and the online icon. The current user's own row never shows the
 * manager or invite button. Clicks are reported by position. Invite and avatar or nickname taps go
 * to the OnUserClickListener, and the manager button goes to the base adapter's item click
 * listener. setRole does not refresh rows, so rows already bound keep their old state until they
 * are rebound.
 */
package com.eltaria.live.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import com.eltaria.R
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.live.bean.OnlineUserBean
import com.eltaria.live.util.LiveSeatHelper
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.VipNickTextView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class LiveOnlineUserAdapter(context: Context) : ListBaseAdapter<OnlineUserBean>(context) {

    private var mListener: OnUserClickListener? = null
    /**
     * Only the value 1 is checked; any other value hides the host-only controls.
     */
    private var role = 0

    override fun getLayoutId(): Int {
        return R.layout.item_live_online_user
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        // The click lambdas below capture this position as it was at bind time.
        val item = mDataList[position]

        val userHeaderView = holder?.getView<UserHeaderView>(R.id.ivHead)
        val vipNickTextView = holder?.getView<VipNickTextView>(R.id.tvNick)
        val ivManager = holder?.getView<ImageView>(R.id.ivManager)
        val ivSetManager = holder?.getView<ImageView>(R.id.ivSetManager)
        val ivInviteMic = holder?.getView<ImageView>(R.id.ivMicInvite)
        val ivOnline = holder?.getView<ImageView>(R.id.ivOnline)
        val tvDuration = holder?.getView<TextView>(R.id.liveDurationTv)

        userHeaderView?.setAvatar(item.avatar)
            ?.setShowDefaultDecoration(true)
            ?.setDecoration(item.avatarDecoration)
            ?.setAvatarStatus(item.avatarStatus)
            ?.setShowVip(if (item.isVip) 1 else 0)
            ?.setVipLevel(item.vipLevel)
            ?.build()

        vipNickTextView?.setUid(item.uid.toString())
            ?.setVipColor(item.vipNicknameColor)
            ?.build()?.text = item.nickname

        // Uids are compared as strings, so item.uid is converted with toString to match the stored
        // uid.
        ivSetManager?.visibility =
            if (role == 1 && UserConfig.getInstance().uid != item.uid.toString()) View.VISIBLE else View.GONE
        // An invite also needs the user to hold no seat, which LiveSeatHelper checks by uid when
        // the row binds.
        ivInviteMic?.visibility = if (role == 1 && UserConfig.getInstance().uid != item.uid.toString() && LiveSeatHelper.getSeatUserByUid(item.uid.toString()) == null) View.VISIBLE else View.GONE
        // The button's image follows isManager: the remove icon for managers, the set icon
        // otherwise.
        ivSetManager?.setBackgroundResource(if (item.isManager) R.mipmap.icon_live_rm_manager else R.mipmap.icon_live_set_manager)
        ivManager?.visibility = if (item.isManager) View.VISIBLE else View.GONE
        ivOnline?.visibility = if (role == 1) View.VISIBLE else View.GONE
        ivOnline?.setImageResource(if (item.inRoom) R.mipmap.icon_live_online else R.mipmap.icon_live_offline)
        // The duration is passed to formatSecondsTo00 as a Long count of seconds.
        tvDuration?.text =
            String.format("时长 %s", DateTimeUtil.formatSecondsTo00(item.duration.toLong()))

        // The duration is hidden only for a manager who is not in the room; a non-manager who is
        // offline still shows it.
        if (!item.isManager || item.inRoom) tvDuration?.visibility =
            View.VISIBLE else tvDuration?.visibility = View.GONE

        // The empty listener makes the row take clicks without acting on them, so only the avatar,
        // the nickname and the buttons respond.
        holder?.itemView?.setOnClickListener { }

        ivInviteMic?.setOnClickListener { mListener?.inviteMic(position) }

        // This button reports the clicked view and its position through the base adapter's
        // onItemClickListener, not through mListener.
        ivSetManager?.setOnClickListener {
            onItemClickListener?.onItemClick(
                it,
                position
            )
        }
        userHeaderView?.setOnClickListener { mListener?.onUserClick(position) }
        vipNickTextView?.setOnClickListener { mListener?.onUserClick(position) }
    }

    /**
     * mListener is read when a click happens, so setting it after binding still takes effect.
     */
    fun setListener(listener: OnUserClickListener) {
        mListener = listener
    }

    fun setRole(role: Int) {
        this.role = role
    }

    interface OnUserClickListener {
        fun inviteMic(position: Int)
        fun onUserClick(position: Int)
    }
}
