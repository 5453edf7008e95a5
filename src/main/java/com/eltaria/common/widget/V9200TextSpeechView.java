/*
 * A listen-to-article control for a discovery entity. init shows it only when the entity can make
 * voice, and a click starts startSpeech. startSpeech fetches a SpeechBean (a status plus audio
 * URLs) on an IO thread and handles the result on the main thread. playAudio passes the URLs to
 * the shared TextSpeechPlayManager, whose callbacks post refreshStatusUI updates. While the server
 * is still producing audio, the handler re-runs startSpeech every 10 seconds. Detaching, or going
 * GONE, stops or pauses playback, restores other sound to full volume and cancels the pending
 * poll.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.util.TextSpeechPlayManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class V9200TextSpeechView extends ConstraintLayout {

    /**
     * Looked up only in the two-argument constructor, so refreshStatusUI and
     * refreshUIWhenOffsetChanged need the view built from XML.
     */
    TextView readWorkTv;
    ImageView workPlayIv;
    DiscoveryDynamicEntity dynamicEntity;

    /**
     * Stays null until the first successful fetch; the click handler uses null to mean "fetch
     * first" and status 2 to mean "play what was fetched".
     */
    SpeechBean mSpeechBean;
    /**
     * Remembered so that refreshStatusUI reapplies the label visibility and a status change cannot
     * show the label while it is scrolled out.
     */
    private boolean outScroll;
    /**
     * Each startSpeech call overwrites this with the newest request, and only that request is
     * disposed on detach.
     */
    private Disposable speechDisposable;

    /**
     * Drives polling: every delivered message re-runs the fetch. Polls are sent with what 100, the
     * code that the cleanup paths remove.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            startSpeech();
        }
    };

    public V9200TextSpeechView(@NonNull Context context) {
        super(context);
    }

    public V9200TextSpeechView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = View.inflate(context, R.layout.layout_v9200_text_speech, this);
        readWorkTv = view.findViewById(R.id.readWorkTv);
        workPlayIv = view.findViewById(R.id.workPlayIv);
    }

    /**
     * The click listener is installed only when the entity can make voice, so a hidden view never
     * calls startSpeech, which reads dynamicEntity's id.
     */
    public void init(DiscoveryDynamicEntity dynamicEntity){
        this.dynamicEntity = dynamicEntity;
        if (dynamicEntity.isCanMakeVoice()) {
            setVisibility(VISIBLE);
            MobAgentUtils.addAgent(getContext(), "xqd_community_contentdetail_listen_exposure");
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks closer than 1000 ms apart are dropped. With a fetched status of 1 a
                    // click does nothing here, because the poll loop already drives playback.
                    if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                        MobAgentUtils.addAgent(getContext(), "xqd_community_contentdetail_listen_click");
                        if (mSpeechBean == null) {
                            startSpeech();
                        } else if(mSpeechBean.status == 2){
                            playAudio();
                        }
                    }
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is cleared rather than paused, and both the queued poll and the in-flight
        // request are cancelled, so no callback reaches the detached view.
        TextSpeechPlayManager.getInstance().clear();
        SoundPlayerManager.getInstance().setVolume(1f);
        if(handler != null) handler.removeMessages(100);
        if (speechDisposable != null) speechDisposable.dispose();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE pauses and cancels polling; INVISIBLE leaves playback running.
        if(visibility == GONE){
            TextSpeechPlayManager.getInstance().pausePlay();
            SoundPlayerManager.getInstance().setVolume(1f);
            if(handler != null) handler.removeMessages(100);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Same handling as the view's own visibility, applied when the whole window is hidden.
        if(visibility == GONE){
            TextSpeechPlayManager.getInstance().pausePlay();
            SoundPlayerManager.getInstance().setVolume(1f);
            if(handler != null) handler.removeMessages(100);
        }
    }

    public void refreshUIWhenOffsetChanged(boolean outScroll){
        this.outScroll = outScroll;
        if(outScroll){
            readWorkTv.setVisibility(GONE);
        } else {
            readWorkTv.setVisibility(VISIBLE);
        }
    }

    /**
     * 播放录音
     */
    private void playAudio() {
        // Guards both the case where no fetch has happened and the case where the server returned
        // an empty list.
        if (mSpeechBean == null || mSpeechBean.urls.size() == 0) {
            AppToast.showCustomText1(getContext(), "没找到音频文件");
            return;
        }

        // A non-empty path held by the manager is played in preference to the fetched URL list;
        // the list is used only when that path is empty.
        String urlFile = TextSpeechPlayManager.getInstance().getSoundPath();
        // Maps player events to UI states through the main looper: startPrepare and playResume
        // give 1, playPause gives 2 and playStop gives 0, and the volume changes inside
        // refreshStatusUI follow from that.
        TextSpeechPlayManager.PlaySoundListener listener = new TextSpeechPlayManager.PlaySoundListener() {
            @Override
            public void startPrepare() {
                MobAgentUtils.addAgent(getContext(), "xqd_community_contentdetail_listen_click_play");
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshStatusUI(1);
                    }
                });
            }

            public void playStop() {
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshStatusUI(0);
                    }
                });
            }

            public void playError() {
                AppToast.showShortText(getContext(), "播放错误");
            }

            public void playPause() {
                MobAgentUtils.addAgent(getContext(), "xqd_community_contentdetail_listen_stop");
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshStatusUI(2);
                    }
                });
            }

            public void playResume() {
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshStatusUI(1);
                    }
                });
            }
        };

        if (TextUtils.isEmpty(urlFile)) {
            TextSpeechPlayManager.getInstance().playRecorder(mSpeechBean.urls, listener);
        } else {
            TextSpeechPlayManager.getInstance().playRecorder(urlFile, listener);
        }
    }

    /**
     * Status -1 is preparing, 0 is stopped, 1 is playing and 2 is paused. Other sound goes to 0.3
     * only while playing and back to 1 on pause or stop.
     */
    private void refreshStatusUI(int status) {
        // The label visibility is reapplied on every status update from the outScroll value last
        // set.
        if (outScroll) {
            readWorkTv.setVisibility(GONE);
        } else {
            readWorkTv.setVisibility(VISIBLE);
        }
        // Status -1 is reached only from startSpeech, when the server reports status 1 or 2 but
        // has no URLs yet.
        if (status == -1) {
            readWorkTv.setText("准备中");
            workPlayIv.setImageResource(R.mipmap.icon_v9200_work_play);

        } else if (status == 0) {
            //停止状态
            readWorkTv.setText("读文章");
            workPlayIv.setImageResource(R.mipmap.icon_v9200_work_play);
            SoundPlayerManager.getInstance().setVolume(1f);

        } else if (status == 1) {
            //播放状态
            readWorkTv.setText("读文章");
            workPlayIv.setImageResource(R.mipmap.icon_v9200_work_pause);
            SoundPlayerManager.getInstance().setVolume(0.3f);
        } else if (status == 2) {
            //暂停状态
            readWorkTv.setText("已暂停");
            workPlayIv.setImageResource(R.mipmap.icon_v9200_work_play);
            SoundPlayerManager.getInstance().setVolume(1f);
        }
    }

    /**
     * A status of 1 or 2 means audio is available or being produced; any other status just shows
     * the server's message if it has one.
     */
    private void startSpeech() {
        speechDisposable = RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getDynamicSpeechData(dynamicEntity.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SpeechBean>(getContext()) {

                    @Override
                    public void onSuccess(SpeechBean speechBean) throws Exception {
                        super.onSuccess(speechBean);

                        mSpeechBean = speechBean;
                        int status = speechBean.status;
                        if (status == 1 || status == 2) {

                            // No audio yet: show "preparing" and poll again in 10 × 1000 = 10,000
                            // ms, skipping the play logic.
                            if (speechBean.urls.size() == 0) {
                                refreshStatusUI(-1);
                                Message msg = Message.obtain();
                                msg.what = 100;
                                handler.sendMessageDelayed(msg, 10 * 1000);
                                return;
                            }

                            // If the manager already has data from an earlier poll, only the URL
                            // list is handed over and playback is not restarted. Otherwise the UI
                            // resets to the stopped state and playback starts.
                            if(TextSpeechPlayManager.getInstance().getDataSize() > 0){
                                TextSpeechPlayManager.getInstance().updateData(mSpeechBean.urls);
                            } else {
                                refreshStatusUI(0);
                                playAudio();
                            }

                            // Polling continues every 10 s until the server marks the speech as
                            // finished, and playback goes on in the meantime.
                            if(!speechBean.isFinished){
                                Message msg = Message.obtain();
                                msg.what = 100;
                                handler.sendMessageDelayed(msg, 10 * 1000);
                            }
                        }
                        else {
                            if (!TextUtils.isEmpty(speechBean.message)){
                                AppToast.showCustomText1(getContext(), speechBean.message);
                            }
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A message is shown only for a positive code; the method returns true
                        // exactly for positive codes.
                        if (code > 0){
                            if (!TextUtils.isEmpty(msg)){
                                AppToast.showCustomText1(getContext(), msg);
                            }
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Response model; the defaults give an empty message, an empty URL list and isFinished false
     * when fields are absent, so urls.size() is safe to call.
     */
    public static class SpeechBean {
        public int status;
        public String message = "";
        public boolean isFinished = false;
        public List<String> urls = new ArrayList<>();

        private SpeechBean() {}
    }
}
