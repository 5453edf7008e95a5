/*
 * Builds the anchor's header area in a live room, switching between a pre-broadcast settings panel
 * and a live top bar according to the status passed to init. init must run first, because it binds
 * every child view and, while broadcasting, fills in the anchor's avatar, fan club badge and wish
 * view and starts the on-air timer. The other public methods are then called by the host to push
 * new data into the child views. startTimer and endTimerWithLive share one RxJava observer, which
 * ticks once a second and writes the elapsed seconds to storage keyed by liveId.
 */
package com.eltaria.live.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.StopScoredEntity;
import com.eltaria.ktv.widget.RtcAdsView;
import com.eltaria.live.ILive;
import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.consumer.JsonConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 主播查看直播间头部view 头像昵称等
 */
public class LiveRoomTopView extends FrameLayout {

    /**
     * These view fields stay null until init binds them from the inflated layout, so the refresh
     * methods must only be called after init; only refreshOnlineUserNum and initLuckBagView check
     * for null.
     */
    TextView willLiveNumTv, timerTv;
    View liveSettingFl, liveTimerView;
    View liveTopFl;
    LiveRoomUserView liveRoomUserView;
    LiveRoomOnlineUserView onlineUserView;
    ViewGroup secondMenuCl;
    LiveRedPackGroupView redPackView;
    LiveLuckyBagView luckyBagView;
    ImageView liveLightIv;
    LiveTaskView liveTaskView;
    RtcAdsView v2RtcAdsView;

    /**
     * Read only when initLuckBagView runs (or when its fetch succeeds), so it must be set through
     * setLuckyBagCountdownEndListener before that call.
     */
    private LiveLuckyBagView.OnCountdownEndListener luckyBagCountdownEndListener;

    public LiveLuckyBagView getLuckyBagView() {
        return luckyBagView;
    }

    /**
     * Receives stopLive when the anchor taps the timer view during a broadcast.
     */
    ILive iLive;
    /**
     * liveId is assigned only in init's broadcasting branch and keys both the online-user requests
     * and the stored elapsed time.
     */
    int liveId, liveType, liveStatus;
    String liveTitle;
    LiveWishPopView liveWishPopView;
    RtcRankView rtcRankView;

    public LiveRoomTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomTopView addLiveListener(ILive iLive) {
        this.iLive = iLive;
        return this;
    }

    /**
     * Disposing and nulling the observer lets a later startTimer subscribe again; when no timer is
     * running it does nothing.
     */
    public void endTimerWithLive() {
        if (disposableObserver != null) {
            disposableObserver.dispose();
            disposableObserver = null;
        }
    }

    /**
     * Pads each part to two digits and adds an hour part only past 3599 seconds: 45 gives "00:45",
     * 125 gives "02:05", and 3725 gives 62 minutes, so hour 1 and minute 2, giving "01:02:05".
     */
    public String formatSecondsTo00(int time) {
        int minute = time / 60;
        int second = time % 60;
        if (minute <= 0) {
            return "00:" + (second >= 10 ? second + "" : ("0" + second));
        } else {
            int hour1 = minute / 60;
            minute = minute % 60;
            if (hour1 <= 0) {
                return (minute >= 10 ? minute + "" : ("0" + minute)) + ":" + (second >= 10 ? second + "" : ("0" + second));
            } else {
                return (hour1 >= 10 ? hour1 + "" : ("0" + hour1)) + ":" + (minute >= 10 ? minute + "" : ("0" + minute)) + ":" + (second >= 10 ? second + "" : ("0" + second));
            }
        }
    }


