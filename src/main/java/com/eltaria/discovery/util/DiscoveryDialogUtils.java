/*
 * Shows gate dialogs for content reserved by user type. showDialogByUserType compares the
 * content's vipType with the VIP flag, the editor flag and the editor role held in user
 * preferences. On the first mismatch it opens either the VIP equity dialog or the editor dialog
 * and returns true. The editor dialog loops a muted guide video fetched from the remote file
 * server, sized from the screen width.
 */
package com.eltaria.discovery.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;
import cn.jzvd.OnBlankClickListener;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.widget.ExerciseGuideVideosJzvdStd;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.mine.dialog.DressVipEquityDialog;
import com.eltaria.net.NetContants;
import com.eltaria.util.DensityUtil;

public class DiscoveryDialogUtils {


    /**
     * 根据用户类型弹窗提示
     *
     * @return true 弹窗 false 不弹窗
     * @param pageName 当前页面名称
     * @param vipType  类型   1 专享  2 免费  3 编辑部专享 4 特邀评审专享
     */
    public static boolean showDialogByUserType(Context context, String pageName, int vipType) {
        //普通用户
        if (!UserConfig.getInstance().getIsVip() && (vipType == 1 || vipType == 2)) {
            // The checks run in order and the first match wins. For a non-VIP user, vipType 1
            // passes the label 专享 and vipType 2 passes 免费.
            showMusicOrNotePageVipDialog(context, pageName, vipType == 1 ? "专享" : "免费");
            return true;
        }
        //非编辑部用户
        if (SpManager.getUserInstance().getInt(SpContants.IS_EDITOR) == 0 && vipType == 3) {
            // Reached only when the first check failed. IS_EDITOR equal to 0 counts as not an
            // editor, and any other value passes. Example: vipType 3 with IS_EDITOR 0 opens the
            // editor dialog.
            showMusicOrNotePageEditorDialog(context, pageName, "编辑部专享");
            return true;
        }
        //非特邀评审
        if (UserConfig.getInstance().getInt("USER_EDITOR_ROLE") != 1 && vipType == 4) {
            // USER_EDITOR_ROLE must equal exactly 1 to open vipType 4 content; any other value
            // opens the editor dialog with the reviewer label.
            showMusicOrNotePageEditorDialog(context, pageName, "特邀评审专享");
            return true;
        }
        // Reached when no check matched, for example a VIP user with vipType 1, or any user with a
        // vipType outside 1 to 4.
        return false;
    }

    /**
     * 编辑部权益弹窗提示
     *
     * @param pageName 当前页面名称
     * @param editor   专享类型 编辑部专享 or 特邀评审专享
     */
    public static void showMusicOrNotePageEditorDialog(Context context, String pageName, String editor) {

        // Neither an outside touch nor back cancels the dialog, so the close icon is the way out.
        // The dismiss listener still calls Jzvd.goOnPlayOnPause on any dismissal.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_paper_music_editor)
                .width(0.8f)
                .outsideTouchable(false)
                .backCancelable(false)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        Jzvd.goOnPlayOnPause();
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        TextView descTv = view.findViewById(R.id.descTv);
                        ImageView closeIv= view.findViewById(R.id.closeIv);
                        ExerciseGuideVideosJzvdStd jzVideo = view.findViewById(R.id.jzVideo);

                        // Example: pageName 音乐 with editor 编辑部专享 gives 此音乐为编辑部专享.
                        titleTv.setText(String.format("此%s为%s", pageName, editor));
                        descTv.setText(String.format("申请编辑可使用专属%s", pageName));

                        closeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                // Runs right after dismissDialog, and the dismiss listener makes
                                // the same call.
                                Jzvd.goOnPlayOnPause();
                            }
                        });

                        // The video URL is the remote file base followed by a string resource
                        // path.
                        String customUrl = NetContants.getRemoteFileUrl() + context.getString(R.string.remote_file_url_video_editor);
                        jzVideo.posterImageView.setColorFilter(context.getResources().getColor(R.color.transparent));
                        // Set up with an empty title, screen mode 0 and the Exo media engine; the
                        // next line turns the sound off.
                        jzVideo.setUp(customUrl,"", 0, JZMediaExo.class);
                        jzVideo.setHaveVoice(false);

                        //刷新排版
                        int videoWidth = (int) (DensityUtil.getScreenWidth(context) - (30 * DensityUtil.getScaledDensity(context)));
                        // The width is the screen width minus 30 times the scaled density, and the
                        // height is 1.126 times the width. Example: a 1080 px screen with scaled
                        // density 3 gives 990 by 1114 (1114.74 truncated).
                        float videoHeight = (float) videoWidth * 1.126f;
                        // The cast to FrameLayout.LayoutParams requires the video view's parent in
                        // the layout to be a FrameLayout.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) jzVideo.getLayoutParams();
                        layoutParams.width = videoWidth;
                        layoutParams.height = (int) videoHeight;
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        jzVideo.setLayoutParams(layoutParams);
                        jzVideo.setOnBlankClickListener(new OnBlankClickListener() {
                            @Override
                            public boolean onClick(View view) {
                                return true;
                            }
                        });

                        jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
                            @Override
                            public void onProgress(int progress, long milliSecondsTime, long milliSecondsDuration) {

                            }

                            @Override
                            public void onCompleted() {
                                // Restarting on completion makes the guide video loop for as long
                                // as the dialog is open.
                                jzVideo.start(false);
                            }

                            @Override
                            public void onStartPlay() {

                            }

                            @Override
                            public void onPausePlay() {

                            }
                        });
                        jzVideo.setCheckedNetworkSurroundings(true);
                        // Playback starts as soon as the views are fetched, with no tap needed.
                        jzVideo.start(false);

                    }
                }).show();
    }

    /**
     * VIP权益弹窗提示
     *
     * @param pageName     当前页面名称
     * @param equityTypeId 权益类型 专享 or 免费
     */
    public static void showMusicOrNotePageVipDialog(Context context, String pageName, String equityTypeId) {

        // The context is cast to AppCompatActivity to get its fragment manager, so callers must
        // pass an activity of that type.
        DressVipEquityDialog.getInstance().showEquityTipDialog(context, pageName, equityTypeId, ((AppCompatActivity) context).getSupportFragmentManager());

    }

}
