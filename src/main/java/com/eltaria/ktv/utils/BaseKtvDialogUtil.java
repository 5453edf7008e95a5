/*
 * Builds the modal dialogs shown around entering and managing KTV rooms: ban, kick-out,
 * admin-version and grade-limit notices, the entry-application prompt, and the approval and
 * rejection notices for an application. Most methods configure an ADialog builder and show it,
 * using voice-chat-room wording when the room type is 1 and song-room wording otherwise. The
 * approval and rejection notices share static state. Two dialog references record whether a notice
 * is on screen, and verifyResultMap holds results that arrive meanwhile; they are shown one at a
 * time as each notice's button is pressed. isPreparIntoKtv and KTVRoomManager's current room
 * decide whether any notice is shown at all.
 */
package com.eltaria.ktv.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnCustomDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.ktv.bean.KtvListBean;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.protocol.RoomAPI;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class BaseKtvDialogUtil {

    /**
     * Pending application results keyed by room id, used as a first-in-first-out queue.
     * LinkedHashMap iterates in insertion order, and putting an existing key replaces its result
     * without moving it. So if room 5 is queued as approved and later arrives as rejected, it
     * keeps its place and only the rejection is shown.
     */
    private static LinkedHashMap<Integer, VerifyResult> verifyResultMap = new LinkedHashMap<>();

    /**
     * One queued application result, holding just what showRealVerifySuccessDialog or
     * showRealVerifyFailDialog needs to rebuild the notice later.
     */
    public static class VerifyResult implements Serializable {
        public int type; //1-通过,2-拒绝
        public String name; //房间名称
        public int ktvType; //房间类型 1 语聊房，否则歌房
    }

    /**
     * Non-null while an approval notice is on screen. It is cleared by either button or by
     * clearOnDestroy, and while it is set, new results are queued instead of shown.
     */
    private static ADialog verifySuccessDialog;
    /**
     * Non-null while a rejection notice is on screen. It plays the same gating role as
     * verifySuccessDialog.
     */
    private static ADialog verifyFailDialog;
    /**
     * While this is true, both showVerifySuccessDialog and showVerifyFailDialog return without
     * showing or queueing anything.
     */
    public static boolean  isPreparIntoKtv     = false;  //预备即将进入KTV，场景：审核通过，提示框用户点击了进入房间按钮

    /**
     * roomInfo is dereferenced for both its type and title, so it must not be null. The caller's
     * listener is attached to the confirm button.
     */
    public static void showForbiddenDialog(@NonNull final Context context, final RoomInfo roomInfo, @NonNull final OnClickDismissListener listener) {
        MobAgentUtils.addAgent(context, "xqd_livehouse_ban_notice");
        ADialog.newBuilder().with(context)
                .width(0.80f)
                .layoutId(R.layout.dialog_know_base)
                .viewText(R.id.titleTv, roomInfo.type == 1 ? "禁止进入语聊房" : "禁止进入歌房")
                .viewText(R.id.tvContent, roomInfo.type == 1 ? String.format("您被禁止进入%s语聊房，换个语聊房玩吧", roomInfo.title) : String.format("您被禁止进入%s歌房，换个歌房玩吧", roomInfo.title))
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, listener)
                .outsideTouchable(false)
                .backCancelable(false)
                .show();
    }

    /**
     * The type argument only selects the title wording; the content text is the same for both room
     * kinds.
     */
    public static void showAlreadyKickOutDialog(@NonNull final Context context, int type, OnClickDismissListener listener) {
        ADialog.newBuilder().with(context)
                .width(0.80f)
                .layoutId(R.layout.dialog_know_base)
                .viewText(R.id.titleTv, type == 1 ? "您已被踢出语聊房" : "您已被踢出歌房")
                .viewText(R.id.tvContent, "健康交友，友好发言才能认识更多岛友")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, listener)
                .outsideTouchable(false)
                .backCancelable(false)
                .show();
    }

    /**
     * Reads the room type from KTVRoomManager's current room three times, so a room must be active
     * when this is called. The listener receives whether the ban checkbox was selected at confirm
     * time.
     */
    public static void showKickOutDialog(@NonNull final Context context, @NonNull String kickOutUserName, @NonNull final OnCustomDismissListener listener) {
        ADialog.newBuilder().with(context)
                .width(0.80f)
                .layoutId(R.layout.dialog_kick_out)
                .viewText(R.id.titleTv, KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "确定要踢出语聊房吗？" : "确定要踢出歌房吗？")
                .viewText(R.id.tvContent, KTVRoomManager.getInstance().getRoomInfo().type == 1 ? String.format("确定要把 %s 踢出语聊房吗？踢出后是否禁止他再次进入语聊房?", kickOutUserName) : String.format("确定要把 %s 踢出歌房吗？踢出后是否禁止他再次进入歌房?", kickOutUserName))
                .viewText(R.id.userAgreementTV, KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "踢出后禁止进入语聊房？" : "踢出后禁止进入歌房")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {

                        // The checkbox is an ImageView whose selected state serves as the checked
                        // flag, toggled by hand on each click.
                        final ImageView selectCB = view.findViewById(R.id.selectCB);
                        final TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                        selectCB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectCB.setSelected(!selectCB.isSelected());
                                // Analytics fire only when a click turns the ban option on, not
                                // when it turns it off.
                                if (selectCB.isSelected()) {
                                    MobAgentUtils.addAgent(context, "xqd_livehouse_userinfo_out_ban");
                                }
                            }
                        });

                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context, "xqd_livehouse_userinfo_out_done");
                                // The dialog is dismissed before the callback runs, so the
                                // listener already sees it closed.
                                dismissController.dismissDialog();
                                if (listener != null) {
                                    listener.onClick(selectCB.isSelected());
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View viewController) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_userinfo_out_cancel");
                    }
                })
                .outsideTouchable(false)
                .backCancelable(false)
                .show();
    }

    /**
     * Passes a null listener for the confirm button, so the button gets no extra action beyond
     * what the builder attaches for it.
     */
    public static void showKickVersionLowDialog(@NonNull Context context) {
        ADialog.newBuilder()
                .with(context)
                .width(0.80f)
                .layoutId(R.layout.dialog_know_base)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "对方还未升级到最新V4.3版本，无法使用管理员功能，快去提醒对方升级吧~")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .outsideTouchable(false).backCancelable(false)
                .show();
    }

    /**
     * 审核通过
     */
    public static void showVerifySuccessDialog(@NonNull final Context context, @NonNull final int ktvId, @NonNull final String ktvName, final int type) {

        // Results are ignored entirely while the user is already in a room or is about to join
        // one. Otherwise, a result is queued if any notice is on screen, and shown directly if
        // none is.
        if (KTVRoomManager.getInstance().getRoomInfo() == null && !isPreparIntoKtv) {
            // A rejection notice is showing, so this approval waits in the queue until that
            // notice's button is pressed.
            if (verifyFailDialog != null) {
                VerifyResult verifyResult = new VerifyResult();
                verifyResult.type = 1;
                verifyResult.name = ktvName;
                verifyResult.ktvType = type;
                verifyResultMap.put(ktvId, verifyResult);
                return;
            }
            // An approval notice is showing, so this approval is queued the same way.
            if (verifySuccessDialog != null) {
                VerifyResult verifyResult = new VerifyResult();
                verifyResult.type = 1;
                verifyResult.name = ktvName;
                verifyResult.ktvType = type;
                verifyResultMap.put(ktvId, verifyResult);
                return;
            }
            // This analytics event fires only for approvals shown directly; approvals taken from
            // the queue go straight to showRealVerifySuccessDialog and skip it.
            MobAgentUtils.addAgent(context, "xqd_livehouse_apply_pass_notice");
            showRealVerifySuccessDialog(context, ktvId, ktvName, type);
        }
    }

    /**
     * 审核拒绝
     */
    public static void showVerifyFailDialog(@NonNull final Context context, final int ktvId, final String ktvName, final int type) {

        // Mirrors showVerifySuccessDialog, but records type 2. The rejection analytics event lives
        // in showRealVerifyFailDialog, so it fires for queued rejections too.
        if (KTVRoomManager.getInstance().getRoomInfo() == null && !isPreparIntoKtv) {
            if (verifyFailDialog != null) {
                VerifyResult verifyResult = new VerifyResult();
                verifyResult.type = 2;
                verifyResult.name = ktvName;
                verifyResult.ktvType = type;
                verifyResultMap.put(ktvId, verifyResult);
                return;
            }
            if (verifySuccessDialog != null) {
                VerifyResult verifyResult = new VerifyResult();
                verifyResult.type = 2;
                verifyResult.name = ktvName;
                verifyResult.ktvType = type;
                verifyResultMap.put(ktvId, verifyResult);
                return;
            }
            showRealVerifyFailDialog(context, ktvId, ktvName, type);
        }
    }

    /**
     * Assigns verifySuccessDialog before showing, so results that arrive while this notice is up
     * are queued. Queued results are handled only by the cancel button; the confirm button
     * discards them.
     */
    private static void showRealVerifySuccessDialog(@NonNull final Context context, @NonNull final int ktvId, @NonNull final String ktvName, final int type) {

        verifySuccessDialog = ADialog.newBuilder()
                .with(context)
                .width(0.80f)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewText(R.id.titleTv, "申请通过")
                .viewText(R.id.tvContent, type == 1 ? String.format("是否立刻进入语聊房：%s", ktvName) : String.format("是否立刻进入歌房：%s", ktvName))
                .viewText(R.id.tvCancel, "放弃进入")
                .viewText(R.id.tvConfirm, type == 1 ? "进入语聊房" : "进入歌房")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View viewController) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_apply_pass_notice_joinnow");
                        // Setting this flag and clearing the queue means no further approval or
                        // rejection notices appear while joining the chosen room.
                        isPreparIntoKtv = true;
                        verifySuccessDialog = null;
                        KTVRoomManager.getInstance().loginRoom(context, ktvId, "", false);
                        verifyResultMap.clear();
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View viewController) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_apply_pass_notice_abandon");
                        // The reference is cleared before the next queued result is shown, because
                        // showReal* reassigns these fields for the next notice.
                        verifySuccessDialog = null;
                        RoomAPI.refuseToKtv(context, ktvId);
                        // Drops any queued result for this same room. For example, if room 7 was
                        // shown as approved and a later rejection for room 7 was queued,
                        // abandoning removes that rejection too.
                        verifyResultMap.remove(ktvId);

                        if (verifyResultMap.size() > 0) {
                            // Takes the oldest queued entry; the Integer key is unboxed by the
                            // cast. keySet() and values() iterate in the same insertion order, so
                            // index 0 of each array belongs to the same entry.
                            int newKtvId =(int) verifyResultMap.keySet().toArray()[0];
                            VerifyResult newVerifyResult = verifyResultMap.values().toArray(new VerifyResult[verifyResultMap.size()])[0];
                            // The shown entry stays in the map until its own notice's button
                            // removes it by ktvId. Entries with any type other than 1 or 2 would
                            // never be shown this way.
                            if (newVerifyResult.type == 1) {
                                showRealVerifySuccessDialog(context, newKtvId, newVerifyResult.name, newVerifyResult.ktvType);
                            } else if (newVerifyResult.type == 2) {
                                showRealVerifyFailDialog(context, newKtvId, newVerifyResult.name, newVerifyResult.ktvType);
                            }
                        }
                    }
                })
                .outsideTouchable(false)
                .backCancelable(false)
                .create();
        // Uses create() and then show(), so the dialog object is stored in the field before it
        // appears and before the destroy observer captures it.
        verifySuccessDialog.show();
        clearOnDestroy(context, verifySuccessDialog);
    }

    /**
     * Like the approval notice, but with a single button that always moves on to the next queued
     * result.
     */
    private static void showRealVerifyFailDialog(final Context context, final int ktvId, final String ktvName, final int type) {

        MobAgentUtils.addAgent(context, "xqd_livehouse_apply_reject_notice");
        verifyFailDialog = ADialog.newBuilder().with(context)
                .width(0.80f)
                .layoutId(R.layout.dialog_know_base)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, new StringBuilder().append("加入").append(ktvName).append(type == 1 ? "语聊房申请未通过，稍后再试吧" : "歌房申请未通过，稍后再试吧").toString())
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View viewController) {
                        // Removes this room's entry, whether it came from the queue or a later
                        // result for the same room was queued while this notice was up. For
                        // example, with rooms 3 and 8 queued behind this notice for room 1,
                        // removing room 1 leaves 3 first, so room 3 is shown next and room 8 after
                        // that.
                        verifyResultMap.remove(ktvId);
                        verifyFailDialog = null;

                        if (verifyResultMap.size() > 0) {
                            int newKtvId =(int) verifyResultMap.keySet().toArray()[0];
                            VerifyResult newVerifyResult = verifyResultMap.values().toArray(new VerifyResult[verifyResultMap.size()])[0];
                            if (newVerifyResult.type == 1) {
                                showRealVerifySuccessDialog(context, newKtvId, newVerifyResult.name, newVerifyResult.ktvType);
                            } else if (newVerifyResult.type == 2) {
                                showRealVerifyFailDialog(context, newKtvId, newVerifyResult.name, newVerifyResult.ktvType);
                            }
                        }
                    }
                })
                .outsideTouchable(false).backCancelable(false).create();
        verifyFailDialog.show();
        clearOnDestroy(context, verifyFailDialog);
    }

    /**
     * When the screen that owns a result dialog is destroyed with the dialog still open, its
     * reference is cleared, so later results are shown instead of queued behind a gone dialog.
     */
    private static void clearOnDestroy(Context context, final ADialog dialog) {
        // Only lifecycle-aware contexts get the observer. For other contexts, the reference is
        // cleared only by the dialog's own buttons.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // The identity checks leave the fields alone when they already point to a
                    // newer notice opened on another screen, so only this dialog's own reference
                    // is released.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        if (verifySuccessDialog == dialog) {
                            verifySuccessDialog = null;
                        }
                        if (verifyFailDialog == dialog) {
                            verifyFailDialog = null;
                        }
                    }
                }
            });
        }
    }


    /**
     * 请求进入房间权限
     */
    public static void showVerifyDialog(@NonNull final Context context, final int type, @NonNull final OnClickDismissListener clickListener) {

        // The entry-application prompt appears only after the random room list loads. The request
        // runs on the IO scheduler and the dialog is built on the main thread, and a failed
        // request shows no prompt.
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .fetchRandomKtvList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<KtvListBean>(context) {
                    @Override
                    public void onSuccess(KtvListBean ktvListBean) throws Exception {
                        KtvListBean.ListEntity tempListEntity = null;
                        // Only the first room of the list is offered as a recommendation. A null
                        // or empty list leaves finalEntity null, which selects the plain cancel
                        // layout below.
                        if (ktvListBean != null && ktvListBean.getList() != null && ktvListBean.getList().size() > 0) {
                            tempListEntity = ktvListBean.getList().get(0);
                        }
                        final KtvListBean.ListEntity finalEntity = tempListEntity;
                        ADialog.newBuilder().with(context)
                                .width(0.80f)
                                .layoutId(R.layout.dialog_ktv_verify)
                                .viewText(R.id.titleTv, type == 1 ? "此语聊房开启进入审核" : "此歌房开启进入审核")
                                .viewText(R.id.tvContent, String.format("是否发送进入%s申请？发送后需要等待一段时间，房主通过申请后才能加入%s", type == 1 ? "语聊房" : "歌房", type == 1 ? "" : "歌房"))
                                .viewText(R.id.tvConfirm, "申请加入")
                                .viewFetcher(new OnViewFetcher() {
                                    @Override
                                    public void onFetcher(View view, final DismissController dismissController) {
                                        MobAgentUtils.addAgent(context, "xqd_livehouse_notice_apply");
                                        final TextView tvCancel = view.findViewById(R.id.tvCancel);
                                        final ImageView closeIv = view.findViewById(R.id.closeIv);
                                        // With a recommendation, the cancel button becomes a
                                        // shortcut into that room, and a close icon takes over
                                        // plain dismissal.
                                        if (finalEntity != null) {
                                            final View recommendLl = view.findViewById(R.id.recommendKtvLl);
                                            final ImageView coverIv = view.findViewById(R.id.coverIv);
                                            final TextView ktvTitleTv = view.findViewById(R.id.ktvTitleTv);
                                            final TextView onlineUserTv = view.findViewById(R.id.onlineUserTv);

                                            tvCancel.setText("去转转");
                                            recommendLl.setVisibility(View.VISIBLE);
                                            closeIv.setVisibility(View.VISIBLE);
                                            GlideMediaUtil.loadIcon(context, finalEntity.getAvatar(), coverIv);
                                            ktvTitleTv.setText(finalEntity.getTitle());
                                            onlineUserTv.setText(String.format("%s人", finalEntity.getViewNum()));

                                            recommendLl.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Tapping the recommendation card reuses the cancel
                                                    // button's handler, so both log the same event and
                                                    // join the same room.
                                                    tvCancel.performClick();
                                                }
                                            });
                                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MobAgentUtils.addAgent(context, "xqd_livehouse_notice_apply_otherroom");
                                                    // The room is joined before the dialog is dismissed.
                                                    KTVRoomManager.getInstance().loginRoom(context, finalEntity.getId());
                                                    dismissController.dismissDialog();
                                                }
                                            });

                                            closeIv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dismissController.dismissDialog();
                                                }
                                            });

                                        } else {
                                            // Without a recommendation, the close icon is hidden
                                            // and cancel only dismisses the dialog.
                                            closeIv.setVisibility(View.GONE);
                                            tvCancel.setText("取消");
                                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dismissController.dismissDialog();
                                                }
                                            });
                                        }
                                    }
                                })
                                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v, View viewController) {
                                        // The send analytics event and the caller's callback both
                                        // depend on clickListener being non-null.
                                        if (clickListener != null) {
                                            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_apply_send");
                                            clickListener.onClick(v, viewController);
                                        }
                                    }
                                })
                                .outsideTouchable(false)
                                .backCancelable(false)
                                .show();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Delegates straight to ThrowableConsumer, so errors follow its default
                        // handling.
                        return super.onErrorAll(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 显示进入房间等级不足提醒的dialog
     */
    public static void showGradeLimitDialog(@NonNull final Context context, final RoomInfo info, @NonNull final OnClickDismissListener listener) {
        // Unlike the other dialogs here, this one does not set outsideTouchable or backCancelable,
        // leaving both to the builder's defaults. Its cancel button gets a null listener, and info
        // must not be null because its type is read.
        ADialog.newBuilder()
                .with(context)
                .width(0.85f)
                .layoutId(R.layout.dialog_know_two)
                .viewText(R.id.titleTv, String.format("此%s需白银等级解锁", info.type == 1 ? "语聊房" : "歌房"))
                .viewText(R.id.tvContent, String.format("%s限白银等级及以上用户进入，您当前等级暂不满足，快去完成日常任务升级吧！", info.type == 1 ? "语聊房" : "歌房"))
                .viewText(R.id.tvConfirm, "去做任务")
                .viewText(R.id.tvCancel, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, listener)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

}
