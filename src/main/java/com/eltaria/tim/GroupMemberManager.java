/*
 * Runs the "more" action sheet that a group owner or deputy opens on another member. It asks the
 * IM SDK for the roles of the current user and the target, then builds a bottom dialog of action
 * tiles from those roles and the caller's flags. Each tile leads to a confirmation or choice
 * dialog, which then sends a Retrofit request. The request runs on the io scheduler and its result
 * is handled on the main thread, where a progress dialog shown before it is cancelled on both
 * success and error. The only shared state is the context and group id from the constructor, and
 * muting updates both the IM SDK and the backend.
 */
package com.eltaria.tim;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.modules.group.info.SetManagerResultInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFriendReward;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.flow.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberManager {
    /**
     * Log tag, used only by the debug line that prints both roles and the mute deadline after the
     * member lookup.
     */
    private String TAG = GroupMemberManager.class.getSimpleName();

    /**
     * Group id fixed at construction; showUserMore queries with it and every tile handler passes
     * it on as the gid argument.
     */
    private String gid;
    /**
     * Context used for every dialog, tile view and toast built inside callbacks; public request
     * methods take their own Context argument, which shadows this field inside them.
     */
    private Context context;


    /**
     * Only stores both values; no SDK or network call happens until showUserMore is called.
     */
    public GroupMemberManager(Context context, String gid) {
        this.context = context;
        this.gid = gid;
    }

    /**
     *  切换设为管理员/取消管理员弹窗
     * @param gid
     * @param uid
     * @param nickname
     */
    private void showManagerChangeDialog(final String gid, final String uid, String nickname, final int value){
        // Confirmation dialog where value 2 picks the "cancel" title and content, and any other
        // value picks the "set" wording; "否" closes it with no action, and "是" passes value
        // unchanged to changeManger.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_chat_confirm)
                .viewText(R.id.tvTitle,(value == 2 ? "取消" : "设置")+"副群主")
                .viewText(R.id.tvContent,value == 2 ?String.format("是否取消“%s”副群主权限",nickname):String.format("是否将“%s”设置为本群副群主",nickname))
                .viewText(R.id.tvCancel,"否")
                .viewText(R.id.tvConfirm,"是",Color.parseColor("#1896FF"))
                .viewOnClickDismissListener(R.id.tvCancel,null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        // Runs from the dismiss listener, so the dialog closes and the request
                        // starts; the context here is the field.
                        changeManger(context, gid, uid, value);

                    }
                })
                .show();
    }

    /**
     * 切换设为管理员/取消管理员
     * @param context
     * @param gid 群id
     * @param uid 成员uid
     * @param set 操作类型 1：设置，2：取消
     */
    public void changeManger(Context context, final String gid, final String uid, final int set){
        // The progress dialog opened here is cancelled as the first step of both the success and
        // the error handler, so neither path leaves it on screen.
        ProgressDialog.show(context,false,"请等待...");
        // The request is made on the io scheduler and observed on the main thread, so the toast
        // and broadcast below run on the UI thread.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .changeManager(gid, uid, set)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        // Packs the target uid and the operation sent; the toast reads operation 1
                        // as "设为" and any other value as "取消", e.g. set=2 gives "取消副群主成功".
                        SetManagerResultInfo info = new SetManagerResultInfo(uid,set);
                        AppToast.showCustomText1(context,(info.getOperation() == 1 ?"设为":"取消")+"副群主成功");
                        // Sends the result under key "member" on the ".refresh.group.member"
                        // action so listeners can refresh the member list; setGroupMemberJiabin
                        // uses the same action with key "jiabin".
                        BroadcastManager.newBuilder(context,".refresh.group.member")
                                .withSerializable("member", info)
                                .sendBroadCast();
                    }
                },new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Positive codes show the server message except 406, which is suppressed;
                        // zero or negative codes show nothing here, and the method returns whether
                        // the code was positive for ThrowableConsumer to act on.
                        if (code > 0 && code != 406) {
                            AppToast.showCustomText1(context,msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 切换设为副群主/取消副群主弹窗
     * @param gid 群id
     * @param uid 成员uid
     * @param nickname 成员名称
     * @param value 操作类型 1:设置 2:取消
     */
    private void showJiabinChangeDialog(final String gid, final String uid, String nickname, final int value){
        // Builds the same title and content text as showManagerChangeDialog, and confirming also
        // routes to changeManger with value unchanged.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_chat_confirm)
                .viewText(R.id.tvTitle,(value == 2 ? "取消" : "设置")+"副群主")
                .viewText(R.id.tvContent,value == 2 ?String.format("是否取消“%s”副群主权限",nickname):String.format("是否将“%s”设置为本群副群主",nickname))
                .viewText(R.id.tvCancel,"否")
                .viewText(R.id.tvConfirm,"是",Color.parseColor("#1896FF"))
                .viewOnClickDismissListener(R.id.tvCancel,null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        changeManger(context, gid, uid, value);

                    }
                })
                .show();
    }

    /**
     * 设置群成员为嘉宾
     * @param context
     * @param gid 群id
     * @param uid 被设置的用户
     * @param value 1设置， 2 取消
     */
    public void setGroupMemberJiabin(final Context context, final String gid, final String uid, final int value){
        // Shows the progress dialog without a message; it is cancelled in both result handlers.
        ProgressDialog.show(context,false);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .setGroupMemberJiabin(gid, uid, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // Calls the JsonConsumer base handler before cancelling the progress
                        // dialog, which changeManger's handler does not do.
                        super.onSuccess(result);
                        ProgressDialog.cancel();
                        // Operation 1 yields the "设为嘉宾成功" toast; any other value, such as 2,
                        // yields "取消嘉宾成功".
                        SetManagerResultInfo info = new SetManagerResultInfo(uid,value);
                        AppToast.showCustomText1(context,(info.getOperation() == 1 ?"设为":"取消")+"嘉宾成功");
                        BroadcastManager.newBuilder(context,".refresh.group.member")
                                .withSerializable("jiabin", info)
                                .sendBroadCast();
                    }
                },new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Every positive error code is shown as a short toast, with no code
                        // excluded, unlike changeManger.
                        if(code>0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code>0;
                    }
                });
    }

    /**
     * 设置群成员为嘉宾/
     * @param gid
     * @param uid
     */
    private void showMemberJiabinDialog(final String gid, final String uid, String nickname, final boolean isJiabin){
        // Names longer than five characters keep their first three plus "...", e.g. a
        // seven-character name becomes three characters and "..."; five or fewer stay whole, and a
        // null nickname would throw here.
        if(nickname.length()>5){
            nickname = nickname.substring(0,3)+"...";
        }

        ADialog.newBuilder()
                .with(context)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_group_jiabin_setting)
                .width(0.8f)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tvTitle, isJiabin ? context.getString(com.tencent.qcloud.tim.uikit.R.string.group_unset_jiabin_title, nickname) : context.getString(com.tencent.qcloud.tim.uikit.R.string.group_set_jiabin_title, nickname))
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tvContent,  isJiabin ? context.getString(com.tencent.qcloud.tim.uikit.R.string.group_unset_jiabin, nickname) : context.getString(com.tencent.qcloud.tim.uikit.R.string.group_set_jiabin))
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // LinkMovementMethod lets clickable spans inside the content text react to
                        // taps.
                        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {

                    }
                })
                .viewOnClickListener(com.tencent.qcloud.tim.uikit.R.id.tvSure, new OnClickListener() {
                    @Override
                    public void onClick(View view, final DismissController dismissController) {
                        dismissController.dismissDialog();
                        // Flips the current state: a member who is already a guest sends 2
                        // (cancel), otherwise 1 (set).
                        setGroupMemberJiabin(context, gid, uid, isJiabin ? 2 : 1);
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .show();
    }

    /**
     *
     * @param uid
     * @param nickname 用户昵称
     * @param userType 用户类型  1、3 为达人用户
     * @param showJiabin true 显示嘉宾设置
     */
    public void showUserMore(String uid, String nickname, int userType, boolean isJiabin, boolean showJiabin) {
        // Lists the current user's uid first and the target second; the result is not assumed to
        // keep this order.
        List<String> list = new ArrayList<>();
        list.add(UserConfig.getInstance().getUid());
        list.add(uid);

        // onProgress and onError are empty, so a failed lookup shows no dialog and no message.
        V2TIMManager.getGroupManager().getGroupMembersInfo(gid, list, new V2TIMSendCallback<List<V2TIMGroupMemberFullInfo>>() {

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int code, String s) {

            }

            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> memberInfos) {
                // A null list or fewer than two entries stops here with the "role changed" toast,
                // and no action sheet is shown.
                if (memberInfos == null || memberInfos.size() < 2) {
                    AppToast.showCustomText1(context, "你或者对方的角色已变更");
                    return;
                }

                // If the second entry is the current user the two are swapped, e.g. a result
                // [target, me] becomes myInfo=me, oppositeInfo=target.
                V2TIMGroupMemberFullInfo myInfo = memberInfos.get(0);
                V2TIMGroupMemberFullInfo oppositeInfo = memberInfos.get(1);
                if (TextUtils.equals(oppositeInfo.getUserID(), UserConfig.getInstance().getUid())) {
                    myInfo = oppositeInfo;
                    oppositeInfo = memberInfos.get(0);
                }

                int myRole = myInfo.getRole(); // 角色 300 副群主   400 群主
                long muteUntil = oppositeInfo.getMuteUntil(); // 禁言结束时间
                int oppositeRole = oppositeInfo.getRole();
                Log.d(TAG, "myRole： " + myRole + " muteUntil: " + muteUntil + " oppositeRole: " + oppositeRole + "  uid: " + uid);
                // muteUntil is in seconds, so it is compared with the current time in milliseconds
                // divided by 1000; e.g. muteUntil 5000 against now 4000 s means still muted.
                // isRemoved is passed as false, so the remove tile is always offered on this path.
                showUserMore(myRole, oppositeRole, uid, nickname, muteUntil > (new Date().getTime() / 1000), false, userType, isJiabin, showJiabin);
            }
        });
    }

    /**
     * Builds one icon-over-label tile for the FlowLayout in the action sheet.
     */
    private TextView createTextView(String title, int drawable, View.OnClickListener listener) {
        // dp8 is 8dp in pixels; the tile height is 12 * dp8 (96dp), and its width is screen width
        // / 4.2, e.g. 1080px gives about 257px, so four tiles fit per row.
        float dp8 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        float width = DensityUtil.getScreenWidth(context) / 4.2f;
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) (12 * dp8)));
        // The drawable goes in the top slot, placing the icon above the text with dp8 of padding.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setCompoundDrawablePadding((int) dp8);
        textView.setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setOnClickListener(listener);
        return textView;
    }

    /**
     * @param myRole         我的角色 300 副群主   400 群主
     * @param oppositeRole   对方的角色 300 副群主   400 群主
     * @param uid            用户id
     * @param nickname       对方用户昵称
     * @param isNoSpeaking   是否被禁言
     * @param isRemoved      是否被移除过
     * @param userType       用户类型  1、3 为达人用户
     * @param isJiabin       是否是嘉宾
     * @param showJiabin     是否显示设为嘉宾
     */
    public void showUserMore(int myRole, int oppositeRole, String uid, String nickname, boolean isNoSpeaking, boolean isRemoved, int userType, boolean isJiabin, boolean showJiabin) {
        // Adds tiles in a fixed order: deputy toggle (owner only), mute toggle (always), remove
        // (unless isRemoved), guest toggle (if showJiabin), transfer (owner only); the close icon
        // just dismisses.
        ADialog.newBuilder()
                .with(context)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_group_member_more)
                .viewFetcher((view, dismissController) -> {
                    FlowLayout flList = view.findViewById(com.tencent.qcloud.tim.uikit.R.id.flList);
                    // Only role 400 (owner) gets the deputy tile; a deputy at 300 sees mute,
                    // remove and guest tiles.
                    if (myRole == 400) {
                        flList.addView(createTextView(oppositeRole == 300 ? "取消副群主" : "设为副群主", R.mipmap.icon_chat_manager, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                // Records an analytics event tagged with the chosen option before
                                // opening the next dialog.
                                MobAgentUtils.addAgent(context,"xqd_group_picture_more", new Pair<String, String>("moreoptions", "副群主"));
                                boolean isManager = oppositeRole == 300;
                                // A target already at role 300 sends 2 (cancel); any other role
                                // sends 1 (set).
                                showManagerChangeDialog(gid, uid, nickname, isManager ? 2 : 1);
                            }
                        }));
                    }
                    // The label follows isNoSpeaking, which showUserMore derives from the target's
                    // mute deadline.
                    flList.addView(createTextView(isNoSpeaking ? "取消禁言" : "禁止发言", R.mipmap.icon_chat_nospeaking, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissController.dismissDialog();
                            MobAgentUtils.addAgent(context,"xqd_group_picture_more", new Pair<String, String>("moreoptions", "禁言"));
                            // One callback serves both branches; its success toast reflects the
                            // state before the tap, and SDK errors are only logged.
                            V2TIMCallback callback = new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    AppToast.showCustomText1(context, isNoSpeaking ? "取消禁言成功" : "禁言成功,对方不能说话不能领红包");
                                }

                                @Override
                                public void onError(int code, String desc) {
                                    LogUtil.d(code + desc);

                                }
                            };
                            // Unmuting needs no confirmation: the backend gets status 2 and the
                            // SDK gets a zero-second mute, both sent at once with no ordering
                            // between them.
                            if (isNoSpeaking) {
                                // 取消禁言
                                operateGroupMemberMuteState(gid, uid, 2, 0);
                                V2TIMManager.getGroupManager().muteGroupMember(gid, uid, 0, callback);
                            } else {
                                // Muting goes through the duration dialog, which sends both the
                                // SDK call and the backend call.
                                showNoSpeakingDialog(gid, uid, callback);
                            }
                        }
                    }));
                    if (!isRemoved) {
                        flList.addView(createTextView("移出群聊", R.mipmap.icon_remove_people, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                MobAgentUtils.addAgent(context,"xqd_group_picture_more", new Pair<String, String>("moreoptions", "移出"));
                                showRemoveMemberDialog(gid, uid, nickname, userType);
                            }
                        }));
                    }
                    if (showJiabin) {
                        flList.addView(createTextView(isJiabin ? "取消嘉宾" : "设为嘉宾", R.mipmap.ic_group_jiabin, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                MobAgentUtils.addAgent(context,"xqd_group_picture_more", new Pair<String, String>("moreoptions", "嘉宾"));
                                // A deputy target (role 300) only gets a toast here, and no guest
                                // dialog or request follows.
                                if(oppositeRole == 300) {
                                    AppToast.showShortText(context, "管理员是更高级别权限，不可被设置为嘉宾");

                                }else {
                                    showMemberJiabinDialog(gid, uid, nickname, isJiabin);
                                }
                            }
                        }));
                    }
                    // The transfer tile, like the deputy tile, is shown only to the owner.
                    if (myRole == 400) {
                        flList.addView(createTextView("转移群主", R.mipmap.ic_give_group, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                showTransferDialog(gid, uid, nickname);
                            }
                        }));
                    }
                })
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.closeIv, null)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Builds the backend body, adding "day" only for status 1; e.g. (gid, uid, 2, 0) sends {gid,
     * uid, status: 2}.
     */
    private void operateGroupMemberMuteState(String gid, String uid, int status, int day) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("gid", gid);
        map.put("uid", uid);
        map.put("status", status);
        if (status == 1) {
            map.put("day", day);
        }
        muteGroupMember(context, map);
    }

    /**
     * The response body is ignored apart from cancelling the progress dialog; the success toast
     * comes from the SDK callback instead.
     */
    private void muteGroupMember(Context context, Map<String, Object> map) {
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IChatApi.class).muteGroupMember(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MessageFriendReward>(context) {
                    @Override
                    public void onSuccess(MessageFriendReward result) throws Exception {
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Positive error codes show the server message; others close the dialog
                        // silently.
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });

    }

    /**
     * 禁言时长选择
     *
     * @param gid
     * @param uid
     */
    private void showNoSpeakingDialog(String gid, String uid, V2TIMCallback callback) {
        // Duration chooser; close dismisses it, and confirm reads the radio group before the
        // dialog goes away.
        ADialog.newBuilder()
                .with(context)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_chat_no_speaking)
                .viewOnClickDismissListener(R.id.tvClose, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        RadioGroup rgTime = view.findViewById(R.id.rgTime);
                        int time;
                        // rb3Day gives 3 days, rb7Day gives 7, and anything else, including no
                        // selection, gives 1 day.
                        if (rgTime.getCheckedRadioButtonId() == R.id.rb3Day) {
                            time = 3;
                        } else if (rgTime.getCheckedRadioButtonId() == R.id.rb7Day) {
                            time = 7;
                        } else {
                            time = 1;
                        }
                        // The SDK takes seconds, so days are multiplied by 86400, e.g. 3 days
                        // gives 259200; the backend call right after receives the day count
                        // itself.
                        V2TIMManager.getGroupManager().muteGroupMember(gid, uid, time * 24 * 60 * 60, callback);
                        operateGroupMemberMuteState(gid, uid, 1, time);
                    }
                })
                .gravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * 移出群聊弹窗
     */
    private void showRemoveMemberDialog(String gid, String uid, String oppositeUid, int userType) {
        // The prompt is formatted from the third argument, which showUserMore fills with the
        // target's nickname.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(String.format("是否将“%s”移出本群?", oppositeUid));
        // userType 1 or 3 appends a red warning line on a new line below the prompt.
        if (userType == 1 || userType == 3) {
            stringBuilder.append("\n").append(SpanUtil.convertTo(new SpanBean("该用户是星河谷达人，确定要将其移出此群吗？", context.getResources().getColor(R.color.color_fa4013))));
        }
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_select2)
                .viewText(R.id.tvTitle, "移出群聊")
                .viewText(R.id.tvContent, stringBuilder)
                .viewText(R.id.tvCancel, "否")
                .viewText(R.id.tvConfirm, "是")
                .viewOnClickDismissListener(R.id.tvCancel,null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        // Passes isBlackIt as false, so a successful removal toasts "移出成功".
                        deleteGroupMember(context, gid, uid, false);

                    }
                })
                .show();
    }

    /**
       将用户踢出群聊
     *
     * @param context
     * @param gid     群id
     * @param uid     成员uid
     */
    public void deleteGroupMember(Context context, final String gid, final String uid, boolean isBlackIt) {
        // isBlackIt changes only the success toast; the same deleteGroupMember endpoint is called
        // either way.
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .deleteGroupMember(gid, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, isBlackIt ? "列入群黑名单成功，对方将无法加入您的群组" : "移出成功");
                        // Sends the removed uid on ".group.remove.people" so listeners can drop
                        // that member.
                        BroadcastManager.newBuilder(context, ".group.remove.people")
                                .withString("uid", uid).sendBroadCast();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            // Code 20002 opens the new-member protection dialog instead of a
                            // toast; other positive codes show the server message.
                            if (code == 20002) {
                                showNewMemberProtectDialog(context);
                            } else {
                                AppToast.showShortText(context, msg);
                            }
                        }
                        return code > 0;
                    }
                });
    }




    private void showNewMemberProtectDialog(Context context) {
        // Fixed explanation text with a red closing sentence that suggests muting instead of
        // removal.
        SpannableStringBuilder builder = new SpannableStringBuilder("星河谷是一个互帮互助有爱的大家庭，我们重视老朋友的感受，也欢迎新朋友，新朋友刚登岛有些规则还不太清楚，请多带带新朋友一起融入大家庭哦！新注册用户三天内不可移出群聊，");
        builder.append(SpanUtil.convertTo(new SpanBean("如果对方违规您可以禁言处理，感谢支持！", context.getResources().getColor(com.tencent.qcloud.tim.uikit.R.color.color_fa4013))));
        // A single-button notice: cancel is hidden, and "我知道了" logs an analytics event and
        // dismisses.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_select2)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tvTitle, "新人保护期")
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tvContent, builder)
                .viewVisible(com.tencent.qcloud.tim.uikit.R.id.tvCancel, View.GONE)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        MobAgentUtils.addAgent(context,"xqd_groupchat_newprotect");
                    }
                })
                .show();
    }


    /**
     * 转移群主弹窗
     */
    private void showTransferDialog(String gid, String uid, String nickname) {
        // Transfer confirmation; the content is set in the view fetcher because it mixes colored
        // spans with plain text.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_transfer_group_reminder)
                .width(0.8f)
                .viewText(R.id.titleTv, "转让群组")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        TextView contentTv = (TextView) view.findViewById(R.id.tvContent);
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("您将转让本群群主给");
                        // The nickname is wrapped in quotes and shown in an orange span inside the
                        // fixed warning text.
                        spannableStringBuilder.append(SpanUtil.convertTo(new SpanBean("\"" + nickname + "\"", Color.parseColor("#ff7011"))))
                                .append("，需要对方同意接收。\n\n").append("注意！群主一旦转让成功，将无法以创建者名义收回。请谨慎转让，避免损失。");
                        contentTv.setTextColor(Color.parseColor("#1F1F1F"));
                        contentTv.setText(spannableStringBuilder);
                    }
                })
                .viewText(R.id.tvConfirm, "确认转让")
                .viewText(R.id.tvCancel, "再想想")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        // 确认转让
                        transferGroup(context,gid, uid);
                    }
                })
                .show();
    }

    /**
     * Two no-argument callbacks, one for an accepted transfer and one for a rejected transfer.
     */
    public interface OnTransferActionListener {
        void onAccept();

        void onReject();
    }

    /**
     * 转移群主
     * @param context
     * @param gid 群id
     * @param uid 成员uid
     */
    public void transferGroup(Context context, final String gid, final String uid){
        // Success only means the request was submitted: the toast says the other member still has
        // to accept, and no broadcast is sent.
        ProgressDialog.show(context,false,"请等待...");
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .giveGroup(gid, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context,"您已提交转让,等待对方是否接受");
                    }
                },new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Positive error codes show the server message as a short toast; the
                        // return value tells ThrowableConsumer whether the code was positive.
                        if(code>0) {
                            AppToast.showShortText(context, msg);
                        }
                        return code>0;
                    }
                });

    }


}
