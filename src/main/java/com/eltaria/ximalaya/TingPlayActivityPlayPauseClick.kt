/*
 * One shared click handler toggles playback: it pauses when the player is playing, and otherwise
 * starts the shared album list at the current track.
 */
package com.eltaria.ximalaya

import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.eltaria.util.TingPlayManager

object TingPlayActivityPlayPauseClick : View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        if (!TingPlayManager.getInstance().xmPlayManager.isPlaying) {
            TingPlayManager.getInstance()
                .xmPlayManager
                .playList(
                    TingAlbumMusicListFragment.musicList,
                    if (TingPlayManager.getInstance().xmPlayManager.currentIndex < 0) 0 else TingPlayManager.getInstance().xmPlayManager.currentIndex
                )
        } else {
            TingPlayManager.getInstance().xmPlayManager.pause()
        }
    }
}
