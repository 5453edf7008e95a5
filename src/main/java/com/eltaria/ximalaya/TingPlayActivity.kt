/*
 * Plays an album's audio tracks and shows the playing state. It reads album and track extras, then
 * either resumes the shared TingAlbumMusicListFragment.musicList at a given position, or clears
 * that list and asks TingViewModel for the album detail and a page of tracks around a track id.
 * Playback runs in the shared TingPlayManager player: this activity adds player and ad listeners
 * to it and copies their callbacks into the cover, labels, seek bar and prev/next/play buttons. On
 * each track switch it records the track through the view model and loads the next or previous
 * page when the index nears either end of the list. State changes go out as a local broadcast, and
 * leaving the screen pauses playback unless the floating window or the notification keeps it
 * going.
 */
package com.eltaria.ximalaya

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.applog.tracker.Tracker
import com.lzf.easyfloat.EasyFloat
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.opensdk.util.NetworkType
import com.ximalaya.ting.android.opensdk.util.ToolUtil
import com.eltaria.R
import com.eltaria.base.common.APPConfigs
import com.eltaria.base.component.BaseActivity
import com.eltaria.discovery.util.AppFloatUtil
import com.eltaria.home.MainActivity
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.AppToast
import com.eltaria.util.NotificationUtil
import com.eltaria.util.TingPlayManager
import com.eltaria.util.log.LogUtil
import com.eltaria.ximalaya.entity.TingAlbumDetailEntity

import kotlinx.android.synthetic.main.activity_ting_play.*

import kotlin.math.roundToInt

import java.util.ArrayList

@Route(path = "/app/TingPlayActivity")
class TingPlayActivity : BaseActivity() {
    val TAG: String = TingPlayActivity::class.java.simpleName
    /**
     * Stays 0 when the extra is missing; initParams closes the screen only when both this and
     * trackId are 0.
     */
    var albumId: Int = 0
    var categoryName: String? = ""
    var tagName: String? = ""
    /**
     * Index into the shared music list to start from, used only when isFromMusicList is true.
     */
    var position: Int = 0
    var coverUrl: String? = ""
    var albumTitle: String? = ""
    var anchor: String? = ""
    var trackCount: Int = 0
    var trackId: Long = 0
    var trackName: String? = ""
    /**
     * Set to true only on the path that clears the list and fetches album data; this class never
     * reads it.
     */
    var isFirstLoad: Boolean = false
    lateinit var viewModel: TingViewModel
    var isFromMusicList: Boolean = false
    /**
     * Null until refreshPlayInfo first runs. Its dataId decides whether a track change is reported
     * to the view model and is the track id that gets broadcast.
     */
    var currentTrack: Track? = null

    override fun initParams() {
        super.initParams()
        albumId = intent.getIntExtra("albumId", 0)
        categoryName = intent.getStringExtra("categoryName")
        tagName = intent.getStringExtra("tagName")

        position = intent.getIntExtra("position", 0)
        coverUrl = intent.getStringExtra("coverUrl")
        albumTitle = intent.getStringExtra("albumTitle")
        anchor = intent.getStringExtra("anchor")
        trackCount = intent.getIntExtra("trackCount", 0)
        trackId = intent.getLongExtra("trackId", 0)
        trackName = intent.getStringExtra("trackName")

        isFromMusicList = intent.getBooleanExtra("isFromMusicList", false)
        // Needs at least one id, because the fetch path in initViews uses albumId and trackId.
        if (albumId == 0 && trackId == 0L) {
            finish()
        }


    }

    override fun loadData() {
    }

