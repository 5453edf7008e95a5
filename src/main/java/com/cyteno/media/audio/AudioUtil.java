/*
 * Helpers shared by the audio list: opening the picker screen, and keeping row views in step with
 * the single SoundPlayerManager. Each row's seek bar stores in its tag the path it was last bound
 * to. updateReuseSeekbar and updateRecycleSeekBar use that tag to tell whether a view belongs to
 * the current sound before attaching or detaching it. notifyItem applies the START, PAUSE and STOP
 * payloads that AudioAdapter sends through partial rebinds.
 */
package com.cyteno.media.audio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.util.BitmapUtil;
import com.cyteno.media.util.FileUtil;
import com.cyteno.media.widget.MarqueeTextView;
import com.eltaria.bean.AlbumFile;

import java.io.File;

public class AudioUtil {
    public static final String NOTIFY_PAYLOAD_START = "START";
    public static final String NOTIFY_PAYLOAD_PAUSE = "PAUSE";
    public static final String NOTIFY_PAYLOAD_STOP = "STOP";

    public static void startSelect(Context context, Callback<AlbumFile> callback){
        // An id of 0 is not put into the Intent, so no track is preselected.
        startSelect(context,0,callback);
    }
    public static void startSelect(Context context,int musicId, Callback<AlbumFile> callback){
        AudioListActivity.start(context, musicId, new Callback<AlbumFile>() {
            @Override
            public void scanComplete(AlbumFile audio) {
                if (callback != null) {
                    // When the chosen track has an in-memory cover bitmap but no cover file, the
                    // bitmap is saved as a randomly named jpg in the cache directory and attached,
                    // so the caller receives a file. A track with a cover file already, or with no
                    // bitmap, passes through unchanged.
                    if (audio.getAlbumCoverFile() == null && audio.getAlbumCover() != null) {
                        File rootDir = FileUtil.getCacheDir(context);
                        File coverFile = FileUtil.getRandomNewFile(rootDir, "ALBUM_COVER", ".jpg");
                        BitmapUtil.saveBitmap(audio.getAlbumCover(), coverFile);
                        audio.setAlbumCoverFile(coverFile);
                    }
                    callback.scanComplete(audio);
                }
            }
        });
    }

    public static void updateRecycleSeekBar(SeekBar seekBar){
        String currSeekbarPath = (String)seekBar.getTag();
        String currPlaySoundPath = SoundPlayerManager.getInstance().getSoundPath();
        // The player's seek bar is detached only when this view's tag matches the loaded sound. A
        // view bound to another track leaves the player untouched.
        if(!TextUtils.isEmpty(currPlaySoundPath)&&currPlaySoundPath.equals(currSeekbarPath)){
            SoundPlayerManager.getInstance().setSeekbar(null,false);
        }
    }

    /**
     * Returns true only when nextSeekbarPath is the loaded sound. In that case the bar is tagged
     * with the path and attached to the player, and the button and marquee follow isPlaying.
     * Otherwise the row is drawn as stopped, and the player's bar is detached if this view was
     * still tagged with the current sound.
     */
    public static boolean updateReuseSeekbar(String nextSeekbarPath,SeekBar seekBar,View ivPlay,MarqueeTextView titleView){
        String currSeekBarPath = (String)seekBar.getTag();
        String currPlaySoundPath = SoundPlayerManager.getInstance().getSoundPath();
        if(TextUtils.isEmpty(currPlaySoundPath)){
            ivPlay.setSelected(false);
            titleView.setMarquee(false);
            seekBar.setVisibility(View.INVISIBLE);
            return false;
        }else{
            if(!currPlaySoundPath.equals(nextSeekbarPath)){
                ivPlay.setSelected(false);
                titleView.setMarquee(false);
                seekBar.setVisibility(View.INVISIBLE);
                if(currPlaySoundPath.equals(currSeekBarPath)){
                    SoundPlayerManager.getInstance().setSeekbar(null,false);
                }
                return false;
            }else{
                ivPlay.setSelected(SoundPlayerManager.getInstance().isPlaying());
                titleView.setMarquee(SoundPlayerManager.getInstance().isPlaying());
                seekBar.setVisibility(View.VISIBLE);
                seekBar.setTag(nextSeekbarPath);
                SoundPlayerManager.getInstance().setSeekbar(seekBar,true);
                return true;
            }
        }
    }

    public static void notifyItem(String payload, SeekBar mSeekBar, View ivPlay, MarqueeTextView mtvTitle) {
        // START shows the bar. PAUSE leaves the bar visible with its progress. STOP resets
        // progress to 0 and hides the bar. Any other payload changes nothing.
        switch (payload){
            case NOTIFY_PAYLOAD_START:
                mSeekBar.setVisibility(View.VISIBLE);
                ivPlay.setSelected(true);
                mtvTitle.setMarquee(true);
                break;
            case NOTIFY_PAYLOAD_PAUSE:
                ivPlay.setSelected(false);
                mtvTitle.setMarquee(false);
                break;
            case NOTIFY_PAYLOAD_STOP:
                ivPlay.setSelected(false);
                mtvTitle.setMarquee(false);
                mSeekBar.setProgress(0);
                mSeekBar.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
