/*
 * Fills a draw-result dialog. The title reads 再抽一次 when the result carries no activity points, and
 * otherwise 群活跃值+ followed by the points and 分. The content shows the result's description.
 */
package com.eltaria.tim.adapter

import android.view.View
import android.widget.TextView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnViewFetcher
import com.tencent.bean.GroupDrawItemBean
import com.eltaria.tim.R

class ResultTryDialogFetcher(private val result: GroupDrawItemBean) : OnViewFetcher {
    override fun onFetcher(rootView: View?, dismissController: DismissController?) {
        val tvTitle = rootView?.findViewById<TextView>(R.id.tvTitle)
        val tvContent = rootView?.findViewById<TextView>(R.id.tvContent)
        tvTitle?.text = "${if(result.active==0){
            "再抽一次"
        }else "群活跃值+${result.active}分"}"
        tvContent?.text = result.desc
    }
}