    override fun initViews(view: View?) {
        setStatusBar(true, 0)
        titleBarHelper.hideTitleBar()
        viewModel = ViewModelProvider(this, TingViewModel.Factory(application))
                .get(TingViewModel::class.java)
        // Replaces the values taken from the intent extras with the fetched album detail and
        // redraws the header. The !! assumes the emitted entity and its announcer are non-null.
        viewModel.getTingAlbumDetailObservable().observe(this, Observer<TingAlbumDetailEntity> { tingAlbumDetailEntity ->
            albumTitle = tingAlbumDetailEntity!!.album_intro
            coverUrl = tingAlbumDetailEntity.cover_url
            anchor = tingAlbumDetailEntity.announcer!!.nickname
            trackCount = tingAlbumDetailEntity.include_track_count
            refreshAlbumInfoView()
        })
        viewModel.getTingAlbumMusicListPullObservable()
                .observe(this, TingPlayActivityPrependPageObserver)
        viewModel.getTingAlbumMusicDetailObservable().observe(this, TingPlayActivityAppendPageObserver(this))
        // Draws the header from the intent extras at once, so the screen has content before the
        // fetched detail arrives.
        refreshAlbumInfoView()
        backIv.setOnClickListener {
            Tracker.onClick(it)
            onBackPressed()
        }
        shareIv.setOnClickListener(TingPlayActivityShareClick(this))
        tingLeftIv.setOnClickListener(View.OnClickListener {
            Tracker.onClick(it)
            val xmPlayerManager = TingPlayManager.getInstance().xmPlayManager
            // Index 0 is the first track, so a toast is shown instead of switching.
            if (xmPlayerManager.currentIndex == 0) {
                AppToast.showCustomText1(mContext, "没有上一集了")
                return@OnClickListener
            }
            val models = TingAlbumMusicListFragment.musicList
            val index: Int
            // The clamp cannot take effect here, because index 0 already returned. For
            // currentIndex 3 this replays the list from index 2.
            index = if (xmPlayerManager.currentIndex - 1 < 0) 0 else xmPlayerManager.currentIndex - 1
            // Loads the whole shared list again, starting at the chosen index, instead of just
            // skipping within the player.
            xmPlayerManager.playList(models, index)
            refreshLeftRightBtn()
        })
        tingPlayIv.setOnClickListener(TingPlayActivityPlayPauseClick)
        tingRightIv.setOnClickListener(View.OnClickListener {
            Tracker.onClick(it)
            val xmPlayerManager = TingPlayManager.getInstance().xmPlayManager
            // With a 20-item playlist, index 19 is the last, so a toast is shown and nothing is
            // played.
            if (xmPlayerManager.currentIndex == xmPlayerManager.playList.size - 1) {
                AppToast.showCustomText1(mContext, "已经最后一集了")
                return@OnClickListener
            }
            val models = TingAlbumMusicListFragment.musicList
            xmPlayerManager.playList(
                    models,
                    xmPlayerManager.currentIndex + 1
            )
            refreshLeftRightBtn()
        })
        tingProBar.setOnSeekBarChangeListener(TingPlayActivitySeekBarListener())
        val xmPlayerManager = TingPlayManager.getInstance().xmPlayManager
        // Adds listeners to the shared player. onDestroy removes them through removePlayListener
        // so the player does not keep calling back into a destroyed activity.
        xmPlayerManager.addAdsStatusListener(mAdsListener)
        TingPlayManager.getInstance().addPlayStatusListener(playStatusListener)
        // Coming from the music list, the shared list is already filled. Playback starts only
        // after initPlay reports success, because the player must be ready before playList is
        // called.
        if (isFromMusicList) {
            TingPlayManager.getInstance().initPlay(
                    object : TingPlayManager.OnInitPlayListener {
                        override fun onInitSuccess() {
                            TingPlayManager.getInstance().xmPlayManager.playList(
                                    TingAlbumMusicListFragment.musicList,
                                    position
                            )
                        }
                    }
                    , MainActivity::class.java)
        } else {
            isFirstLoad = true
            (TingAlbumMusicListFragment.musicList as ArrayList<Track>).clear()
            viewModel.fetchTingAlbumDetail(mContext, albumId)
            // Loads the page that contains trackId. The page observers registered above receive
            // the result.
            viewModel.fetchTingAlbumMusicListFromTrack(mContext, albumId, trackId, TingAlbumMusicListFragment.PAGE_SIZE)
        }

    }

    override fun layout(): Any {
        return R.layout.activity_ting_play
    }

