/*
 * A seek bar change listener whose other callbacks do nothing and whose stop-tracking callback
 * passes the bar to Tracker.onStopTrackingTouch.
 */
package app.audio.player;

import android.widget.SeekBar;

import com.bytedance.applog.tracker.Tracker;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Tracker.onStopTrackingTouch(seekBar);
    }
}
