/*
 * Context helpers build resource URIs, resolve theme colors and find resource IDs by name. The
 * Spannable helpers each set one span over the whole text and return the receiver, so calls chain.
 * A String helper masks a phone number.
 */
package com.eltaria.ext

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import androidx.annotation.ColorRes

import com.eltaria.util.ColorUtil
import com.eltaria.util.DisplayUtil

fun Context.getUriFromDrawableRes(id: Int): Uri
{
    val resources = this.resources
    return Uri.parse("android.resource://"
                             + resources.getResourcePackageName(id) + "/"
                             + resources.getResourceTypeName(id) + "/"
                             + resources.getResourceEntryName(id))
}

fun Context.getResColor(@ColorRes color : Int ) : Int
{
   return  this.resources.getColor(color, this.theme)
}

/**
 * getIdentifier returns 0 when no resource with that name and type exists in this package.
 */
fun Context.targetRes(name: String,defType: String) : Int  = this.resources.getIdentifier(name, defType, this.packageName)
fun Context.targetResDrawable(name: String) = targetRes(name, "drawable")
fun <T: Spannable> T.clickSpan(span: ClickableSpan): T {
    return this.also {
        // INCLUSIVE_EXCLUSIVE over 0..length means text later inserted at the start gains the
        // span, while text appended at the end does not.
        it.setSpan(
          /*what = */span,
          /*start = */0,
          /*end = */length,
          /*flags = */Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

fun <T: Spannable> T.colorSpan(@ColorRes color: Int): T {
    return this.also {
        it.setSpan(
          /*what = */ForegroundColorSpan(ColorUtil.getInstance().getColor(color)),
          /*start = */0,
          /*end = */length,
          /*flags = */Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

fun <T: Spannable> T.boldSpan(): T {
    return this.also {
        it.setSpan(
          /*what = */StyleSpan(Typeface.BOLD),
          /*start = */0,
          /*end = */length,
          /*flags = */Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

fun <T: Spannable> T.textSizeSpan(context: Context,size: Float): T {
    return this.also {
        it.setSpan(
          /*what = */AbsoluteSizeSpan(DisplayUtil.sp2px(context, size)),
          /*start = */0,
          /*end = */length,
          /*flags = */Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

fun String.getPhoneHinNum(): String {
    // Keeps characters 0 to 2 and everything from index 7 on, so 12345678901 becomes 123****8901;
    // strings shorter than seven characters throw.
    val start = substring(0, 3)
    val end = substring(7, length)
    return "${start}****${end}"
}
