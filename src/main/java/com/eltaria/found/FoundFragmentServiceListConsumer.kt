/*
 * On success with a non-null list, fills FoundTopView and calls fragment.startNewTask(300). The
 * tip text is then shown at most once: the first time the stored flag is false, it becomes visible
 * and TingTipsRunnable is scheduled to hide it after 5000 ms. Later responses keep it hidden. A
 * null list changes nothing.
 */
package com.eltaria.found

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.eltaria.R
import com.eltaria.base.common.sp.SpManager
import com.eltaria.common.widget.FoundTopView
import com.eltaria.discovery.entity.ServiceEntity
import com.eltaria.net.consumer.JsonConsumer

class FoundFragmentServiceListConsumer(val fragment:FoundFragment, context: Context?):JsonConsumer<ServiceEntity>(context){
    override fun onSuccess(list: MutableList<ServiceEntity>?) {
        super.onSuccess(list)
        if(list!=null){
            fragment.view!!.findViewById<FoundTopView>(R.id.foundTopView).init(list)
            fragment.startNewTask(300)
            if(!SpManager.getCommonInstance().getBoolean("found_show_ting_tips")){
                val foundTipsTv = fragment.view!!.findViewById<TextView>(R.id.tingTipsTv)
                foundTipsTv.visibility = View.VISIBLE
                Handler().postDelayed(TingTipsRunnable(this), 5000)
                // The flag is stored right after the hide is scheduled, so every later success
                // takes the hidden branch.
                SpManager.getCommonInstance().putBoolean("found_show_ting_tips", true)
            }else{
                val foundTipsTv = fragment.view!!.findViewById<TextView>(R.id.tingTipsTv)
                foundTipsTv.visibility = View.GONE
            }
        }  
    }
}
