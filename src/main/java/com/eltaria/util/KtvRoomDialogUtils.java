/*
 * Shows the popups for karaoke and voice chat rooms and runs the checks that guard room creation.
 * Creation starts in clickCreateButton. It checks for a floating live window, asks for the
 * microphone permission and runs the member limit check through KTVRoomManager. Then
 * showCreateRoomDialog fetches the open status and applies its account checks, and
 * createRoomChatDialog fetches the room types and opens the type-choice dialog. The other methods
 * build ADialog popups from a layout, fill the views from an IslandKtvInfo or a key-value model,
 * log analytics events on show or click, and pass button clicks on to listeners from the caller.
 * Network requests run on the RxJava io scheduler and deliver their results on the Android main
 * thread; the only shared state is the lazily created singleton.
 */
package com.eltaria.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.CommonUserInfoUtil;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.IslandKtvInfo;
import com.eltaria.ktv.callback.IExecuteCallback;
import com.eltaria.ktv.constant.Constants;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.MessageDialog;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.gallary.ImageLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds static dialog helpers plus two instance methods, showEntryKtvRoomDialog and
 * clickCreateButton, which callers reach through getInstance. The class keeps no state apart from
 * the singleton field.
 */
public class KtvRoomDialogUtils {

    /**
     * Created on the first getInstance call and reused after that; the static methods never read
     * it.
     */
    private static KtvRoomDialogUtils instance;

