/*
 * Plays one sleep track through the SoundPlayerManager singleton as a foreground service with a
 * custom notification. Each start takes the track name and URL from extras and begins playback;
 * player callbacks rebuild the notification. A not-exported receiver handles the notification's
 * play button and the countdown broadcasts by toggling, stopping or relaying them through
 * BroadcastManager. A second receiver pauses playback when audio becomes noisy. Audio focus is
 * requested in start() and abandoned on destroy; destroy also stops the countdown service, cancels
 * the notification and dismisses the float.
 */
package com.eltaria.found.sleep;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.lzf.easyfloat.EasyFloat;
import com.eltaria.R;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.found.SleepActivity;
import com.eltaria.grayrelease.NotificationUtils;

public class SleepMusicPlayService extends Service {

    private static final String TAG = SleepMusicPlayService.class.getSimpleName();

    private AudioBinder mAudioBinder;

    private String musicName;
    private String musicUrl;

    private AudioManager mAudioManager;
    private MusicBroadcastReceiver mMusicReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Created in onCreate, so bound clients get the same AudioBinder the service uses
        // internally.
        return mAudioBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Must run first, because the receivers and onStartCommand all use mAudioBinder.
        init();
        initNotifyBroadcast();

        registerHeadsetReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeat start overwrites the name and URL and plays again on the same shared player.
        musicName = intent.getStringExtra(SleepConstant.PLAY_MUSIC_NAME);
        musicUrl = intent.getStringExtra(SleepConstant.PLAY_MUSIC_URL);

        // Plays without requesting audio focus; focus is only requested through start().
        mAudioBinder.play();

        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        // Removes the foreground notification set by showNotification.
        stopForeground(true);
        // Ending the music also ends the sleep timer, so no later finish broadcast arrives.
        stopService(new Intent(getApplication(), SleepCountDownService.class));

        if (mAudioBinder != null) {
            mAudioBinder.hintNotification();
        }

        EasyFloat.dismissAppFloat("sleepFloat");
        // musicUrl is the last URL started; it is passed to stopPlay as it is.
        SoundPlayerManager.getInstance().stopPlay(musicUrl);

