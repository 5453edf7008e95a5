/*
 * Drives the pre-live status panel of a live room: a countdown to the scheduled start, rotating
 * tips, and a button that opens the live preview editor. init binds child views and sets
 * visibility from liveStatus. setLiveId, setSelectIslandBean and setCommoDityIds store what the
 * edit button forwards, and setStartLiveTime starts the countdown and tip rotation. Two RxJava
 * interval subscriptions are held in fields and deliver on the main thread: disposableObserver
 * ticks every second and tipsObserver every three seconds. Both are disposed when the view
 * detaches.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 直播间状态页面
 */
public class LiveRoomStatusView extends FrameLayout {
    LinearLayout willLiveStatusLl;//预告等布局
    TextView willLiveStatusTv;//时间TV
    TextView willLiveTipsTv;//提示语
    TextView foreshowTv;//编辑预告
    ViewGroup guideFaceLl;//引导去补妆
    /**
     * Seconds left until the scheduled start, set by setStartLiveTime and decremented on each
     * countdown tick.
     */
    int second;
    TextView willLiveStatusLeftTv;
    TextView willLiveStatusRightTv;

    int liveStatus;//直播间状态
    int liveId;
    IslandBean mSelectIslandBean;

    DisposableObserver disposableObserver, tipsObserver;

    /**
     * The field is nulled as well as disposed so that startTimer's guard lets a later countdown
     * begin. onDetachedFromWindow disposes the subscription without clearing it.
     */
    public void endTimerWithLive() {
        if (null != disposableObserver) {
            disposableObserver.dispose();
            disposableObserver = null;
        }
    }

    /**
     * Splits the value into hours, minutes and seconds, zero-padded to two digits. For example,
     * 3725 gives "01:02:05", 125 gives "00:02:05" and 7 gives "00:00:07". Hours are not wrapped,
     * so 360000 gives "100:00:00".
     */
    public String formatSecondsTo00(int seconds) {
        int second1 = seconds % 60;
        int minite1 = seconds / 60;
        if (minite1 > 0) {
            int minite = minite1 % 60;
            int hour = minite1 / 60;
            if (hour > 0) {
                return "" + (hour >= 10 ? hour + "" : ("0" + hour)) + ":" + (minite >= 10 ? minite + "" : ("0" + minite)) + ":" + (second1 >= 10 ? second1 + "" : ("0" + second1));
            }
            return "00:" + (minite >= 10 ? minite + "" : ("0" + minite)) + ":" + (second1 >= 10 ? second1 + "" : ("0" + second1));
        }
        return "00:00:" + (second1 >= 10 ? second1 + "" : ("0" + second1));
    }

    /**
     * One tip is picked at random on every tips tick, so the same tip can repeat.
     */
    final String[] tipsArray = {"直播间光线明亮，会有更多用户观看哦", "打扮清爽的主播更受观众欢迎", "保持衣冠整洁和状态饱满，喜欢你的人才会越来越多", "开播时播放音乐暖场，能让观众快速融入直播间氛围", "对送礼的观众说声谢谢，他/她下次大概率还会再来", "记得提醒观众关注自己，粉丝才会越来越多", "直播时不离开镜头，观众才不会离开你", "保持固定时间开播的习惯，会让粉丝更稳定", "直播前发个动态，会吸引更多人观看", "回复观众的留言，会增加观众对你的好感度", "精心准备直播主题，才会吸引更多人长期观看"};

