/*
 * Collects options for VIP purchase dialogs through a chained Builder and then opens one of two
 * dialogs: the subscription dialog or the dialog for giving VIP to another user. Each show method
 * copies the builder's fields into a fresh dialog, shows it through the fragment manager, then
 * wires the dialog's callbacks to the optional listeners held by the builder. A separate path,
 * setVipPaymentSuccess, sends one privacy switch chosen by vipPrivacyStatus to the server and, on
 * success, mirrors it into local user config.
 */
package com.eltaria.util;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.widget.GiveVipPayDialog;
import com.eltaria.widget.VipSubscriptionDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *  vip支付工具类
 * </pre>
 */
public class VipPayManager {
    /**
     * Every setter returns this so calls chain; nothing is validated, and a show method uses
     * whatever is set at the moment it runs.
     */
    public static class Builder {

        private FragmentManager fragmentManager;
        private Context mContext;
        private String pageFromName;
        private boolean isMainOpenMember;
        private long userGold = 0;

        private int friendlyScore;
        private int defaultPrivilegeIndex;

        private OnPaymentSuccessListener paymentSuccessListener;

        private List<BuyGoldEntity.ListBean> buyMemberBeanList;
        private OnGiveVipPaymentSuccessListener vipPaymentSuccessListener;
        private UserInfoBean otherUser;
        private OnPaymentErrorListener paymentErrorListener;
        private int jumpMonthIndex = -1;