    /**
     * The outer null test skips the lock once the object exists. The inner test, inside the class
     * lock, stops two threads that both saw null from each creating an object.
     */
    public static KtvRoomDialogUtils getInstance() {
        if (instance == null) {
            synchronized (KtvRoomDialogUtils.class) {
                if (instance == null) {
                    instance = new KtvRoomDialogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an object of this class.
     */
    private KtvRoomDialogUtils() {
    }

    /**
     * Variant for callers with no group id; null is passed through to createRoomChatDialog and on
     * to the type-choice dialog.
     */
    public static void showCreateRoomDialog(Context context) {
        showCreateRoomDialog(context, null);
    }

    /**
     * 显示创建房间
     *
     * @param context
     */
    public static void showCreateRoomDialog(final Context context, final String gid) {
        // When UserLimitUtil.checkLimit returns true, the method stops before logging any event or
        // sending any request.
        if (UserLimitUtil.checkLimit(context)) {
            return;
        }
        // Logged before the status request, so every tap counts even when creation is refused
        // later.
        MobAgentUtils.addAgent(context, "xqd_livehouse_list_create");
        // The request is made on the io scheduler and the callbacks run on the main thread, so the
        // toasts, dialogs and navigation below all touch the UI from the main thread.
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .getGroupGameOpenStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        // The base consumer handles the response before this method parses the
                        // JSON itself.
                        super.onSuccess(json);

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optInt returns 0 when the key is missing or not a number, so such a
                            // response takes the else branch and shows the "cannot create" toast.
                            int ktvChatRoomStatus = jsonObject.optInt("ktvChatRoomStatus");
                            // Only status 1 allows creation. The checks then run in a fixed order,
                            // and the first one that fails returns: super admin, floating live
                            // window, level, bound phone, then identity verification. For example,
                            // a level 2 user with no phone sees only the level dialog, not the
                            // phone binding screen.
                            if (ktvChatRoomStatus == 1) {//语聊房开启
                                if (UserConfig.getInstance().getKtvSuperAdmin() == 1) {
                                    AppToast.showCustomText1(context, "超管账号不可创建语聊房");
                                    return;
                                }
                                if (DialogLiveWindowIntercept.isDialogLiveWindow()) {//弹出了弹窗
                                    DialogLiveWindowIntercept.checkDialogLiveWindow(context, "创建新的语聊房");
                                    return;
                                }
                                // Levels 0 to 2 get the grade limit dialog; level 3 and above pass
                                // on.
                                if (UserConfig.getInstance().getInt("LEVEL") < 3) {
                                    showGradeLimitDialog(context);
                                    return;
                                }

                                // A missing or empty phone opens the phone binding screen with
                                // bindType "1" and isKtvBindPhone true. The flow stops there, so
                                // the user has to tap create again after binding.
                                if (TextUtils.isEmpty(UserConfig.getInstance().getString("PHONE"))) {
                                    ARouter.getInstance().build("/app/UpdatePhoneActivity")
                                            .withString("bindType", "1")
                                            .withBoolean("isKtvBindPhone", true)
                                            .navigation(context);
                                    return;
                                }

                                // The identity verification dialog appears only when the user is
                                // unverified (value 0) and the stored install channel matches one
                                // of the two listed channel strings. Unverified users on any other
                                // channel go straight to type selection.
                                String channel = SpManager.getCommonInstance().getString("CHANNEL");
                                if (UserConfig.getInstance().getUserVerified() == 0
                                        && ("oppo_appstore".equals(channel) || "huawei_appstore".equals(channel))) {
                                    DialogUtil.showIdcardVefiriDialog(context, 1);
                                } else {
                                    MobAgentUtils.addAgent(context, "xqd_livehouse_list_create_choose_chat");
                                    createRoomChatDialog(context, gid);
                                }

                            } else {
                                AppToast.showCustomText1(context, "不能创建语聊房");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Returns true for error codes above zero and false for zero or below;
                        // what the return value changes is decided inside ThrowableConsumer.
                        return errorCode > 0;
                    }
                });
    }

    /**
     * 显示选择框
     *
     * @param context
     *
     */
    public static void createRoomChatDialog(final Context context, final String gid) {
        // Fetches the list of room types, then opens the type-choice dialog with that list and the
        // group id from the caller.
        RetrofitManager.getRetrofit()
                .create(IKTVApi.class)
                .fetchKtvTypeList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonConsumer<ChatRoomTypeInfo>(context) {
                    @Override
                    public void onSuccess(List<ChatRoomTypeInfo> chatRoomTypeInfos) throws Exception {
                        // Errors from building or showing the choice dialog are dropped without
                        // logging, so a failure here shows nothing to the user.
                        try {
                            ChoiceKTVChatTypeDialog dialog = new ChoiceKTVChatTypeDialog(context);
                            dialog.setData(chatRoomTypeInfos, gid);
                            dialog.show();
                        } catch (Exception e) { }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // A non-empty server message is shown as a toast; the method then defers
                        // to the base handling and returns its result.
                        if (!TextUtils.isEmpty(errorMessage))
                            AppToast.showCustomText1(context, errorMessage);
                        return super.onErrorAll(errorCode, errorMessage);
                    }
                });
    }

    /**
     * info must not be null; its fields are read inside the view fetcher once the layout is
     * inflated and again when the entry button is clicked.
     */
    public void showEntryKtvRoomDialog(Context context, IslandKtvInfo info) {

        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_ktvroom_entry_choice)
                .viewFetcher((view, controller) -> {
                    // This root frame is sized to a square below, so the cover area stays square
                    // whatever the screen width.
                    FrameLayout rootFl = view.findViewById(R.id.rootFl);
                    ImageView coverImg = view.findViewById(R.id.coverIv);
                    UserHeaderView headerView = view.findViewById(R.id.creteHeaderView);
                    TextView nameCreate = view.findViewById(R.id.createNameTv);
                    ImageLayout imageLayout = view.findViewById(R.id.il_headers);
                    TextView nameTitle = view.findViewById(R.id.krtcNameTv);
                    TextView browseNum = view.findViewById(R.id.krtcBrowseTv);
                    TextView memberNum = view.findViewById(R.id.krtcMemberNumTv);

                    try {
                        ViewGroup.LayoutParams params = rootFl.getLayoutParams();
                        DisplayMetrics dm = context.getResources().getDisplayMetrics();
                        float scale = dm.scaledDensity;
                        // Side length = screen width × 0.8 − 50 × scaledDensity. For example, a
                        // 1080 px wide screen with scaledDensity 3 gives 864 − 150 = 714 px for
                        // both width and height.
                        params.width = params.height = (int) (DensityUtil.getScreenWidth(context) * 0.8 - 50 * scale);
                        // The cover load shares the try block with the sizing code, so an
                        // exception while sizing also skips the cover image. default_icon is
                        // passed as the resource for GlideUtil to use.
                        GlideUtil.loadImage(context, info.getCoverImg(), coverImg, R.mipmap.default_icon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The header is built outside the try block, so exceptions raised here are not
                    // caught by this method.
                    headerView.with()
                            .setAvatar(info.getAvatar())
                            .setDecoration(info.getAvatarDecoration())
                            .setAvatarStatus(info.getAvatarStatus())
                            .build();
                    nameCreate.setText(info.getNickname());
                    // A null or empty title is shown as empty text.
                    nameTitle.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
                    // The popularity value is appended to the fixed "人气" (popularity) label
                    // exactly as returned.
                    browseNum.setText("人气 " + info.getPopularity());
                    memberNum.setText(String.valueOf(info.getPeopleNum()));
                })
                .viewOnClickDismissListener(R.id.rl_entry, (view, clickedView) -> {
                    try {
                        // The room id arrives as a string and must parse as an int. A non-numeric
                        // id is caught, so no login happens, but the enter event is still logged
                        // and the dialog still dismissed.
                        KTVRoomManager.getInstance().loginRoom(context, Integer.parseInt(info.getKtv_id()), "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    MobAgentUtils.addAgent(context, "xqd_group_livehouse_enter");
                })
                .viewOnClickDismissListener(R.id.rl_cancel, (view, clickedView) -> {
                    // Cancel only logs its event; the dismiss listener closes the dialog.
                    MobAgentUtils.addAgent(context, "xqd_group_livehouse_cancel");
                })
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * The floating window check runs here with its own label text and runs again inside
     * showCreateRoomDialog. Permission is requested only when no such window is showing.
     */
    public void clickCreateButton(Context mContext, String gid) {
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "创建新的唱歌房");
            return;
        }
        // 先申请麦克风权限
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean granted, String message) {
                if (granted) {
                    // Runs only once RECORD_AUDIO has been granted. It passes 8 to ktvLimitMember,
                    // and on success it moves on to showCreateRoomDialog with the same context and
                    // group id.
                    KTVRoomManager.getInstance().ktvLimitMember(mContext, 8, new IExecuteCallback() {
                        @Override
                        public void onFailed(int code, Constants.OperationType operationType, String... values) {
                            // Only failure code 20002 shows the forbidden action dialog, using
                            // values[0] as its text, so that code must come with at least one
                            // value. The dialog is attached to the last activity that
                            // ActivityManager holds, not to mContext. Any other failure code
                            // returns with no feedback.
                            if (code == 20002) {
                                ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), values[0]);
                            }
                        }

                        @Override
                        public void onSuccess(Constants.OperationType operationType) {
                            KtvRoomDialogUtils.showCreateRoomDialog(mContext, gid);
                        }
                    });
                } else {
                    // When the permission is denied, a two-button dialog says the microphone is
                    // needed for singing and offers to open the permission.
                    MessageDialog messageDialog = new MessageDialog(mContext, R.layout.dialog_msg);
                    messageDialog.setMsgTitle("");
                    messageDialog.setMsgContent("不开启麦克风权限时，无法唱歌哦，请先开启权限吧");
                    messageDialog.setRightBtnContent("开启权限");
                    messageDialog.setLeftBtnContent("取消");
                    // The left "cancel" button only shows a failure toast; the right button,
                    // labelled "open permission", opens app settings.
                    messageDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.dismiss();
                            Toast.makeText(mContext, "打开麦克风失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    messageDialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.dismiss();
                            // The intent targets this app's own details screen by building a
                            // "package" scheme URI from the context's package name, so the user
                            // can grant the microphone there.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                    .setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }, mContext, "android.permission.RECORD_AUDIO");
    }

    /**
     * Shown by showCreateRoomDialog when the level is below 3. The title and divider are hidden,
     * leaving only the message and one confirm button, and no analytics event is logged.
     */
    public static void showGradeLimitDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .width(0.85f)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_know_base)
                .viewVisible(R.id.titleTv, View.GONE)
                .viewVisible(R.id.lineView, View.GONE)
                .viewText(R.id.tvContent, "语聊房创建功能暂对钻石及以上等级开放，升级后即可体验哦～")
                .viewText(R.id.tvConfirm, "知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    // The body is empty because the dismiss listener already closes the dialog;
                    // confirm only closes it.
                    @Override
                    public void onClick(View v, View clickedView) {
                    }
                })
                .show();
    }

