/*
 * Resolves a color resource to a color int for a BaseActivity through ContextCompat.
 */
package com.eltaria.island.util

import androidx.core.content.ContextCompat

import com.eltaria.base.component.BaseActivity

object ActivityExt {

    fun BaseActivity.getMyColor(colorRes: Int): Int {
        return ContextCompat.getColor(this,colorRes)
    }
}
