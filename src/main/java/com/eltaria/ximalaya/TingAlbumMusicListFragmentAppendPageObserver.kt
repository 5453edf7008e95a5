/*
 * When a page of tracks arrives, this observer ends the refresh animation, appends the tracks to
 * the fragment's adapter and records the page numbers in the fragment's shared companion fields.
 * The prepend observer also reads those fields. On the first load it also records this page as the
 * earliest one loaded. If the last-played track is on this page, it schedules a scroll to it.
 * Reaching the final page turns off further loading.
 */
package com.eltaria.ximalaya

import android.os.Handler
import android.util.Log
import androidx.lifecycle.Observer
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.eltaria.R
import java.util.concurrent.atomic.AtomicReference

/**
 * 第一次请求章节列表之后，刷新列表布局。
 * **/

class TingAlbumMusicListFragmentAppendPageObserver(val fragment: TingAlbumMusicListFragment) : Observer<TrackList> {
    override fun onChanged(it: TrackList) {
        fragment.view!!.findViewById<TingRecyclerView>(R.id.recyclerView)!!.refreshComplete(0)
        fragment.mAdapter.setLastTrack(fragment.mLastTrackId, fragment.mTracksNaturalOrdered, fragment.mIncludeTrackCount)
        fragment.mAdapter.addAll(it.tracks)

        // 记录当前页数
        TingAlbumMusicListFragment.mTingTotalPage = it.totalPage
        // This is the highest page loaded so far, which the prepend observer compares against
        // totalPage.
        TingAlbumMusicListFragment.mTingLastPage = it.currentPage
        Log.d(fragment.TAG, "currentPage: " + it.currentPage + "  totalPage:" + it.totalPage +"  isFirstLoad:{"+ fragment.isFirstLoad+"}")
        if (fragment.isFirstLoad) { // 第一次进入获取上一页
            TingAlbumMusicListFragment.mTingPrePage = it.currentPage
            if (fragment.mLastTrackId > 0){
                // Stays -1 when the last track is not on this page; if it is the third track, the
                // index becomes 2.
                val index = AtomicReference<Int?>(-1)
                for (track in it.tracks) {
                    if (track.dataId == fragment.mLastTrackId){
                        index.set(it.tracks.indexOf(track))
                        break
                    }
                }
                // The scroll runs 500 ms later on the current thread's looper.
                Handler().postDelayed(
                    TingAlbumMusicListFragmentScrollToLastTrack(this,
                        index), 500)
            }

            // Cleared so later pages skip the earliest-page and scroll bookkeeping.
            fragment.isFirstLoad = false
        }
        // For example, page 5 of 5 tells the list there is nothing more to load.
        if ( it.totalPage == it.currentPage) { // 恰巧为Ting 的最后一页
            fragment.view!!.findViewById<TingRecyclerView>(R.id.recyclerView)!!.setNoMore(true)
        }
        // The shared list mirrors the adapter after every page.
        TingAlbumMusicListFragment.musicList = fragment.mAdapter.dataList
    }
}
