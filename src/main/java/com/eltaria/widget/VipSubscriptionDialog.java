/*
 * Shows a full-screen membership purchase dialog with a VIP/SVIP tab switch, a header for one
 * selected privilege, a price list and a buy button. Callers set the privilege id, tab type, page
 * name and listeners before the dialog is created, because onCreateDialog inflates the layout and
 * initView reads those fields once to wire the payment and privilege views and fetch prices. Tab
 * clicks change currentVipType and then reload prices and privileges. Payment callbacks from the
 * payment view refresh the user profile, persist VIP flags and notify the listeners. Closing as a
 * non-member may first show an offer dialog once per privilege id, tracked in a comma-separated
 * string stored in UserConfig, and that offer can launch a WeChat mini program for signing.
 */
package com.eltaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.SvipOnePurchaseConfigBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.SvipOnePurchaseDialogManager;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.VipPrivilegeManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * VIP会员权益弹出框
 */
public class VipSubscriptionDialog extends DialogFragment {

    private ImageView backIv;
    private ConstraintLayout vipTabCl;
    private View vipLineView, svipLineView;
    private ConstraintLayout vipSvipCl;
    private ImageView privilegeTopIv, tabVipIv, tabSvipIv;
    private TextView privilegeTitleTv;
    private TextView privilegeDescTv;
    private VipSubscriptionView paymentViewV8600;
    private TextView vipPriceTv;
    private TextView discountPriceTv;
    private TextView btnBuyVipTv;
    private VipPrivilegeView vipPrivilegeViewV8600;
    private TextView agreementTv;
    private TextView autoRenewTv;
    private CheckBox checkBox;

    /**
     * Privilege whose icon, name and description fill the header; it also decides whether the VIP
     * tab shows and is the key recorded in the offer cache. Defaults to 1.
     */
    int selectedPrivilegeId = PRIVILEGE_EXCLUSIVE_IDENTIFIER;

    /**
     * Told after a successful payment once the profile refresh ends, whether that refresh
     * succeeded or failed.
     */
    private OnPaymentSuccessListenerV2 paymentSuccessListenerV8600;
    /**
     * Receives the payment view's order number right after a successful payment, without waiting
     * for the profile refresh.
     */
    private OnGiveVipPaymentSuccessListenerV2 onGiveVipPaymentSuccessListener8600;

    /**
     * Receives the payment view's pay-result callback, forwarded as-is.
     */
    private OnPaymentErrorListenerV2 onPaymentErrorListenerV8600;

    /**
     * Set in onAttach and used by every request, toast, navigation and the dialog builder, so none
     * of them may run before the fragment is attached.
     */
    private Context mContext;

    /**
     * Layout root kept from viewFetcher so onStart can pad it for the navigation bar; null until
     * the dialog view is built.
     */
    private View mRootView;

    public interface OnPaymentSuccessListenerV2 {
        void onPaymentSuccessV2();
    }


    public interface OnGiveVipPaymentSuccessListenerV2 {
        void onGivePaymentSuccessV2(String orderNo);
    }

    public interface OnPaymentErrorListenerV2 {
        void onPaymentErrorV2();
    }

    /**
     * Passed unchanged to the payment view in initView; empty when no caller sets it.
     */
    private String pageFromName = "";

    /**
     * Passed to both child views at setup and sent to the server inverted in getVipPrice.
     */
    private int currentVipType = 1;//1:SVIP 2:VIP


