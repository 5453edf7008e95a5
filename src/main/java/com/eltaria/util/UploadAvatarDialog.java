/*
 * Shows a dialog that lets the user pick the camera or the album as the source for an avatar, and
 * forwards that choice to a listener. A single shared instance holds the listener, so a listener
 * set once stays in place for later dialogs until it is replaced. A stored boolean preference
 * picks one of two layouts, each with its own buttons and tracking events. A tap dismisses the
 * dialog only when a listener is present.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;

public class UploadAvatarDialog {
    private OnUpLoadAvatarListener onUpLoadAvatarCallback;

    public static final UploadAvatarDialog instance = new UploadAvatarDialog();

    public static UploadAvatarDialog getInstance(){
        return instance;
    }
    public interface OnUpLoadAvatarListener {
        void onUpLoadCamera();

        void onUpLoadAlbum();
    }

    /**
     * Only one listener is kept, so a second call replaces the first. The shared instance is
     * returned so that showUploadAvatarDialog can be chained.
     */
    public UploadAvatarDialog addUpLoadAvatarListener(OnUpLoadAvatarListener listener) {
        this.onUpLoadAvatarCallback = listener;
        return instance;
    }

    public void showUploadAvatarDialog(Context mContext) {
        // The "USER_UPLOAD_PLAN_TYPE" flag defaults to false, so a user with no stored value gets
        // the plan B layout.
        boolean isUploadAvatarA = SpManager.getUserInstance().getBoolean("USER_UPLOAD_PLAN_TYPE", false);
        int dialogLayout = isUploadAvatarA ? R.layout.dialog_upload_avatar_plan_a : R.layout.dialog_upload_avatar_plan_b;
        // The dialog is built with cancelable and outsideTouchable both false, so closeIv, which
        // has a dismiss listener, and the action buttons are the ways out.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(dialogLayout)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .cancelable(false)
                .outsideTouchable(false)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // Plan A wires separate camera and photo rows. It records the tracking
                        // event before checking the listener, so the event is logged even when no
                        // listener is set, but the dialog stays open in that case.
                        if (isUploadAvatarA) {
                            RelativeLayout cameraRl = view.findViewById(R.id.cameraRl);
                            RelativeLayout photoRl = view.findViewById(R.id.photoRl);
                            cameraRl.setOnClickListener(v -> {
                                MobAgentUtils.addAgent(mContext, "xqd_click_zpsc_snap");
                                if (onUpLoadAvatarCallback != null) {
                                    onUpLoadAvatarCallback.onUpLoadCamera();
                                    dismissController.dismissDialog();
                                }
                            });
                            photoRl.setOnClickListener(v -> {
                                MobAgentUtils.addAgent(mContext, "xqd_click_zpsc_album");
                                if (onUpLoadAvatarCallback != null) {
                                    onUpLoadAvatarCallback.onUpLoadAlbum();
                                    dismissController.dismissDialog();
                                }
                            });
                        } else {
                            // Plan B offers only the album action. Its event is recorded only when
                            // a listener is set, unlike in plan A.
                            TextView albumTv = view.findViewById(R.id.albumTv);
                            albumTv.setOnClickListener(v -> {
                                if (onUpLoadAvatarCallback != null) {
                                    MobAgentUtils.addAgent(mContext, "xqd_click_zpsc_album1");
                                    onUpLoadAvatarCallback.onUpLoadAlbum();
                                    dismissController.dismissDialog();
                                }
                            });
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }
}
