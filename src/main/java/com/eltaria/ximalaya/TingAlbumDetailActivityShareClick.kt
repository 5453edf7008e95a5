/*
 * Handles a tap on the album share button. It logs an analytics event, stops and hides the share
 * tip, and sets the first-share preference flag. It then opens a full-width bottom dialog with
 * four share targets plus cancel. The WeChat and Moments targets share an H5 album link tagged
 * with the current user's uid. The chat target hands a MessageAudioStation to the conversation
 * picker, and the discovery target opens the publish screen prefilled with the album. All targets
 * read the album's current data from the activity's detailEntity at tap time.
 */
package com.eltaria.ximalaya

import android.util.Pair
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.applog.tracker.Tracker
import com.cyteno.dialog.base.OnClickDismissListener
import com.cyteno.dialog.common.ADialog
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAudioStation
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.APPSharedUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.login.util.ShareCallback
import com.eltaria.login.util.ShareUtils
import com.eltaria.net.NetContants

class TingAlbumDetailActivityShareClick(private val activity: TingAlbumDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // The top-level share event is logged only when a category name is known, whereas the
        // per-target WeChat and Moments events below are logged unconditionally.
        if (!activity.categoryName.isNullOrEmpty()) {
            MobAgentUtils.addAgent(activity.mContext,
                    "xqd_fm_share",
                    Pair<String, String>("fmtype", activity.categoryName),
                    Pair<String, String>("fmtag_name", activity.tagName),
                    Pair<String, String>("fmname", activity.detailEntity?.album_title),
                    Pair<String, String>("pagename", "专辑详情"))
        }
        // The tip is looked up by id and must exist, because the double-bang throws if the view is
        // absent. Its animation is cleared before it is hidden.
        activity.findViewById<ImageView>(R.id.shareTipsIv)!!.clearAnimation()
        activity.findViewById<ImageView>(R.id.shareTipsIv)!!.visibility = View.GONE
        // This passes the FIRST_TING_ALBUM_SHARE key to APPSharedUtils when the user shares for
        // the first time.
        APPSharedUtils.setFirstXX(activity.mContext, SpContants.FIRST_TING_ALBUM_SHARE)
        // Every target is registered with a dismiss listener, and the four target labels are
        // forced visible in the shared dialog_share layout. Touches outside the dialog do not
        // close it.
        ADialog.newBuilder()
                .with(activity.mContext) //设置布局的宽度
                .width(1f)
                .layoutId(R.layout.dialog_share)
                .viewVisible(R.id.discoveryTv, View.VISIBLE)
                .viewVisible(R.id.chatTv, View.VISIBLE)
                .viewVisible(R.id.wechatTv, View.VISIBLE)
                .viewVisible(R.id.wechatMomentsTv, View.VISIBLE) //设置控件点击监听事件（可选）
                .viewOnClickDismissListener(R.id.wechatTv, object : OnClickDismissListener {
                    override fun onClick(dialog: View?, v: View?) {
                        MobAgentUtils.addAgent(activity.mContext,
                                "xqd_fm_shareplug_wechat",
                                Pair<String, String>("fmtype", activity.categoryName),
                                Pair<String, String>("fmtag_name", activity.tagName),
                                Pair<String, String>("fmname", activity.detailEntity?.album_title),
                                Pair<String, String>("pagename", "专辑详情"))
                        val h5Url = NetContants.getH5URL()
                        val albumId = activity.albumId
                        val userConfig = UserConfig.getInstance()
                        // For example, albumId 42 and uid 7 give the H5 base followed by
                        // /album/pages/radio/index?albumId=42&from_uid=7.
                        val url = h5Url + "/album/pages/radio/index?albumId=" + albumId + "&from_uid=" + userConfig.uid
                        // The empty ShareCallback means the result of the share is ignored.
                        ShareUtils.shareUrlToWechat(activity.mContext,
                                url,
                                activity.detailEntity?.cover_url,
                                activity.detailEntity?.album_title,
                                activity.detailEntity?.album_intro,
                                ShareCallback { })
                    }
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, object : OnClickDismissListener {
                    override fun onClick(dialog: View?, v: View?) {
                        MobAgentUtils.addAgent(activity.mContext,
                                "xqd_fm_shareplug_pyq",
                                Pair<String, String>("fmtype", activity.categoryName),
                                Pair<String, String>("fmtag_name", activity.tagName),
                                Pair<String, String>("fmname", activity.detailEntity?.album_title),
                                Pair<String, String>("pagename", "专辑详情"))
                        val h5Url = NetContants.getH5URL()
                        val albumId = activity.albumId
                        val userConfig = UserConfig.getInstance()
                        // This builds the same link as the WeChat target; only the event name and
                        // the ShareUtils method differ.
                        val url = h5Url + "/album/pages/radio/index?albumId=" + albumId + "&from_uid=" + userConfig.uid
                        ShareUtils.shareUrlToWechatMoments(activity.mContext,
                                url,
                                activity.detailEntity?.cover_url,
                                activity.detailEntity?.album_title,
                                activity.detailEntity?.album_intro,
                                ShareCallback { })
                    }
                })
                .viewOnClickDismissListener(R.id.chatTv, object : OnClickDismissListener {
                    override fun onClick(dialog: View?, v: View?) {
                        // The station carries the album id, title, intro and cover, and its from
                        // field is "stationDetail".
                        val station = MessageAudioStation()
                        // When detailEntity is null, the safe call yields null and toString turns
                        // it into the string "null".
                        station.asId = activity.detailEntity?.id.toString()
                        station.title = activity.detailEntity?.album_title
                        station.content = activity.detailEntity?.album_intro
                        station.icon = activity.detailEntity?.cover_url
                        station.from = "stationDetail"
                        // TYPE 3 and the serializable station are passed to the conversation
                        // picker under the keys it reads.
                        ARouter.getInstance().build("/tim/ConversationSelectActivity")
                                .withInt("TYPE", 3)
                                .withSerializable("CONTENT", station)
                                .navigation(activity.mContext)
                    }
                })
                .viewOnClickDismissListener(R.id.discoveryTv, object : OnClickDismissListener {
                    override fun onClick(dialog: View?, v: View?) {
                        // The publish screen gets isTingPublish true plus the album id, cover,
                        // title and intro as strings.
                        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                .withBoolean("isTingPublish", true)
                                .withString("tingAlbumId", activity.detailEntity?.id.toString())
                                .withString("tingCoverUrl", activity.detailEntity?.cover_url)
                                .withString("tingTitle", activity.detailEntity?.album_title)
                                .withString("tingContent", activity.detailEntity?.album_intro)
                                .navigation(activity.mContext)
                    }
                })
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .outsideTouchable(false)
                .gravity(Gravity.BOTTOM)
                .show()
    }

}
