/*
 * Shows an album's tracks in a list with pull-to-refresh and load-more, and keeps the playing
 * track marked and scrolled into view. newInstance packs the arguments and initParams reads them
 * back. onActivityCreated registers a receiver for track switches, builds the adapter and the list
 * listeners, and binds two TingViewModel observers that receive this fragment. fetchMusicList
 * starts loading and needs onActivityCreated to have run first, because it uses the lateinit
 * viewModel. Paging state and the track list live in the companion object, so every instance of
 * this fragment shares them.
 */
package com.eltaria.ximalaya

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseFragment
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.broadcast.XReceiver
import com.eltaria.widget.listener.OnItemClickListener
import com.eltaria.ximalaya.adapter.TingAlbumMusicListAdapter

open class TingAlbumMusicListFragment : BaseFragment() {
    val TAG: String = TingAlbumMusicListFragment::class.java.simpleName
    /**
     * Stays -1 when the argument is missing, because initParams reads it with -1 as the default.
     */
    var albumId = -1
    var categoryName: String? = ""
    var tagName: String? = ""
    lateinit var mAdapter: TingAlbumMusicListAdapter
    /**
     * These store the values given to fetchMusicList. The receiver passes them back to
     * mAdapter.setLastTrack, and each broadcast replaces only the track id.
     */
    var mLastTrackId = 0L;
    var mTracksNaturalOrdered = true;
    var mIncludeTrackCount = 0;
    /**
     * Set through addCallback. Every use goes through ?., so nothing happens while it is null.
     */
    var tingAlbumMusicCallback: TingAlbumDetailActivity.OnTingAlbumMusicCallback? = null
    open fun addCallback(callBack: TingAlbumDetailActivity.OnTingAlbumMusicCallback) {
        tingAlbumMusicCallback = callBack
    }

    override fun layout(): Any {
        return R.layout.fragment_album_music
    }


    companion object {
        /**
         * The keys must match the ones initParams reads. Null strings are stored as null.
         */
        fun newInstance(albumId: Int, categoryName: String?, tagName: String?) =
                TingAlbumMusicListFragment().apply {
                    arguments = Bundle().apply {
                        putInt("albumId", albumId)
                        putString("categoryName", categoryName)
                        putString("tagName", tagName)
                    }
                }
        /**
         * Held in the companion object, so it outlives any single fragment. dataList returns this
         * same list, and the receiver searches it for the playing track.
         */
        var musicList: List<Track> = ArrayList()
        val dataList: List<Track>
            get() = musicList
        val FIRST_PAGE = 1
        val PAGE_SIZE = 20
        /**
         * These are the lowest and highest loaded pages and the page total, read by the refresh
         * and load-more listeners. For example, with pre 3, last 5 and total 8, refresh asks for
         * page 2 and load-more asks for page 6.
         */
        var mTingLastPage = 1
        var mTingPrePage = 1
        var mTingTotalPage = 0;
    }

    override fun loadData() {

    }


    override fun initParams() {
        super.initParams()
        // The !! throws if the fragment was created without an arguments Bundle, as newInstance
        // always supplies one.
        albumId = arguments!!.getInt("albumId", -1)
        categoryName = arguments!!.getString("categoryName")
        tagName = arguments!!.getString("tagName")
    }

    var isFirstLoad: Boolean = false
    /**
     * Sets isFirstLoad to true on every call. A positive lastTrackId loads 20 tracks starting from
     * that track. Anything else, for example 0, loads page 1 with 20 items, and the trailing false
     * marks it as an appended page rather than a pull.
     */
    fun fetchMusicList(lastTrackId: Long, tracksNaturalOrdered: Boolean, includeTrackCount: Int) {
        Log.d(TAG, " lastTrackId:" + lastTrackId)
        this.isFirstLoad = true
        this.mLastTrackId = lastTrackId;
        this.mTracksNaturalOrdered = tracksNaturalOrdered;
        this.mIncludeTrackCount = includeTrackCount;
        if (lastTrackId > 0L) {
            viewModel.fetchTingAlbumMusicListFromTrack(mContext, albumId, lastTrackId, PAGE_SIZE)
        } else {
            viewModel.fetchTingAlbumMusicList(mContext, albumId, FIRST_PAGE, PAGE_SIZE, false)
        }
    }

