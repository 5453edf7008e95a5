/*
 * Mutable, serializable record holding two strings and an Int iconRes.
 */
package com.eltaria.mine.entity

import java.io.Serializable

data class VipRightBean(
        var title: String,
        var des: String,
        var iconRes: Int
) : Serializable
