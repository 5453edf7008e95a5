/*
 * Each loaded page of album tracks waits for TingPlayManager to initialise the player, is appended
 * to the list shared through TingAlbumMusicListFragment along with its paging numbers, and then
 * the whole list is replayed from the activity's position.
 */
package com.eltaria.ximalaya

import androidx.lifecycle.Observer
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.eltaria.home.MainActivity
import com.eltaria.util.TingPlayManager

class TingPlayActivityAppendPageObserver(private val activity: TingPlayActivity) :
    Observer<TrackList> {
    override fun onChanged(trackList: TrackList) {
        TingPlayManager.getInstance().initPlay(object : TingPlayManager.OnInitPlayListener {
            override fun onInitSuccess() {
                (TingAlbumMusicListFragment.musicList as ArrayList<Track>).addAll(trackList.tracks)
                TingAlbumMusicListFragment.mTingTotalPage = trackList.totalPage
                TingAlbumMusicListFragment.mTingLastPage = trackList.currentPage
                if (activity.isFirstLoad){
                    TingAlbumMusicListFragment.mTingPrePage = trackList.currentPage
                    // The loop does not stop at a match, so if the requested id occurs twice, the
                    // later match sets the position. With no match, the position stays as it was.
                    for (trackItem in trackList.tracks) {
                        if (trackItem.dataId.equals(activity.trackId)) {
                            activity.position = trackList.tracks.indexOf(trackItem)
                        }
                    }
                }
                activity.isFirstLoad = false
                TingPlayManager.getInstance().xmPlayManager.playList(TingAlbumMusicListFragment.musicList, activity.position)
            }
        }, MainActivity::class.java)
    }
}
