/*
 * Dispatches an avatar-auth click by its type string. The self-badge type stores the avatar URL
 * and raises the fragment's guide-dialog flag. The real-avatar type logs an event and shows an
 * upload tip. The self-auth type logs an event, then routes either to self-auth or to ID
 * verification first. Any other type does nothing.
 */
package com.eltaria.home.v9400

import com.alibaba.android.arouter.launcher.ARouter
import com.eltaria.base.common.MobAgentUtils

internal class AvatarAuthAction(private val fragment: V9400FriendFragment) : (String, String?) -> Unit {
    override fun invoke(type: String, avatarUrl: String?) {
        when (type) {
            "avatar_self_badge" -> {
                // A null URL is stored as an empty string, so the fragment field never receives
                // null.
                fragment.avatarAuthGuideAvatarUrl = avatarUrl.orEmpty()
                fragment.showAvatarAuthGuideDialog = true
            }
            "real_avatar" -> {
                MobAgentUtils.addAgent(
                    fragment.requireContext(),
                    "xqd_newhome_find_jyploadavatar_click",
                    android.util.Pair.create("auth_type", type)
                )
                com.eltaria.util.DialogV7700Manage.getInstance().showAvatarUpdateTipDialog(
                    fragment.requireContext(),
                    "交友列表"
                )
            }
            "avatar_self" -> {
                MobAgentUtils.addAgent(
                    fragment.requireContext(),
                    "xqd_newhome_find_jytxbrrz_click",
                    android.util.Pair.create("auth_type", type)
                )
                // Only a stored value of exactly 1 counts as verified; any other value takes the
                // ID-card route with the self-auth path passed as the redirect.
                if (com.eltaria.base.common.sp.UserConfig.getInstance().userVerified == 1) {
                    ARouter.getInstance()
                        .build("/app/AvatarSelfAuthActivity")
                        .navigation(fragment.requireContext())
                } else {
                    // Unverified users go through ID card verification first, then on to avatar auth
                    ARouter.getInstance()
                        .build("/app/IDCardActivity")
                        .withString("redirectPath", "/app/AvatarSelfAuthActivity")
                        .withInt("request_page_type", 4)
                        .navigation(fragment.requireContext())
                }
            }
        }
    }
}