        if (mMusicReceiver != null)
            unregisterReceiver(mMusicReceiver);

        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        // Releases the focus taken in start() so the listener gets no more callbacks.
        abandonAudioFocus();
    }

    public class AudioBinder extends Binder {
        private NotificationManager mNotifyManager;

        /**
         * Reads the shared player's state; the PLAY_STATUS toggle and the headset receiver both
         * depend on it.
         */
        public boolean isPlaying() {
            return SoundPlayerManager.getInstance().isPlaying();
        }

        public void pause() {
            // Clears the name with false before pausing; play() sets it again with true.
            SoundPlayerManager.getInstance().setMusicName("", false);
            SoundPlayerManager.getInstance().pausePlay();
        }

        public void start() {
            // Unlike play(), this also requests audio focus, so a later focus loss can pause
            // playback.
            play();
            initAudioFocus();
        }

        /**
         * Uses the current musicName and musicUrl fields, so they must be set before this is
         * called.
         */
        private void play() {
            SoundPlayerManager.getInstance()
                    .setMusicName(musicName, true)
                    .playRecorder(musicUrl, true, false, new SoundPlayerManager.PlaySoundListener() {
                        @Override
                        public void playStop() {
                            // When playback stops, the notification is removed and the service
                            // ends, which runs the onDestroy cleanup.
                            Log.d(TAG, "playStop");
                            AudioBinder.this.pause();
                            AudioBinder.this.hintNotification();

                            stopSelf();
                        }

                        @Override
                        public void playPause() {
                            Log.d(TAG, "playPause");
                            showNotification(false);
                        }

                        @Override
                        public void playResume() {
                            Log.d(TAG, "playResume");
                            showNotification(true);
                        }

                        @Override
                        public void startPrepare() {
                            Log.d(TAG, "startPrepare");
                            // The notification shows the pause icon as soon as preparation begins.
                            showNotification(true);

                            BroadcastManager.newBuilder(getApplicationContext(), SleepConstant.PLAY_STATUS)
                                    .sendBroadCast();
                        }

                        @Override
                        public void playError() {

                        }
                    });
        }

        /**
         * Rebuilds the whole notification on every state change; isPlaying only picks the button
         * icon, pause while playing and play while paused.
         */
        private void showNotification(boolean isPlaying) {
            Intent activityIntent = new Intent(getApplicationContext(), SleepActivity.class);
            // Tapping the notification reuses an existing SleepActivity instead of stacking a new
            // one.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplication()
                    , 0
                    , activityIntent
                    , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            RemoteViews remoteViews = new RemoteViews(getApplication().getPackageName(), R.layout.remote_sleep_notification);

            String showContent = "\u7761\u7720";

            remoteViews.setTextViewText(R.id.play_notify_name, musicName);
            remoteViews.setImageViewResource(R.id.play_notify_play, isPlaying
                    ? R.mipmap.icon_music_pause : R.mipmap.icon_music_play);
            //设置点击事件
            Intent playIntent = new Intent(SleepConstant.PLAY_STATUS);
            PendingIntent prePendingIntent = PendingIntent.getBroadcast(getApplication()
                    , 1
                    , playIntent
                    , PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.play_notify_play, prePendingIntent);

            NotificationUtils notificationUtils = new NotificationUtils(getApplication());
            mNotifyManager = notificationUtils.getManager();
            Notification notification = notificationUtils.setContentIntent(pendingIntent)
                    .setContent(remoteViews)
                    .setFlags(Notification.FLAG_AUTO_CANCEL)
                    .setOnlyAlertOnce(true)
                    .getNotification("\u6765\u4e86\u4e00\u6761\u6d88\u606f", showContent, R.mipmap.ic_launcher);
            // Posted under id 2 and made foreground with the same id, so the cancel(2) in
            // hintNotification targets this notification.
            mNotifyManager.notify(2, notification);
            Log.d(TAG, "startForeground");

            startForeground(2, notification);
        }

        private void hintNotification() {
            // Null until showNotification has run once.
            if (mNotifyManager != null)
                mNotifyManager.cancel(2);
        }
    }

    private void init() {
        mAudioBinder = new AudioBinder();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    private void initNotifyBroadcast() {
        mMusicReceiver = new MusicBroadcastReceiver();
        IntentFilter musicFilter = new IntentFilter();
        musicFilter.addAction(SleepConstant.SLEEP_MUSIC_ACTION);
        musicFilter.addAction(SleepConstant.PLAY_STATUS);

        // Not exported, so only broadcasts from this app reach it.
        ContextCompat.registerReceiver(this, mMusicReceiver, musicFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initAudioFocus() {
        if (mAudioManager != null) {
            // Uses the stream-based requestAudioFocus form, and the result is ignored.
            mAudioManager.requestAudioFocus(mAudioFocusChange
                    , AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Any loss, permanent or transient, pauses; regaining focus restarts playback through start();
     * ducking only logs.
     */
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusChange = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                lossAudioFocus(false);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                lossAudioFocus(true);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                lossAudioFocus(true);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d(TAG, "====== \u77ed\u6682\u6027\u4e22\u5931\u7126\u70b9\u5e76\u4f5c\u964d\u97f3\u5904\u7406 ");
                break;

            default:
                break;
        }
    };

    /**
     * true pauses playback; false resumes it through start(), which requests focus again.
     */
    private void lossAudioFocus(boolean isFocus) {
        if (isFocus) {
            mAudioBinder.pause();
        } else {
            mAudioBinder.start();
        }
    }

    public void abandonAudioFocus() {
        if (mAudioManager != null)
            mAudioManager.abandonAudioFocus(mAudioFocusChange);
    }

    public class MusicBroadcastReceiver extends BroadcastReceiver {
        private MusicBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive action: " + action);

            if (action != null) {
                // CLOSE and COUNTDOWN_FINISH stop the service; COUNTDOWN_TICK is relayed with its
                // remaining time and returns early; any other code falls through to the generic
                // relay.
                if (action.equals(SleepConstant.SLEEP_MUSIC_ACTION)) {
                    //当按钮是关闭以及定时器结束时，音乐停止
                    if (intent.getIntExtra(SleepConstant.NOTIFY_BUTTON_ID, 0)
                            == SleepConstant.CLOSE
                            || intent.getIntExtra(SleepConstant.NOTIFY_BUTTON_ID, 0)
                            == SleepConstant.COUNTDOWN_FINISH) {

                        pauseMusic();
                    } else {
                        if (intent.getIntExtra(SleepConstant.NOTIFY_BUTTON_ID, 0)
                                == SleepConstant.COUNTDOWN_TICK) {
                            BroadcastManager.newBuilder(context, action)
                                    .withInt(SleepConstant.NOTIFY_BUTTON_ID, SleepConstant.COUNTDOWN_TICK)
                                    .withLong("millisUntilFinished", intent.getLongExtra("millisUntilFinished", 0L))
                                    .sendBroadCast();
                            // Returning skips the generic relay below, which would resend the tick
                            // without its time.
                            return;
                        }
                    }
                } else if (action.equals(SleepConstant.PLAY_STATUS)) {
                    if (mAudioBinder.isPlaying()) {
                        mAudioBinder.pause();
                    } else {
                        mAudioBinder.start();
                    }
                }

                // Relays the action and button code (0 if absent) for every non-tick broadcast;
                // after CLOSE, the relay runs after stopSelf has been requested.
                BroadcastManager.newBuilder(context, action)
                        .withInt(SleepConstant.NOTIFY_BUTTON_ID, intent.getIntExtra(SleepConstant.NOTIFY_BUTTON_ID, 0))
                        .sendBroadCast();
            }

        }

        /**
         * Pauses, drops the notification and stops the service; onDestroy then stops the countdown
         * and dismisses the float.
         */
        private void pauseMusic() {
            if (mAudioBinder != null) {
                mAudioBinder.pause();
                mAudioBinder.hintNotification();

                stopSelf();
            }
        }
    }

    /**
     * Created together with the service, so it can be registered in onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only pauses; this receiver never resumes playback, for example after headphones are
            // reconnected.
            if (mAudioBinder != null && mAudioBinder.isPlaying()) {
                mAudioBinder.pause();
            }
        }
    };

    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Registered without an export flag, unlike the music receiver; the system sends this
        // broadcast.
        registerReceiver(headsetReceiver, filter);
    }

}
