/*
 * Shows a view, or sets it GONE so it frees its layout space.
 */
package com.eltaria.ext

import android.view.View

fun View.show(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