    override fun initViews(view: View?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        titleBarHelper.hideTitleBar();
        broadcastManager = BroadcastManager(mContext)
        broadcastManager.apply {
            register(object : XReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val action = intent.action
                    // The action is the app's package name plus a suffix, so only broadcasts built
                    // the same way match.
                    if ((mContext.packageName + ".ting.switch.audio.play").equals(action)) {
                        // A missing extra gives 0, and that 0 is passed to setLastTrack.
                        mLastTrackId = intent.getLongExtra("trackId", 0)
                        mAdapter.setLastTrack(mLastTrackId, mTracksNaturalOrdered, mIncludeTrackCount)
                        // Rebinds every row so that both the old and the new marked row redraw.
                        mAdapter.notifyDataSetChanged();
                        if (intent.getBooleanExtra("isScroll", false)){
                            // Scroll to the playing track once the list has been refreshed
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    // Stays -1 when the track is not in any loaded page, and then
                                    // no scroll happens.
                                    var index = -1;
                                    for (playable in musicList) {
                                        if (playable.dataId == mLastTrackId) {
                                            index = musicList.indexOf(playable)
                                            break
                                        }
                                    }
                                    if (index > -1) {
                                        // After the view is destroyed, view is null and the
                                        // runnable returns.
                                        val recyclerView = view?.findViewById<TingRecyclerView>(R.id.recyclerView) ?: return
                                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                                        // An offset of 0 puts the found row at the top of the
                                        // list.
                                        layoutManager.scrollToPositionWithOffset(index, 0)
                                    }
                                }
                            }, 500L);
                        }
                    };
                }
            }, ".ting.switch.audio.play")
        }
        mAdapter = TingAlbumMusicListAdapter(mContext)
        val recyclerView = requireView().findViewById<TingRecyclerView>(R.id.recyclerView)!!
        recyclerView.setLayoutManager(LinearLayoutManager(mContext))
        mAdapter = TingAlbumMusicListAdapter(mContext);
        recyclerView.setAdapter(LRecyclerViewAdapter(mAdapter))
        recyclerView.setLoadMoreEnabled(true)
        recyclerView.setPullRefreshEnabled(true)
        recyclerView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                Log.d(TAG, " OnRefreshListener")
                // Pulling loads the page before the lowest one loaded. At page 1 there is nothing
                // earlier, so the refresh is ended straight away.
                if (mTingPrePage > FIRST_PAGE) {
                    viewModel.fetchTingAlbumMusicList(mContext, albumId, mTingPrePage - 1, PAGE_SIZE, true)
                } else {
                    requireView().findViewById<TingRecyclerView>(R.id.recyclerView)!!.refreshComplete(0);
                }
            }
        })
        recyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                Log.d(TAG, " OnLoadMoreListener")
                // Once the highest loaded page reaches the total, load-more requests nothing.
                if (mTingLastPage < mTingTotalPage) {
                    viewModel.fetchTingAlbumMusicList(mContext, albumId, mTingLastPage + 1, PAGE_SIZE, false)
                }
            }
        })
        // Set on ACTION_DOWN. Each move is compared with this down position, not with the previous
        // move; for example, down at 800 and a move to 760 gives scrollUp = true.
        var rawY = 0.0f
        recyclerView.setTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, ev: MotionEvent): Boolean {
                when (ev.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        rawY = ev.rawY
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val moveY = ev.rawY
                        if (moveY != rawY) {
                            var scrollUp = moveY < rawY
                            Log.d("musicListRecyclerView", "scrollUp: " + scrollUp + "  moveY: " + moveY + "  rawY:" + rawY)
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val firstItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                            // The callback gets the gesture only while the first row is fully
                            // visible, that is, while the list is at its top.
                            if (firstItem == 0) {
                                tingAlbumMusicCallback?.onTouchEvent(v, ev, scrollUp)
                            }
                        }
                    }
                }
                // Returns false so the list still handles the touch itself.
                return false
            }
        })
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The analytics event is sent only when both categoryName and tagName are
                // non-empty. The play callback below runs in every case.
                if (!categoryName.isNullOrEmpty()) {
                    val track = mAdapter.dataList.get(position) as Track?
                    track?.let {
                        if (!categoryName.isNullOrEmpty() && !tagName.isNullOrEmpty()) {
                            val album = it.album
                            MobAgentUtils.addAgent(mContext, "xqd_fm_episode_play",
                                    Pair("fmtype", categoryName),
                                    Pair("fmtag_name", tagName),
                                    Pair("fmname", album?.albumTitle),
                                    Pair("fmepisode", it.trackTitle),
                                    Pair("pagename", "专辑声音列表"))
                        }
                    }
                }
                // Passes the loaded page range, the tapped position and the adapter's whole list.
                tingAlbumMusicCallback?.onAlbumMusicPlay(albumId, mTingPrePage, mTingLastPage, position, mAdapter.dataList)
            }
        })

        val factory = TingViewModel.Factory(activity?.getApplication())
        // The view model is scoped to this fragment through ViewModelProvider(this).
        viewModel = ViewModelProvider(this, factory).get(TingViewModel::class.java)
        // Observers are bound to the view's lifecycle, so updates stop after the view is destroyed.
        viewModel.tingAlbumMusicDetailObservable.observe(viewLifecycleOwner, TingAlbumMusicListFragmentAppendPageObserver(this))
        // Pages loaded by pull-to-refresh arrive here and go to the prepend observer, apart from
        // appended pages.
        viewModel.tingAlbumMusicListPullObservable.observe(viewLifecycleOwner, TingAlbumMusicListFragmentPrependPageObserver(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered in onDestroy, not onDestroyView, so it can still fire while
        // the view is gone; the delayed scroll then finds no view and does nothing.
        broadcastManager.unregister();
    }

    /**
     * Reading this before onActivityCreated assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TingViewModel
}
