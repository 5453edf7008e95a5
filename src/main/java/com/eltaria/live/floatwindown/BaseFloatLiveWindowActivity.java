package com.eltaria.live.floatwindown;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.ChatViewModel;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.gallery.veltatix.render.LiveRenderHelper;
import com.eltaria.ktv.protocol.IRoomBaseCallback;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.live.widget.NvsLiveWindowView;
import com.eltaria.live.widget.floatview.FloatWindowLiveAuthorView;
import com.eltaria.live.widget.floatview.FloatWindowLiveView;
import com.eltaria.live.widget.floatview.FloatWindowVideoView;
import com.eltaria.liveoperation.LiveDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间（主播、观众、回看）的基类：离开页面时把直播或回看收进悬浮窗，
 * 以及几个页面共用的个人卡片、礼物按钮动画、埋点。
 *
 * 子类先用 floatWindow(...) 记下房间数据，再用 showFloatWindow(catchType) 打开悬浮窗。
 */
public abstract class BaseFloatLiveWindowActivity extends BaseActivity {

    /**
     * 去系统设置开悬浮窗权限前置为 true，回到页面时据此知道是从权限页回来的
     */
    public static boolean isShowcheckPermission = false;

    /**
     * 真正关闭直播间（而不是退到后台）时为 true；onPause 里据此决定是否收进悬浮窗
     */
    protected boolean isRealFinish = false;

    /**
     * 悬浮窗与页面埋点的消息都发在这个 Handler 上，页面停下时一并清掉
     */
    protected final Handler floatHandler = new Handler(Looper.getMainLooper());

    /**
     * 礼物按钮的动画文件（assets）
     */
    private static final String GIFT_SVGA = "live_gift.svga";

    /**
     * 最近一次用户操作埋点的时间
     */
    protected long agentMessageTime;

    // floatWindow 记下的房间数据，showFloatWindow 时交给对应的悬浮窗
    private ArrayList<LiveListBean.ListsBean> fwLiveDatas;
    private int fwLivePosition;
    private int fwLiveId;
    private RtcLive fwRtcLive;
    private int fwUid;
    /**
     * 0 回看，1 观众，2 主播；-1 表示没有可收起的房间
     */
    private int fwFromType = -1;
    private long fwDuration;
    private LiveViewModel fwViewModel;
    private int fwLiveStatus;
    private LiveDetailBean fwLiveDetailBean;
    private LiveRenderHelper fwRenderHelper;
    private boolean fwCamerFront = true;

    @Override
    public void initViews(View rootView) {
        isRealFinish = false;
    }

    /**
     * 观众端：记下直播列表、当前位置和 rtc 连接
     */
    public void floatWindow(List<LiveListBean.ListsBean> datas, int position, int liveId, RtcLive rtcLive, int uid,
                            int fromType, long duration, LiveViewModel viewModel, int liveStatus) {
        floatWindow(datas, position, liveId, rtcLive, uid, fromType, duration, viewModel, liveStatus, null);
    }

    /**
     * 回看、观众端：额外带上房间详情
     */
    public void floatWindow(List<LiveListBean.ListsBean> datas, int position, int liveId, RtcLive rtcLive, int uid,
                            int fromType, long duration, LiveViewModel viewModel, int liveStatus, LiveDetailBean liveDetailBean) {
        fwLiveDatas = datas == null ? null : new ArrayList<>(datas);
        fwLivePosition = position;
        fwLiveId = liveId;
        fwRtcLive = rtcLive;
        fwUid = uid;
        fwFromType = fromType;
        fwDuration = duration;
        fwViewModel = viewModel;
        fwLiveStatus = liveStatus;
        fwLiveDetailBean = liveDetailBean;
    }

    /**
     * 主播端：额外带上推流画面的渲染参数和前后摄像头
     */
    public void floatWindow(List<LiveListBean.ListsBean> datas, int position, int liveId, RtcLive rtcLive, int uid,
                            int fromType, long duration, LiveViewModel viewModel, int liveStatus, LiveDetailBean liveDetailBean,
                            NvsLiveWindowView nvsWindowView, LiveRenderHelper renderHelper, boolean isCamerFront) {
        floatWindow(datas, position, liveId, rtcLive, uid, fromType, duration, viewModel, liveStatus, liveDetailBean);
        fwRenderHelper = renderHelper;
        fwCamerFront = isCamerFront;
    }

