/*
 * Handles taps from rows of the online user list. inviteMic stops offline users with a toast,
 * where managers get their own message, then logs an analytics event and asks the dialog's view
 * model to send an invite-mic message. onUserClick opens a user info dialog unless the nickname is
 * "神秘人". Both methods read "liveId" through requireArguments, so the dialog must have been created
 * with arguments.
 */
package com.eltaria.live.dialog

import androidx.recyclerview.widget.RecyclerView
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.live.adapter.LiveOnlineUserAdapter
import com.eltaria.live.bean.OnlineUserBean
import com.eltaria.liveoperation.MicActionBean
import com.eltaria.util.AppToast

// ==================== Adapter 点击回调 ====================
class LiveOnlineUserClickListener(
    private val adapter: LiveOnlineUserAdapter,
    private val dialog: LiveOnlineUserDialog,
    private val view: RecyclerView
) : LiveOnlineUserAdapter.OnUserClickListener {
    override fun inviteMic(position: Int) {
        val data = adapter.getDataList().get(position) as OnlineUserBean
        val inRoom: Boolean = data.inRoom
        // The manager check must come first, because an offline manager would also match the plain
        // offline check below.
        if (!inRoom && data.isManager) {
            AppToast.showCustomText1(view.context, "离线管理员禁止连麦")
            return
        }
        if (!inRoom) {
            AppToast.showCustomText1(view.context, "离线人员禁止连麦")
            return
        }
        // 邀请上麦,MobAgentUtils 上报
        MobAgentUtils.addAgent(view.context, "xqd_miclive_userlist_set_invitemic")

        // If liveViewModel is null, nothing is sent, although the analytics event above has
        // already been logged.
        dialog.liveViewModel?.noticeLiveMsg(
            view.context,
            dialog.requireArguments().getInt("liveId").toString(),
            data.uid.toString(),
            MicActionBean.buildInviteMicFromLive(data, 0),
            true
        )

    }

    override fun onUserClick(position: Int) {
        if ("神秘人" ==(adapter.getDataList().get(position) as OnlineUserBean).nickname) {
            return
        }
        // myRole 1 passes true for both flags, myRole 2 passes only the second as true, and any
        // other role passes false for both.
        dialog.getUserInfoDialog(
            (adapter.getDataList().get(position) as OnlineUserBean).uid.toString(),
            dialog.myRole == 1,
            dialog.myRole == 1 || dialog.myRole == 2,
            dialog.requireArguments().getInt("liveId")
        )
    }

}
