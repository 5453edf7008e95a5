/*
 * Maps a PredestinedMember into a DatingFriendUser, replacing null strings with empty ones and
 * integer flags with booleans.
 */
package com.eltaria.home.bean

import com.eltaria.bean.BaseVipDecorationBean
import com.eltaria.bean.PredestinedMember

fun PredestinedMember.toDatingFriendUser(): DatingFriendUser {
    val vipDecoration: BaseVipDecorationBean? = this.vipDecoration
    // A null decoration gives isVip false and level 0; only isShow equal to 1 counts as VIP.
    val isVip = vipDecoration?.isShow == 1
    val level = vipDecoration?.vipLevel ?: 0
    // City falls back from currentCity to currentProvince to empty; both times are scaled by 1000,
    // so 5 becomes 5000; only avatarQuality 2 sets isAvatarSelfAuth.
    return DatingFriendUser(
        uid = uid ?: "",
        nickname = nickname ?: "",
        avatar = avatar ?: "",
        gender = gender,
        age = age,
        ageSecrecy = ageSecrecy == 1,
        city = currentCity ?: currentProvince ?: "",
        professionName = professionName ?: "",
        onlineStatus = onlineStatus,
        lastWakeTxt = lastWakeTxt ?: "",
        lastWakeTime = lastWakeTime * 1000L,
        lastLoginTime = lastTime * 1000L,
        introduction = introduction ?: "",
        isDefaultIntroduction = isDefaultIntroduction == 1,
        isAvatarSelfAuth = avatarQuality == 2,
        realNameAuth = realNameAuth == 1,
        avatarScore = avatarScore,
        isVip = isVip,
        vipLevel = level,
        requestId = request_id ?: "",
        datagrandId = datagrandId ?: ""
    )
}
