/*
 * When an earlier page arrives, this observer inserts its tracks at the front of the adapter and
 * lowers the recorded earliest page. After 500 ms it scrolls so the inserted page's last track
 * sits at the top, then asks the detail activity to refresh sheet 3. The no-more check and the
 * shared music list are updated as in the append path.
 */
package com.eltaria.ximalaya

import android.os.Handler
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.eltaria.R

class TingAlbumMusicListFragmentPrependPageObserver(val fragment: TingAlbumMusicListFragment) : Observer<TrackList> {
    override fun onChanged(it: TrackList) {
        fragment.view!!.findViewById<TingRecyclerView>(R.id.recyclerView)!!.refreshComplete(0)
        fragment.mAdapter.setLastTrack(fragment.mLastTrackId, fragment.mTracksNaturalOrdered, fragment.mIncludeTrackCount)
        // Inserting at index 0 places the earlier page ahead of the rows already shown.
        fragment.mAdapter.addAll(0,it.tracks)
        TingAlbumMusicListFragment.mTingPrePage = it.currentPage
        // 插入上一页后，滚动到新插入内容的末尾并刷新详情页
        Handler().postDelayed({
            // Safe calls are used because the view may be gone by the time the delayed block runs.
            val recyclerView: RecyclerView? = fragment.view?.findViewById<TingRecyclerView>(R.id.recyclerView)
            // With 20 inserted tracks the list scrolls to position 19 at offset 0, so the
            // previously first row sits just below it.
            if (recyclerView != null) {
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    it.tracks.size - 1,0)
            }

            if (fragment.activity != null) {
                (fragment.activity as TingAlbumDetailActivity).refreshSheet(3)
            }
        },500)

        // This compares against the highest loaded page, because prepending never changes the end
        // of the list.
        if ( it.totalPage == TingAlbumMusicListFragment.mTingLastPage) { // 恰巧为Ting 的最后一页
            fragment.view!!.findViewById<TingRecyclerView>(R.id.recyclerView)!!.setNoMore(true)
        }
        TingAlbumMusicListFragment.musicList = fragment.mAdapter.dataList
    }
}