    public LiveRoomStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * findViewById searches this view's children, so this must run after they are inflated. Any
     * status other than 0, 2, 100 or 101 keeps the panel hidden and stops both subscriptions.
     */
    public void init(int liveStatus, Context context, boolean isAnchor) {
        willLiveStatusLl = findViewById(R.id.willLiveStatusLl);
        willLiveStatusTv = findViewById(R.id.willLiveStatusTv);
        willLiveTipsTv = findViewById(R.id.willLiveTipsTv);
        foreshowTv = findViewById(R.id.foreshowTv);

        willLiveStatusLeftTv = findViewById(R.id.willLiveStatusLeftTv);
        willLiveStatusRightTv = findViewById(R.id.willLiveStatusRightTv);
        guideFaceLl = findViewById(R.id.guideFaceLl);
        setVisibility(View.GONE);

        // Statuses 0, 2, 100 and 101 show the panel, and only status 2 also shows the countdown
        // and tips block.
        if (liveStatus == 0) {
            setVisibility(View.VISIBLE);
            willLiveStatusLl.setVisibility(View.GONE);
        } else if (liveStatus == 2) {
            setVisibility(View.VISIBLE);
            willLiveStatusLl.setVisibility(View.VISIBLE);
        } else if (liveStatus == 100 || liveStatus == 101) {
            setVisibility(View.VISIBLE);
            willLiveStatusLl.setVisibility(View.GONE);
            if (liveStatus == 101 && isAnchor) {
                //跳转客服
                ActivityConTroller.authorliveToKefu(context);
            }
        } else {
            endTimerWithLive();
            if (null != tipsObserver) {
                tipsObserver.dispose();
            }
        }
        // The handler reads liveId, mSelectIslandBean and commoDityIds at click time, so setters
        // called after init still take effect.
        foreshowTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_mclive_livetrailer_edit");
                ARouter.getInstance().build("/app/LivePreviewActivity")
                        .withString("LIVEID", String.valueOf(liveId))
                        .withInt("DeleteLiveNotice", 1)
                        .withSerializable("selectIslandBean", mSelectIslandBean)
                        .withStringArrayList("commoDityIds", commoDityIds)
                        .navigation(getContext());
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != disposableObserver) {
            disposableObserver.dispose();
        }
        if (null != tipsObserver) {
            tipsObserver.dispose();
        }
    }

    /**
     * Goods ids as strings, forwarded to the preview page by the edit button.
     */
    ArrayList<String> commoDityIds = new ArrayList<>();

    public void setCommoDityIds(List<LiveGoodsBean> list) {
        // Expects a non-null list. An empty list keeps the previous ids instead of clearing them.
        if (!list.isEmpty()) {
            commoDityIds.clear();
            for (LiveGoodsBean itemEntity : list) {
                commoDityIds.add(String.valueOf(itemEntity.id));
            }
        }
    }

    public void setLiveId(int roomId) {
        liveId = roomId;
    }

    public void setSelectIslandBean(IslandBean islandBean1) {
        mSelectIslandBean = islandBean1;
    }

    public void setStartLiveTime(long startLiveTime) {
        // startLiveTime is in epoch seconds, compared against the current time in seconds.
        // Example: a start 90 seconds away gives second = 90 and shows "00:01:30".
        second = (int) (startLiveTime - System.currentTimeMillis() / 1000);
        if (second > 0) {
            willLiveStatusTv.setText(formatSecondsTo00(second));
            startTimer();
        } else {
            willLiveStatusLeftTv.setVisibility(View.GONE);
            willLiveStatusRightTv.setVisibility(View.GONE);
            willLiveStatusTv.setText("直播迟到了！下次要早一点呢;");
        }
        // A new tips subscription is made on every call and replaces the field after the previous
        // one is disposed; the latest one is disposed by onDetachedFromWindow or init.
        if (null != tipsObserver) {
            tipsObserver.dispose();
        }
        Observable.interval(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tipsObserver = new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        willLiveTipsTv.setText(tipsArray[new Random().nextInt(tipsArray.length)]);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Returns early if a countdown is already running, so repeated setStartLiveTime calls do not
     * stack timers. The running countdown simply continues from the newly assigned value of
     * second.
     */
    public void startTimer() {
        if (null != disposableObserver) return;
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableObserver = new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        // second starts positive here, so it reaches exactly 0 once. That tick
                        // ends the countdown and switches to the time-is-up text.
                        second--;
                        if (second == 0) {
                            endTimerWithLive();
                            willLiveStatusLeftTv.setVisibility(View.GONE);
                            willLiveStatusRightTv.setVisibility(View.GONE);
                            willLiveStatusTv.setText("到时间啦！快开始直播吧;");
                        } else {
                            willLiveStatusTv.setText(formatSecondsTo00(second));
                        }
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