    /**
     * 打开悬浮窗。catchType 为 1 时页面正在关闭，悬浮窗自己建 rtc 连接；
     * 为 0 时页面只是退到后台，悬浮窗沿用页面的连接。
     */
    public void showFloatWindow(int catchType) {
        switch (fwFromType) {
            case 0:
                if (fwLiveDatas == null || fwLiveDatas.isEmpty()) {
                    return;
                }
                FloatWindowVideoView.with(this)
                        .setData(this, catchType, fwLiveDatas, fwLivePosition, fwLiveId, fwViewModel, fwRtcLive, fwUid,
                                catchType, fwFromType, fwDuration, fwLiveStatus, fwLiveDetailBean)
                        .showFloatDialog();
                break;
            case 1:
                if (fwLiveDatas == null || fwLivePosition < 0 || fwLivePosition >= fwLiveDatas.size()) {
                    return;
                }
                FloatWindowLiveView.with(this)
                        .setData(this, catchType, fwLiveDatas, fwLivePosition, fwLiveId, fwViewModel, fwRtcLive, fwUid,
                                0, fwFromType, fwDuration, fwLiveStatus, fwLiveDetailBean)
                        .showFloatDialog();
                break;
            case 2:
                FloatWindowLiveAuthorView.with(this)
                        .setData(this, catchType, fwLiveId, fwViewModel, fwRtcLive, catchType, fwFromType, fwLiveStatus,
                                fwLiveDetailBean, fwRenderHelper, fwCamerFront, 2)
                        .showFloatDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 回到页面时关掉悬浮窗
     */
    public void closeFloatWindow() {
        floatHandler.removeCallbacksAndMessages(null);
        switch (fwFromType) {
            case 0:
                FloatWindowVideoView.with(this).closeAppFloat();
                break;
            case 1:
                FloatWindowLiveView.with(this).closeAppFloat();
                break;
            case 2:
                FloatWindowLiveAuthorView.with(this).closeAppFloat();
                break;
            default:
                break;
        }
    }

    public void stopHandler() {
        floatHandler.removeCallbacksAndMessages(null);
    }

    public void finishActivity() {
        isRealFinish = true;
        finish();
    }

    /**
     * 记一次用户操作的时间
     */
    public void setAgentMessage() {
        agentMessageTime = System.currentTimeMillis();
    }

    /**
     * 页面停留埋点，带上本页的 pageId
     */
    public void stayAgent(String agentId) {
        MobAgentUtils.addPageAgent(mContext, agentId, pageId);
    }

    /**
     * 礼物按钮循环播放礼物动画
     */
    public void playGiftSvg(SVGAImageView giftIv) {
        if (giftIv == null) {
            return;
        }
        new SVGAParser(this).decodeFromAssets(GIFT_SVGA, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (isFinishing()) {
                    return;
                }
                giftIv.setLoops(0);
                giftIv.setVideoItem(videoItem);
                giftIv.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 直播间个人卡片：先取这个用户在本场的信息，再打开卡片
     *
     * @param isShowForbidden 卡片上是否有禁言等管理操作
     * @param canKick         是否可以踢出/抱下麦
     */
    public void getUserInfoDialog(LiveViewModel viewModel, String uid, boolean isShowForbidden, boolean canKick,
                                  int liveId, String liveTitle, int myRole) {
        if (viewModel == null) {
            return;
        }
        ChatViewModel chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        viewModel.getUserInfo(mContext, uid, String.valueOf(liveId), true, new IRoomBaseCallback<UserInfoBean>() {
            @Override
            public void loadFailed(int errorCode, String errorMsg) {
            }

            @Override
            public void loadSuccess(UserInfoBean data) {
                if (isFinishing()) {
                    return;
                }
                LiveDialogUtil.showUserInfoDialog(mContext, viewModel, chatViewModel, data, isShowForbidden,
                        data.getForbiddenTalk() == 1, canKick, liveId, liveTitle, myRole);
            }
        });
    }
}