    /**
     * Resets the progress area to an empty, disabled state and fills the album header. The seek
     * bar stays off until a track is known: refreshPlayInfo, onSoundPrepared or the end of an ad
     * turns it on.
     */
    private fun refreshAlbumInfoView() {
        albumNameTv.setMarquee(true)
        albumNameTv.text = ""
        tingProBar.max = 100
        tingProBar.progress = 0
        tingProBar.isEnabled = false
        leftTimeTv.text = "0:00"
        rightTimeTv.text = ""

        GlideUtil.loadImage(mContext, coverUrl, bgIv, R.mipmap.default_icon)
        GlideUtil.loadImage(mContext, coverUrl, coverIv, R.mipmap.default_icon)

        // The two leading line breaks push the album text below the top of its view.
        albumTitleTv.text = "\n\n$albumTitle"
        anchorTv.text = "$anchor $trackCount" + "集"
    }
    //刷新左右布局按钮
    private fun refreshLeftRightBtn() {
        val xmPlayerManager = TingPlayManager.getInstance().xmPlayManager
        if (xmPlayerManager.currentIndex > 0) {
            tingLeftIv.setImageResource(R.mipmap.icon_ting_click_left)
        } else {
            tingLeftIv.setImageResource(R.mipmap.icon_ting_unclick_left)
        }
        // Left is active for any index above 0; right is active only while a later item exists. An
        // index of 19 in a 20-item list greys out right.
        if (xmPlayerManager.playList != null && xmPlayerManager.currentIndex < xmPlayerManager.playList.size - 1) {
            tingRightIv.setImageResource(R.mipmap.icon_ting_click_right)
        } else {
            tingRightIv.setImageResource(R.mipmap.icon_ting_unclick_right)
        }
    }

    //刷新播放信息
    private fun refreshPlayInfo(audio: Track) {
        // Reports the track to the view model only when it differs from the last one shown, so
        // repeated calls for the same track send nothing.
        if (currentTrack == null || currentTrack?.dataId != audio.dataId) {
            Log.d(TAG, "refreshPlayInfo ID= " + audio.getDataId())
            viewModel.pushTingLastTrack(mContext, albumId, audio.getDataId())
        }

        currentTrack = audio
        trackName = currentTrack!!.trackTitle
        albumNameTv.setMarquee(true)
        albumNameTv.text = audio.trackTitle
        tingProBar.progress = 0
        tingProBar.isEnabled = true
        leftTimeTv.text = "0:00"
        // Sets the right-hand label to the track length, formatted from audio.duration as seconds.
        rightTimeTv.text = DateTimeUtil.formatSecondsTo00(audio.duration.toLong())
        refreshLeftRightBtn()
        //接近列表首尾时加载相邻分页
        val xmPlayerManager = TingPlayManager.getInstance().xmPlayManager
        // The previous page is checked first. In a list of 60, index 5 loads page mTingPrePage - 1
        // as a prepend (true), and index 55 (> 50) loads mTingLastPage + 1 as an append (false). A
        // list shorter than 20 always takes the previous-page branch.
        if (xmPlayerManager.currentIndex < 10) {
            viewModel.fetchTingAlbumMusicList(mContext, albumId, TingAlbumMusicListFragment.mTingPrePage - 1, TingAlbumMusicListFragment.PAGE_SIZE, true)
        } else if (xmPlayerManager.currentIndex > TingAlbumMusicListFragment.musicList.size - 10) {
            viewModel.fetchTingAlbumMusicList(mContext, albumId, TingAlbumMusicListFragment.mTingLastPage + 1, TingAlbumMusicListFragment.PAGE_SIZE, false)
        }
    }

