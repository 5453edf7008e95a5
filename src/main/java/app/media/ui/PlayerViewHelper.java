/*
 * Keeps list-item playback views in step with the AudioPlayer2 singleton. Each SeekBar's tag holds
 * the source path it shows, so only the item matching the player's source binds its bar to the
 * player. The class also opens AudioListActivity to pick an album and, before passing the pick on,
 * saves a cover image as a local JPEG when no cover file is set.
 */
package app.media.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.cyteno.media.audio.AudioListActivity;
import com.cyteno.media.widget.MarqueeTextView;
import com.eltaria.bean.AlbumFile;

import app.audio.player.AudioPlayer2;
import app.media.scan.ScanCallback;
import app.album.util.FileUtils;
import app.album.util.ImageSaver;

import java.io.File;

/**
 * 播放器 View 辅助：封装专辑选择、SeekBar/按钮/标题在播放状态下的同步，
 * 以及基于 tag 匹配单一全局播放器状态的初始化。
 */
public class PlayerViewHelper {

    /**
     * 按播放器状态枚举 {@code STOP/PAUSE/START} 同步 SeekBar、按钮选中态与标题跑马灯。
     */
    public static void updatePlayState(String state, SeekBar sb, View btnPlay, MarqueeTextView marqueeTv) {
        // Any other state string leaves the views unchanged. PAUSE keeps the bar visible with its
        // progress, while STOP resets it to 0 and hides it.
        switch (state) {
            case "START": {
                sb.setVisibility(View.VISIBLE);
                btnPlay.setSelected(true);
                marqueeTv.setMarquee(true);
                break;
            }
            case "PAUSE": {
                btnPlay.setSelected(false);
                marqueeTv.setMarquee(false);
                break;
            }
            case "STOP": {
                btnPlay.setSelected(false);
                marqueeTv.setMarquee(false);
                sb.setProgress(0);
                sb.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * 以指定 index 打开音频专辑选择页，并在调用方 {@code callback} 之前补齐
     * 封面文件：若 {@link AlbumFile#getAlbumCoverFile()} 为空但存在 {@code albumCover}，
     * 会将其缓存为本地 JPEG 并挂回。
     */
    public static void pickAlbumAt(final Context context, final int pos, final ScanCallback<AlbumFile> callback) {
        AudioListActivity.start(context, pos, new com.cyteno.media.scan.Callback<AlbumFile>() {
            @Override
            public void scanComplete(AlbumFile entity) {
                // With a null callback the cover is not saved either. The file is a new
                // timestamped ALBUM_COVER .jpg in the cache directory.
                if (callback != null) {
                    if (entity.getAlbumCoverFile() == null && entity.getAlbumCover() != null) {
                        File file = FileUtils.createTimestampFile(FileUtils.getCacheDirectory(context), "ALBUM_COVER", ".jpg");
                        ImageSaver.saveBitmap(entity.getAlbumCover(), file);
                        entity.setAlbumCoverFile(file);
                    }
                    callback.scanComplete(entity);
                }
            }
        });
    }

    /** {@link #pickAlbumAt} 以 index {@code 0} 打开的入口。 */
    public static void pickAlbum(final Context context, final ScanCallback<AlbumFile> callback) {
        pickAlbumAt(context, 0, callback);
    }

    /**
     * 若当前播放源不为空且与 seekBar 绑定的 tag 相同，则解绑 SeekBar。
     */
    public static void stopIfTagged(SeekBar sb) {
        String source = AudioPlayer2.getInstance().getSourcePath();
        // A bar whose tag names a different source leaves the player's current binding alone.
        if (!android.text.TextUtils.isEmpty(source) && source.equals(sb.getTag())) {
            AudioPlayer2.getInstance().bindSeekBar(null, false);
        }
    }

    /**
     * 按 {@code newSource} 与 {@code sb.tag} 判断全局单例是否已指向本项。
     */
    public static boolean bindPlayState(String newSource, SeekBar sb, View btnPlay, MarqueeTextView marqueeTv) {
        // The old tag is read before anything changes, because it decides below whether the player
        // must be unbound from this bar.
        String sbSource = (String) sb.getTag();
        String source = AudioPlayer2.getInstance().getSourcePath();
        if (TextUtils.isEmpty(source)) {
            btnPlay.setSelected(false);
            marqueeTv.setMarquee(false);
            sb.setVisibility(View.INVISIBLE);
            return false;
        }
        // The player is on another source. If this bar still carries that source as its tag, the
        // player is unbound from it, and the tag is cleared so later checks do not match.
        if (!source.equals(newSource)) {
            btnPlay.setSelected(false);
            marqueeTv.setMarquee(false);
            sb.setVisibility(View.INVISIBLE);
            if (source.equals(sbSource)) {
                AudioPlayer2.getInstance().bindSeekBar(null, false);
            }
            sb.setTag(null);
            return false;
        }
        // Only when the player is on newSource is the bar tagged, shown and bound. The button and
        // marquee follow isPlaying, so a paused match shows the bar without the playing state.
        btnPlay.setSelected(AudioPlayer2.getInstance().isPlaying());
        marqueeTv.setMarquee(AudioPlayer2.getInstance().isPlaying());
        sb.setVisibility(View.VISIBLE);
        sb.setTag(newSource);
        AudioPlayer2.getInstance().bindSeekBar(sb, true);
        return true;
    }
}
