/*
 * Builds the action sheet shown for another member of a group chat, and routes each choice to a
 * confirmation dialog and then to the chat view model and, for muting, to the IM SDK group
 * manager. The five-argument showUserMore first fetches group member info for both the current
 * user and the target. From that it derives both roles and whether the target is muted now, then
 * hands them to the nine-argument showUserMore, which builds the sheet. Each action row logs an
 * analytics event, then either opens its own dialog or, for unmuting, acts at once. Instances come
 * only from newInstance and their three fields are final.
 */
package com.eltaria.tim;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.ChatViewModel;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GroupOperationManager {
    private final ChatViewModel chatViewModel;
    private final Context context;
    /**
     * Group every action targets; the private dialog helpers take gid as a parameter, but the
     * sheet always passes this field.
     */
    private final String gid;

    private GroupOperationManager(Context context, String gid, ChatViewModel chatViewModel) {
        this.context = context;
        this.gid = gid;
        this.chatViewModel = chatViewModel;
    }

    public static GroupOperationManager newInstance(Context context, String gid, ChatViewModel chatViewModel) {
        return new GroupOperationManager(context, gid, chatViewModel);
    }

    /**
     * Sends the mute state to the view model as a map; status 1 is the only case that carries a
     * day count. showNoSpeakingDialog passes 1 with the chosen days, while the sheet's unmute path
     * passes 2 with 0, so that request holds only gid, uid and status.
     */
    private void operateGroupMemberMuteState(String gid, String uid, int status, int day) {
        HashMap hashMap = new HashMap();
        hashMap.put("gid", gid);
        hashMap.put("uid", uid);
        hashMap.put("status", Integer.valueOf(status));
        if (status == 1) {
            hashMap.put("day", Integer.valueOf(day));
        }
        this.chatViewModel.muteGroupMember(this.context, hashMap);
    }

    private void showJiabinChangeDialog(String gid, String uid, String nickname, int value) {
        ADialog.newBuilder().with(this.context).width(0.8f)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_chat_confirm)
                .viewText(R.id.tvTitle, (value == 2 ? "取消" : "设置") + "副群主")
                .viewText(R.id.tvContent, value == 2 ? String.format("是否取消“%s”副群主权限", new Object[]{nickname}) : String.format("是否将“%s”设置为本群副群主", new Object[]{nickname}))
                .viewText(R.id.tvCancel, "否")
                .viewText(R.id.tvConfirm, "是", Color.parseColor("#1896FF"))
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            public void onClick(View view, View view2) {
                GroupOperationManager.this.chatViewModel.changeManger(GroupOperationManager.this.context, gid, uid, value);
            }
        }).show();
    }

    /**
     * Confirms a deputy-owner change; value 2 picks the removal wording and any other value the
     * appointment wording. The same value goes unchanged to changeManger once "是" is tapped. The
     * sheet passes 2 when the target's role is 300 and 1 otherwise.
     */
    private void showManagerChangeDialog(String gid, String uid, String nickname, int value) {
        ADialog.newBuilder().with(this.context).width(0.8f)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_chat_confirm)
                .viewText(R.id.tvTitle, (value == 2 ? "取消" : "设置") + "副群主")
                .viewText(R.id.tvContent, value == 2 ? String.format("是否取消“%s”副群主权限", new Object[]{nickname}) : String.format("是否将“%s”设置为本群副群主", new Object[]{nickname}))
                .viewText(R.id.tvCancel, "否")
                .viewText(R.id.tvConfirm, "是", Color.parseColor("#1896FF"))
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            public void onClick(View view, View view2) {
                GroupOperationManager.this.chatViewModel.changeManger(GroupOperationManager.this.context, gid, uid, value);
            }
        }).show();
    }

    private void showMemberJiabinDialog(String gid, String uid, String nickname, boolean isJiabin) {
        // Long nicknames are cut so the title fits: "abcdefg" (7 characters) becomes "abc...",
        // while a five-character name is kept whole.
        if (nickname.length() > 5) {
            nickname = nickname.substring(0, 3) + "...";
        }
        ADialog.newBuilder()
                .with(this.context).layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_group_jiabin_setting).width(0.8f)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tvTitle, isJiabin ? this.context.getString(com.tencent.qcloud.tim.uikit.R.string.group_unset_jiabin_title, new Object[]{nickname}) : this.context.getString(com.tencent.qcloud.tim.uikit.R.string.group_set_jiabin_title, new Object[]{nickname}))
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tvContent, isJiabin ? this.context.getString(com.tencent.qcloud.tim.uikit.R.string.group_unset_jiabin, new Object[]{nickname}) : this.context.getString(com.tencent.qcloud.tim.uikit.R.string.group_set_jiabin))
                .viewFetcher(new OnViewFetcher() {
            // LinkMovementMethod makes any clickable spans in the content text respond to taps.
            public void onFetcher(View view, DismissController dismissController) {
                ((TextView) view.findViewById(R.id.tvContent)).setMovementMethod(LinkMovementMethod.getInstance());
            }
        }).viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            public void onClick(View view, View view2) {
            }
        }).viewOnClickListener(com.tencent.qcloud.tim.uikit.R.id.tvSure, new OnClickListener() {
            // tvSure uses a plain click listener, so the dialog is dismissed explicitly before the
            // request. 2 is sent to unset a member who is already jiabin, and 1 to set one.
            public void onClick(View view, DismissController dismissController) {
                dismissController.dismissDialog();
                GroupOperationManager.this.chatViewModel.setGroupMemberJiabin(GroupOperationManager.this.context, gid, uid, isJiabin ? 2 : 1);
            }
        }).outsideTouchable(false).gravity(17).show();
    }

    /**
     * Bottom sheet for picking the mute length; the callback is built by the sheet and only
     * reports the SDK call's outcome.
     */
    private void showNoSpeakingDialog(String gid, String uid, V2TIMCallback v2TIMCallback) {
        ADialog.newBuilder().with(this.context)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_chat_no_speaking)
                .viewOnClickDismissListener(R.id.tvClose, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            public void onClick(View view, View view2) {
                int days;
                RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rgTime);
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // An unchecked group returns -1 from getCheckedRadioButtonId, so no selection
                // falls through to the 1-day default, as does the remaining button.
                if (checkedRadioButtonId == R.id.rb3Day) {
                    days = 3;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb7Day) {
                    days = 7;
                } else {
                    days = 1;
                }
                // The SDK takes seconds, so days are multiplied by 86400, e.g. 7 days gives
                // 604800. The view model gets the same choice as a day count with status 1, and it
                // is called without waiting for the SDK result.
                V2TIMManager.getGroupManager().muteGroupMember(gid, uid, days * 86400, v2TIMCallback);
                GroupOperationManager.this.operateGroupMemberMuteState(gid, uid, 1, days);
            }
        }).gravity(80).show();
    }

    private void showRemoveMemberDialog(String gid, String uid, String nickname, int userType) {
        // For userType 1 or 3 a second line in color_fa4013 is appended as a warning; other types
        // see only the plain question.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format("是否将“%s”移出本群?", new Object[]{nickname}));
        if (userType == 1 || userType == 3) {
            spannableStringBuilder.append("\n").append(SpanUtil.convertTo(new SpanBean("该用户是乐享园达人，确定要将其移出此群吗？", this.context.getResources().getColor(R.color.color_fa4013))));
        }
        ADialog.newBuilder().with(this.context).width(0.8f)
                .layoutId(R.layout.dialog_select2).viewText(R.id.tvTitle, "移出群聊")
                .viewText(R.id.tvContent, spannableStringBuilder)
                .viewText(R.id.tvCancel, "否")
                .viewText(R.id.tvConfirm, "是")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            public void onClick(View view, View view2) {
                GroupOperationManager.this.chatViewModel.deleteGroupMember(GroupOperationManager.this.context, gid, uid, false);
            }
        }).show();
    }

    /**
     * Requests the current user and the target in one SDK call. Errors and progress are ignored,
     * so a failed lookup shows nothing.
     */
    public void showUserMore(String uid, String nickname, int userType, boolean isJiabin, boolean showJiabin) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(UserConfig.getInstance().getUid());
        arrayList.add(uid);
        V2TIMManager.getGroupManager().getGroupMembersInfo(this.gid, arrayList, new V2TIMSendCallback<List<V2TIMGroupMemberFullInfo>>() {
            public void onError(int code, String desc) {
            }

            public void onProgress(int progress) {
            }

            public void onSuccess(List<V2TIMGroupMemberFullInfo> list) {
                V2TIMGroupMemberFullInfo selfInfo;
                V2TIMGroupMemberFullInfo oppositeInfo;
                // Fewer than two entries means one of the two users was not found in the group, so
                // a toast reports a role change and no sheet opens.
                if (list == null || list.size() < 2) {
                    AppToast.showCustomText1(GroupOperationManager.this.context, "你或者对方的角色已变更");
                    return;
                }
                V2TIMGroupMemberFullInfo firstInfo = list.get(0);
                V2TIMGroupMemberFullInfo secondInfo = list.get(1);
                // The returned order is not guaranteed; make sure selfInfo is the current user
                if (TextUtils.equals(secondInfo.getUserID(), UserConfig.getInstance().getUid())) {
                    oppositeInfo = list.get(0);
                    selfInfo = secondInfo;
                } else {
                    oppositeInfo = secondInfo;
                    selfInfo = firstInfo;
                }
                // getMuteUntil is in seconds, so the current time in milliseconds is divided by
                // 1000 before comparing; a mute end in the future marks the target as muted. This
                // path never hides the remove row.
                GroupOperationManager.this.showUserMore(selfInfo.getRole(), oppositeInfo.getRole(), uid, nickname, oppositeInfo.getMuteUntil() > new Date().getTime() / 1000, false, userType, isJiabin, showJiabin);
            }
        });
    }

    /**
     * Visibility values are View constants: 0 is VISIBLE and 8 is GONE. The manager row appears
     * only when myRole is 400, and its label and the action it triggers both depend on whether
     * oppositeRole is 300.
     */
    public void showUserMore(final int myRole, final int oppositeRole, final String uid, final String nickname, final boolean isNoSpeaking, boolean hideRemoveMember, final int userType, final boolean isJiabin, final boolean showJiabin) {
        ADialog.newBuilder().with(this.context)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_chat_user_more)
                .viewVisible(com.tencent.qcloud.tim.uikit.R.id.llSetManager, myRole == 400 ? 0 : 8)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tvSetManager, oppositeRole == 300 ? "取消副群主" : "设为副群主")
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tvNoSpeaking, isNoSpeaking ? "取消禁言" : "禁止发言")
                .viewVisible(com.tencent.qcloud.tim.uikit.R.id.llRemoveMember, hideRemoveMember ? 8 : 0)
                .viewVisible(com.tencent.qcloud.tim.uikit.R.id.llJiabin, showJiabin ? 0 : 8)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tvGroupJiabin, isJiabin ? "取消嘉宾" : "设为嘉宾")
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.llSetManager, new OnClickDismissListener() {
            public void onClick(View view, View view2) {
                MobAgentUtils.addAgent(GroupOperationManager.this.context, "xqd_group_picture_more", new Pair("moreoptions", "副群主"));
                // managerFlag becomes 1 for role 300, which maps to value 2 (remove) below; any
                // other role maps to 1 (appoint).
                int managerFlag = 0;
                if (oppositeRole == 300) {
                    managerFlag = 1;
                }
                GroupOperationManager groupOperationManager = GroupOperationManager.this;
                groupOperationManager.showManagerChangeDialog(groupOperationManager.gid, uid, nickname, managerFlag != 0 ? 2 : 1);
            }
        }).viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.llNoSpeaking, new OnClickDismissListener() {
            public void onClick(View view, View view2) {
                MobAgentUtils.addAgent(GroupOperationManager.this.context, "xqd_group_picture_more", new Pair("moreoptions", "禁言"));
                // Shared by both mute paths; the success text is chosen by isNoSpeaking as
                // captured when the sheet was built, and failures are only logged.
                V2TIMCallback callback = new V2TIMCallback() {
                    public void onError(int code, String desc) {
                        LogUtil.d(code + desc);
                    }

                    public void onSuccess() {
                        AppToast.showCustomText1(GroupOperationManager.this.context, isNoSpeaking ? "取消禁言成功" : "禁言成功,对方不能说话不能领红包");
                    }
                };
                // A muted target is unmuted immediately with no confirmation: the view model
                // receives status 2 and the SDK a mute duration of 0 seconds.
                if (isNoSpeaking) {
                    GroupOperationManager groupOperationManager = GroupOperationManager.this;
                    groupOperationManager.operateGroupMemberMuteState(groupOperationManager.gid, uid, 2, 0);
                    V2TIMManager.getGroupManager().muteGroupMember(GroupOperationManager.this.gid, uid, 0, callback);
                    return;
                }
                GroupOperationManager groupOperationManager2 = GroupOperationManager.this;
                groupOperationManager2.showNoSpeakingDialog(groupOperationManager2.gid, uid, callback);
            }
        }).viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.llRemoveMember, new OnClickDismissListener() {
            public void onClick(View view, View view2) {
                MobAgentUtils.addAgent(GroupOperationManager.this.context, "xqd_group_picture_more", new Pair("moreoptions", "移出"));
                GroupOperationManager groupOperationManager = GroupOperationManager.this;
                groupOperationManager.showRemoveMemberDialog(groupOperationManager.gid, uid, nickname, userType);
            }
        }).viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.llJiabin, new OnClickDismissListener() {
            public void onClick(View view, View view2) {
                MobAgentUtils.addAgent(GroupOperationManager.this.context, "xqd_group_picture_more", new Pair("moreoptions", "嘉宾"));
                // A target with role 300 is refused with a toast and no jiabin dialog opens.
                if (oppositeRole == 300) {
                    AppToast.showShortText(GroupOperationManager.this.context, "管理员是更高级别权限，不可被设置为嘉宾");
                } else {
                    GroupOperationManager.this.showMemberJiabinDialog(GroupOperationManager.this.gid, uid, nickname, isJiabin);
                }
            }
        }).viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tvCancel, null).gravity(80).show();
    }
}
