/*
 * Mutable, serializable record of two strings plus Int fields iconRes and textColor.
 */
package com.eltaria.mine.entity

import java.io.Serializable

data class VipRightsBean(
        var title: String,
        var rights: String,
        var iconRes: Int,
        var textColor: Int
) : Serializable
