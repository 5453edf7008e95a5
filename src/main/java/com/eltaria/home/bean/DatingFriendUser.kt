/*
 * Holds one dating friend user's profile, online, authentication and VIP fields as non-null values
 * with defaults, so a user can be built from uid, nickname and avatar alone.
 */
package com.eltaria.home.bean

/**
 * 约会好友用户（由 PredestinedMember 映射）
 */
data class DatingFriendUser(
    val uid: String,
    val nickname: String,
    val avatar: String,
    val gender: Int = 0,
    val age: Int = 0,
    val ageSecrecy: Boolean = false,
    val city: String = "",
    val professionName: String = "",
    val onlineStatus: Int = 0,
    val lastWakeTxt: String = "",
    val lastWakeTime: Long = 0L,
    val lastLoginTime: Long = 0L,
    val introduction: String = "",
    val isDefaultIntroduction: Boolean = false,
    val isAvatarSelfAuth: Boolean = false,
    val realNameAuth: Boolean = false,
    val avatarScore: Int = 0,
    val isVip: Boolean = false,
    val vipLevel: Int = 0,
    val requestId: String = "",
    val datagrandId: String = "",
) {
    /**
     * Returns city unchanged; when built by toDatingFriendUser it has already fallen back to
     * province or empty.
     */
    fun displayCity(): String = city
}
