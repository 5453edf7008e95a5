/*
 * Hosts an album page with a detail tab and a track-list tab, each a fragment stacked in
 * fragmentContainerRl and switched by hiding one and showing the other. changeTab creates both
 * fragments on its first call and wires their callbacks. The detail fragment's loaded entity fills
 * the title bar and head view, is stored in detailEntity and is passed to the track list. The list
 * fragment hands drag gestures to the bottom sheet behavior and asks for playback through ARouter,
 * which reads album data from detailEntity.
 */
package com.eltaria.ximalaya

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.eltaria.R
import com.eltaria.base.common.sp.APPSharedUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.component.BaseActivity
import com.eltaria.util.log.LogUtil
import com.eltaria.ximalaya.entity.TingAlbumDetailEntity
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.activity_ting_album_detail.*

@Route(path = "/app/TingAlbumDetailActivity")
class TingAlbumDetailActivity : BaseActivity() {
    // Tab indices accepted by changeTab; currentPos holds the last one applied, so the tab
    // listeners can ignore a tap on the tab already showing.
    val DETAIL_TAB: Int = 0
    val ALBUM_MUSIC_TAB: Int = 1
    var currentPos: Int = DETAIL_TAB
    var albumId: Int = 1
    var categoryName: String? = ""
    var tagName: String? = ""

    // Created by the first changeTab call and reused afterwards; both stay added to the same
    // container.
    var mAlbumDetailFragment: TingAlbumDetailFragment? = null
    var mAlbumMusicFragment: TingAlbumMusicListFragment? = null

    lateinit var viewModel: TingViewModel

    // Assigned outside this class; refreshSheet does nothing while it is null.
    var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    // Last entity reported by the detail fragment; the play route reads cover, title, anchor and
    // track count from it.
    var detailEntity: TingAlbumDetailEntity? = null
    private var objectAnimator: ObjectAnimator? = null

    private fun initBottomSheetBehavior() {
        val bottomSheet: LinearLayout = findViewById(R.id.bottomSheetLl)!!
        // The sizing runnable is queued with post, so it runs on a later UI-thread turn after this
        // setup finishes.
        bottomSheet.post(TingAlbumDetailActivityBottomSheetSizer(this))
    }

    private fun refreshInfoView(entity: TingAlbumDetailEntity) {
        findViewById<TingAlbumDetailHeadView>(R.id.albumDetailHeadView)!!.initData(entity)
    }

    override fun initParams() {
        super.initParams()
        // A missing albumId extra yields -1, and either string extra may be null; all three go
        // unchanged to the fragments and the play route.
        albumId = intent.getIntExtra("albumId", -1)
        categoryName = intent.getStringExtra("categoryName")
        tagName = intent.getStringExtra("tagName")
    }

    override fun layout(): Any {
        return R.layout.activity_ting_album_detail
    }

