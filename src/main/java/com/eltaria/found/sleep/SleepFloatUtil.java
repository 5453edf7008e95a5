/*
 * Singleton that shows an app-level floating view for sleep music through EasyFloat, under the tag
 * "sleepFloat". Callers chain with(context), setData and setListener, then call showFloatDialog.
 * That checks the overlay permission and either shows the float directly or first shows a dialog:
 * its confirm button shows the float, and its cancel button reports false. Cover, path and play
 * type are stored on the shared instance and pushed into the float's SleepFloatView when the float
 * is created or is already showing. The close handler stops SleepMusicPlayService and dismisses
 * the float.
 */
package com.eltaria.found.sleep;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.AppFloatDefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.eltaria.R;
import com.eltaria.common.widget.SleepFloatView;
import com.eltaria.discovery.activity.DiscoveryVideosActivity;
import com.eltaria.found.SleepActivity;

public class SleepFloatUtil {

    /**
     * Created eagerly; every chained method returns it, so settings persist across calls from
     * different callers.
     */
    private static SleepFloatUtil instance = new SleepFloatUtil();
    /**
     * Replaced on each with(); the dialog, the float and the close handler all use whichever
     * context was set last.
     */
    private static Context sContext;
    private ADialog mADialog;

    /**
     * Inner view of the float layout, captured in createdResult; null until the float has been
     * created once.
     */
    private static SleepFloatView sleepFloatView;

    private String cover;
    private String path;
    /**
     * Only NORMAL_PLAY makes refreshMusicView bind data; any other value leaves the view
     * untouched.
     */
    private int playType = NORMAL_PLAY;

    public static final int NORMAL_PLAY = 0;

    private SleepFloatUtil() {
    }

    /**
     * Must be called before showFloatDialog, which reads sContext.
     */
    public static SleepFloatUtil with(Context context) {
        sContext = context;
        return instance;
    }

    private OnSleepFloatListener listener;

    public interface OnSleepFloatListener {
        /**
         * Called with true when the float is shown with the permission already held, and with
         * false when the permission dialog is cancelled.
         */
        void onPermissonGranted(boolean granted);
    }

    public SleepFloatUtil setData(String cover, String path) {
        return setData(cover, path, NORMAL_PLAY);
    }

    /**
     * Only stores the values; the view is not refreshed until showFloat runs.
     */
    public SleepFloatUtil setData(String cover, String path, int playType) {
        this.cover = cover;
        this.path = path;
        this.playType = playType;

        return instance;
    }

    public SleepFloatUtil setListener(OnSleepFloatListener listener) {
        this.listener = listener;

        return instance;
    }

    /**
     * Hides rather than dismisses the float, unlike the close handler.
     */
    public void hideAppFloat() {
        EasyFloat.hideAppFloat("sleepFloat");
    }

    public boolean isShowAppFloat() {
        return EasyFloat.appFloatIsShow("sleepFloat");
    }

    public void showFloatDialog() {
        if (PermissionUtils.checkPermission(sContext)) {
            showFloat(sContext);

            if (listener != null) {
                listener.onPermissonGranted(true);
            }
        } else {
            // Prevents stacking a second permission dialog while one is on screen.
            if (mADialog != null && mADialog.isShowing()) {
                return;
            }

            mADialog = ADialog.newBuilder()
                    .with(sContext)

                    .layoutId(R.layout.layout_appfloat_permission)
                    .width(0.8f)
                    .height(-2.0f)

                    // view dismiss模式点击事件
                    .viewOnClickDismissListener(R.id.cancelTV, (dialogView, view) -> {
                        if (listener != null) {
                            listener.onPermissonGranted(false);
                        }
                    })

                    .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View view) {
                            // Confirm shows the float without rechecking the permission and
                            // without notifying the listener.
                            showFloat(sContext);
                        }
                    })

                    .outsideTouchable(false)
                    .gravity(Gravity.CENTER)
                    .create();

            mADialog.show();
        }
    }

    private void showFloat(Context context) {
        // If the float already exists, only its content is updated instead of creating a second
        // float.
        if (EasyFloat.appFloatIsShow("sleepFloat")) {
            refreshMusicView();
        } else {
            EasyFloat.with(context)
                    .setShowPattern(ShowPattern.FOREGROUND)
                    .setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                    .setMatchParent(false, false)
                    .setSidePattern(SidePattern.RESULT_RIGHT)
                    .setFilter(DiscoveryVideosActivity.class, SleepActivity.class)
                    .setTag("sleepFloat")
                    .setAppFloatAnimator(new AppFloatDefaultAnimator())
                    .registerCallbacks(new OnFloatCallbacks() {
                        @Override
                        public void createdResult(boolean b, String s, View view) {
                            if (view == null) {
                                return;
                            }

                            // Kept statically so later showFloat calls on an existing float can
                            // refresh it.
                            sleepFloatView = view.findViewById(R.id.musicPlayGlobalRl);
                            refreshMusicView();
                        }

                        @Override
                        public void show(View view) {

                        }

                        @Override
                        public void hide(View view) {
                            Log.d("EasyFloat", "EasyFloat hide");
                        }

                        @Override
                        public void dismiss() {
                            Log.d("EasyFloat", "EasyFloat dismiss");
                        }

                        @Override
                        public void touchEvent(View view, MotionEvent motionEvent) {

                        }

                        @Override
                        public void drag(View view, MotionEvent motionEvent) {

                        }

                        @Override
                        public void dragEnd(View view) {
                        }
                    })
                    .setLayout(R.layout.layout_sleep_float, new OnInvokeView() {
                        @Override
                        public void invoke(View view) {

                        }
                    })
                    .show();
        }
    }

    private void refreshMusicView() {
        // There is nothing to refresh before createdResult has run.
        if (sleepFloatView == null) {
            return;
        }

        if (playType == NORMAL_PLAY) {
            sleepFloatView.setData(cover, path, new SleepFloatView.OnFloatViewListener() {
                @Override
                public void onPlay() {
                }

                @Override
                public void onClose() {
                    // Stopping the music service also runs its onDestroy, which stops the
                    // countdown service and dismisses the float; the dismiss below still runs if
                    // that service is not running.
                    sContext.stopService(new Intent(sContext.getApplicationContext(), SleepMusicPlayService.class));

                    EasyFloat.dismissAppFloat("sleepFloat");
                }
            });
        }
    }

}
