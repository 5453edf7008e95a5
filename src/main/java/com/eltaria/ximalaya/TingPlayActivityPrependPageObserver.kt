/*
 * Each earlier page of album tracks, once TingPlayManager reports the player ready, is inserted at
 * the front of the shared album list. Its page number becomes the new first loaded page, and
 * playback restarts on the same track it was on.
 */
package com.eltaria.ximalaya

import androidx.lifecycle.Observer
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.eltaria.home.MainActivity
import com.eltaria.util.TingPlayManager

object TingPlayActivityPrependPageObserver :

    Observer<TrackList> {
    override fun onChanged(trackList: TrackList) {
        TingPlayManager.getInstance().initPlay(object : TingPlayManager.OnInitPlayListener {
            override fun onInitSuccess() {
                val currentIndex = TingPlayManager.getInstance().xmPlayManager.currentIndex
                // Earlier page goes in front, so the playing track shifts by its size
                (TingAlbumMusicListFragment.musicList as ArrayList<Track>).addAll(0, trackList.tracks)
                TingAlbumMusicListFragment.mTingPrePage = trackList.currentPage
                // With a current index of 3 and a 20-track page, play resumes at index 23.
                TingPlayManager.getInstance().xmPlayManager.playList(TingAlbumMusicListFragment.musicList, currentIndex + trackList.tracks.size)
            }
        }, MainActivity::class.java)
    }
}
