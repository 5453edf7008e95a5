/*
 * Shows an app-wide floating window for a KTV room through EasyFloat under the tag "ktvFloat", and
 * tears the room down when room events end it. A single shared instance is reached through
 * with(context), which stores the context in a static field used by later calls; setListener and
 * setData configure it before showFloatDialog. showFloatDialog checks overlay permission and
 * either creates the window or asks the user to grant the permission. After the window is created,
 * chatListener is registered with SingChatManager, and it is removed again when the window hides
 * or is dismissed. The listener's events call closeRoom and closePage.
 */
package com.eltaria.ktv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.common.widget.KtvFloatView;
import com.eltaria.ktv.bean.OrderedSongInfo;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.manager.NetWorkKtvConManager;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.ktv.utils.BaseKtvDialogUtil;
import com.eltaria.ktv.utils.KtvGiftTimerUtil;
import com.eltaria.ktv.utils.KtvMuteMicTimerUtil;
import com.eltaria.live.LiveRoomAudienceActivity;
import com.eltaria.liveoperation.SingChatManager;
import com.eltaria.liveoperation.SingDataBean;
import com.eltaria.login.ui.LoginMainActivity;
import com.eltaria.util.KtvRoomDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class KtvFloatUtil {
    public static final int defaultCode = 0;
    /**
     * Static and replaced on every with() call, so the permission check, dialogs and navigation
     * all use the most recently passed context.
     */
    private static Context sContext;
    private OnFloatWindowListener listener;
    private ADialog mADialog;

    /**
     * Ends the room session no matter which screen is showing. It removes the window, clears every
     * SingChatManager listener rather than only chatListener, logs out of the room, quits the
     * chat, passes null to the RTC listener setter, clears network data, and cancels the gift and
     * mute-mic timers.
     */
    public static void closeRoom() {
        EasyFloat.dismissAppFloat("ktvFloat");
        SingChatManager.getInstance().clearOnChangeListener();
        KTVRoomManager.getInstance().logoutRoom(true);
        SingChatManager.getInstance().quitLiveChat();
        RTCSDKManager.getInstance().addListener(null);
        NetWorkKtvConManager.getInstance().clearData();
        KtvGiftTimerUtil.cancleTimer();
        KtvMuteMicTimerUtil.cancleTimer();
    }

    private static KtvFloatUtil instance = new KtvFloatUtil();

    public static KtvFloatUtil with(Context context) {
        sContext = context;
        return instance;
    }

    private KtvFloatView ktvFloatView;
    private String orderAvatar;

    /**
     * Returns early until createdResult has found the window's view. The close callback tears down
     * the whole room only when the room activity is already finished; otherwise it removes just
     * the window and the room stays joined.
     */
    private void refreshKtvView() {
        if (ktvFloatView == null) {
            return;
        }
        ktvFloatView.setData(orderAvatar, new KtvFloatView.OnKtvViewListener() {
            @Override
            public void onClose() {
                if (ActivityManager.getInstance().isFinish(KTVRoomActivity.class.getSimpleName())) {
                    closeRoom();
                } else {
                    EasyFloat.dismissAppFloat("ktvFloat");
                }
            }

            @Override
            public void onPlay() {

            }
        });
    }

    public interface OnFloatWindowListener {
        void onPermissonGranted(boolean onOff);
    }

    /**
     * Removes the window and finishes the room screen and the related screens by class name. Any
     * exception is printed and ignored.
     */
    public void closePage() {
        try {
            EasyFloat.dismissAppFloat("ktvFloat");
            ActivityManager.getInstance().finish(KTVRoomActivity.class.getName());
            ActivityManager.getInstance().finish(com.eltaria.common.activity.ReportActivity.class.getName());
            ActivityManager.getInstance().finish(com.eltaria.ktv.KtvFeedBackActivity.class.getName());
            ActivityManager.getInstance().finish(com.eltaria.tim.ConversationSelectActivity.class.getName());
            ActivityManager.getInstance().finish(com.eltaria.discovery.activity.DiscoveryPublishActivity.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final SingChatManager.OnChangeAdapter chatListener = new SingChatManager.OnChangeAdapter() {
        @Override
        public void onKickOut() {
            super.onKickOut();
            // The room type is read before closeRoom runs, so the kick-out dialog receives it.
            int ktvType = KTVRoomManager.getInstance().getRoomInfo().type;
            closeRoom();
            if (ActivityManager.getInstance().getLast() != null)
                BaseKtvDialogUtil.showAlreadyKickOutDialog(ActivityManager.getInstance().getLast(), ktvType, null);
            closePage();
        }

        @Override
        public void onCurrentSongChanged(OrderedSongInfo.OrderedSongItemInfo orderSongInfo) {
            // The avatar of the new current song becomes the image on the window.
            orderAvatar = orderSongInfo.getAvatar();
            refreshKtvView();
        }

        @Override
        public void onCloseRoom() {
            closeRoom();
            closePage();
        }

        @Override
        public void onChanged(SingDataBean singBean) {
            if (singBean == null) {
                return;
            }
            if (KTVRoomManager.getInstance().getRoomInfo() == null) {
                return;
            }
            // Timeout notices are checked first; the stop flags in the else branch are only looked
            // at when both timeout fields are null.
            if (singBean.timeoutClose != null || singBean.micTimeoutClose != null) {
                String url = "";
                // The first mic seat's avatar is preferred. If that seat is null or has an empty
                // avatar, the room's own avatar is used.
                if (KTVRoomManager.getInstance().getRoomInfo().getMicPosition() != null) {
                    UserInfo userInfo = KTVRoomManager.getInstance().getRoomInfo().getMicPosition().get(0);
                    if (userInfo != null) {
                        url = userInfo.getAvatar();
                    }
                }
                Map<String, Object> param = new HashMap<>();
                param.put("coverPic", "");
                param.put("avatar", TextUtils.isEmpty(url) ? KTVRoomManager.getInstance()
                        .getRoomInfo().getAvatar() : url);
                param.put("ktvType", KTVRoomManager.getInstance().getRoomInfo().type);
                param.put("title", KTVRoomManager.getInstance().getRoomInfo().title);
                param.put("peopleNum", KTVRoomManager.getInstance().getRoomInfo().peopleNum + "人");
                // Compares the uid string with String.valueOf of the host id; a host id of 1024
                // becomes "1024".
                boolean isRoomHost = UserConfig.getInstance().getUid().equals(String.valueOf(KTVRoomManager.getInstance().getRoomInfo().getHostId()));
                param.put("isHost", isRoomHost);
                param.put("popularity", KTVRoomManager.getInstance().getRoomInfo().popularity);

                // The mic-timeout notice is shown only to the host. For a non-host with
                // micTimeoutClose set and timeoutClose null, neither branch runs and the room
                // stays open.
                if (singBean.micTimeoutClose != null && UserConfig.getInstance().getUid().equals(String.valueOf(KTVRoomManager.getInstance().getRoomInfo().getHostId()))) {
                    param.put("noticeTitle", singBean.micTimeoutClose.title);
                    param.put("noticeContent", singBean.micTimeoutClose.content);
                    // The confirm button opens the create-room dialog and the other button does
                    // nothing. The room is torn down right after the dialog is shown, whichever
                    // button is pressed.
                    KtvRoomDialogUtils.showTimeOutCloseDialog(ActivityManager.getInstance().getLast(), param, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                            KtvRoomDialogUtils.showCreateRoomDialog(ActivityManager.getInstance().getLast());
                        }
                    }, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                        }
                    });

                    //先退出房间，再关闭浮窗
                    closeRoom();
                    closePage();
                } else if (singBean.timeoutClose != null) {
                    param.put("noticeTitle", singBean.timeoutClose.title);
                    // The host sees the server's content, while everyone else sees a fixed
                    // message.
                    if (UserConfig.getInstance().getUid().equals(String.valueOf(KTVRoomManager.getInstance().getRoomInfo().getHostId()))) {
                        param.put("noticeContent", singBean.timeoutClose.content);
                    } else {
                        param.put("noticeContent", "您所在的房间已超过最长时间了，自动关闭了。");
                    }
                    KtvRoomDialogUtils.showTimeOutCloseDialog(ActivityManager.getInstance().getLast(), param, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                            KtvRoomDialogUtils.showCreateRoomDialog(ActivityManager.getInstance().getLast());
                        }
                    }, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                        }
                    });

                    //先退出房间，再关闭浮窗
                    closeRoom();
                    closePage();
                }
            } else {
                // In this branch teardown waits for the user to tap the dialog's button, unlike
                // the other branches, which close the room at once.
                if (singBean.stopIsPop == 1) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("coverPic", singBean.coverPic);
                    param.put("avatar", singBean.avatar);
                    param.put("ktvType", KTVRoomManager.getInstance().getRoomInfo().type);
                    param.put("title", singBean.title);
                    param.put("peopleNum", singBean.peopleNum);
                    param.put("stopDesc", singBean.stopDesc);
                    param.put("popularity", singBean.popularity);
                    KtvRoomDialogUtils.showLimitFinishDialog(ActivityManager.getInstance().getLast(), param, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                            closeRoom();
                            closePage();
                        }
                    });
                } else if (singBean.adminStop == 1) {
                    try {
                        RoomInfo roomInfo = KTVRoomManager.getInstance().getRoomInfo();
                        // Opens the end screen with the current room info before closeRoom runs. A
                        // navigation failure is only printed, and teardown still follows.
                        ARouter.getInstance().build("/app/KtvRoomEndActivity")
                                .withInt("isForceClose", singBean.adminStop)
                                .withString("closeTip", singBean.remark)
                                .withSerializable("roomInfo", roomInfo)
                                .navigation(sContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    closeRoom();
                    closePage();
                }
            }
        }
    };

    /**
     * Returns the shared instance, so the call chains after with().
     */
    public KtvFloatUtil setListener(OnFloatWindowListener listener) {
        this.listener = listener;
        return instance;
    }

    public KtvFloatUtil setData(String avatar) {
        this.orderAvatar = avatar;
        return instance;
    }

    /**
     * With permission granted, the listener gets true here and gets true again from createdResult
     * when a new window is created.
     */
    public void showFloatDialog() {
        if (PermissionUtils.checkPermission(sContext)) {
            showFloat(sContext);
            if (listener != null) {
                listener.onPermissonGranted(true);
            }
        } else {
            showPerDialog();
        }
    }

    public void showFloat(Context context) {
        // If the window is already showing, it only refreshes with the current orderAvatar and no
        // second window is built.
        if (EasyFloat.appFloatIsShow("ktvFloat")) {
            refreshKtvView();// 刷新界面
            return;
        }
        EasyFloat.with(context)
                // 设置浮窗xml布局文件，并可设置详细信息
                .setLayout(R.layout.layout_ktv_float, view -> {
                })
                // 设置浮窗显示类型，默认只在当前Activity显示，可选一直显示、仅前台显示
                .setShowPattern(ShowPattern.ALL_TIME)
                .setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                // 设置宽高是否充满父布局，直接在xml设置match_parent无效
                .setMatchParent(false, false)
                // 设置吸附模式，一条边或两条边
                .setSidePattern(SidePattern.RESULT_RIGHT)
                .setTag("ktvFloat")
                .setAppFloatAnimator(null)
                // 设置过滤浮窗的Activity，即在这些Activity中移除浮窗
                .setFilter(LiveRoomAudienceActivity.class, LoginMainActivity.class)
                // 监听浮窗的创建结果，还有拖拽、手势操作、显示或隐藏等结果
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, String msg, View view) {
                        // A null view means the window was not created, so the listener is neither
                        // notified nor registered.
                        if (view == null) {
                            return;
                        }
                        if (listener != null) {
                            listener.onPermissonGranted(true);
                        }
                        ktvFloatView = view.findViewById(R.id.ktvPlayGlobalRl);
                        refreshKtvView();
                        // Registered on each successful creation, which pairs with the removal in
                        // hide and dismiss.
                        SingChatManager.getInstance().addOnChangeListener(chatListener);
                    }

                    @Override
                    public void dragEnd(View view) {

                    }

                    @Override
                    public void dismiss() {
                        Log.d("EasyFloat", "EasyFloat dismiss");
                        SingChatManager.getInstance().removeOnChangeListener(chatListener);
                    }

                    @Override
                    public void drag(View view, MotionEvent event) {

                    }

                    // show does not add chatListener back, so a hidden window stops reacting to
                    // room events until it is created again.
                    @Override
                    public void hide(View view) {
                        Log.d("EasyFloat", "EasyFloat hide");
                        SingChatManager.getInstance().removeOnChangeListener(chatListener);
                    }

                    @Override
                    public void show(View view) {

                    }

                    @Override
                    public void touchEvent(View view, MotionEvent event) {

                    }
                })
                .show();
    }

    public void showPerDialog() {
        // Stops a second permission dialog from stacking on one that is already showing.
        if (mADialog != null && mADialog.isShowing()) {
            return;
        }
        mADialog = ADialog.newBuilder()
                .with(sContext)
                .layoutId(R.layout.layout_appfloat_permission)
                .width(0.8f)
                .height(WindowManager.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(R.id.cancelTV, (listener, dialog) -> {
                    // Cancel reports false to the listener.
                    if (this.listener != null) {
                        this.listener.onPermissonGranted(false);
                    }
                })
                .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        // FLAG_ACTIVITY_NEW_TASK is required because sContext may not be an
                        // Activity. The intent opens the overlay-permission settings for this
                        // package.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.fromParts("package", sContext.getPackageName(), null));
                        sContext.startActivity(intent);
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create();
        mADialog.show();
    }

    public void hideAppFloat() {
        // Hides the window without dismissing it, and the hide callback removes chatListener.
        EasyFloat.hideAppFloat("ktvFloat");
    }
}
