package com.eltaria.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.eltaria.base.R;

/**
 * Plays the celebration sound once when a blind box gives its top prize. Each player plays once
 * and then releases itself.
 */
public class BlindBoxAudioPlayer {
    private final Context context;

    private BlindBoxAudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void play() {
        final SoundPool pool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        final int soundId = pool.load(context, R.raw.level_coins, 1);
        pool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            if (status == 0 && sampleId == soundId) {
                soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
            }
            // Released after the short chime has had time to play.
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(soundPool::release, 3000);
        });
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BlindBoxAudioPlayer build() {
            return new BlindBoxAudioPlayer(context);
        }
    }
}