    override fun initViews(mContentView: View?) {
        titleBarHelper.hideTitleBar()
        setStatusBar(false, 0)
        initBottomSheetBehavior()

        viewModel = ViewModelProvider(this, TingViewModel.Factory(application)).get(TingViewModel::class.java)

        changeTab(DETAIL_TAB)
        detailTabTv.setOnClickListener {
            if (currentPos == DETAIL_TAB) {
                return@setOnClickListener
            }
            changeTab(DETAIL_TAB)
        }

        dirTabTv.setOnClickListener {
            if (currentPos == ALBUM_MUSIC_TAB) {
                return@setOnClickListener
            }
            changeTab(ALBUM_MUSIC_TAB)
        }
        iv_back.setOnClickListener {
            finish()
        }
        shareIv.setOnClickListener(TingAlbumDetailActivityShareClick(this))

        // After 200 ms the list tab is selected by a simulated tap, so the page opens on the
        // detail tab and then switches to the track list; the tap is ignored if the list is
        // already showing.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                dirTabTv.performClick()
            }
        }, 200)

        // The hint shows only while getFirstXX reports true for this key; tapping it hides it,
        // stops the bounce and calls setFirstXX with the same key.
        if (APPSharedUtils.getFirstXX(mContext, SpContants.FIRST_TING_ALBUM_SHARE)) {
            shareTipsIv.visibility = View.VISIBLE
            shareTipsIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    shareTipsIv.visibility = View.GONE
                    objectAnimator?.cancel()
                    APPSharedUtils.setFirstXX(mContext, SpContants.FIRST_TING_ALBUM_SHARE)
                }
            })
            // Bounce distance scales with scaledDensity, e.g. 3 moves the hint 15 px right and
            // back each second, repeating until cancelled on tap or in onDestroy.
            var f: Float = resources.displayMetrics.scaledDensity
            objectAnimator = ObjectAnimator.ofFloat(shareTipsIv, "translationX", 0f, f * 5, 0f).apply {
                duration = 1000
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }


    // Selected tabs get 23 sp bold text with the underline drawable below; unselected ones get 19
    // sp regular text with the plain drawable.
    private fun setSelected(tv: TextView, selected: Boolean) {
        tv.isSelected = selected
        tv.setTextColor(mContext.resources.getColor(if (selected) R.color.color_1E1E1E else R.color.color_4d4d4d))
        if (selected) {
            tv.textSize = 23f
            tv.typeface = Typeface.DEFAULT_BOLD
            tv.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null,
                resources.getDrawable(R.drawable.tab_bottom_lint_bg)
            )
        } else {
            tv.textSize = 19f
            tv.typeface = Typeface.DEFAULT
            tv.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null,
                resources.getDrawable(R.drawable.tab_bottom_lint_no_bg)
            )
        }
    }

    // The first call adds both fragments whatever tabIndex is; later calls only change visibility
    // and styling and record currentPos.
    fun changeTab(tabIndex: Int) {
        if (mAlbumDetailFragment == null) {
            mAlbumDetailFragment = TingAlbumDetailFragment.newInstance(albumId)
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainerRl, mAlbumDetailFragment!!)
                .commitAllowingStateLoss()
            // Registered right after the commit, which runs asynchronously, so the callback is in
            // place before the fragment starts its lifecycle.
            mAlbumDetailFragment!!.addCallback(object : OnTingAlbumCallback {
                override fun onAlbumDetail(entity: TingAlbumDetailEntity) {

                    // The list fragment exists by the time this fires, because both are created in
                    // the same changeTab call.
                    mAlbumMusicFragment?.fetchMusicList(
                        entity.lastListenVoiceId,
                        entity.tracks_natural_ordered,
                        entity.include_track_count
                    )
                    detailEntity = entity
                    titleIv.text = entity.album_title
                    // Nickname, a space, then the count with the 集 suffix, e.g. a count of 120
                    // gives "nickname 120集".
                    anchorTitleTv.text = entity.announcer?.nickname + " " + entity.include_track_count + "集"
                    titlePlayNumTv.text = entity.play_count_str
                    refreshInfoView(entity)
                }
            })
        }

        if (mAlbumMusicFragment == null) {
            mAlbumMusicFragment = TingAlbumMusicListFragment.newInstance(albumId, categoryName, tagName)
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainerRl, mAlbumMusicFragment!!)
                .commitAllowingStateLoss()
            mAlbumMusicFragment!!.addCallback(object : OnTingAlbumMusicCallback {
                override fun onTouchEvent(v: View, event: MotionEvent, scrollUp: Boolean) {

                    LogUtil.d("onTouchEvent mBottomSheetBehaviorState: ${mBottomSheetBehavior?.state}  scrollUp: $scrollUp")
                    // Three cases return early because the sheet cannot or should not move:
                    // already expanded with scrollUp true, already collapsed with scrollUp false,
                    // or still settling.
                    if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED && scrollUp) {
                        return
                    }
                    if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED && !scrollUp) {
                        return
                    }
                    if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_SETTLING) {
                        return
                    }
                    // 将触摸事件移交给 CoordinatorLayout 的顶部 Behavior（即 BottomSheetBehavior）：
                    mBottomSheetBehavior!!.onTouchEvent(findViewById<CoordinatorLayout>(R.id.coordinatorLayout)!!, findViewById<View>(R.id.bottomSheetLl)!!, event)

                }

                override fun onAlbumMusicPlay(
                    albumId: Int,
                    prePage: Int,
                    lastPage: Int,
                    position: Int,
                    tracks: MutableList<out Track>
                ) {
                    // Position indexes the copied list for the track id and title, so it must lie
                    // within tracks.
                    val tracksIds = ArrayList<Track>()
                    tracksIds.addAll(tracks)
                    ARouter.getInstance().build("/app/TingPlayActivity")
                        .withInt("albumId", albumId)
                        .withInt("position", position)
                        .withLong("trackId", tracksIds[position].dataId)
                        .withString("trackName", tracksIds[position].trackTitle)
                        .withString("coverUrl", detailEntity?.cover_url)
                        .withString("albumTitle", detailEntity?.album_title)
                        .withString("anchor", detailEntity?.announcer?.nickname)
                        .withInt("trackCount", detailEntity?.include_track_count!!)
                        .withBoolean("isFromMusicList", true)
                        .withString("categoryName", categoryName)
                        .withString("tagName", tagName)
                        .navigation()
                }
            })
        }

        // commitAllowingStateLoss lets each transaction commit even after the activity's state has
        // been saved.
        if (tabIndex == DETAIL_TAB) {
            supportFragmentManager.beginTransaction().hide(mAlbumMusicFragment!!).commitAllowingStateLoss()
            supportFragmentManager.beginTransaction().show(mAlbumDetailFragment!!).commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().hide(mAlbumDetailFragment!!).commitAllowingStateLoss()
            supportFragmentManager.beginTransaction().show(mAlbumMusicFragment!!).commitAllowingStateLoss()
        }

        if (tabIndex == DETAIL_TAB) {
            setSelected(detailTabTv, true)
            setSelected(dirTabTv, false)
        } else if (tabIndex == ALBUM_MUSIC_TAB) {
            setSelected(dirTabTv, true)
            setSelected(detailTabTv, false)
        } else {
            // Any index other than the two constants gets detail-tab styling.
            setSelected(detailTabTv, true)
            setSelected(dirTabTv, false)
        }
        currentPos = tabIndex
    }

    override fun loadData() {

    }

    override fun onDestroy() {
        // The bounce animator repeats forever, so it is cancelled before the activity is torn
        // down.
        objectAnimator?.cancel()
        super.onDestroy()
    }


    // The detail fragment reports each loaded album entity through this.
    interface OnTingAlbumCallback {
        fun onAlbumDetail(entity: TingAlbumDetailEntity)
    }

    // Registered on the track-list fragment: play requests open the player route, and touch events
    // are filtered before reaching the bottom sheet.
    interface OnTingAlbumMusicCallback {
        fun onAlbumMusicPlay(
            albumId: Int,
            prePage: Int,
            lastPage: Int,
            position: Int,
            tracks: MutableList<out Track>
        )

        fun onTouchEvent(v: View, event: MotionEvent, scrollUp: Boolean)
    }

    // Pushes the given BottomSheetBehavior state onto the sheet, e.g. expanded or collapsed.
    fun refreshSheet(state: Int) {
        mBottomSheetBehavior?.let {
            it.state = state
        }
    }

}
