/*
 * Opens a bottom share sheet for the current track with four targets: two external share channels,
 * an in-app chat forward and a community post. Every target reads the album, track, cover and
 * category data held by the activity at tap time, may log an analytics event through
 * MobAgentUtils, and hands off either to ShareUtils with a web detail link or to an ARouter route.
 * The chat and community targets also pause playback and broadcast the music list when no
 * app-level floating window is showing.
 */
package com.eltaria.ximalaya

import android.util.Pair
import android.view.Gravity
import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.cyteno.dialog.base.OnClickDismissListener
import com.cyteno.dialog.common.ADialog
import com.lzf.easyfloat.EasyFloat
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAudioStation
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.login.util.ShareUtils
import com.eltaria.net.NetContants
import com.eltaria.util.TingPlayManager
import com.alibaba.android.arouter.launcher.ARouter

class TingPlayActivityShareClick(private val activity: TingPlayActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // The opening event is logged only when category, tag and album title are all non-empty;
        // the track name is sent even if it is null or empty.
        if (!activity.categoryName.isNullOrEmpty()
            && !activity.tagName.isNullOrEmpty()
            && !activity.albumTitle.isNullOrEmpty()
        ) {
            MobAgentUtils.addAgent(
                activity.mContext, "xqd_fm_episode_share",
                Pair("fmtype", activity.categoryName),
                Pair("fmtag_name", activity.tagName),
                Pair("fmname", activity.albumTitle),
                Pair("fmepisode", activity.trackName),
                Pair("pagename", "声音播放界面")
            )
        }
        // The sheet spans the full width, sits at the bottom and shows all four target views, each
        // wired through viewOnClickDismissListener.
        ADialog.newBuilder()
            .with(activity.mContext)
            .width(1f)
            .layoutId(R.layout.dialog_share)
            .viewVisible(R.id.discoveryTv, View.VISIBLE)
            .viewVisible(R.id.chatTv, View.VISIBLE)
            .viewVisible(R.id.wechatTv, View.VISIBLE)
            .viewVisible(R.id.wechatMomentsTv, View.VISIBLE)
            .viewOnClickDismissListener(R.id.wechatTv, object : OnClickDismissListener {
                override fun onClick(dialog: View?, view: View?) {
                    // Unlike the chat and community targets, the two external share targets log
                    // their event without checking that category, tag and title are present.
                    MobAgentUtils.addAgent(
                        activity.mContext, "xqd_fm_shareplug_wechat",
                        Pair("fmtype", activity.categoryName),
                        Pair("fmtag_name", activity.tagName),
                        Pair("fmname", activity.albumTitle),
                        Pair("fmepisode", activity.trackName),
                        Pair("pagename", "声音播放界面")
                    )

                    // The link points at the web album detail page and carries the album id, the
                    // track id and the sharing user's uid, for example
                    // albumId=12&voiceId=34&from_uid=56 after the detail path.
                    val shareUrl = NetContants.getH5URL() + "/album/pages/radio/detail?albumId=" + activity.albumId + "&voiceId=" + activity.trackId+ "&from_uid=" + UserConfig.getInstance()
                        .uid
                    ShareUtils.shareUrlToWechat(activity.mContext, shareUrl, activity.coverUrl, activity.albumTitle, activity.trackName, null)
                }
            })
            .viewOnClickDismissListener(R.id.wechatMomentsTv, object : OnClickDismissListener {
                override fun onClick(dialog: View?, view: View?) {
                    MobAgentUtils.addAgent(
                        activity.mContext, "xqd_fm_shareplug_pyq",
                        Pair("fmtype", activity.categoryName),
                        Pair("fmtag_name", activity.tagName),
                        Pair("fmname", activity.albumTitle),
                        Pair("fmepisode", activity.trackName),
                        Pair("pagename", "声音播放界面")
                    )

                    val shareUrl = NetContants.getH5URL() + "/album/pages/radio/detail?albumId=" + activity.albumId + "&voiceId=" + activity.trackId+ "&from_uid=" + UserConfig.getInstance()
                        .uid
                    // This uses the same link, cover, title and track name as the other external
                    // share, sent through shareUrlToWechatMoments instead.
                    ShareUtils.shareUrlToWechatMoments(activity.mContext, shareUrl, activity.coverUrl, activity.albumTitle, activity.trackName, null)
                }
            })
            .viewOnClickDismissListener(R.id.chatTv, object : OnClickDismissListener {
                override fun onClick(dialog: View?, view: View?) {
                    // Playback is paused and the list broadcast only when EasyFloat reports no app
                    // floating window; while one is showing, audio keeps playing as the picker
                    // opens.
                    if (!EasyFloat.appFloatIsShow()) {
                        TingPlayManager.getInstance().xmPlayManager.pause()
                        activity.sendMusicListBroadCast()
                    }
                    if (!activity.categoryName.isNullOrEmpty()
                        && !activity.tagName.isNullOrEmpty()
                        && !activity.albumTitle.isNullOrEmpty()
                    ) {
                        MobAgentUtils.addAgent(
                            activity.mContext, "xqd_fm_share_chat",
                            Pair("fmtype", activity.categoryName),
                            Pair("fmtag_name", activity.tagName),
                            Pair("fmname", activity.albumTitle),
                            Pair("fmepisode", activity.trackName),
                            Pair("pagename", "声音播放界面")
                        )
                    }
                    // The message card carries the ids as strings, the album title as title, the
                    // track name as content and the cover as icon, with from set to playDetail.
                    val messageAudioStation = MessageAudioStation()
                    messageAudioStation.asId = activity.albumId.toString()
                    messageAudioStation.playId = activity.trackId.toString()
                    messageAudioStation.title = activity.albumTitle
                    messageAudioStation.content = activity.trackName
                    messageAudioStation.icon = activity.coverUrl
                    messageAudioStation.from = "playDetail"
                    // The conversation picker receives the card as a Serializable extra named
                    // CONTENT, together with an int TYPE of 3.
                    ARouter.getInstance().build("/tim/ConversationSelectActivity").withInt("TYPE", 3).withSerializable("CONTENT", messageAudioStation)
                        .navigation(activity.mContext)
                }
            })
            .viewOnClickDismissListener(R.id.discoveryTv, object : OnClickDismissListener {
                override fun onClick(dialog: View?, view: View?) {
                    // This is the same pause-and-broadcast guard as the chat target, so a showing
                    // floating window keeps audio running.
                    if (!EasyFloat.appFloatIsShow()) {
                        TingPlayManager.getInstance().xmPlayManager.pause()
                        activity.sendMusicListBroadCast()
                    }
                    if (!activity.categoryName.isNullOrEmpty()
                        && !activity.tagName.isNullOrEmpty()
                        && !activity.albumTitle.isNullOrEmpty()
                    ) {
                        MobAgentUtils.addAgent(
                            activity.mContext, "xqd_fm_shareplug_community",
                            Pair("fmtype", activity.categoryName),
                            Pair("fmtag_name", activity.tagName),
                            Pair("fmname", activity.albumTitle),
                            Pair("fmepisode", activity.trackName),
                            Pair("pagename", "声音播放界面")
                        )
                    }
                    // The publish screen gets the album id, track id, cover, album title and track
                    // name as separate string extras, plus isTingPublish set to true.
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                        .withBoolean("isTingPublish", true)
                        .withString("tingAlbumId", activity.albumId.toString())
                        .withString("tingVoiceId", activity.trackId.toString())
                        .withString("tingCoverUrl", activity.coverUrl)
                        .withString("tingTitle", activity.albumTitle)
                        .withString("tingContent", activity.trackName)
                        .navigation(activity.mContext)
                }
            })
            .viewOnClickDismissListener(R.id.cancelTV, null)
            .outsideTouchable(false)
            .gravity(Gravity.BOTTOM)
            .show()
    }
}
