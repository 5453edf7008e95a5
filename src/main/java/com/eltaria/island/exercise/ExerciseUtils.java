/*
 * Runs a bottom-sheet tutorial that plays a list of guide videos one at a time in a single player.
 * showGuideDialog stores the list and resets the position in static fields, then the dialog's view
 * fetcher grabs the player and button and plays the first video. Each tap on the start button logs
 * a step event and advances the shared position, relabelling the button on the last video; a tap
 * there releases the player and dismisses the dialog. Because the state is static, only one guide
 * dialog can be tracked at a time.
 */
package com.eltaria.island.exercise;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;
import cn.jzvd.OnBlankClickListener;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.widget.round.RoundRectImageView;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.widget.ExerciseGuideVideosJzvdStd;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;

import java.util.List;

public class ExerciseUtils {
    /**
     * Static state shared by the fetcher and the click callbacks of the open dialog; a second
     * showGuideDialog call overwrites it.
     */
    private static ExerciseGuideVideosJzvdStd jzvdStd;
    private static int currentPos;
    private static List<IslandBean.ActivityGuide> mVideos;
    private static TextView startTv;
    /**
     * Configures the player for one guide. It clears the poster mask, loads the thumbnail, sets up
     * the video URL with JZMediaExo, sizes the view and starts playback.
     */
    private static void playVideo(Context context, ExerciseGuideVideosJzvdStd jzVideo, IslandBean.ActivityGuide activityGuide){
        if (jzVideo.posterImageView instanceof RoundRectImageView) ((RoundRectImageView) jzVideo.posterImageView).setMaskColor(context.getResources().getColor(R.color.transparent));
        GlideUtil.loadImage(context, activityGuide.getThumb(),
                jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
        jzVideo.setUp(activityGuide.getVideo_url(), "", 0, JZMediaExo.class);
        jzVideo.setHaveVoice(true);
        // The cast requires the player's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) jzVideo.getLayoutParams();
        // Width leaves 15 scaled dp on each side, and height keeps a 1.217 ratio. A 1080 px screen
        // at density 3 gives 990 by 1204 px.
        int realWidth= (int) (DensityUtil.getScreenWidth(context)-30* DensityUtil.getScaledDensity(context));
        int realHeight= (int) (realWidth*1.217f);
        layoutParams.width=realWidth;
        layoutParams.height=realHeight;
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
        jzVideo.setLayoutParams(layoutParams);
        // The player answers every blank tap with true and does nothing else.
        jzVideo.setOnBlankClickListener(new OnBlankClickListener() {
            @Override
            public boolean onClick(View view) {
                return true;
            }
        });
        jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
            @Override
            public void onStartPlay() {

            }

            @Override
            public void onProgress(int progress, long position, long duration) {

            }

            @Override
            public void onCompleted() {
                // On completion the poster shows again under the transparent70 mask, which the
                // next playVideo call clears.
                if (jzVideo.posterImageView instanceof RoundRectImageView) ((RoundRectImageView) jzVideo.posterImageView).setMaskColor(context.getResources().getColor(R.color.transparent70));
            }

            @Override
            public void onPausePlay() {

            }
        });
        jzVideo.start(true);
    }
    public static void showGuideDialog(final Context context, List<IslandBean.ActivityGuide> activityGuides){
        MobAgentUtils.addAgent(context,"xqd_group_activity_edit_course");
        // The list must hold at least one guide, since the fetcher plays index 0 at once.
        mVideos=activityGuides;
        currentPos=0;
        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_island_exercise_guide)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, final DismissController controller) {
                        jzvdStd =rootView.findViewById(R.id.jzVideo);
                        startTv=rootView.findViewById(R.id.startTv);
                        playVideo(context,jzvdStd,mVideos.get(currentPos));
                    }
                })
                .viewOnClickDismissListener(R.id.skipTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View rootView) {
                        MobAgentUtils.addAgent(context,"xqd_group_activity_course_skip");
                        // Stops every Jzvd player when skipping, as the finish path below does.
                        Jzvd.releaseAllVideos();
                    }
                })
                .viewOnClickListener(R.id.startTv, new OnClickListener() {
                    @Override
                    public void onClick(View rootView, DismissController controller) {
                        // The event is chosen before advancing, and position 0 is tested first, so
                        // a one-video list logs the study event and then closes.
                        if (currentPos==0) {
                            MobAgentUtils.addAgent(context,"xqd_group_activity_course_study");
                        } else if (currentPos==mVideos.size()-1) {
                            MobAgentUtils.addAgent(context,"xqd_group_activity_course_finish");
                        } else {
                            MobAgentUtils.addAgent(context,"xqd_group_activity_course_next");
                        }

                        // With three videos, a tap at 0 plays video 1 and shows 下一步, and a tap at
                        // 1 plays video 2 and shows 完成. A tap at 2 releases the player and
                        // dismisses the dialog.
                        if (currentPos<mVideos.size()-1) {
                            currentPos++;
                            playVideo(context,jzvdStd,mVideos.get(currentPos));
                            if (currentPos==mVideos.size()-1)
                                startTv.setText("完成");
                            else
                                startTv.setText("下一步");
                        } else {
                            Jzvd.releaseAllVideos();
                            controller.dismissDialog();
                        }
                    }
                })
                .show();
    }
}
