/*
 * Drives the sleep health screen. Each resume fetches the user's sleep status, question link and
 * music list, restarts a one-second clock tick and the auto-scroll, and onPause stops both again.
 * Fields filled by fetchSleepData and signSleep feed refreshSleepUI, which chooses between the
 * check-in card, the check-in button and the signed text; the clock tick switches sleepType to
 * night mode from 20:00. Music choices and countdown alarms go to SleepMusicPlayService and
 * SleepCountDownService. The shared SoundPlayerManager singleton is read back to draw the play
 * button, and broadcasts from those services reset or redraw it.
 */
package com.eltaria.found;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.lzf.easyfloat.EasyFloat;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.SleepScrollView;
import com.eltaria.found.activity.HealthSignActivity;
import com.eltaria.found.entity.SleepHealthBean;
import com.eltaria.found.sleep.SleepConstant;
import com.eltaria.found.sleep.SleepCountDownService;
import com.eltaria.found.sleep.SleepFloatUtil;
import com.eltaria.found.sleep.SleepMusicPlayService;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.TaskGuideManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Reached through ARouter by this path string, so navigation built with any other path will not
 * find the screen.
 */
@Route(path = "/app/SleepActivity")
public class SleepActivity extends BaseActivity {

    private String TAG = SleepActivity.class.getSimpleName();

    SleepScrollView scrollView;
    TextView timeTv, musicNameTv, orderTv, playTv, clockTv, shareSleepTv, sleepTv;
    ViewGroup testQCl, sleepCardCl, sleepBtnCl;

    Handler handler = new Handler();
    Runnable runnable;

    /**
     * isSleepSign becomes true when the server reports isSleep as 1 or a check-in succeeds.
     * isTestQ hides the question card once the test is done. isTestQClose is never reset in this
     * class, so a dismissed card stays hidden through later fetches.
     */
    boolean isSleepSign = false, isTestQ = false, isTestQClose = false;
    //0一直，1夜间
    int sleepType;
    String testQTile = "", testQUrl = "";
    int testPoints;
    /**
     * Replaced wholesale by each fetch; the picker and randomPayMusic both read from the current
     * list.
     */
    List<SleepHealthBean.MusicListEntity> musicList = new ArrayList<>();
    /**
     * Non-null means a track is chosen, which lets the play button toggle playback and lets back
     * press show the floating player. It is cleared when a countdown broadcast with id 4 or 5
     * arrives.
     */
    SleepHealthBean.MusicListEntity selectMusicEntity;

    @Override
    public Object layout() {
        return R.layout.activity_sleep;
    }

