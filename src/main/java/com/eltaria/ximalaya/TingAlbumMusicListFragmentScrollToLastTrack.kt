/*
 * Scrolls the fragment's list so the row at the stored index sits at the top. It reads the index
 * only when it runs, so the index can be set after the runnable is posted.
 */
package com.eltaria.ximalaya

import androidx.recyclerview.widget.LinearLayoutManager
import com.eltaria.R
import java.util.concurrent.atomic.AtomicReference

class TingAlbumMusicListFragmentScrollToLastTrack(private val closure: TingAlbumMusicListFragmentAppendPageObserver, val index: AtomicReference<Int?>) : Runnable {
    override fun run() {
        // A null index becomes -1, and then no scroll happens, just as when the view is missing.
        val position = index.get() ?: -1
        if (position > -1 && closure.fragment.view?.findViewById<TingRecyclerView>(R.id.recyclerView) != null) {
            val layoutManager = closure.fragment.view?.findViewById<TingRecyclerView>(R.id.recyclerView)?.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

}
