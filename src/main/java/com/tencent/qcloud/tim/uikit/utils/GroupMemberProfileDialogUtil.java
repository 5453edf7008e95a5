/*
 * Builds the bottom sheet card for a group member and routes its buttons to a callback the caller
 * supplies. showDialog shows a progress dialog and loads the member's relation data over the
 * network. It then asks the IM SDK for the current user's and the target's member records, which
 * yield a role and a mute flag before showRealDialog builds the sheet. Static helpers open the
 * photo wall or gift wall screens and fetch gift wall data into a given consumer, and the two
 * adapters bind rows for those walls. A separate sheet explains free PK turns and records, when it
 * is dismissed, that it was shown.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.GroupMemberProfileBean;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.GiftWallListBean;
import com.eltaria.bean.GiftWallShareBean;
import com.eltaria.bean.PictureBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupMemberProfileDialogUtil {

    /**
     * The progress dialog is cancelled on both the success and the error path of the network call.
     * On success this happens before the SDK member lookup starts.
     */
    public static void showDialog(Context context, String gid, String uid, @NonNull OnCallBackImpl callBack) {
        ProgressDialog.show(context, false);
        // The request runs on the io scheduler and both consumers run on the main thread, so the
        // dialog code below touches views on the UI thread.
        RetrofitManager.getRetrofit().create(IChatApi.class).getGroupMemberRelationData(gid, uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupMemberProfileBean>(context) {
                    @Override
                    public void onSuccess(GroupMemberProfileBean bean) throws Exception {
                        super.onSuccess(bean);
                        ProgressDialog.cancel();

                        // The request list is [current user, target]. The result order is not
                        // relied on, because the code below checks user IDs instead.
                        List<String> list = new ArrayList<>();

                        list.add(UserConfig.getInstance().getUid());
                        list.add(String.valueOf(uid));
                        V2TIMManager.getGroupManager().getGroupMembersInfo(gid, list, new V2TIMSendCallback<List<V2TIMGroupMemberFullInfo>>() {
                            // An SDK failure here shows no sheet; the progress dialog is already
                            // gone by this point.
                            @Override
                            public void onError(int code, String desc) {

                            }

                            @Override
                            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfoList) {
                                // When fewer than two records come back, the sheet still opens,
                                // with both roles 0 and the mute flag false.
                                if (v2TIMGroupMemberFullInfoList == null || v2TIMGroupMemberFullInfoList.size() < 2) {
                                    showRealDialog(context, gid, bean, 0, 0, false, callBack);
                                    return;
                                }

                                // After the ID check, ownerInfo holds whichever record has the
                                // current user's ID and myInfo holds the other. If neither slot
                                // matches, slot 0 stays in ownerInfo.
                                V2TIMGroupMemberFullInfo ownerInfo = v2TIMGroupMemberFullInfoList.get(0);
                                V2TIMGroupMemberFullInfo myInfo = v2TIMGroupMemberFullInfoList.get(1);
                                if (TextUtils.equals(myInfo.getUserID(), UserConfig.getInstance().getUid())) {
                                    ownerInfo = v2TIMGroupMemberFullInfoList.get(1);
                                    myInfo = v2TIMGroupMemberFullInfoList.get(0);
                                }

                                // The first role comes from the SDK record in ownerInfo and the
                                // second from the server bean. muteUntil is compared with the
                                // current time in seconds, so a muteUntil 100 s ahead of now gives
                                // true and one in the past gives false.
                                showRealDialog(context, gid, bean,
                                        ownerInfo.getRole(), bean.groupRole, myInfo.getMuteUntil() > new Date().getTime() / 1000, callBack);
                            }

                            @Override
                            public void onProgress(int progress) {

                            }

                        });


                    }
                    //V2TIM_GROUP_MEMBER_ROLE_OWNER       群主
                    //V2TIM_GROUP_MEMBER_ROLE_ADMIN 管理员
                    //V2TIM_GROUP_MEMBER_ROLE_Member   成员
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();

                        // A toast appears only for a positive error code that has a message. The
                        // base class still decides the return value.
                        if (errCode > 0 && !TextUtils.isEmpty(errMsg)) {
                            AppToast.showCustomText1(context, errMsg);
                        }
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }


    /**
     * The view fetcher receives oppositeRole before myRole, while toManager receives them as
     * myRole, oppositeRole. isNoSpeaking reaches only toManager.
     */
    private static void showRealDialog(Context context, String gid, GroupMemberProfileBean bean, int myRole, int oppositeRole, boolean isNoSpeaking, @NonNull OnCallBackImpl callBack) {

        ADialog.ABuilder builder = ADialog.newBuilder().with(context).layoutId(R.layout.dialog_group_member_profile)
                .width(1f).gravity(Gravity.BOTTOM)
                .viewFetcher(new GroupMemberProfileViewFetcher(context, bean, oppositeRole, myRole, gid, callBack));
        // When the praise status is anything other than 1, INVISIBLE hides the praise button but
        // keeps its space in the layout.
        builder.viewVisible(R.id.memberbPraiseTv, ConversationDressUtil.INSTANCE.getPraiseGroupMemberStatus() == 1 ? View.VISIBLE : View.INVISIBLE)
                .viewOnClickDismissListener(R.id.nameTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View view) {
                        //跳转详情
                        callBack.jumpInfo(bean);
                    }
                }).viewOnClickDismissListener(R.id.memberbPraiseTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View view) {
                        // The analytics event is logged before the callback, as for the gift and
                        // chat buttons. The name and @ buttons log nothing.
                        MobAgentUtils.addAgent(context, "xqd_click_groupchat_usercard_praise");

                        //点赞
                        callBack.toPraise(bean);
                    }
                })

                .viewOnClickDismissListener(R.id.managerTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View view) {
                        // Only this button passes the roles and the mute flag; every other button
                        // passes the bean alone.
                        callBack.toManager(bean, myRole, oppositeRole, isNoSpeaking);
                    }
                }).viewOnClickDismissListener(R.id.sendGiftFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View view) {
                        MobAgentUtils.addAgent(context, "xqd_qunzu_touxiang_songli");

                        //送礼物
                        callBack.toSendGift(bean);
                    }
                }).viewOnClickDismissListener(R.id.chatTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View view) {
                        MobAgentUtils.addAgent(context, "xqd_qunzu_touxiang_danliao");
                        //私聊
                        callBack.toChat(bean);
                    }
                }).viewOnClickDismissListener(R.id.atTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View view) {
                        //@
                        callBack.toAt(bean);
                    }
                }).show();
    }

    /**
     * lock is 1 only for another user whose photoWallSee is not 1. Your own uid always gives 0,
     * and another user with photoWallSee 1 also gives 0.
     */
    static void jumpPhotoPreview(Context context, GroupMemberProfileBean bean) {
        ARouter.getInstance().build("/app/UserPhotoWallActivity")
                .withString("uid", String.valueOf(bean.uid))
                .withInt("lock", !UserConfig.getInstance().getUid().equals(String.valueOf(bean.uid)) && bean.photoWallSee != 1 ? 1 : 0)
                .navigation(context);
    }

    /**
     * The uid comparison is on strings, so bean.uid is turned into text first. Your own card uses
     * the "My" route with your uid, and any other member uses the other route with the member's
     * uid.
     */
    static void jumpGiftWallPreview(Context context, GroupMemberProfileBean bean) {
        if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.uid))) {
            ARouter.getInstance().build("/app/NewMyUserGiftWallActivity")
                    .withString("uid", UserConfig.getInstance().getUid())
                    .navigation(context);
        } else {
            ARouter.getInstance().build("/app/NewUserGiftWallActivity")
                    .withString("uid", String.valueOf(bean.uid))
                    .navigation(context);
        }
    }

    /**
     * The caller's consumer gets the result on the main thread. On failure nothing is shown here,
     * because the error handler only returns whether errCode is positive and does not call the
     * base handler.
     */
    static void fetchUserGiftWallData(Context context, String uid, JsonConsumer<GiftWallShareBean> consumer) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).getShareGiftWallData(uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        return errCode > 0;
                    }
                });
    }


    /**
     * Every method is an empty default, so a caller overrides only the actions it handles.
     */
    public static class OnCallBackImpl {
        public void jumpInfo(GroupMemberProfileBean bean) {

        }

        public void toAt(GroupMemberProfileBean bean) {

        }

        public void toChat(GroupMemberProfileBean bean) {

        }

        public void toSendGift(GroupMemberProfileBean bean) {

        }

        public void toManager(GroupMemberProfileBean bean, int ownerRole, int groupRole, boolean isNoSpeaking) {

        }

        public void toPraise(GroupMemberProfileBean bean) {

        }

        public void toPK(GroupMemberProfileBean bean) {

        }


    }

    public static void showFirstClickPkDialog(Context context, final OnPkFirstClickTipListener onPkFirstClickTipListener) {

        // Back press, outside touch and cancel are all turned off. The close and cancel buttons
        // are registered with null listeners, so confirm is the only button that calls back.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_first_pk_tip)
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView tipTextView = view.findViewById(R.id.tipTv);
                        // If the stored count is 0 or missing, the layout's own tip text stays. A
                        // count of 3 gives "每用户每天获赠3次免费PK机会；".
                        int freeNumber = SpManager.getUserInstance().getInt(SpContants.PK_TODAY_FREE_NUMBER, 0);
                        if (freeNumber > 0) {
                            tipTextView.setText(String.format("每用户每天获赠%d次免费PK机会；", freeNumber));
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                        // A null listener is allowed, and confirm then calls nothing.
                        if (onPkFirstClickTipListener != null) {
                            onPkFirstClickTipListener.onPkFirstClickTipCallback();
                        }
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // The flag is set in the dismiss listener, not in the confirm handler, so
                        // it does not depend on which button was pressed.
                        SpManager.getUserInstance().putBoolean(SpContants.PK_FIRST_CLICK, true);
                    }
                })
                .with(context)
                .gravity(Gravity.BOTTOM)
                .width(1f)
                .show();

    }

    public interface OnPkFirstClickTipListener {
        void onPkFirstClickTipCallback();
    }

    /**
     * Binds each picture's photo URL into one image row of the photo wall list.
     */
    public static class PhotoWallAdapter extends ListBaseAdapter<PictureBean> {

        public PhotoWallAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_group_member_info_photo;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView photoIv = holder.getView(R.id.photoIv);

            PictureBean pictureBean = getDataList().get(position);
            GlideUtil.loadIcon(mContext, pictureBean.getPhotoUrl(), photoIv);
        }
    }

    /**
     * Binds one gift row with its icon, name and count.
     */
    public static class GiftWallAdapter extends ListBaseAdapter<GiftWallListBean> {

        public GiftWallAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_group_member_info_giftwall;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView giftIconIv = holder.getView(R.id.giftIconIv);
            TextView giftWallNameTv = holder.getView(R.id.giftWallNameTv);
            TextView giftNumTv = holder.getView(R.id.giftNumTv);

            GiftWallListBean giftBean = getDataList().get(position);
            GlideUtil.loadIcon(mContext, giftBean.getIcon(), giftIconIv);
            giftWallNameTv.setText(giftBean.getName());
            // The count is prefixed with "x", so 5 shows as "x5".
            giftNumTv.setText("x" + giftBean.getNumber());
        }
    }
}