    /**
     * The status value 0, 2 or anything else picks the panel, and live is only dereferenced in the
     * last case, so it may be null for statuses 0 and 2.
     */
    public LiveRoomTopView init(int status, RtcLive live) {
        this.liveStatus = status;
        liveSettingFl = findViewById(R.id.liveSettingFl);
        liveTopFl = findViewById(R.id.liveTopFl);
        willLiveNumTv = findViewById(R.id.willLiveNumTv);
        liveRoomUserView = findViewById(R.id.liveRoomUserView);
        liveTimerView = findViewById(R.id.liveTimerView);
        timerTv = findViewById(R.id.timerTv);
        onlineUserView = findViewById(R.id.onlineUserView);
        secondMenuCl = findViewById(R.id.secondMenuCl);
        redPackView = findViewById(R.id.redPackView);
        luckyBagView = findViewById(R.id.luckyBagView);
        liveLightIv = findViewById(R.id.liveLightIv);
        liveTaskView = findViewById(R.id.liveTaskView);
        rtcRankView = findViewById(R.id.rtcRankView);
        v2RtcAdsView = findViewById(R.id.v2RtcAdsView);
        liveWishPopView = findViewById(R.id.liveWishPopView);
        // Status 0 shows the settings panel with no viewer count, and it stops any running timer.
        if (status == 0) {
            liveSettingFl.setVisibility(VISIBLE);
            liveTopFl.setVisibility(GONE);
            willLiveNumTv.setVisibility(GONE);
            liveTaskView.setVisibility(GONE);
            rtcRankView.setVisibility(GONE);
            v2RtcAdsView.setVisibility(GONE);
            liveWishPopView.setVisibility(GONE);
            // Casting the context to Activity means this view must be hosted directly in an
            // Activity, or the tap throws ClassCastException.
            findViewById(R.id.backTv).setOnClickListener(v -> {
                MobAgentUtils.addAgent(getContext(), "xqd_mclive_back");
                ((Activity) getContext()).onBackPressed();
            });
            endTimerWithLive();
        } else if (status == 2) {
            liveSettingFl.setVisibility(VISIBLE);
            liveTopFl.setVisibility(GONE);
            liveTaskView.setVisibility(GONE);
            rtcRankView.setVisibility(GONE);
            v2RtcAdsView.setVisibility(GONE);
            liveWishPopView.setVisibility(GONE);
            findViewById(R.id.backTv).setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
            willLiveNumTv.setVisibility(VISIBLE);
        } else {
            // 主播头像昵称
            if ((liveId = live.liveId) > 0) {
                findViewById(R.id.liveTimerView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobAgentUtils.addAgent(getContext(), "xqd_mclive_end");
                        if (iLive != null) {
                            iLive.stopLive();
                        }
                    }
                });
                liveSettingFl.setVisibility(GONE);
                liveTopFl.setVisibility(VISIBLE);
                // This bean carries only the id and avatar, which are enough for the fan club
                // badge and the wish view to identify the room.
                LiveListBean.ListsBean bean = new LiveListBean.ListsBean();
                bean.setId(liveId);
                bean.setAvatar(UserConfig.getInstance().getAvatar());
                // showFollow(false) and liveUserDetails must come before setFanClubLevel, which
                // reads the follow button's visibility and the uid stored here.
                liveRoomUserView.init()
                        .setUserInfoData(UserConfig.getInstance().getAvatar(), UserConfig.getInstance().getNickName()
                                , UserConfig.getInstance().getShowVip(), UserConfig.getInstance().getAvatarDecoration(), UserConfig.getInstance().getAvatarStatus())
                        .showFollow(false)
                        .liveUserDetails(UserConfig.getInstance().getUid(), false)
                        .setFanClubLevel(bean, false);
                liveWishPopView.init(true, bean);
                // The timer starts after liveId is set because its storage key is built from
                // liveId.
                startTimer();
            }
        }
        return this;
    }


    public void initLiveRedPack(LiveDetailBean liveDetailBean) {
        // Only a sendBonus value of 1 shows the red packet view, but the bonus list is loaded into
        // it either way.
        redPackView.setVisibility(liveDetailBean.getSendBonus() == 1 ? VISIBLE : GONE);
        redPackView.with(true, liveDetailBean).loadListData(liveDetailBean.getBonusList());
    }

    public void initLuckBagView(LiveDetailBean liveDetailBean) {
        if (luckyBagView != null) {
            // Details are fetched only for a lucky bag with a positive id and status 1, and the
            // view is initialised asynchronously from the response.
            if (liveDetailBean.getLuckyBagInfo() != null && liveDetailBean.getLuckyBagInfo().id > 0
                    && liveDetailBean.getLuckyBagInfo().status == 1) { //幸运袋
                luckyBagView.fetchLuckyBagDetail(liveDetailBean.getLuckyBagInfo().id, new JsonConsumer<LuckyBagDetailEntity>(getContext()) {
                    @Override
                    public void onSuccess(LuckyBagDetailEntity entity) {
                        luckyBagView.with(true, liveDetailBean).setOnCountdownEndListener(luckyBagCountdownEndListener).init(entity.lucky);
                    }
                });
            } else {
                // In every other case the view is initialised directly with the bag info from the
                // room detail, which may be null.
                luckyBagView.with(true, liveDetailBean).setOnCountdownEndListener(luckyBagCountdownEndListener).init(liveDetailBean.getLuckyBagInfo());
            }
        }
    }

    public void refreshBrowseNum(int browseNum) {
        liveRoomUserView.setBrowseData(browseNum);
    }

    public void refreshLiveLightView(boolean show, String title, String content) {
        // The exposure event is logged on every call, even when show is false.
        MobAgentUtils.addAgent(getContext(), "xqd_live_shining_exposure", new Pair<>("type", "主播端"));
        liveLightIv.setVisibility(show ? View.VISIBLE : View.GONE);
        // The listener is replaced on each call, so a tap always shows the title and content from
        // the latest call.
        liveLightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_live_shining", new Pair<>("type", "主播端"));
                LiveDialogUtil.showLiveLightDialog(getContext(), title, content);
            }
        });
    }

    public void refreshLiveRedPack(LiveDetailBean.BonusInfo bonusInfo) {
        redPackView.setRedPackData(bonusInfo);
    }

    public void refreshLiveType(int type) {
        this.liveType = type;
    }

    public void refreshOnlineUser(String title) {
        this.liveTitle = title;
        // This uses the liveId stored by init, so calling it before a broadcasting init fetches
        // with id 0.
        onlineUserView.fetchData(liveId, title, true);
    }

    public void refreshOnlineUserNum(int total, int num) {
        if (onlineUserView != null) onlineUserView.refreshTextNum(total, num);
    }

    public void refreshRankUser(String title, List<StopScoredEntity> ranks) {
        this.liveTitle = title;
        onlineUserView.refreshRankUser(liveId, title, true, ranks);
    }

    public void refreshRankView(List<LiveDetailBean.RankBean> data) {
    }

    public void refreshWillBrowseNum(int browseNum, String txt) {
        willLiveNumTv.setText(String.format("人气：%d", browseNum));
    }

    public void refreshV2RtcAdView(String extraInfo) {
    }

    public void refreshConnectState(int state) {
    }

    public LiveRoomTopView setLuckyBagCountdownEndListener(LiveLuckyBagView.OnCountdownEndListener luckyBagCountdownEndListener) {
        this.luckyBagCountdownEndListener = luckyBagCountdownEndListener;
        return this;
    }

    /**
     * A non-null value means a timer is running, which keeps startTimer from subscribing twice.
     */
    DisposableObserver disposableObserver;

    /**
     * Resumes from the stored elapsed seconds for this live, so the count carries on after the
     * view is rebuilt.
     */
    public void startTimer() {
        if (disposableObserver == null) {
            // For a liveId of 57 the key is LIVE_ANCHOR_TIME plus "_57".
            int liveTime = SpManager.getUserInstance().getInt(SpContants.LIVE_ANCHOR_TIME + "_" + liveId);

            // interval first emits 0 after one second and then counts up, with the ticks delivered
            // on the main thread so timerTv can be updated.
            Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disposableObserver = new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            // With 125 seconds stored, the ticks show 02:05, 02:06 and so on.
                            int time = liveTime + aLong.intValue();
                            timerTv.setText(formatSecondsTo00(time));
                            // Saving on every tick means the stored value is never more than one
                            // second behind the display.
                            SpManager.getUserInstance().putInt(SpContants.LIVE_ANCHOR_TIME + "_" + liveId, time);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }


}
