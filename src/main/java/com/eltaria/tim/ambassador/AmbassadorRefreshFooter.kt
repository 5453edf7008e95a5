/*
 * Classic refresh footer subclass that carries its own end-of-list text field.
 */
package com.eltaria.tim.ambassador

import android.content.Context

import com.scwang.smart.refresh.footer.ClassicsFooter

open class AmbassadorRefreshFooter(context: Context) : ClassicsFooter(context) {
    var REFRESH_FOOTER_NOTHING: String? = "已经到底了~"
}
