/*
 * Serializable record pairing a title and Int rightBgRes with an ArrayList of VipRightsBean
 * entries.
 */
package com.eltaria.mine.entity

import java.io.Serializable

data class VipRightParentBean(
        var title: String,
        var rightList: ArrayList<VipRightsBean>,
        var rightBgRes: Int
) : Serializable