    /**
     * Asks the server to pre-sign a payment agreement for the offer's type, tagged with a fixed
     * page name, and hands the raw response string to the caller's consumer on the main thread.
     * Failures with a positive code are toasted, and the returned flag tells ThrowableConsumer
     * whether the code was positive.
     */
    private void getWeChatAgreementInfo(SvipOnePurchaseConfigBean.ConfigDTO configDTO, JsonConsumer<String> consumer) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", configDTO.getType());
        map.put("pagename", "一分钱购会员");//页面名称
        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .preSignPaymentAgreement(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        consumer.onSuccess(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Reloads the current user's profile by uid and passes it to the caller's consumer. On failure
     * it still calls the payment-success listener, so after a payment that listener fires whether
     * the refresh succeeds or not.
     */
    private void updateUserVipStatus(JsonConsumer<UserInfoBean> consumer) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        consumer.onSuccess(userInfoBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (paymentSuccessListenerV8600 != null) {
                            paymentSuccessListenerV8600.onPaymentSuccessV2();
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Loads the price list for the current tab. isFirstLoad picks between the payment view's
     * initial load and its update for a tab change; a null response or an empty list leaves the
     * view as it was.
     */
    public void getVipPrice(boolean isFirstLoad) {
        Map<String, Object> map = new HashMap<>();
        // The server uses the opposite numbering: currentVipType 1 (SVIP) sends 2, and 2 (VIP)
        // sends 1.
        map.put("isVipType", currentVipType == 1 ? 2 : 1);
        // Every price request sends isContinuous as 1.
        map.put("isContinuous", 1);
        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .getBuyGold(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {
                    @Override
                    public void onSuccess(BuyGoldEntity data) throws Exception {
                        if (null == data) {
                            return;
                        }
                        if (data.getList().size() > 0) {
                            if (isFirstLoad) {
                                paymentViewV8600.loadViewData(data.getList());
                            } else {
                                paymentViewV8600.updateViewData(currentVipType, data.getList());
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Binds all views, hands the current tab type, page name, buy button and renewal checkbox to
     * the payment view, starts the first price load and attaches every click and payment listener.
     * It reads selectedPrivilegeId, currentVipType and pageFromName at this moment, so later
     * setter calls don't change what is already shown.
     */
    public void initView(View view) {
        backIv = view.findViewById(R.id.backIv);
        vipTabCl = view.findViewById(R.id.vipTabCl);
        tabVipIv = view.findViewById(R.id.tabVipIv);
        vipLineView = view.findViewById(R.id.vipLineView);
        vipSvipCl = view.findViewById(R.id.vipSvipCl);
        tabSvipIv = view.findViewById(R.id.tabSvipIv);
        svipLineView = view.findViewById(R.id.svipLineView);
        privilegeTopIv = view.findViewById(R.id.privilegeTopIv);
        privilegeTitleTv = view.findViewById(R.id.privilegeTitleTv);
        privilegeDescTv = view.findViewById(R.id.privilegeDescTv);
        paymentViewV8600 = view.findViewById(R.id.paymentViewV8600);
        vipPrivilegeViewV8600 = view.findViewById(R.id.vipPrivilegeViewV8600);
        vipPriceTv = view.findViewById(R.id.vipPriceTv);
        discountPriceTv = view.findViewById(R.id.discountPriceTv);
        agreementTv = view.findViewById(R.id.agreementTv);
        autoRenewTv = view.findViewById(R.id.autoRenewTv);
        checkBox = view.findViewById(R.id.checkBox);
        btnBuyVipTv = view.findViewById(R.id.btnBuyVipTv);

        paymentViewV8600.initVipView(mContext, currentVipType, pageFromName, btnBuyVipTv);
        vipPrivilegeViewV8600.initVipPrivilegeView(mContext, currentVipType, 2);

        // The payment view gets the same renewal checkbox whose visibility the item listener below
        // toggles.
        paymentViewV8600.setRenewTCheckBox(checkBox);

        getVipPrice(true);

        // Runs when a price item is chosen, dividing amounts by 100 for display. Example: original
        // 3000 and money 1800 give a discount of 12, formatted by vipPrice after 已优惠¥; an original
        // equal to or below money hides the discount line.
        paymentViewV8600.setOnVipItemClickListener(vipItemBean -> {
            if (vipItemBean != null) {
                if (vipItemBean.getOriginalMoney() > vipItemBean.getMoney()) {
                    float discountPrice = (float) (vipItemBean.getOriginalMoney() - vipItemBean.getMoney()) / 100;
                    discountPriceTv.setVisibility(View.VISIBLE);
                    discountPriceTv.setText(String.format("已优惠¥%s", ToolNumberFormatBigNum.vipPrice(discountPrice)));
                } else {
                    discountPriceTv.setVisibility(View.GONE);
                }
                // Shows money divided by 100, the same scale as the discount above.
                vipPriceTv.setText(String.valueOf(vipItemBean.getMoney() / 100));
                // 是否允许连续包月 1=是
                autoRenewTv.setVisibility(vipItemBean.getIsContinuous() == 1 ? View.VISIBLE : View.GONE);
                // The checkbox follows the same flag as the renewal terms link, so both are shown
                // or hidden together.
                checkBox.setVisibility(vipItemBean.getIsContinuous() == 1 ? View.VISIBLE : View.GONE);
            }
        });

        // VipPrivilegeManager decides from the selected privilege whether the VIP tab is offered
        // at all; this is checked only once, when the view is built.
        if (VipPrivilegeManager.getInstance().shouldShowVipBadge(selectedPrivilegeId)) {
            vipTabCl.setVisibility(View.VISIBLE);
        } else {
            vipTabCl.setVisibility(View.GONE);
        }

        // Switching to VIP swaps tab images and underlines, sets type 2, then reloads prices
        // through the update path and privileges for the new type. currentVipType must be set
        // first because getVipPrice reads it when building the request.
        vipTabCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabVipIv.setImageResource(R.mipmap.icon_vip_tab_selected);
                vipLineView.setVisibility(View.VISIBLE);
                tabSvipIv.setImageResource(R.mipmap.icon_svip_tab_unselected);
                svipLineView.setVisibility(View.INVISIBLE);
                currentVipType = 2;
                getVipPrice(false);
                vipPrivilegeViewV8600.updatePrivilegeData(currentVipType);
            }
        });
        // Mirror of the VIP tab handler, selecting SVIP as type 1.
        vipSvipCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSvipIv.setImageResource(R.mipmap.icon_svip_tab_selected);
                svipLineView.setVisibility(View.VISIBLE);
                tabVipIv.setImageResource(R.mipmap.icon_vip_tab_unselected);
                vipLineView.setVisibility(View.INVISIBLE);
                currentVipType = 1;
                getVipPrice(false);
                vipPrivilegeViewV8600.updatePrivilegeData(currentVipType);
            }
        });

        // Opens the membership agreement page in WebActivity through ARouter, building the address
        // from the configurable H5 base.
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转会员协议H5页面
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/album/pages/agreement/members")
                        .navigation(mContext);
            }
        });

        // Opens the auto-renewal rules page the same way, from the same H5 base.
        autoRenewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转自动续费H5页面
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/common/rule/renewal_android")
                        .navigation(mContext);
            }
        });

        if (paymentViewV8600 != null) {
            // On payment success it starts the profile refresh and, without waiting for it, passes
            // the payment view's order number to the give listener.
            paymentViewV8600.setOnVipPaySuccessListener(() -> {
                updateUserVipStatus(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        super.onSuccess(userInfoBean);
                        // Only a VIP response writes the flags; a null or non-VIP profile leaves
                        // ISVIP and VIP_LEVEL as they were.
                        if (userInfoBean != null && userInfoBean.isVip()) {
                            UserConfig.getInstance().setBoolean("ISVIP", true);
                            UserConfig.getInstance().setInt("VIP_LEVEL", userInfoBean.getVipLevel());
                        }
                        if (paymentSuccessListenerV8600 != null) {
                            paymentSuccessListenerV8600.onPaymentSuccessV2();
                        }
                    }
                });
                if (onGiveVipPaymentSuccessListener8600 != null) {
                    onGiveVipPaymentSuccessListener8600.onGivePaymentSuccessV2(paymentViewV8600.getPaymentOrderNumber());
                }
            });
            // Forwards the payment view's result callback to the error listener when one is set.
            paymentViewV8600.setOnPayResultListener(() -> {
                if (onPaymentErrorListenerV8600 != null) {
                    onPaymentErrorListenerV8600.onPaymentErrorV2();
                }
            });
        }
    }

    /**
     * Keeps the context for the builder and requests; the fragment lifecycle calls this before
     * onCreateDialog.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds the dialog from dialog_vip_subscription. viewFetcher runs initView and then, if
        // the manager knows the selected privilege, loads its pop icon, name and description into
        // the header.
        Dialog dialog = ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_vip_subscription)
                .viewFetcher((view, controller) -> {
                    mRootView = view;
                    initView(view);
                    // The header keeps its layout defaults when the id is unknown to the manager.
                    if (VipPrivilegeManager.getInstance().getPrivilegeById(selectedPrivilegeId) != null) {
                        VipPrivilegeBean currentImageData = VipPrivilegeManager.getInstance().getPrivilegeById(selectedPrivilegeId);
                        GlideUtil.loadImage(mContext, currentImageData.getPopIcon(), privilegeTopIv);
                        privilegeTitleTv.setText(currentImageData.getName());
                        privilegeDescTv.setText(currentImageData.getDesc());
                    }
                })
                .viewOnClickListener(R.id.backIv, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController controller) {
                        // Back button: members dismiss at once. Non-members see the offer dialog
                        // unless the selected privilege id is already in the stored list.
                        if (UserConfig.getInstance().getIsVip() || UserConfig.getInstance().getIsSVip()) {
                            controller.dismissDialog();
                            return;
                        }
                        boolean hasCache = false;
                        String dialogSourceCache = UserConfig.getInstance().getString("V9000_PRIVILEGE_DIALOG_SVIP_SOURCE");
                        if (dialogSourceCache != null) {
                            // Each entry is matched as an exact string: with "2,15" stored, id 5
                            // does not match but 15 does.
                            String[] cacheList = dialogSourceCache.split(",");
                            for (String s : cacheList) {
                                if (s.equals(String.valueOf(selectedPrivilegeId))) {
                                    hasCache = true;
                                    break;
                                }
                            }
                        }
                        if (hasCache) {
                            controller.dismissDialog();
                        } else {
                            // Both the close and open buttons of the offer record the id, so the
                            // offer appears once per privilege id while the stored list is kept.
                            new SvipOnePurchaseDialogManager.Builder()
                                    .setContext(mContext)
                                    .setOnSvipOnePurchaseClickListener(new SvipOnePurchaseDialogManager.OnSvipOnePurchaseClickListener() {
                                        @Override
                                        public void onCloseClick() {
                                            savePrivilegeToCache(selectedPrivilegeId);
                                            controller.dismissDialog();
                                        }

                                        @Override
                                        public void onOpenVipClick(SvipOnePurchaseConfigBean.ConfigDTO configDTO) {
                                            // The agreement request is asynchronous; the launch
                                            // happens in its callback, while the id is saved and
                                            // this dialog dismissed right away below.
                                            getWeChatAgreementInfo(configDTO, new JsonConsumer<String>(mContext) {
                                                @Override
                                                public void onSuccess(String data) throws Exception {
                                                    super.onSuccess(data);
                                                    JSONObject jsonObject = new JSONObject(data);
                                                    String username = jsonObject.optString("miniprogram_username");
                                                    String path = jsonObject.optString("miniprogram_path");
                                                    // Launches only when the response has both a mini
                                                    // program username and a path; otherwise nothing
                                                    // happens and no message is shown.
                                                    if (!TextUtils.isEmpty(username)
                                                            && !TextUtils.isEmpty(path)) {
                                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                                                        req.userName = username;
                                                        req.path = path;
                                                        // The transaction is made distinct per launch from
                                                        // the current time in milliseconds.
                                                        req.transaction = "vip_sign_" + System.currentTimeMillis();
                                                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                                        api.sendReq(req);
                                                    }
                                                }
                                            });
                                            savePrivilegeToCache(selectedPrivilegeId);
                                            controller.dismissDialog();
                                        }
                                    }).showSvipOnePurchaseDialog();
                        }
                    }
                })
                .width(-1.0f)
                .height(-1.0f)
                .outsideTouchable(false)
                .backCancelable(false)
                .dialogStyle(R.style.FullSreenDialogTheme)
                .create();
        // The dialog is shown here, before it is returned to DialogFragment.
        dialog.show();
        return dialog;
    }

    /**
     * Adds the id to the comma-separated list stored under V9000_PRIVILEGE_DIALOG_SVIP_SOURCE
     * unless it is already there. Example: nothing stored and id 3 gives "3"; then id 7 gives
     * "3,7"; a second 7 writes nothing.
     */
    private void savePrivilegeToCache(int selectedPrivilegeId) {
        String dialogSourceCache = UserConfig.getInstance().getString("V9000_PRIVILEGE_DIALOG_SVIP_SOURCE");
        boolean hasCache = false;
        if (dialogSourceCache != null) {
            String[] cacheList = dialogSourceCache.split(",");
            for (String s : cacheList) {
                if (s.equals(String.valueOf(selectedPrivilegeId))) {
                    hasCache = true;
                    break;
                }
            }
        }
        if (!hasCache) {
            if (dialogSourceCache != null) {
                dialogSourceCache = dialogSourceCache + "," + selectedPrivilegeId;
            } else {
                dialogSourceCache = String.valueOf(selectedPrivilegeId);
            }
            UserConfig.getInstance().setString("V9000_PRIVILEGE_DIALOG_SVIP_SOURCE", dialogSourceCache);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the payment view to remove its handler when this view is destroyed.
        if (paymentViewV8600 != null) {
            paymentViewV8600.removeHandler();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paymentViewV8600 != null) {
            // On every resume the payment view is asked to check the payment state, passing 5000
            // ms.
            paymentViewV8600.checkPayState(5000L);
        }
    }

    @Override
    public void onStart() {
        // Draws the window edge to edge and pads the root's bottom by the navigation bar inset. It
        // is skipped when the dialog, window or root view is not there yet.
        super.onStart();

        // 获取 Window 对象
        Dialog dialog = getDialog();
        if (dialog != null && mRootView != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowCompat.setDecorFitsSystemWindows(window, false);

                // 关键代码：通过系统窗口监听器修改根布局的 paddingBottom
                ViewCompat.setOnApplyWindowInsetsListener(mRootView, (v, insets) -> {
                    int bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    // Left, top and right padding are kept and bottom is replaced rather than
                    // added to, so repeated inset passes don't stack.
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomInset);
                    return insets;
                });

                // Requests a fresh inset dispatch so the listener runs now instead of waiting for
                // the next inset change.
                ViewCompat.requestApplyInsets(mRootView);
            }
        }
    }

    /**
     * Privilege ids used for selectedPrivilegeId, the manager lookups and the offer cache; 1 is
     * the default.
     */
    public static final int PRIVILEGE_EXCLUSIVE_IDENTIFIER = 1;
    //谁看过我
    public static final int PRIVILEGE_WHO_VIEWED_ME = 2;
    //我看谁
    public static final int PRIVILEGE_I_VIEWED_WHO = 3;
    //消息已读未读
    public static final int PRIVILEGE_MESSAGE_READ_TIPS = 4;
    //个人彩色名
    public static final int PRIVILEGE_COLOR_NICKNAME = 5;
    //个人免费形象
    public static final int PRIVILEGE_FREE_PERSONAL_STYLE = 6;
    //免广告
    public static final int PRIVILEGE_AD_FREE = 7;
    //好友上线提醒
    public static final int PRIVILEGE_FRIEND_ONLINE_NOTIFY = 8;
    //隐身
    public static final int PRIVILEGE_STEALTH_VISIT = 9;
    //隐私数据隐藏
    public static final int PRIVILEGE_PRIVACY_DATA_HIDE = 10;
    //每日免费领礼物
    public static final int PRIVILEGE_DAILY_FREE_GIFT = 11;
    //冷却酷聊档案
    public static final int PRIVILEGE_COOL_PROFILE = 12;
    //专属红包封面
    public static final int PRIVILEGE_EXCLUSIVE_RED_PACKET_COVER = 14;
    //视频聊天
    public static final int PRIVILEGE_VIDEO_CHAT = 15;
    //语音聊天
    public static final int PRIVILEGE_VOICE_CHAT = 16;
    //加速升级
    public static final int PRIVILEGE_ACCELERATED_UPGRADE = 17;
    //无限次数聊天
    public static final int PRIVILEGE_UNLIMITED_CHAT = 18;
    //照片解锁
    public static final int PRIVILEGE_PHOTO_LOCK = 19;
    //隐私送礼
    public static final int PRIVILEGE_PRIVATE_GIFTING = 21;
    //会员专属礼物
    public static final int PRIVILEGE_MEMBER_EXCLUSIVE_GIFT = 22;
    //升级心动特权
    public static final int PRIVILEGE_HEARTBEAT = 23;
    //消息优先级
    public static final int PRIVILEGE_MESSAGE_PRIORITY = 24;
    //拥有创建群权限
    public static final int PRIVILEGE_CREATE_GROUP_PERMISSION = 25;
    //解锁5倍亲密度
    public static final int PRIVILEGE_5X_INTIMACY = 26;
    //AI帮写文案
    public static final int PRIVILEGE_AI_WRITE_ARTICLE = 27;
    //更多附近人
    public static final int PRIVILEGE_MORE_NEARBY = 28;
    //一键切换自己定位
    public static final int PRIVILEGE_CITY_SELECT = 29;
    //更多约友
    public static final int PRIVILEGE_MORE_DATING_FRIEND = 30;


    /**
     * Kept for older callers; the value is treated as a privilege id.
     */
    @Deprecated
    public void setSelectedImageIndex(int selectedImageIndex) {
        setSelectedPrivilegeId(selectedImageIndex);
    }

    /**
     * Affects the header and VIP tab only if called before the dialog is created, while the back
     * button's cache check reads it at click time.
     */
    public void setSelectedPrivilegeId( int selectedPrivilegeId) {
        this.selectedPrivilegeId = selectedPrivilegeId;
    }


    public void setPageFromName(String pageFromName) {
        this.pageFromName = pageFromName;
    }

    /**
     * The listener setters can be called any time before payment, since the fields are read only
     * when the callbacks fire.
     */
    public void setPaymentSuccessListenerV8600(OnPaymentSuccessListenerV2 paymentSuccessListenerV8600) {
        this.paymentSuccessListenerV8600 = paymentSuccessListenerV8600;
    }

    public void setOnPaymentErrorListenerV8600(OnPaymentErrorListenerV2 onPaymentErrorListenerV8600) {
        this.onPaymentErrorListenerV8600 = onPaymentErrorListenerV8600;
    }

    /**
     * Takes 1 for SVIP or 2 for VIP; it must be set before creation to choose the data loaded at
     * setup.
     */
    public void setCurrentVipType(int currentVipType) {
        this.currentVipType = currentVipType;
    }

    public void setOnGiveVipPaymentSuccessListener8600(OnGiveVipPaymentSuccessListenerV2 onGiveVipPaymentSuccessListener8600) {
        this.onGiveVipPaymentSuccessListener8600 = onGiveVipPaymentSuccessListener8600;
    }

}
