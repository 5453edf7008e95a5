/*
 * Manages one app-wide floating live window, shown through EasyFloat under the tag "liveFloat".
 * showFloatDialog shows it on the static sContext: any window with that tag is dismissed first,
 * and the layout and show pattern depend on fromType. Once the window view is created, initView,
 * initRtcLive and setData1 to setData3 run in that order, and dismissing the window calls
 * setDestory. Those hooks are empty in this class, and this class never assigns fromType, sContext
 * or baseActivity. The two-step methods bring the app's task to the front and then open the
 * anchor, audience or replay screen for the given type.
 */
package com.eltaria.live.widget.floatview;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.LiveReplayActivity;
import com.eltaria.live.LiveRoomAnchorActivity;
import com.eltaria.live.LiveRoomAudienceActivity;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.login.ui.LoginMainActivity;
import com.eltaria.util.DialogLiveWindowIntercept;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowLiveManager {
    String Tag="FloatWindowLiveManager";
    public static final int FW_TYPE_ROOT_VIEW = 10;
    public static final int FW_TYPE_APP_DIALOG = 11;
    public static final int FW_TYPE_ALERT_WINDOW = 12;
    protected Activity baseActivity;
    private int float_window_type = 0;
    /**
     * Static, so every instance shares it; showFloatDialog passes it to EasyFloat.
     */
    protected static Context sContext;

    public void showFloatDialog() {
        showFloat(sContext);
    }

    /**
     * Passed to the replay screen when joinLiveRoom gets type 0.
     */
    protected long currentTime;

    public FloatWindowLiveManager() {
    }

    public void initRtcLive() {
    }

    /**
     * fromType 0, 1 and 2 each map to a layout, and 1 takes the large variant when
     * showBackgroundFloat is true. showFloat must therefore set that flag before it calls this.
     * Any other fromType returns 0.
     */
    private int getLayout() {
        if (fromType == 0)
            return R.layout.float_video_view_inner_layout;
        if (fromType == 1)
            return showBackgroundFloat ? R.layout.float_seelive_view_inner_large_layout : R.layout.float_seelive_view_inner_layout;
        if (fromType == 2) return R.layout.float_view_inner_layout;
        return 0;
    }

    /**
     * Empty hook. It receives the created window's view before the other setup hooks run.
     */
    public void initView(View view) {

    }

    protected int fromType;
    /**
     * Recomputed on every showFloat. It selects the large layout, the background show pattern and
     * scaling.
     */
    boolean showBackgroundFloat = false;

    private void showFloat(Context context) {
        if (EasyFloat.appFloatIsShow("liveFloat")) {
            closeAppFloat();
        }
        // The background style applies only with fromType 1, while the app is not in the
        // foreground and the stored V8400_IS_SHOW_LIVE_FLOAT value is 0; every other case uses the
        // foreground pattern.
        showBackgroundFloat = fromType == 1 &&
                !APPConfigs.getInstance().isForeground()
                && UserConfig.getInstance().getInt(SpContants.V8400_IS_SHOW_LIVE_FLOAT) == 0;
        Log.d("showFloat", "showFloat: " + showBackgroundFloat);
        // Placed at the bottom right with a y offset of -80, at its own size rather than
        // stretched, and not shown over the four activities passed to setFilter.
        EasyFloat.with(context)
            .setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, -80)
            .setMatchParent(false, false)
            .setFilter(LiveRoomAnchorActivity.class, LiveReplayActivity.class, LiveRoomAudienceActivity.class, LoginMainActivity.class)
            .setAppFloatAnimator(null).registerCallbacks(new OnFloatCallbacks() {
                @Override
                public void createdResult(boolean b, String msg, View view) {
                    Log.w(Tag, "showFloat1EasyFloat.isShow()--createdResult--");
                    if (view == null) return;
                    Log.w(Tag, "showFloat1EasyFloat.isShow()--createdResult--view");
                    initView(view);
                    initRtcLive();
                    setData1();
                    setData2();
                    setData3();
                }

                @Override
                public void show(View view) {
                    Log.w("EasyFloat", "showFloat1--show--");
                }

                @Override
                public void hide(View view) {
                    Log.d("EasyFloat", "EasyFloat hide");
                }

                @Override
                public void dismiss() {
                    setDestory();
                }

                // On each finger-down, if the layout's content_wrap is a FloatSeeLiveViewInner,
                // its controls appear and their 3-second hide timer restarts; other layouts ignore
                // the touch.
                @Override
                public void touchEvent(View view, MotionEvent motionEvent) {
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        View rootView = view.findViewById(R.id.content_wrap);
                        if (rootView instanceof FloatSeeLiveViewInner) {
                            ((FloatSeeLiveViewInner) rootView).showControlsTemporary();
                        }
                    }
                }

                @Override
                public void drag(View view, MotionEvent motionEvent) {
                }

                @Override
                public void dragEnd(View view) {
                }
            })
            // 设置浮窗布局文件和相关回调
            .setLayout(getLayout(), new OnInvokeView() {
                @Override
                public void invoke(View view) {
                    Log.d("invoke", "EasyFloat dismiss");
                }
            })
            .setShowPattern(showBackgroundFloat ? ShowPattern.BACKGROUND : ShowPattern.FOREGROUND)
            .setTag("liveFloat")
            .setDragEnable(true)
            .setScaleEnable(showBackgroundFloat)
            .show();
        DialogLiveWindowIntercept.liveDialogState = fromType;
    }

    public void setData1() {

    }

    public void setData2() {

    }

    public void setData3() {

    }

    /**
     * Empty hook called from EasyFloat's dismiss callback.
     */
    public void setDestory() {
    }

    /**
     * closeAppFloat, isShowAppFloat and hideAppFloat all act on the same "liveFloat" tag that
     * showFloat registers. Hiding keeps the window, while dismissing removes it.
     */
    public void closeAppFloat() {
        EasyFloat.dismissAppFloat("liveFloat");
    }

    public boolean isShowAppFloat() {
        return EasyFloat.appFloatIsShow("liveFloat");
    }

    public void hideAppFloat() {
        EasyFloat.hideAppFloat("liveFloat");
    }

    /**
     * Checks up to 20 running tasks and takes the first one whose base activity belongs to this
     * app's package. It brings that task to the front with MOVE_TASK_WITH_HOME, then joins the
     * room. If no task matches, nothing happens.
     */
    public void isRunningForegroundToApp1(Context context, int roomType, ArrayList<LiveListBean.ListsBean> mData, int currentPosition, int fwLiveId, int roomId, LiveDetailBean newBean, Class<?> toCls, RelativeLayout relativeLayout, boolean showListMenu, int factor) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(20);
        for (ActivityManager.RunningTaskInfo appProcess : appProcesses) {

            if (!appProcess.baseActivity.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            Log.e("timerTask", "timerTask  pid " + appProcess.id);
            Log.e("timerTask", "timerTask  processName " + appProcess.topActivity.getPackageName());
            Log.e("timerTask", "timerTask  getPackageName " + context.getPackageName());
            activityManager.moveTaskToFront(appProcess.id, ActivityManager.MOVE_TASK_WITH_HOME);
            joinLiveRoom(context, roomType, mData, currentPosition, fwLiveId, roomId, newBean, toCls, relativeLayout, showListMenu, factor);
            break;
        }


    }

    /**
     * Overload with no layout container, the list menu off and factor 0.
     */
    public void isRunningForegroundToApp1(Context sContext, int type, ArrayList<LiveListBean.ListsBean> mData, int currentPosition, int fwLiveId, int roomId, LiveDetailBean newBean, Class<?> toCls) {
        isRunningForegroundToApp1(sContext, type, mData, currentPosition, fwLiveId, roomId, newBean, toCls, null, false, 0);
    }

    protected int fwLiveId;

    /**
     * Branches on type. 2 opens the anchor room without closing the float window here, and logs
     * the return event when newBean has a title. 1 closes the float and opens the audience room at
     * currentPosition. 0 closes it and opens the replay screen from currentTime. Any other type
     * does nothing. roomId is used only for type 2.
     */
    public void joinLiveRoom(Context sContext, int type, ArrayList<LiveListBean.ListsBean> mData, int currentPosition, int fwLiveId, int roomId, LiveDetailBean newBean, Class<?> toCls, RelativeLayout relativeLayout, boolean showListMenu, int factor) {
        Log.e(Tag, "content_wrap--moveAppToFront6");
        if (type == 2) {
            Log.e(Tag, "content_wrap--moveAppToFront7");
            ActivityConTroller.jumpLiveRoomAnchorActivity(sContext, fwLiveId, roomId, 1, baseActivity, toCls, relativeLayout, showListMenu, factor);
            if (newBean != null && newBean.getTitle() != null) {
                MobAgentUtils.addAgent(sContext, "xqd_livedetails_small_return", new Pair<>("livename", newBean.getTitle()));
            }
        } else if (type == 1) {
            closeAppFloat();
            ActivityConTroller.jumpLiveRoomAudienceActivity(sContext, fwLiveId, currentPosition, mData, 1, baseActivity, toCls, LiveRoomManager.getInstance().isFromRecommendLive());
        } else if (type == 0) {
            closeAppFloat();
            ActivityConTroller.jumpLiveRoomReplayActivity(sContext, fwLiveId, 0, mData, currentTime, toCls, newBean);
        }
    }

    /**
     * Always targets LiveRoomAnchorActivity with position 0, whatever type is passed.
     */
    public void moveAppToFront(Context sContext, int type, ArrayList<LiveListBean.ListsBean> mData, int fwLiveId, int roomId, LiveDetailBean newBean, RelativeLayout relativeLayout, boolean showListMenu, int factor) {
        int currentPosition = 0;
        isRunningForegroundToApp1(sContext, type, mData, currentPosition, fwLiveId, roomId, newBean, LiveRoomAnchorActivity.class, relativeLayout, showListMenu, factor);
    }

    /**
     * Handles only type 1 (audience activity) and type 0 (replay activity); any other type does
     * nothing.
     */
    public void moveAppToFront(Context sContext, int type, ArrayList<LiveListBean.ListsBean> mData, int currentPosition, int fwLiveId, int roomId, LiveDetailBean newBean) {
        if (type == 1) {
            isRunningForegroundToApp1(sContext, type, mData, currentPosition, fwLiveId, roomId, newBean, LiveRoomAudienceActivity.class);
        } else if (type == 0) {
            isRunningForegroundToApp1(sContext, type, mData, currentPosition, fwLiveId, roomId, newBean, LiveReplayActivity.class);
        }
    }
}