    private var playStatusListener: IXmPlayerStatusListener = object : IXmPlayerStatusListener {
        override fun onPlayStart() {
            Log.d(TAG, "onPlayStart")
            val appFloatUtil = AppFloatUtil.with(mContext)
            val xmPlayerManager = TingPlayManager.getInstance().xmPlayManager
            val playList = xmPlayerManager.playList
            // Shows the floating player with the current playlist and index each time playback
            // starts, then broadcasts the state.
            appFloatUtil.setData(playList, xmPlayerManager.currentIndex, 1).showFloatDialog()
            sendMusicListBroadCast()
        }

        override fun onPlayPause() {
            // Pause, stop and completion all show the stopped icon. The playing icon is set only
            // in onPlayProgress.
            tingPlayIv.setImageResource(R.mipmap.icon_ting_stop_play)
            sendMusicListBroadCast()
        }

        override fun onPlayStop() {
            tingPlayIv.setImageResource(R.mipmap.icon_ting_stop_play)
            sendMusicListBroadCast()
        }

        override fun onSoundPlayComplete() {
            tingPlayIv.setImageResource(R.mipmap.icon_ting_stop_play)
            sendMusicListBroadCast()
        }

        override fun onSoundPrepared() {
            tingProBar.isEnabled = true
        }

        override fun onSoundSwitch(
                lastModel: PlayableModel?,
                curModel: PlayableModel?
        ) {
            // Reads the track from the player rather than from curModel, and ignores anything that
            // is not a Track.
            val trackInfo = TingPlayManager.getInstance().xmPlayManager.currSound
            if (trackInfo != null && trackInfo is Track) {
                refreshPlayInfo(trackInfo)
                LogUtil.d("onSoundSwitch position: " + trackInfo.orderPositon)
            }
        }

        override fun onBufferingStart() {
            tingProBar.isEnabled = false
        }

        override fun onBufferingStop() {
            tingProBar.isEnabled = true
        }

        override fun onBufferProgress(position: Int) {}
        override fun onPlayProgress(currPos: Int, duration: Int) {
            leftTimeTv.text = ToolUtil.formatTime(currPos).toString()
            // Covers playback that was already running before this screen opened, when
            // onSoundSwitch never reached this listener.
            if (currentTrack == null) {
                val xmPlayer = TingPlayManager.getInstance().xmPlayManager
                if (xmPlayer.currSound != null) {
                    refreshPlayInfo(TingPlayManager.getInstance().xmPlayManager.currSound as Track)
                }
            }
            tingPlayIv.setImageResource(R.mipmap.icon_ting_playing)
            if (duration != 0) {
                // Converts milliseconds into a 0–100 bar value. For example, 30000 of 120000 gives
                // 25. A duration of 0 leaves the bar as it is instead of dividing by zero.
                tingProBar.progress = (currPos * 100 * 1.0f / duration).roundToInt()
            }
        }

        override fun onError(exception: XmPlayerException?): Boolean {
            Log.d(TAG, "IXmPlayerStatusListener onError")
            tingPlayIv.setImageResource(R.mipmap.icon_ting_stop_play)
            // The no-network toast is shown only when the device is offline; other errors just
            // show the stopped icon.
            if (!NetworkType.isConnectTONetWork(mContext)) {
                Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show()
            }
            return false
        }
    }
    private val mAdsListener: IXmAdsStatusListener = object : IXmAdsStatusListener {
        override fun onStartGetAdsInfo() {
            // Play and seek are blocked while ad info is being fetched. Play comes back when an ad
            // starts, and seeking comes back when ads complete.
            tingPlayIv.isEnabled = false
            tingProBar.isEnabled = false
        }

        override fun onGetAdsInfo(ads: AdvertisList) {}

        override fun onAdsStartBuffering() {}

        override fun onStartPlayAds(
                ad: Advertis,
                position: Int
        ) {
            tingPlayIv.isEnabled = true
            tingPlayIv.setImageResource(R.mipmap.icon_ting_stop_play)
        }

        override fun onCompletePlayAds() {
            tingPlayIv.isEnabled = true
            tingProBar.isEnabled = true
            val trackInfo = TingPlayManager.getInstance().xmPlayManager.currSound
            if (trackInfo != null && trackInfo is Track) {
                // After an ad, redraws the info for the track that is now current, which also
                // turns seeking back on.
                refreshPlayInfo(trackInfo)
            }
        }

        override fun onError(
                what: Int,
                extra: Int
        ) {
        }

        override fun onAdsStopBuffering() {}
    }

    override fun onBackPressed() {
        // While the floating window is showing, playback keeps running after the screen closes;
        // otherwise it is paused first.
        if (!EasyFloat.appFloatIsShow()) {
            TingPlayManager.getInstance().xmPlayManager.pause()
            sendMusicListBroadCast()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        removePlayListener()
    }

    override fun onStop() {
        super.onStop()
        if (!EasyFloat.appFloatIsShow()) {
            // Playback goes on in the background only if the notification is turned on and
            // permission is granted. In every other case it is paused when the screen stops.
            if (TingPlayManager.showNotification && NotificationUtil.checkNotificationPermission(
                            APPConfigs.getInstance().appContext
                    )
            ) {
            } else {
                TingPlayManager.getInstance().xmPlayManager.pause()
                sendMusicListBroadCast()
            }
        }
    }

    fun removePlayListener() {
        if (playStatusListener != null) {
            TingPlayManager.getInstance().removeListener(playStatusListener)
        }
        if (mAdsListener != null) {
            TingPlayManager.getInstance().removeListener(mAdsListener)
        }
    }

    fun sendMusicListBroadCast() {
        // The action string is built from the package name, and LocalBroadcastManager delivers it
        // only to receivers in this process. trackId is null when no track has been shown yet.
        val intent = Intent(packageName + ".ting.switch.audio.play")
        intent.putExtra("trackId", currentTrack?.dataId)
        intent.putExtra("isScroll", true)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }
}
