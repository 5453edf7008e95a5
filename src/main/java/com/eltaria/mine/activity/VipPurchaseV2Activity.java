/*
 * Shows the VIP purchase screen: the user's nickname, avatar, level icon and membership status,
 * two horizontal privilege lists, and a VipPaymentView that handles price options and paying.
 * loadData fetches prices once. Each onResume asks the payment view to check pay state, reloads
 * privileges and logs a page view. A privilege load also reloads the user info that sets the
 * status text and button label. A successful payment reruns the privilege load and the payment
 * view's own price fetch. The openVipTv button and the ".vip.dialog.pay.vip" broadcast both start
 * the payment view's default pay flow, and putHash keeps each payment-row exposure event to one
 * send per activity instance.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.bean.VipSettingInfoBean;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.VipPrivilegeAdapter;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.MarketingCampaignBuyDialogManage;
import com.eltaria.utlis.VipPrivilegeDetailDialog;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipPaymentView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Registered as an ARouter route, so other screens open it by this path rather than by class, and
 * can pass a "pageFrom" string extra.
 */
@Route(path = "/app/VipPurchaseV2Activity")
public class VipPurchaseV2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * The Chinese default is replaced in initParams by the "pageFrom" extra, which is null when
     * the caller omits it. The resulting value is passed to vipPaymentView.init as the page name.
     */
    private String pageName = "会员页";
    private TextView nickNameTv;
    private ImageView gradeIv;
    private VipPaymentView vipPaymentView;
    private TextView bottomOpenVipTv, autoRenewVipTv, agreementVipTv;
    private CheckBox vipCheckBox;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private VipPrivilegeAdapter vipPrivilegeAdapter;
    /**
     * Holds the keys 1001 (WeChat Pay row) and 1002 (Alipay row) once their exposure event has
     * been sent, so scrolling back and forth does not report them again.
     */
    private HashSet<Integer> putHash = new HashSet<>();
    private UserHeaderView userHeadIv;
    private TextView privilegeTitleTv;
    private TextView privilegeNumberTv;
    private TextView blackTv, helpTv, openVipTv, vipSettingTv;
    private VipPrivilegeAdapter vipStatusPrivilegeAdapter;
    private RecyclerView privilegeRecyclerView;


    /**
     * Logs an exposure event the first time each payment row scrolls into view. It works only
     * through scroll callbacks, so a row that is visible before any scroll is not recorded until
     * the user scrolls.
     */
    public void exposureView(View wxPayView, View zfbPayView) {

        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, i, i2, i3, i4) -> {
            Rect rect = new Rect();
            // The scroll view's hit rect is only a starting value: getLocalVisibleRect overwrites
            // rect and returns true when any part of the row is on screen.
            nestedScrollView.getHitRect(rect);

            // Because this is an if/else-if, a scroll event where both rows are visible records
            // only WeChat. Alipay is checked on a later scroll event.
            if (wxPayView.getLocalVisibleRect(rect) && !putHash.contains(1001)) {
                putHash.add(1001);
                MobAgentUtils.addAgent(mContext, "xqd_show_new_memberpage_popup_wechatpay");

            } else if (zfbPayView.getLocalVisibleRect(rect) && !putHash.contains(1002)) {
                putHash.add(1002);
                MobAgentUtils.addAgent(mContext, "xqd_show_new_memberpage_popup_alipay");
                // Detaching the listener after the Alipay event ends all exposure checks, so
                // nothing is logged by later scrolling.
                nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            }

        });

    }

    /**
     * The stored LEVEL number becomes the image file name, so level 3 loads "3.png". The query
     * string asks the image host to resize the icon to 100 px wide at quality 30 before sending
     * it.
     */
    public String getNewLevelIcon() {
        return "https://cdn.app.example/app/level/homeicon/" + SpManager.getUserInstance().getInt("LEVEL") + ".png?x-oss-process=image/resize,w_100/quality,Q_30";
    }

    /**
     * Fetches VIP price options (isVipType=1, isContinuous=1) and hands them to the payment view.
     * It can also show a reward dialog that leads into a marketing purchase dialog. It runs only
     * from loadData; after a payment, prices are refreshed through vipPaymentView.getVipPrice
     * instead.
     */
    public void getVipPrice() {
        Map<String, Object> map = new HashMap<>();
        map.put("isVipType", 1);
        map.put("isContinuous", 1);

        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .getBuyGold(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {

                    @Override
                    public void onSuccess(BuyGoldEntity entity) throws Exception {
                        if (entity == null) {
                            return;
                        }

                        // An empty list leaves whatever options the payment view already shows.
                        if (entity.getList().size() > 0) {
                            vipPaymentView.loadViewData(entity.getList());
                        }

                        // A reward type of 0 or below means no reward dialog. When the dialog's
                        // callback runs, it closes the dialog first and then opens the marketing
                        // purchase dialog, tagged with this page and the reward's log id.
                        if (entity.getReward() != null && entity.getReward().getType() > 0) {
                            DialogUtil.showHomeActivityRewardDialog(mContext, entity.getReward(), "会员", (DismissController controller) -> {
                                controller.dismissDialog();
                                MarketingCampaignBuyDialogManage.getInstance()
                                        .addPageType("会员")
                                        .addPageFrom("营销活动-未领取-充值会员")
                                        .addBuyInfoBean(entity.getReward())
                                        .addMarketingId(entity.getReward().getLogId())
                                        .showBuyDialog(mContext);
                            });
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive error codes are shown to the user. The return value is
                        // true exactly when a toast was shown.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });

    }

    // 获取会员特权
    public void getVipPrivilege() {
        // Loads privilege settings and refreshes the status header through loadUserInfo. This runs
        // on every resume and after every successful payment.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getVipPrivilegeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VipSettingInfoBean>(mContext) {
                    @Override
                    public void onSuccess(VipSettingInfoBean vipSettingInfoBean) {
                        // loadUserInfo is called before the data checks below, so the status text
                        // refreshes even when the response has no privilege lists.
                        loadUserInfo();
                        if (vipSettingInfoBean.getDescConfigs() != null) {
                            vipSettingInfoBean.getDescConfig().add(new VipPrivilegeBean());

                            // The "friend" list feeds the top horizontal list. A null or empty
                            // list leaves that adapter's previous data in place.
                            if (vipSettingInfoBean.getDescConfigs().getFriend() != null && vipSettingInfoBean.getDescConfigs().getFriend().size() > 0) {
                                vipPrivilegeAdapter.setDataList(vipSettingInfoBean.getDescConfigs().getFriend());
                            }


                            // The "identity" list feeds the second list (privilegeRecyclerView),
                            // with the same keep-old-data rule for null or empty lists.
                            if (vipSettingInfoBean.getDescConfigs().getIdentity() != null && vipSettingInfoBean.getDescConfigs().getIdentity().size() > 0) {
                               vipStatusPrivilegeAdapter.setDataList(vipSettingInfoBean.getDescConfigs().getIdentity());
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });

    }

    @Override
    public void initParams() {
        super.initParams();
        pageName = getIntent().getStringExtra("pageFrom");

        // The receiver starts the default pay flow when the ".vip.dialog.pay.vip" broadcast
        // arrives. The null guard covers a broadcast that comes while vipPaymentView is still
        // unassigned.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (XActions.equals(mContext, ".vip.dialog.pay.vip", action)) {
                    if (vipPaymentView == null) {
                        return;
                    }

                    vipPaymentView.vipDialogDefaultPay();
                }
            }
        }, ".vip.dialog.pay.vip");
    }

    @Override
    public void initViews(View rootView) {

        // The layout supplies its own back and help views, so the shared title bar is hidden.
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);

        blackTv = (TextView) findViewById(R.id.blackTv);
        helpTv = (TextView) findViewById(R.id.helpTv);

        userHeadIv = (UserHeaderView) findViewById(R.id.userHeadIv);
        nickNameTv = (TextView) findViewById(R.id.nickNameTv);
        gradeIv = (ImageView) findViewById(R.id.gradeIv);
        openVipTv = (TextView) findViewById(R.id.openVipTv);
        vipSettingTv = (TextView) findViewById(R.id.vipSettingTv);
        privilegeNumberTv = (TextView) findViewById(R.id.privilegeNumberTv);

        vipPaymentView = (VipPaymentView) findViewById(R.id.paymentView);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        bottomOpenVipTv = (TextView) findViewById(R.id.bottomOpenVipTv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        privilegeTitleTv = (TextView) findViewById(R.id.privilegeTitleTv);

        vipPrivilegeAdapter = new VipPrivilegeAdapter(mContext);


        agreementVipTv = (TextView) findViewById(R.id.agreementVipTv);
        autoRenewVipTv = (TextView) findViewById(R.id.autoRenewVipTv);
        // Both privilege lists scroll horizontally and each has its own adapter instance, so their
        // data and click positions are independent.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(vipPrivilegeAdapter);



        vipStatusPrivilegeAdapter = new VipPrivilegeAdapter(mContext);
        privilegeRecyclerView = findViewById(R.id.privilegeRecyclerView);
        privilegeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        privilegeRecyclerView.setAdapter(vipStatusPrivilegeAdapter);



        vipCheckBox = (CheckBox) findViewById(R.id.vipCheckBox);
        // The payment view gets the page name, the fixed value 1 and bottomOpenVipTv. After this,
        // setCheckVipPurchase seeds it with the checkbox's starting state, and the listener below
        // keeps the two in sync.
        vipPaymentView.init(mContext, pageName, 1, bottomOpenVipTv);
        vipPaymentView.setCheckVipPurchase(vipCheckBox.isChecked());


        GlideUtil.loadImage(mContext, getNewLevelIcon(), gradeIv);

        blackTv.setOnClickListener(this);
        helpTv.setOnClickListener(this);

        openVipTv.setOnClickListener(this);
        vipSettingTv.setOnClickListener(this);

        agreementVipTv.setOnClickListener(this);
        autoRenewVipTv.setOnClickListener(this);
        vipCheckBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            vipPaymentView.setCheckVipPurchase(isChecked);
        });

        // After a successful payment, the screen reloads privileges (which also updates the status
        // text) and price options, so a new expiry date and renewal prices appear without leaving
        // the page.
        vipPaymentView.setPayResultSuccessCallBack(() -> {
            getVipPrivilege();
            vipPaymentView.getVipPrice();
        });

        nickNameTv.setText(UserConfig.getInstance().getNickName());
        userHeadIv.with().setAvatar(UserConfig.getInstance().getAvatar()).build();

        if (vipPaymentView != null) {
            // Passes the WeChat Pay and Alipay rows from the payment view so their first
            // appearance on screen can be logged.
            exposureView(vipPaymentView.getWxPayCl(), vipPaymentView.getZfbPayCl());
        }

        // Logs the tapped position and privilege name, then opens the detail dialog at that
        // position.
        vipPrivilegeAdapter.setClickListener(pos -> {
            VipPrivilegeBean vipPrivilegeBean = vipPrivilegeAdapter.getDataList().get(pos);
            MobAgentUtils.addAgent(mContext, "xqd_click_new_memberpage_popup_privileges_icon", new Pair<>("sort", String.valueOf(pos)), new Pair<>("name", vipPrivilegeBean.getName()));
            // The dialog receives the full list, which pos indexes. This adapter only gets server
            // data through setDataList.
            VipPrivilegeDetailDialog.getInstance().showVipPrivilegeDetailDialog(mContext, pos, vipPrivilegeAdapter.getDataList());
        });

        // Same behavior as the top list, but position and data come from the identity list's
        // adapter.
        vipStatusPrivilegeAdapter.setClickListener(pos -> {
            VipPrivilegeBean vipPrivilegeBean = vipStatusPrivilegeAdapter.getDataList().get(pos);
            MobAgentUtils.addAgent(mContext, "xqd_click_new_memberpage_popup_privileges_icon", new Pair<>("sort", String.valueOf(pos)), new Pair<>("name", vipPrivilegeBean.getName()));
            VipPrivilegeDetailDialog.getInstance().showVipPrivilegeDetailDialog(mContext, pos, vipStatusPrivilegeAdapter.getDataList());
        });

        // The auto-renew rule link and the agreement checkbox appear and disappear together,
        // driven by the payment view's current option.
        vipPaymentView.setOnAutoRenewAgreementCallback(aBoolean -> {
            autoRenewVipTv.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            vipCheckBox.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
        });

    }


    @Override
    public Object layout() {
        return R.layout.activity_vip_purchase_v2;
    }

    @Override
    public void loadData() {
        getVipPrice();
    }

    /**
     * Fetches the current user's info and picks one of three header states. If the user is not VIP
     * and endTime > 0, the header says the membership has expired (regular weight) and the button
     * says open now. If the user is VIP, it shows the end date formatted by DateUtil.getDate5 plus
     * "expires" and the button says renew. Otherwise, for example isVip false with endTime 0, it
     * shows "not opened". Each branch sets color, size and typeface again, so the look depends
     * only on the latest response. The size 14 is in sp.
     */
    public void loadUserInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        if (!userInfoBean.isVip() && userInfoBean.getEndTime() > 0) {
                            privilegeNumberTv.setTextColor(Color.parseColor("#99E2CB9B"));
                            privilegeNumberTv.setTextSize(14);
                            privilegeNumberTv.setTypeface(Typeface.DEFAULT);
                            privilegeNumberTv.setText("您的会员已过期");
                            openVipTv.setText("立即开通");
                        } else if (userInfoBean.isVip()) {
                            privilegeNumberTv.setTextColor(Color.parseColor("#99E2CB9B"));
                            privilegeNumberTv.setTextSize(14);
                            privilegeNumberTv.setTypeface(Typeface.DEFAULT_BOLD);
                            privilegeNumberTv.setText(DateUtil.getDate5(userInfoBean.getEndTime()) + "到期");
                            openVipTv.setText("续费会员");
                        } else {
                            privilegeNumberTv.setTextColor(Color.parseColor("#99E2CB9B"));
                            privilegeNumberTv.setTextSize(14);
                            privilegeNumberTv.setTypeface(Typeface.DEFAULT_BOLD);
                            privilegeNumberTv.setText("未开通");
                            openVipTv.setText("开通会员");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Unlike the other error handlers, this one returns from inside the
                        // branch, but the result is the same: true exactly when a positive code
                        // was toasted.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Java matches case labels by value, so the default placed in the middle does not stop the
        // agreement and auto-renew cases below it from matching.
        switch (v.getId()) {
            case R.id.blackTv:
                // The close event is logged with pageId before onBackPressed leaves the screen.
                MobAgentUtils.addPageAgent(mContext, "xqd_click_new_memberpay_popup_close", pageId);
                onBackPressed();
                break;
            case R.id.helpTv:
                MobAgentUtils.addAgent(mContext, "xqd_vip_center_question");
                // The help page, membership agreement and renewal rules are all web pages built on
                // the same H5 base URL and opened in the routed WebActivity.
                String url = NetContants.getH5URL() + "/album/pages/agreement/question";
                ARouter.getInstance().build("/app/WebActivity").withString("Web", url).navigation(mContext);
                break;
            case R.id.openVipTv:
                if (vipPaymentView != null) {
                    // This button starts the same default pay flow as the ".vip.dialog.pay.vip"
                    // broadcast.
                    vipPaymentView.vipDialogDefaultPay();

                }
                break;
            case R.id.vipSettingTv:
                // Opens the settings screen on tab index 1.
                ARouter.getInstance().build("/app/SettingRootActivity").withInt("select_tab", 1).navigation(mContext);
                break;
            default:
                break;
            case R.id.agreementVipTv:
                ARouter.getInstance()
                        .build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/album/pages/agreement/members")
                        .navigation(mContext);
                break;
            case R.id.autoRenewVipTv:
                ARouter.getInstance()
                        .build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/common/rule/renewal_android")
                        .navigation(mContext);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the payment view to remove its handler when the activity is destroyed.
        if (vipPaymentView != null) vipPaymentView.removeHandler();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs on first display and on every return to this screen, so pay state,
        // privileges and user status are re-queried each time, and the page view event is logged
        // on every resume, not just once.
        if (vipPaymentView != null) vipPaymentView.checkPayState(5000);

        getVipPrivilege();

        MobAgentUtils.addPageAgent(mContext, "xqd_show_new_memberpage_popup", pageId);
    }
}