    /**
     * 显示等级限制弹窗
     *
     * @param context
     */
    public static void showConfirmLimitForGrade(Context context, String level, int pageType) {
        // pageType 1 selects the "creatlevel" event names and any other value selects the
        // "miclevel" names. Both click handlers below use the same split, so all events from one
        // dialog share a prefix.
        if (pageType == 1) {
            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_creatlevel_exposure");
        } else {
            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_miclevel_exposure");
        }
        // The level string from the caller becomes the body text; the title and button labels are
        // fixed.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewText(R.id.titleTv, "需要达到黄金等级")
                .viewText(R.id.tvContent, level)
                .viewText(R.id.tvCancel, "去提升等级")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View clickedView) {
                        if (pageType == 1) {
                            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_creatlevel_iknown");
                        } else {
                            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_miclevel_iknown");
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View clickedView) {
                        if (pageType == 1) {
                            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_creatlevel_golevel");
                        } else {
                            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_miclevel_golevel");
                        }
                        // The cancel-slot button, labelled "去提升等级" (go raise level), logs its
                        // event, dismisses and opens the grade screen; confirm only logs.
                        ARouter.getInstance().build("/app/GradeActivity").navigation(context);
                    }
                })
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }


    /**
     * 显示等级限制弹窗
     *
     * @param context
     */
    public static void showKnowLimitForGrade(Context context) {
        // The exposure event is logged before the dialog is built, so it fires for every call.
        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_invite_miclevel_exposure");
        // One-button notice that the other party must reach the required level to take the mic;
        // confirm logs and closes, with no navigation.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_base_know)
                .viewText(R.id.titleTv, "对方需要达到黄金等级")
                .viewText(R.id.tvContent, "抱歉，只有达到黄金等级才能上麦")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View clickedView) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_invite_miclevel_iknown");
                    }
                })
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * 显示资料完善提示弹窗
     *
     * @param context
     */
    public static void showConfirmLimitForProfile(Context context, int type) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_ktv_complete_info)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View containerView, DismissController controller) {
                        // Logged from inside the fetcher, so the exposure event fires when the
                        // dialog view is built rather than when the method is called.
                        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_create_profile_faultiness");
                        // The same score feeds both the percent label and the bar. For example, 65
                        // shows "65%" and sets the bar to 65 against the ProgressBar's maximum
                        // from the layout.
                        int profile = CommonUserInfoUtil.getNewScore();
                        TextView proValueView = containerView.findViewById(R.id.proValueTv);
                        ProgressBar sb = containerView.findViewById(R.id.progressBar);
                        proValueView.setText(profile + "%");
                        sb.setProgress(profile);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View clickedView) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_create_profile_faultiness_complete");
                        // Complete logs its event, then opens the profile edit screen; close only
                        // logs. Both buttons dismiss the dialog.
                        ARouter.getInstance().build("/app/UserInfoEditActivity").navigation(context);
                    }
                })

                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View clickedView) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_create_profile_faultiness_cancel");
                    }
                })
                .width(0.9f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * 显示上麦时间限制
     *
     * @param context
     */
    public static void showTimeOutNoticeDialog(Context context, final Map<String, Object> model, final OnClickDismissListener confirmListener) {
        // Reads these model keys: ktvType (required, Integer), plus optional noticeTitle,
        // noticeContent, avatar, title, peopleNum and popularity. A missing optional key leaves
        // that view as the layout defines it.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_ktv_timeout)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View containerView, DismissController controller) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_overtime");
                        TextView titleTv = containerView.findViewById(R.id.titleTv);
                        TextView contentTv = containerView.findViewById(R.id.tvContent);
                        ImageView roomAnimIv = containerView.findViewById(R.id.roomAnimIv);
                        ImageView bgIv = containerView.findViewById(R.id.bgIv);
                        ImageView headIv = containerView.findViewById(R.id.roomHeadIv);
                        ImageView roomTagTv = containerView.findViewById(R.id.roomTagTv);
                        TextView rtcTitleTv = containerView.findViewById(R.id.rtcTitleTv);
                        TextView memberTv = containerView.findViewById(R.id.memberTv);
                        TextView activeTv = containerView.findViewById(R.id.activeTv);
                        TextView createTv = containerView.findViewById(R.id.tvCreate);
                        TextView confirmTv = containerView.findViewById(R.id.tvConfirm);
                        // The cast and unboxing require ktvType to be present as an Integer. The
                        // value 1 picks the chat room background and any other value the singing
                        // room one; the tag image below uses the same test.
                        if ((Integer) model.get("ktvType") == 1) {
                            bgIv.setImageResource(R.mipmap.icon_ktvchat_limit_finish);
                        } else {
                            bgIv.setImageResource(R.mipmap.icon_ktv_limit_finish);
                        }
                        if (model.get("noticeTitle") != null) {
                            titleTv.setText(model.get("noticeTitle").toString());
                        }
                        if (model.get("noticeContent") != null) {
                            contentTv.setText(model.get("noticeContent").toString());
                        }

                        if (model.get("avatar") != null) {
                            // The avatar value is passed to GlideMediaUtil as the raw object,
                            // without toString.
                            GlideMediaUtil.loadIcon(context, model.get("avatar"), headIv);
                        }

                        if ((Integer) model.get("ktvType") == 1) {
                            roomTagTv.setImageResource(R.mipmap.icon_ktv_chat_tag);
                        } else {
                            roomTagTv.setImageResource(R.mipmap.icon_ktv_room_tag);
                        }
                        if (model.get("title") != null) {
                            rtcTitleTv.setText(model.get("title").toString());
                        }

                        if (model.get("peopleNum") != null) {
                            memberTv.setText(model.get("peopleNum").toString());
                        }

                        if (model.get("popularity") != null) {
                            // When present, popularity must be an Integer because of the unboxing
                            // cast; it is formatted by ToolNumberFormatBigNum before display.
                            activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber((int) model.get("popularity")));
                        }
                        // This variant always hides the create button and widens confirm to 176 ×
                        // scaled density, for example 528 px at density 3. setLayoutParams then
                        // applies the new width.
                        createTv.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = confirmTv.getLayoutParams();
                        float scale = DensityUtil.getScaledDensity(context);
                        params.width = (int) (176 * scale);
                        confirmTv.setLayoutParams(params);
                        Glide.with(context).asGif().load(R.drawable.party_room_anim).into(roomAnimIv);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View clickedView) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_overtime_done");
                        // The listener from the caller is optional; with null, confirm only logs
                        // and dismisses.
                        if (confirmListener != null) {
                            confirmListener.onClick(v, clickedView);
                        }
                    }
                })
                .show();
    }

    /**
     * 显示上麦时间限制
     *
     * @param context
     */
    public static void showTimeOutMicDialog(Context context, final Map<String, Object> model, final OnClickDismissListener listener, final OnClickDismissListener listener2) {
        // Built with backCancelable(false) and outsideTouchable(false), unlike
        // showTimeOutNoticeDialog, so only its two buttons are left to close it.
        ADialog.newBuilder()
                .with(context)
                .width(0.80f)
                .backCancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_ktv_mic_timeout)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View containerView, DismissController controller) {
                        // Reads the same model keys as showTimeOutNoticeDialog but leaves the
                        // create and confirm views as the layout defines them.
                        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_nomic");
                        TextView titleTv = containerView.findViewById(R.id.titleTv);
                        TextView contentTv = containerView.findViewById(R.id.tvContent);
                        ImageView roomAnimIv = containerView.findViewById(R.id.roomAnimIv);

                        ImageView bgIv = containerView.findViewById(R.id.bgIv);
                        ImageView headIv = containerView.findViewById(R.id.roomHeadIv);
                        ImageView roomTagTv = containerView.findViewById(R.id.roomTagTv);
                        TextView rtcTitleTv = containerView.findViewById(R.id.rtcTitleTv);
                        TextView memberTv = containerView.findViewById(R.id.memberTv);
                        TextView activeTv = containerView.findViewById(R.id.activeTv);
                        TextView createTv = containerView.findViewById(R.id.tvCreate);
                        TextView confirmTv = containerView.findViewById(R.id.tvConfirm);

                        if ((Integer) model.get("ktvType") == 1) {
                            bgIv.setImageResource(R.mipmap.icon_ktvchat_limit_finish);
                        } else {
                            bgIv.setImageResource(R.mipmap.icon_ktv_limit_finish);
                        }
                        if (model.get("noticeTitle") != null) {
                            titleTv.setText(model.get("noticeTitle").toString());
                        }
                        if (model.get("noticeContent") != null) {
                            contentTv.setText(model.get("noticeContent").toString());
                        }

                        if (model.get("avatar") != null) {
                            GlideMediaUtil.loadIcon(context, model.get("avatar"), headIv);
                        }

                        if ((Integer) model.get("ktvType") == 1) {
                            roomTagTv.setImageResource(R.mipmap.icon_ktv_chat_tag);
                        } else {
                            roomTagTv.setImageResource(R.mipmap.icon_ktv_room_tag);
                        }
                        if (model.get("title") != null) {
                            rtcTitleTv.setText(model.get("title").toString());
                        }

                        if (model.get("peopleNum") != null) {
                            memberTv.setText(model.get("peopleNum").toString());
                        }

                        if (model.get("popularity") != null) {
                            activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber((int) model.get("popularity")));
                        }
                        Glide.with(context).asGif().load(R.drawable.party_room_anim).into(roomAnimIv);
                    }
                })
                .viewOnClickDismissListener(R.id.tvKnow, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View clickedView) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_nomic_done");
                        if (listener != null) {
                            listener.onClick(v, clickedView);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View clickedView) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_nomic_invite");
                        if (listener2 != null) {
                            listener2.onClick(v, clickedView);
                        }
                    }
                })
                .show();
    }

    /**
     * 显示上麦时间限制
     *
     * @param context
     */
    public static void showTimeOutCloseDialog(Context context, final Map<String, Object> model, final OnClickDismissListener listener, final OnClickDismissListener confirmListener) {
        // Reuses the timeout layout; the create button and confirm width now depend on the isHost
        // flag in the model.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .backCancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_ktv_timeout)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View containerView, DismissController controller) {
                        TextView titleTv = containerView.findViewById(R.id.titleTv);
                        TextView contentTv = containerView.findViewById(R.id.tvContent);
                        ImageView roomAnimIv = containerView.findViewById(R.id.roomAnimIv);
                        ImageView bgIv = containerView.findViewById(R.id.bgIv);
                        ImageView headIv = containerView.findViewById(R.id.roomHeadIv);
                        ImageView roomTagTv = containerView.findViewById(R.id.roomTagTv);
                        TextView rtcTitleTv = containerView.findViewById(R.id.rtcTitleTv);
                        TextView memberTv = containerView.findViewById(R.id.memberTv);
                        TextView activeTv = containerView.findViewById(R.id.activeTv);
                        TextView createTv = containerView.findViewById(R.id.tvCreate);
                        TextView confirmTv = containerView.findViewById(R.id.tvConfirm);

                        if ((Integer) model.get("ktvType") == 1) {
                            bgIv.setImageResource(R.mipmap.icon_ktvchat_limit_finish);
                        } else {
                            bgIv.setImageResource(R.mipmap.icon_ktv_limit_finish);
                        }
                        if (model.get("noticeTitle") != null) {
                            titleTv.setText(model.get("noticeTitle").toString());
                        }
                        if (model.get("noticeContent") != null) {
                            contentTv.setText(model.get("noticeContent").toString());
                        }

                        if (model.get("avatar") != null) {
                            GlideMediaUtil.loadIcon(context, model.get("avatar"), headIv);
                        }

                        if ((Integer) model.get("ktvType") == 1) {
                            roomTagTv.setImageResource(R.mipmap.icon_ktv_chat_tag);
                        } else {
                            roomTagTv.setImageResource(R.mipmap.icon_ktv_room_tag);
                        }
                        if (model.get("title") != null) {
                            rtcTitleTv.setText(model.get("title").toString());
                        }

                        if (model.get("peopleNum") != null) {
                            memberTv.setText(model.get("peopleNum").toString());
                        }

                        // isHost and isMicTimeout are optional Booleans, and a missing key counts
                        // as false. Hosts see the create button, with confirm narrowed to 110 ×
                        // scaled density (330 px at density 3) so both buttons fit. Everyone else
                        // gets a hidden create button and confirm at 176 × density.
                        if (model.get("isHost") != null && (Boolean) model.get("isHost")) {
                            // An exposure event is logged only in the host branch; viewers log
                            // none here.
                            if (model.get("isMicTimeout") != null && (Boolean) model.get("isMicTimeout")) {
                                MobAgentUtils.addAgent(context, "xqd_livehouse_notice_overtime_close");
                            } else {
                                MobAgentUtils.addAgent(context, "xqd_livehouse_notice_nomic_close");
                            }
                            createTv.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams params = confirmTv.getLayoutParams();
                            float scale = DensityUtil.getScaledDensity(context);
                            params.width = (int) (110 * scale);
                            confirmTv.setLayoutParams(params);
                        } else {
                            createTv.setVisibility(View.GONE);

                            ViewGroup.LayoutParams params = confirmTv.getLayoutParams();
                            float scale = DensityUtil.getScaledDensity(context);
                            params.width = (int) (176 * scale);
                            confirmTv.setLayoutParams(params);
                        }

                        if (model.get("popularity") != null) {
                            activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber((int) model.get("popularity")));
                        }
                        Glide.with(context).asGif().load(R.drawable.party_room_anim).into(roomAnimIv);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCreate, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View clickedView) {
                        // The create button is visible only in the host case, so this handler runs
                        // only for hosts. The event name is picked from isMicTimeout before the
                        // optional listener runs.
                        if (model.get("isMicTimeout") != null && (Boolean) model.get("isMicTimeout")) {
                            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_nomic_close_create");
                        } else {
                            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_overtime_close_create");
                        }
                        if (listener != null) {
                            listener.onClick(v, clickedView);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View clickedView) {
                        if (model.get("isMicTimeout") != null && (Boolean) model.get("isMicTimeout")) {
                            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_nomic_close_done");
                        } else {
                            // The confirm event for the non-mic-timeout case carries a "type"
                            // pair: "房主" (host) when isHost is true, otherwise "观众" (audience).
                            String type = (model.get("isHost") != null && (Boolean) model.get("isHost")) ? "房主" : "观众";
                            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_overtime_close_done", new Pair<>("type", type));
                        }
                        if (confirmListener != null) {
                            confirmListener.onClick(v, clickedView);
                        }
                    }
                })
                .show();
    }

    /**
     * 显示房间结束
     *
     * @param context
     */
    public static void showLimitFinishDialog(Context context, final Map<String, Object> model, final OnClickDismissListener confirmListener) {
        // Room ended dialog. ktvType 1 gives the voice chat ended title and any other value the
        // singing room ended title. The cover picture loads into the background view instead of a
        // fixed resource, and no analytics event is logged.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_ktv_limit_finish)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View containerView, DismissController controller) {
                        TextView titleTv = containerView.findViewById(R.id.titleTv);
                        TextView contentTv = containerView.findViewById(R.id.tvContent);
                        ImageView roomAnimIv = containerView.findViewById(R.id.roomAnimIv);
                        ImageView bgIv = containerView.findViewById(R.id.bgIv);
                        ImageView headIv = containerView.findViewById(R.id.roomHeadIv);
                        ImageView roomTagTv = containerView.findViewById(R.id.roomTagTv);
                        TextView rtcTitleTv = containerView.findViewById(R.id.rtcTitleTv);
                        TextView memberTv = containerView.findViewById(R.id.memberTv);
                        TextView activeTv = containerView.findViewById(R.id.activeTv);
                        if ((Integer) model.get("ktvType") == 1) {
                            titleTv.setText("语聊房已结束");
                        } else {
                            titleTv.setText("唱歌房已结束");
                        }
                        // stopDesc from the model becomes the body text when present.
                        if (model.get("stopDesc") != null) {
                            contentTv.setText(model.get("stopDesc").toString());
                        }

                        if (model.get("coverPic") != null) {
                            GlideMediaUtil.loadIcon(context, model.get("coverPic"), bgIv);
                        }

                        if (model.get("avatar") != null) {
                            GlideMediaUtil.loadIcon(context, model.get("avatar"), headIv);
                        }

                        if ((Integer) model.get("ktvType") == 1) {
                            roomTagTv.setImageResource(R.mipmap.icon_ktv_chat_tag);
                        } else {
                            roomTagTv.setImageResource(R.mipmap.icon_ktv_room_tag);
                        }
                        if (model.get("title") != null) {
                            rtcTitleTv.setText(model.get("title").toString());
                        }

                        if (model.get("peopleNum") != null) {
                            memberTv.setText(model.get("peopleNum").toString());
                        }
                        if (model.get("popularity") != null) {
                            activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber((int) model.get("popularity")));
                        }
                        Glide.with(context).asGif().load(R.drawable.party_room_anim).into(roomAnimIv);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, confirmListener)
                .show();
    }
}
