/*
 * Runs the sleep timer as a started, unbound service that counts down in one-second steps. Each
 * tick broadcasts the remaining milliseconds, and the end broadcasts a finish code that the music
 * service treats as a stop. The duration arrives as an extra and is also kept in a static field
 * that is reset to 0 on destroy.
 */
package com.eltaria.found.sleep;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class SleepCountDownService extends Service {

    private MusicTimer mMusicTimer;
    /**
     * Last requested duration in ms, readable without binding; it is not updated as the timer
     * ticks.
     */
    public static long countdownTime;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is controlled only through startService and stopService.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMusicTimer != null) {
            // Cancelling here means no tick or finish broadcast arrives after the service is
            // stopped, for example when the music service stops it.
            mMusicTimer.cancel();
            mMusicTimer = null;
        }
        countdownTime = 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives 0, which starts no timer. A second start cancels the running timer
        // before creating a new one.
        countdownTime = intent.getLongExtra(SleepConstant.SLEEP_COUNTDOWN_TIME, 0);
        Log.d("countdownTime", "onStartCommand countdownTime: " + countdownTime);

        if (countdownTime > 0) {
            //开始倒计时
            if (mMusicTimer != null) {
                mMusicTimer.cancel();
            }
            mMusicTimer = new MusicTimer(countdownTime, 1000L);
            mMusicTimer.start();
        }

        // The system does not restart it after it is killed, so a lost timer is not resumed.
        return START_NOT_STICKY;
    }

    public class MusicTimer extends CountDownTimer {
        private MusicTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            cancel();
            // A last tick of 0 lets listeners show the countdown as done before the stop code is
            // sent.
            sendTimerBroadcast(0);
            sendCloseMusicBroadcast();
            // The service ends itself once the countdown completes.
            stopSelf();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendTimerBroadcast(millisUntilFinished);
        }

        private void sendCloseMusicBroadcast() {
            Intent intent = new Intent(SleepConstant.SLEEP_MUSIC_ACTION);
            intent.putExtra(SleepConstant.NOTIFY_BUTTON_ID, SleepConstant.COUNTDOWN_FINISH);
            sendBroadcast(intent);
        }

        private void sendTimerBroadcast(long millisUntilFinished) {
            Intent intent = new Intent(SleepConstant.SLEEP_MUSIC_ACTION);
            intent.putExtra(SleepConstant.NOTIFY_BUTTON_ID, SleepConstant.COUNTDOWN_TICK);
            // This raw key is not in SleepConstant; the music service reads the same literal when
            // relaying.
            intent.putExtra("millisUntilFinished", millisUntilFinished);
            sendBroadcast(intent);
        }
    }

}
