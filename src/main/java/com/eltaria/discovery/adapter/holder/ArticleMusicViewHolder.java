/*
 * Binds one audio attachment row: it looks up the row's views, restyles the card for pageType 2 or
 * 3, and fills in the cover, title, artist and duration. It then works out a play path, either the
 * remote base URL or the path of a local media file looked up by id. The play button, loading
 * spinner and seek bar are set from the shared SoundPlayerManager singleton, which holds the path
 * and annex id now being played. A click hands this row's seek bar and annex id to that manager
 * and starts playback through a listener, whose callbacks move the row between loading, playing,
 * paused and idle.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.jzvd.Jzvd;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.ToastUtils;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.scan.parser.AudioParser;
import com.cyteno.media.widget.MarqueeTextView;
import com.eltaria.R;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.activity.DiscoveryDynamicDetailActivity;
import com.eltaria.discovery.adapter.DiscoveryArticleEditAdapter;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.net.glide.GlideUtil;

import java.io.File;

public class ArticleMusicViewHolder extends ArticleAbsViewHolder {
    /**
     * Tag used for every log line in the playback callbacks.
     */
    private String TAG = ArticleMusicViewHolder.class.getSimpleName();
    FrameLayout rootFl, annexMusicFl, annexMusicView;
    private MarqueeTextView titleTv;
    private ImageView rriv;
    private TextView artistTv, timeTv;
    private LinearLayout secondLl;
    private ProgressBar progressBar;
    private ImageView playBtn;
    private AppCompatSeekBar seekBar;
    /**
     * Play path resolved in bindData and read later by the click handler; the field stays with the
     * holder, so it is reused when the holder is bound again.
     */
    String path="";

    public ArticleMusicViewHolder(View view, int pageType) {
        super(view, pageType);
    }

    @Override
    public void bindData(Context context, DiscoveryArticleEditAdapter adapter, ItemBtnClickListener listener, AnnexEntity entity) {
        super.bindData(context, adapter, listener, entity);
        rootFl = getView(R.id.rootFl);
        annexMusicFl = getView(R.id.annexMusicFl);
        annexMusicView = getView(R.id.annexMusicView);

        // Replaces the root's layout params with plain ones: full parent width and height that
        // wraps the content.
        rootFl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rriv = getView(R.id.rriv);
        playBtn = getView(R.id.playBtn);
        progressBar = getView(R.id.progressBar);
        titleTv = getView(R.id.tv_title);
        secondLl = getView(R.id.ll_second);
        artistTv = getView(R.id.tv_artist);
        timeTv = getView(R.id.tv_time);
        seekBar = getView(R.id.seekBar);
        // For these page types the shadow background moves to the inner view and the card gets
        // margins in scaled pixels; at a scaledDensity of 2.0, the 8 becomes 16 px and the 10
        // becomes 20 px.
        if (pageType == 2 || pageType == 3) {
            annexMusicView.setBackgroundResource(R.mipmap.shadow_solid_white);
            annexMusicFl.setBackgroundResource(0);
            FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams) annexMusicFl.getLayoutParams();
            rootLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootLp.leftMargin = (int) (8 * context.getResources().getDisplayMetrics().scaledDensity);
            rootLp.rightMargin = (int) (8 * context.getResources().getDisplayMetrics().scaledDensity);
            rootLp.topMargin = (int) (10 * context.getResources().getDisplayMetrics().scaledDensity);
            rootLp.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().scaledDensity);
        }
        GlideUtil.loadIcon(context, entity.getCoverUrl(), rriv, R.mipmap.icon_music);
        titleTv.setText(entity.getAnnexTitle());
        if (TextUtils.isEmpty(entity.getAuthor())) {
            artistTv.setVisibility(View.GONE);
        } else {
            artistTv.setVisibility(View.VISIBLE);
            artistTv.setText(entity.getAuthor());
        }
        timeTv.setText(getDurationText(entity.getDuration()));
        if (!entity.isLocalFile()) {//网络文件
            path = entity.getBaseUrl();
        } else {//本地文件
            // The local path stored on the entity is passed as an id to the media lookup; a found
            // file replaces the title with its file name and also replaces the artist and
            // duration.
            AlbumFile albumFile = AudioParser.getMediaFileById(context, entity.getLocalPath());
            if (albumFile != null) {
                if (!TextUtils.isEmpty(albumFile.getPath())) {
                    path = albumFile.getPath();
                    File f = new File(albumFile.getPath());
                    titleTv.setText(f.getName());
                }
                artistTv.setText(albumFile.getArtist());
                timeTv.setText(getDurationText(albumFile.getDuration()));
            }
        }
        // A row counts as the current track only if both the manager's path and its annex id match
        // this row, so the same audio used in two attachments shows as active in just one of them.
        if (!TextUtils.isEmpty(SoundPlayerManager.getInstance().getSoundPath()) && SoundPlayerManager.getInstance().getSoundPath().equals(path)
                && !TextUtils.isEmpty(SoundPlayerManager.getInstance().getAnnexId()) && SoundPlayerManager.getInstance().getAnnexId().equals(entity.getAnnexId())) {//同一个音频
            if (SoundPlayerManager.getInstance().isPlaying()) {
                SoundPlayerManager.getInstance().setSeekbar(seekBar, false);
                progressBar.setVisibility(View.GONE);
                playBtn.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                playBtn.setSelected(true);
                titleTv.setMarquee(true);
            } else if (SoundPlayerManager.getInstance().isPrepare()) {
                progressBar.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.GONE);
                playBtn.setSelected(false);
                titleTv.setMarquee(false);
                seekBar.setProgress(0);
                seekBar.setVisibility(View.INVISIBLE);
                seekBar.setEnabled(false);
            } else {
                playBtn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                playBtn.setSelected(false);
                titleTv.setMarquee(false);
                seekBar.setProgress(0);
                seekBar.setVisibility(View.INVISIBLE);
                seekBar.setEnabled(false);
            }
        } else {
            playBtn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playBtn.setSelected(false);
            titleTv.setMarquee(false);
            seekBar.setProgress(0);
            seekBar.setVisibility(View.INVISIBLE);
            seekBar.setEnabled(false);
        }
        rootFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same audio path but a different attachment: the seek bar is reset and the
                // current playback is released before this attachment takes over.
                if (!TextUtils.isEmpty(SoundPlayerManager.getInstance().getSoundPath()) && SoundPlayerManager.getInstance().getSoundPath().equals(path)
                        && !TextUtils.isEmpty(SoundPlayerManager.getInstance().getAnnexId()) && !SoundPlayerManager.getInstance().getAnnexId().equals(entity.getAnnexId())) {//同一个音频，不同的附件，视为不同的文件
                    seekBar.setProgress(0);
                    SoundPlayerManager.getInstance().releasePlay(false, false);
                }
                // The manager is pointed at this row's seek bar and annex id before playRecorder,
                // so progress and the later matching in bindData refer to this row.
                SoundPlayerManager.getInstance().setSeekbar(seekBar, false);
                SoundPlayerManager.getInstance().setAnnexId(entity.getAnnexId());
                SoundPlayerManager.getInstance().playRecorder(path, true, new SoundPlayerManager.PlaySoundListener() {

                    @Override
                    public void startPrepare() {
                        progressBar.setVisibility(View.VISIBLE);
                        playBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void playStop() {
                        Log.d(TAG, "playComplete");
                        progressBar.setVisibility(View.GONE);
                        playBtn.setVisibility(View.VISIBLE);
                        playBtn.setSelected(false);
                        titleTv.setMarquee(false);
                        seekBar.setProgress(0);
                        seekBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void playResume() {
                        Log.d(TAG, "playStart");
                        // Starting audio pauses any Jzvd video playback, so a video and the audio
                        // do not play at the same time.
                        Jzvd.goOnPlayOnPause();
                        progressBar.setVisibility(View.GONE);
                        playBtn.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        playBtn.setSelected(true);
                        titleTv.setMarquee(true);
                        // The floating player is shown only when the most recent activity in
                        // ActivityManager is the dynamic detail screen; it gets this attachment's
                        // cover and the manager's current path.
                        if ((ActivityManager.getInstance().getLast()!=null) && (ActivityManager.getInstance().getLast() instanceof DiscoveryDynamicDetailActivity)){
                            AppFloatUtil.with(ActivityManager.getInstance().getLast()).setData(entity.getCoverUrl(), SoundPlayerManager.getInstance().getSoundPath()).showFloatDialog();
                        }
                    }

                    @Override
                    public void playPause() {
                        Log.d(TAG, "playPause");
                        progressBar.setVisibility(View.GONE);
                        playBtn.setVisibility(View.VISIBLE);
                        playBtn.setSelected(false);
                        titleTv.setMarquee(false);
                    }

                    @Override
                    public void playError() {
                        Log.d(TAG, "playError");
                        // Shows an error toast ("playback error"), then puts the row back to its
                        // idle look.
                        ToastUtils.showToast(context, "播放错误");
                        progressBar.setVisibility(View.GONE);
                        playBtn.setVisibility(View.VISIBLE);
                        playBtn.setSelected(false);
                        titleTv.setMarquee(false);
                        seekBar.setProgress(0);
                        seekBar.setVisibility(View.INVISIBLE);
                    }
                });
                // If the manager is not playing right after the call, the button and marquee go
                // back to idle; the listener callbacks set the playing look when playback actually
                // starts.
                if (!SoundPlayerManager.getInstance().isPlaying()) {
                    playBtn.setSelected(false);
                    titleTv.setMarquee(false);
                }
            }
        });
    }

    /**
     * Formats a duration taken as whole seconds into zero-padded minutes and seconds, with the
     * hour shown only when it is non-zero. For example, 3725 gives second 5, minuteTotal 62,
     * minute 2 and hour 1, so "1:02:05"; 75 gives "01:15".
     */
    private String getDurationText(int duration) {
        int second = duration % 60;
        int minuteTotal = duration / 60;
        int minute = minuteTotal % 60;
        int hour = minuteTotal / 60;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second < 10 ? "0" + second : "" + second;
        // The hour is not zero-padded, and minutes wrap at 60 only when there is an hour part.
        if (hour > 0) {
            return String.format("%d:%s:%s", hour, minuteString, secondString);
        } else {
            return String.format("%s:%s", minuteString, secondString);
        }
    }
}
