/*
 * Once user info loads, this opens the fan club view for that user in the room whose id is held in
 * the shared ObjectRef. The id is read at success time, so a value written after construction is
 * the one used. Failures do nothing.
 */
package com.eltaria.live.dialog

import kotlin.jvm.internal.Ref.ObjectRef
import com.eltaria.bean.UserInfoBean
import com.eltaria.ktv.protocol.IRoomBaseCallback
import com.eltaria.liveoperation.LiveDialogUtil

class LiveOnlineUserFanClubCallback(
    private val dialog: LiveOnlineUserDialog,
    private val liveId: ObjectRef<String>,
) : IRoomBaseCallback<UserInfoBean> {

    override fun loadFailed(errorCode: Int, errorMsg: String) {}

    override fun loadSuccess(data: UserInfoBean) {
        LiveDialogUtil.showFanClubBySelf(dialog.context, data, liveId.element)
    }
}
