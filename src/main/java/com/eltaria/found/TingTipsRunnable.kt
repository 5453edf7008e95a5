/*
 * Hides the tip text view of the consumer's fragment when run by the delayed post in
 * FoundFragmentServiceListConsumer.
 */
package com.eltaria.found

import android.view.View
import android.widget.TextView
import com.eltaria.R

class TingTipsRunnable(val consumer: FoundFragmentServiceListConsumer):Runnable {
    override fun run() {
        val foundTipsTv = consumer.fragment.view!!.findViewById<TextView>(R.id.tingTipsTv)
        foundTipsTv.visibility = View.GONE
    }
}
