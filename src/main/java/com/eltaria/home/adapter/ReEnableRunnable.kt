package com.eltaria.home.adapter

import android.view.View

/**
 * Turns a button back on after the pause that keeps repeated taps from sending duplicate requests.
 */
class ReEnableRunnable(private val view: View) : Runnable {
    override fun run() {
        view.isEnabled = true
    }
}