        /**
         * Defaults are an empty page name, friendlyScore -1 and defaultPrivilegeIndex 1, so a
         * dialog shown without those setters still gets these values.
         */
        public Builder(){
            pageFromName = "";
            isMainOpenMember = false;
            userGold = 0;
            friendlyScore = -1;
            defaultPrivilegeIndex = 1;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        /**
         * mContext is handed to the network consumers of setVipPaymentSuccess and to its error
         * toast.
         */
        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        /**
         * 开通会员交互页面名称
         */
        public Builder setPageFromName(String pageFromName) {
            this.pageFromName = pageFromName;
            return this;
        }

        /**
         * 是否是主界面开通会员
         */
        public Builder setMainOpenMember(boolean mainOpenMember) {
            isMainOpenMember = mainOpenMember;
            return this;
        }

        /**
         * 用户当前虚拟币数量
         */
        public Builder setUserGold(long userGold) {
            this.userGold = userGold;
            return this;
        }

        /**
         * 好感度分值
         */
        public Builder setFriendlyScore(int friendlyScore) {
            this.friendlyScore = friendlyScore;
            return this;
        }

        public Builder setBuyMemberBeanList(List<BuyGoldEntity.ListBean> buyMemberBeanList) {
            this.buyMemberBeanList = buyMemberBeanList;
            return this;
        }

        /**
         * Passed to the subscription dialog as the selected privilege id when showVipDialog runs.
         */
        public Builder setDefaultPrivilegeIndex(int defaultPrivilegeIndex) {
            this.defaultPrivilegeIndex = defaultPrivilegeIndex;
            return this;
        }

        public Builder setOtherUser(UserInfoBean otherUser) {
            this.otherUser = otherUser;
            return this;
        }

        public Builder setJumpMonthIndex(int index) {
            this.jumpMonthIndex = index;
            return this;
        }

        /**
         * Only one listener is kept; a second call replaces the first, and the same holds for the
         * other two add methods.
         */
        public Builder addPaymentSuccessListener(OnPaymentSuccessListener listener){
            this.paymentSuccessListener = listener;
            return this;
        }

        public Builder addVipPaymentSuccessListener(OnGiveVipPaymentSuccessListener listener) {
            this.vipPaymentSuccessListener = listener;
            return this;
        }

        public Builder addPaymentErrorListener(OnPaymentErrorListener listener) {
            this.paymentErrorListener = listener;
            return this;
        }

        /**
         * Creates a new dialog on each call; fragmentManager must be set before this, since the
         * dialog is shown with it under the tag "dialog".
         */
        public void showVipDialog(){
            VipSubscriptionDialog vipSubscriptionDialog = new VipSubscriptionDialog();
            vipSubscriptionDialog.setPageFromName(pageFromName);
            vipSubscriptionDialog.setSelectedPrivilegeId(defaultPrivilegeIndex);
            vipSubscriptionDialog.show(fragmentManager, "dialog");
            // Each callback checks the builder's listener for null, so leaving a listener unset
            // just ignores that outcome.
            vipSubscriptionDialog.setPaymentSuccessListenerV8600(() -> {
                if (paymentSuccessListener != null) {
                    paymentSuccessListener.onPaymentSuccess();
                }
            });
            vipSubscriptionDialog.setOnPaymentErrorListenerV8600(() -> {
                if (paymentErrorListener != null) {
                    paymentErrorListener.onPaymentError();
                }
            });
        }

        /**
         * Same as showGiveVipDialog; both names open the gift dialog.
         */
        public void showMembershipRechargeDialog() {
            showGiveVipDialog();
        }

        /**
         * Uses pageFromName, friendlyScore and otherUser; the gift dialog's error callback goes to
         * the same paymentErrorListener that showVipDialog uses.
         */
        public void showGiveVipDialog() {
            GiveVipPayDialog giveVipPayDialog = new GiveVipPayDialog();
            giveVipPayDialog.setFromPage(pageFromName);
            giveVipPayDialog.setFriendlyScore(friendlyScore);
            giveVipPayDialog.setOtherUser(otherUser);
            giveVipPayDialog.show(fragmentManager, "dialog");
            // The dialog's result string is passed through as the order id of
            // OnGiveVipPaymentSuccessListener.
            giveVipPayDialog.setOnGivePaymentSuccessListener(result -> {
                if (vipPaymentSuccessListener != null) {
                    vipPaymentSuccessListener.onGivePaymentSuccess(result);
                }
            });
            giveVipPayDialog.setOnGivePaymentErrorListener(() -> {
                if (paymentErrorListener != null) {
                    paymentErrorListener.onPaymentError();
                }
            });
        }

        /**
         * Values for vipPrivacyStatus; each selects one server field in setVipPaymentSuccess and
         * one local config key once the server accepts it.
         */
        public static final int VIP_PRIVACY_SHOW_FOLLOW = 1; // 隐藏关注
        public static final int VIP_PRIVACY_SHOW_FANS = 2; // 隐藏粉丝
        public static final int VIP_PRIVACY_SHOW_MY_GROUP = 3; // 隐藏我加入的群
        public static final int VIP_PRIVACY_SHOW_CHARM = 4; // 隐藏魅力值
        public static final int VIP_PRIVACY_SHOW_WEALTH = 5; // 隐藏财富等级

        /**
         * Stays 0 unless set, and 0 matches none of the constants above.
         */
        private int vipPrivacyStatus;

        public Builder setVipPrivacyStatus(int status) {
            this.vipPrivacyStatus = status;
            return this;
        }

        /**
         * Builds a map with a single entry set to 1 for the chosen status, e.g.
         * VIP_PRIVACY_SHOW_FANS gives {invisibleFans=1}; any other status, including the default
         * 0, sends an empty map. Local flags are written only after the server reports success.
         */
        public void setVipPaymentSuccess() {
            Map<String, Object> vipSettingInfoMap = new HashMap<>();
            switch (vipPrivacyStatus) {
                case VIP_PRIVACY_SHOW_FOLLOW:
                    vipSettingInfoMap.put("invisibleFollow", 1);
                    break;
                case VIP_PRIVACY_SHOW_FANS:
                    vipSettingInfoMap.put("invisibleFans", 1);
                    break;
                case VIP_PRIVACY_SHOW_MY_GROUP:
                    vipSettingInfoMap.put("invisibleGroup", 1);
                    break;
                case VIP_PRIVACY_SHOW_CHARM:
                    vipSettingInfoMap.put("invisibleCharm", 1);
                    break;
                case VIP_PRIVACY_SHOW_WEALTH:
                    vipSettingInfoMap.put("invisibleWealth", 1);
                    break;
                default:
                    break;
            }

            // 提交隐私设置，成功后保存到本地
            RetrofitManager.getRetrofit().create(IBaseApi.class).setVipSettingInfo(vipSettingInfoMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String integer) {
                            // The switch is repeated so the local key matches the field just sent,
                            // INVISIBLE_FANS pairing with invisibleFans and so on; an unmatched
                            // status stores nothing. vipPrivacyStatus is read when the response
                            // arrives, so changing it before then changes which flag is stored.
                            switch (vipPrivacyStatus) {
                                case VIP_PRIVACY_SHOW_FOLLOW:
                                    UserConfig.getInstance().setInt("INVISIBLE_FOLLOW", 1);
                                    break;
                                case VIP_PRIVACY_SHOW_FANS:
                                    UserConfig.getInstance().setInt("INVISIBLE_FANS", 1);
                                    break;
                                case VIP_PRIVACY_SHOW_MY_GROUP:
                                    UserConfig.getInstance().setInt("INVISIBLE_GROUP", 1);
                                    break;
                                case VIP_PRIVACY_SHOW_CHARM:
                                    UserConfig.getInstance().setInt("INVISIBLE_CHARM", 1);
                                    break;
                                case VIP_PRIVACY_SHOW_WEALTH:
                                    UserConfig.getInstance().setInt("INVISIBLE_WEALTH", 1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) {
                            // ProgressDialog.cancel runs on every error; the toast appears only
                            // for positive codes, and that same test is what the method returns.
                            ProgressDialog.cancel();
                            if (code > 0) {
                                AppToast.showCustomText1(mContext, message);
                            }
                            return code > 0;
                        }
                    });
        }
    }

    public interface OnPaymentSuccessListener {
        void onPaymentSuccess();
    }

    public interface OnPaymentErrorListener {
        void onPaymentError();
    }

    public interface OnGiveVipPaymentSuccessListener {
        void onGivePaymentSuccess(String orderId);
    }
}
