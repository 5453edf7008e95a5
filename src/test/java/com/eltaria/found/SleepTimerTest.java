package com.eltaria.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.Phone;
import com.eltaria.found.sleep.SleepCountDownService;
import com.eltaria.found.sleep.SleepMusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** Enrolled in the morning challenge, the user goes on to the health page's sleep: music picked from the server's list plays, and the sleep timer, when its minutes run out, stops it. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void sleepTimerStopsTheMusic() throws Exception {
        Phone phone = Phone.start().play(HealthTest.SIGN_IN + ";tap:tv_tab_name#4;tap:mineTopSetIv;tap:earlyRiseChallengeCl"
                + ";tap:morningButtonTv;dialog:enteredTv;dialog:confirmTv;tap:toHealthPageTv;tap:toSleepTv", false);
        phone.play("tap:orderTv;dialog:sureTV", false);
        Intent music = Shadows.shadowOf(phone.app).getNextStartedService();
        String url = music.getStringExtra(".play_music_url");
        assertTrue(url, url.startsWith(phone.server.baseUrl() + "/files/music/"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ServiceController<SleepMusicPlayService> player = Robolectric.buildService(SleepMusicPlayService.class, music).create().startCommand(0, 1);
        phone.settle();
        assertTrue(SoundPlayerManager.getInstance().isPlaying());
        assertTrue(phone.text().contains("暂停"));

        phone.play("tap:clockTv;dialog:nameTv#1;dialog:sureTV", false);
        Intent timer = Shadows.shadowOf(phone.app).getNextStartedService();
        assertEquals(30 * 60 * 1000L, timer.getLongExtra(".sleep_countdown_time", 0));
        Robolectric.buildService(SleepCountDownService.class, timer).create().startCommand(0, 2);
        // The half hour passes a minute at a time, as the phone's clock runs: the app answers what comes meanwhile
        // (after seven minutes the home tab fetches its stay-level guide), which one jump of the clock would not let it.
        for (int minute = 0; minute < 31; minute++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        }

        assertFalse(SoundPlayerManager.getInstance().isPlaying());
        assertTrue(Shadows.shadowOf(player.get()).isStoppedBySelf());
    }
}