    @Override
    public void initParams() {
        // broadcastManager is inherited rather than created here, so the base setup has to run
        // before it is used below.
        super.initParams();
        //注册广播
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d(TAG, "onReceive action: " + action);
                if (action == null) {
                    return;
                }
                // Actions are compared with the package name prefixed. Ids 4 and 5 drop the
                // selection and put the button back to play; a play_status action only redraws
                // through refreshPlayBtn.
                if (action.equals(getPackageName() + SleepConstant.SLEEP_MUSIC_ACTION)) {
                    int btnId = intent.getIntExtra(".notify_btn_id", 0);
                    if (btnId == 4 || btnId == 5) {
                        //睡眠闹钟倒计时结束,停止播放
                        selectMusicEntity = null;
                        musicNameTv.setText("");
                        musicNameTv.setVisibility(View.GONE);
                        playTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_sleep_play), null, null);
                        playTv.setText("播放");
                        AppToast.showCustomText1(mContext, "时间到了，歌曲停止播放。");
                    }
                }else if (action.equals(getPackageName() + ".play_status")) {
                    refreshPlayBtn();
                }
            }
        }, SleepConstant.SLEEP_MUSIC_ACTION, ".play_status");
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        scrollView = rootView.findViewById(R.id.scrollView);
        timeTv = rootView.findViewById(R.id.timeTv);
        testQCl = rootView.findViewById(R.id.testQCl);
        sleepCardCl = rootView.findViewById(R.id.sleepCardCl);
        sleepBtnCl = rootView.findViewById(R.id.sleepBtnCl);
        sleepTv = rootView.findViewById(R.id.sleepTv);
        musicNameTv = rootView.findViewById(R.id.musicNameTv);
        orderTv = rootView.findViewById(R.id.orderTv);
        playTv = rootView.findViewById(R.id.playTv);
        clockTv = rootView.findViewById(R.id.clockTv);
        shareSleepTv = rootView.findViewById(R.id.shareSleepTv);

        rootView.findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rootView.findViewById(R.id.ruleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_health_sleep_rule");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/h5/healthRule");
            }
        });
        shareSleepTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_health_sleep_share");
                ARouter.getInstance().build("/app/HealthSignActivity")
                        .withInt("tabIndex", HealthSignActivity.JUMP_INDEX_SLEEP)
                        .navigation(mContext);
            }
        });
        //题目
        testQCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a fetch has supplied a non-empty testUrl.
                if (!TextUtils.isEmpty(testQUrl)) {
                    MobAgentUtils.addAgent(mContext, "xqd_health_sleep_test");
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", testQUrl)
                            .navigation(mContext);
                }
            }
        });
        //关闭题目
        rootView.findViewById(R.id.testQCloseIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the card's layout space, and the flag stops refreshSleepUI from
                // showing the card again.
                testQCl.setVisibility(View.INVISIBLE);
                isTestQClose = true;
            }
        });

        sleepCardCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This card is only visible while sleepType is 0, so tapping it just shows a hint
                // instead of checking in.
                AppToast.showCustomText1(mContext, "等到20:00-24:00睡眠打卡时间再来打卡吧。");
            }
        });

        sleepBtnCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_health_sleep");
                signSleep();
            }
        });

        orderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the list from the latest fetch, which is empty before the
                // first response.
                SleepMusicFragment.newInstance(musicList)
                        .addListener(new SleepMusicFragment.OnSleepMusicListener() {
                            @Override
                            public void onSleepMusic(SleepHealthBean.MusicListEntity entity) {
                                selectMusicEntity = entity;
                                //选择音乐埋点
                                MobAgentUtils.addAgent(mContext, "xqd_health_sleep_list", new Pair<>("name", selectMusicEntity.name));

                                // Any running playback service is stopped before a new one is
                                // started with the chosen track's name and URL extras.
                                stopService(new Intent(getApplication(), SleepMusicPlayService.class));
                                Intent serviceIntent = new Intent(getApplication(), SleepMusicPlayService.class);
                                serviceIntent.putExtra(".play_music_name", selectMusicEntity.name); //音乐
                                serviceIntent.putExtra(".play_music_url", entity.url);
                                startService(serviceIntent);//启动service
                            }
                        })
                        .show(getSupportFragmentManager(), "SleepMusicFragment");
            }
        });
        playTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen track there is nothing to pause or resume, so the tap falls
                // through to opening the music picker.
                if (selectMusicEntity != null) {
                    if (SoundPlayerManager.getInstance().isPlaying()) {
                        //音乐暂停埋点
                        MobAgentUtils.addAgent(mContext, "xqd_health_sleep_pause");
                        SoundPlayerManager.getInstance().pausePlay();
                    } else {
                        //音乐播放埋点
                        MobAgentUtils.addAgent(mContext, "xqd_health_sleep_play");
                        SoundPlayerManager.getInstance().resumePlay();
                    }
                    // The button is redrawn from the player's state after the toggle, not from the
                    // action just taken.
                    refreshPlayBtn();
                } else {
                    //选择音乐
                    orderTv.performClick();
                }
            }
        });
        clockTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SleepClockFragment.newInstance()
                        .addListener(new SleepClockFragment.OnSleepClockListener() {
                            @Override
                            public void onSleepClock(int selectClockValue) {
                                //闹钟埋点
                                stopService(new Intent(getApplication(), SleepCountDownService.class));
                                // The picked minutes are turned into milliseconds for the service,
                                // e.g. 30 becomes 30 × 60 × 1000 = 1,800,000. A value of 0 only
                                // stops the old countdown and shows the off message.
                                if (selectClockValue > 0) {
                                    MobAgentUtils.addAgent(mContext, "xqd_health_sleep_time", new Pair<>("type", String.valueOf(selectClockValue)));

                                    Intent serviceIntent = new Intent(getApplication(), SleepCountDownService.class);
                                    serviceIntent.putExtra(".sleep_countdown_time", selectClockValue * 60 * 1000L); //倒计时
                                    startService(serviceIntent);//启动service

                                    AppToast.showCustomText1(mContext, "定时已开启");
                                } else {
                                    AppToast.showCustomText1(mContext, "定时关闭");
                                }
                            }
                        })
                        .show(getSupportFragmentManager(), "SleepClockFragment");
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_health_sleep_exposure", pageId);
        // The scroll and the clock tick are halted while the screen is hidden; onResume starts
        // both again.
        scrollView.stopScroll();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_health_sleep_exposure", pageId);

        // Removes the app-level float tagged sleepFloat when the user returns, since the screen's
        // own controls are back in view.
        EasyFloat.dismissAppFloat("sleepFloat");
        // Refetched on every resume, so sign state and the music list follow the server after
        // returning from other pages.
        fetchSleepData();
        scrollView.autoScroll();
        startTimer();
    }

    private void fetchSleepData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchHealthSleep()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<com.eltaria.found.entity.SleepHealthBean>(mContext) {
                    @Override
                    public void onSuccess(com.eltaria.found.entity.SleepHealthBean bean) throws Exception {
                        super.onSuccess(bean);
                        // The server flags count as true only when equal to 1; any other value,
                        // including 0, is false.
                        isSleepSign = bean.isSleep == 1;
                        isTestQ = bean.isTest == 1;
                        testQUrl = bean.testUrl;
                        testPoints = bean.points;
                        testQTile = bean.testTile;
                        musicList = bean.musicList;
                        refreshSleepUI();
                        refreshPlayBtn();

                        String musicName = SoundPlayerManager.getInstance().getMusicName();
                        // When a track is playing that this instance did not pick, for example
                        // after reopening the screen, the selection is rebuilt from the player.
                        // That lets the play button toggle instead of opening the picker, and
                        // gives back press a URL for the float.
                        if (SoundPlayerManager.getInstance().isPlaying() && !TextUtils.isEmpty(musicName)) {
                            musicNameTv.setVisibility(View.VISIBLE);
                            musicNameTv.setText(musicName);
                            selectMusicEntity = new SleepHealthBean.MusicListEntity();
                            selectMusicEntity.name = musicName;
                            selectMusicEntity.url = SoundPlayerManager.getInstance().getSoundPath();
                        } else {
                            // This hides the name whenever nothing is playing, overriding
                            // refreshPlayBtn, which shows it whenever the player has a name.
                            musicNameTv.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    private void signSleep() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .signHealthSleep()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);

                        // The response is a JSON string. A status of 0, which is also what optInt
                        // returns when the key is missing, means rejection and shows the title as
                        // a toast. Any other status takes the success path.
                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.optInt("status");
                        String tip = jsonObject.optString("title");

                        if (status == 0) {
                            AppToast.showCustomText1(mContext, tip);
                        } else {
                            //睡眠打卡成功后获取任务金币
                            TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 503);

                            // Marking the check-in locally switches the night layout to the signed
                            // text at once, without waiting for the next fetch.
                            isSleepSign = true;
                            refreshSleepUI();
                            // A successful check-in also starts a random track from the fetched
                            // list.
                            randomPayMusic();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive error codes that carry a message are shown to the user
                        // before the error is handed to the base consumer.
                        if (code > 0 && !TextUtils.isEmpty(msg)) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    //睡眠时间布局
    private void startTimer() {
        // Removing the previous runnable means repeated resumes never leave two tickers updating
        // the clock.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // The runnable runs at once, then reposts itself every 1000 ms until onPause removes it.
        handler.post(this.runnable = new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                // HOUR_OF_DAY runs from 0 to 23, so only the lower bound matters: 21:15 gives 21
                // and switches to night mode, while 19:59 gives 19 and changes nothing. Nothing
                // here sets sleepType back to 0.
                if (hourOfDay >= 20 && hourOfDay < 24) {
                    // Once signed, the tick leaves the layout as signSleep or the fetch set it.
                    if (!isSleepSign) {
                        sleepType = 1;
                        refreshSleepUI();
                    }
                }
                timeTv.setText(DateUtil.getTime(calendar.getTime()));
                handler.postDelayed(this, 1000);
            }
        });
    }

    //顶部悬浮
    @Override
    public void onBackPressed() {
        // The float is offered only when a track is chosen, no live-window dialog is active, and
        // the player is playing or preparing; otherwise back works normally.
        if (selectMusicEntity != null && !DialogLiveWindowIntercept.isDialogLiveWindow() && (SoundPlayerManager.getInstance().isPlaying() || SoundPlayerManager.getInstance().isPrepare())) {

            // The float is attached to the topmost activity. The screen closes only from the
            // callback, which calls the normal back handling whatever value of has it receives.
            SleepFloatUtil.with(ActivityManager.getInstance().getLast())
                    .setData("", selectMusicEntity.url, 0)
                    .setListener(new SleepFloatUtil.OnSleepFloatListener() {
                        @Override
                        public void onPermissonGranted(boolean has) {
                            SleepActivity.super.onBackPressed();
                        }
                    })
                    .showFloatDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies the visibility table. sleepType 0 shows only the card; sleepType 1 shows the signed
     * text when checked in and the check-in button otherwise.
     */
    public void refreshSleepUI() {
        //刷新睡眠打卡UI
        testQCl.setVisibility((!isTestQ && !isTestQClose) ? View.VISIBLE : View.INVISIBLE);

        if (sleepType == 0) {
            sleepCardCl.setVisibility(View.VISIBLE);
            sleepBtnCl.setVisibility(View.GONE);
            sleepTv.setVisibility(View.GONE);
        } else if (sleepType == 1) {
            if (isSleepSign) {
                sleepCardCl.setVisibility(View.GONE);
                sleepBtnCl.setVisibility(View.GONE);
                sleepTv.setVisibility(View.VISIBLE);
            } else {
                sleepCardCl.setVisibility(View.GONE);
                sleepBtnCl.setVisibility(View.VISIBLE);
                sleepTv.setVisibility(View.GONE);
            }
        }
    }

    //随机开始播放音乐
    public void randomPayMusic() {
        // Runs only when the player is not both playing and prepared and the list has entries; an
        // empty list leaves playback untouched.
        if ((!SoundPlayerManager.getInstance().isPlaying() || !SoundPlayerManager.getInstance().isPrepare()) && musicList.size() > 0) {
            // nextInt(size) yields an index from 0 to size − 1; with three tracks it yields 0, 1
            // or 2.
            int value = new Random().nextInt(musicList.size());
            selectMusicEntity = musicList.get(value);

            //播放选择的音乐
            if (SoundPlayerManager.getInstance().isPlaying()) {
                SoundPlayerManager.getInstance().pausePlay();
            } else {
                SoundPlayerManager.getInstance().resumePlay();
            }
            // The service is restarted with the picked track's name and URL, as in the picker's
            // callback.
            stopService(new Intent(getApplication(), SleepMusicPlayService.class));
            Intent serviceIntent = new Intent(getApplication(), SleepMusicPlayService.class);
            serviceIntent.putExtra(".play_music_name", selectMusicEntity.name); //音乐
            serviceIntent.putExtra(".play_music_url", selectMusicEntity.url);
            startService(serviceIntent);//启动service
            refreshPlayBtn();
        }
    }

    //刷新播放按钮
    public void refreshPlayBtn() {
        // A track that is still preparing counts as active, so the pause icon appears while it
        // loads.
        if (SoundPlayerManager.getInstance().isPlaying() || SoundPlayerManager.getInstance().isPrepare()) {
            playTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_sleep_pause), null, null);
            playTv.setText("暂停");
        } else {
            playTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_sleep_play), null, null);
            playTv.setText("播放");
        }

        // The name shown comes from the player, not from selectMusicEntity, so it reflects
        // whatever the service is actually playing.
        String musicName = SoundPlayerManager.getInstance().getMusicName();
        if (!TextUtils.isEmpty(musicName)) {
            musicNameTv.setVisibility(View.VISIBLE);
            musicNameTv.setText(musicName);
        } else {
            musicNameTv.setVisibility(View.GONE);
        }
    }
}
