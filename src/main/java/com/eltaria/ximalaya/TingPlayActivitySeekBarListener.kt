/*
 * Seeking happens only when the user lets go of the bar; the other two callbacks are empty.
 */
package com.eltaria.ximalaya

import android.widget.SeekBar
import com.bytedance.applog.tracker.Tracker
import com.eltaria.util.TingPlayManager

class TingPlayActivitySeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Tracker.onStopTrackingTouch(seekBar)
        TingPlayManager
            .getInstance()
            .xmPlayManager
            .seekToByPercent(seekBar.progress.toFloat() / seekBar.max)
    }

}
