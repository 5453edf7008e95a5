/*
 * Mutable, serializable record of three strings, the flags showTag and isOpen, and two Int
 * positions.
 */
package com.eltaria.mine.entity

import java.io.Serializable

data class VipSettingBean(
        var parentTitle: String,
        var title: String,
        var des: String,
        var showTag: Boolean,
        var isOpen: Boolean,
        var parentPosition: Int,
        var paramsPosition: Int
) : Serializable
