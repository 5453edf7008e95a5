/*
 * Shows a membership page with two tabs: the SVIP plan (type 1) and the VIP plan (type 2). Each
 * tab switch fetches the price list again, refreshes the privilege view and scrolls back to the
 * top. The subscription view gets the price list and reports the tapped item back through a
 * listener, which fills in the price, discount and auto-renew controls. currentVipType is the
 * state that the tabs, the price request, the bottom bar colours and the click analytics all read.
 * User info is fetched on every resume for the expiry text and badge, and again after a payment
 * succeeds.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qcloud.tim.uikit.component.face.GiftRecordTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mobagent.V8600Agent;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DialogV8800Manage;
import com.eltaria.util.SvipDialogManager;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipPrivilegeView;
import com.eltaria.widget.VipSubscriptionView;

import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 会员中心
 */
@Route(path = "/app/VipProfileActivity")
public class VipProfileActivity extends BaseActivity implements View.OnClickListener {
    private ImageView vipTopBgIv;
    /**
     * Header that collapses while the content scrolls; its offset drives the fade of
     * topHideTitleCl.
     */
    private AppBarLayout scrollAppbar;//NestedScrollView滑动滑动时头部的隐藏显示
    private TextView blackTv;//返回键
    private TextView helpTv;//帮助
    private TextView privilegeNumberTv;//特权-过期数据
    private TextView openVipTv;//开通会员
    private MagicIndicator magicIndicator;//顶部Tab
    private CommonNavigator commonNavigator;
    private VipSubscriptionView paymentViewV8600;//价格显示
    private TextView vipPriceTv;//价格
    private TextView discountPriceTv;//优惠价格
    private UserHeaderView userHeadIv;
    private TextView nickNameTv;
    private ImageView vipStatusIv;
    private ConstraintLayout topHideTitleCl;//滑动时顶部显示的返回和隐藏时隐藏的信息
    private TextView topHideBackTv;//滑动时顶部显示的返回和隐藏时隐藏的信息
    private ImageView tabBgIv;//tab背景图片
    private TextView btnBuyVipTv;//去续开
    private VipPrivilegeView vipPrivilegeViewV8600;//特权查看
    private TextView agreementTv;//协议
    private TextView autoRenewTv;//自动扣费规则
    private CheckBox checkBox;//自动扣费
    private RelativeLayout backToTopRl;//返回顶层按钮
    private TextView minimumPriceTv;//最低价
    private TextView backToTopTv;//一键开通VIP
    private NestedScrollView nestedScrollView;//滑动View
    private TextView vipWarningTv;//选择会员购买时的警告
    private TextView unsubManageTv;//退订管理

    //支付类型  1代表SVIP会员  2代表VIP会员
    private int currentVipType = 1; //当前选中的支付类型
    /**
     * Starts at a value that AppBarLayout never reports, because its offsets run from 0 down to
     * minus the scroll range, so the first offset callback always passes the change check.
     */
    private int scrollOffset = 4444;
    /**
     * Stays null until the subscription view reports a tap; openVipTv reads it to pick the
     * analytics label.
     */
    private BuyGoldEntity.ListBean currentClickVipInfoBean = null;
    /**
     * Taken from the launching intent; only the first price load uses it, as the initially
     * selected item.
     */
    private int defIndex = 0;//选中的项
    private String pageFrom;

    /**
     * 返回到顶部
     */
    private void backTop() {
        // The header and the nested content scroll independently, so both are reset: the app bar
        // is expanded with animation and the inner view jumps to its top.
        if (scrollAppbar != null) {
            scrollAppbar.setExpanded(true, true);
        }
        if (nestedScrollView != null)
            nestedScrollView.scrollTo(0, 0);
    }

    /**
     * Used by the bottom "open" bar so that, after scrolling back up, a plan is already chosen in
     * the subscription view.
     */
    private void setFirstRechargeItemSelected() {
        if (paymentViewV8600 != null)
            paymentViewV8600.setFirstItemSelected();
    }

    private void setupVipWarningText() {
        // The span offsets below depend on this exact text, so they must be recounted whenever the
        // wording changes.
        SpannableString ss = new SpannableString("开通会员后不支持退款（虚拟产品不支持退款，详情请查看《消费者权益保护法》）");
        // Indices 26 to 36 (end exclusive) cover the ten characters from 《 through 》, counted from
        // 开 at 0, so the law title gets the blue colour.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#457EE7")), 26, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same range is made tappable to open the consumer-rights dialog; updateDrawState
        // turns off the default underline and keeps the colour set above.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DialogV8800Manage.getInstance().showConsumerRightsLawDialog(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 26, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        vipWarningTv.setText(ss);
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod, so without
        // this line the law title would not respond.
        vipWarningTv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Runs after a successful payment. It stores the refreshed level, and when the user is a VIP
     * at level 2 it offers the upgrade-to-SVIP dialog.
     */
    private void updateUserInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean bean) throws Exception {
                        if (bean != null) {
                            UserConfig.getInstance().setInt("VIP_LEVEL", bean.getVipLevel());

                            if (bean.isVip() && bean.getVipLevel() == 2)
                                new SvipDialogManager.Builder().setContext(mContext).showUpgradeToSvipDialog();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Reports whether the code is positive; unlike the other requests, this
                        // failure handler shows no toast.
                        return code > 0;
                    }
                });
    }

    //getIsContinuous   是否自动续费
//getMoney  现在的价格
//getOriginalMoney 原价
    public void getVipPrice(boolean isFirstLoad) {
        Map<String, Object> map = new HashMap<>();
        // The request value is the reverse of the tab type: tab 1 (SVIP) sends 2 and tab 2 (VIP)
        // sends 1.
        map.put("isVipType", currentVipType == 1 ? 2 : 1);
        // Always asks for continuous (auto-renew) pricing.
        map.put("isContinuous", 1);

        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .getBuyGold(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {
                    @Override
                    public void onSuccess(BuyGoldEntity result) throws Exception {
                        // Skips every update on a null body, so the views keep their previous
                        // data.
                        if (result == null)
                            return;

                        // Only ever sets the stored VIP flag to true here; a non-VIP response
                        // leaves the stored values as they were.
                        if (result.getVipInfo() != null && result.getVipInfo().isVip()) {
                            UserConfig.getInstance().setBoolean("ISVIP", true);
                            UserConfig.getInstance().setInt("VIP_LEVEL", result.getVipInfo().getVipLevel());
                        }

                        // An empty list leaves the subscription view and the bottom bar as they
                        // were, including the colours of the previous tab.
                        if (result.getList().size() > 0) {
                            if (isFirstLoad) {
                                paymentViewV8600.loadViewData(result.getList(), defIndex);
                            } else {
                                paymentViewV8600.updateViewData(currentVipType, result.getList());
                            }

                            // Stays 0 unless some item is both continuous and one unit long; a 0
                            // makes the label below drop the price.
                            float minPrice = 0.0f;
                            for (int i = 0; i < result.getList().size(); i++) {
                                if (result.getList().get(i).getIsContinuous() == 1 &&
                                        result.getList().get(i).getVipLength() == 1) {
                                    BuyGoldEntity.ListBean item = result.getList().get(i);
                                    // Takes the first matching item only. For example, a money
                                    // value of 1990 with vipLength 1 gives 1990 / 1 / 100 = 19.9.
                                    minPrice = item.getMoney() / item.getVipLength() / 100.0f;
                                    break;
                                }
                            }

                            // The SVIP bar uses white text with a white arrow, and the VIP bar
                            // uses dark text with an orange arrow. Both branches load a fresh
                            // drawable and tint it with SRC_IN before placing it at the end of
                            // backToTopTv.
                            if (currentVipType == 1) {//SVIP
                                backToTopRl.setBackgroundResource(R.drawable.shape_491e71_12021f_r8);
                                minimumPriceTv.setTextColor(Color.parseColor("#FFFFFF"));
                                backToTopTv.setTextColor(Color.parseColor("#FFFFFF"));
                                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.arrow_up_sqr);
                                if (drawable != null) {
                                    drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
                                    backToTopTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                }
                                // A 0 means no one-unit continuous plan was found, so the label
                                // shows only the open action without a price.
                                if (minPrice == 0.0f) {
                                    minimumPriceTv.setText("开通SVIP");
                                } else {
                                    minimumPriceTv.setText(String.format("最低%s元开通SVIP", ToolNumberFormatBigNum.vipPrice(minPrice)));
                                }
                            } else {//VIP
                                backToTopRl.setBackgroundResource(R.drawable.shape_fee9ba_fffcf1_r8);
                                minimumPriceTv.setTextColor(Color.parseColor("#1F1F1F"));
                                backToTopTv.setTextColor(Color.parseColor("#1F1F1F"));
                                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.arrow_up_sqr);
                                if (drawable != null) {
                                    drawable.setColorFilter(Color.parseColor("#FC5F00"), PorterDuff.Mode.SRC_IN);
                                    backToTopTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                }
                                if (minPrice == 0.0f) {
                                    minimumPriceTv.setText("开通VIP");
                                } else {
                                    minimumPriceTv.setText(String.format("最低%s元开通VIP", ToolNumberFormatBigNum.vipPrice(minPrice)));
                                }
                            }

                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive error codes show their message to the user; the return
                        // value passes the same test back to the consumer.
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
        // Read here before the views are built, so that the first price load can use defIndex.
        pageFrom = getIntent().getStringExtra("pageFrom");
        defIndex = getIntent().getIntExtra("defIndex", 0);

        // Lets another screen switch the tab. The broadcast carries the wanted type, 1 for SVIP
        // and 2 for VIP.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (XActions.equals(mContext, ".vip.privilege.close.get.vip", action)) {//免费领会员
                    int currentVipTab = intent.getIntExtra("currentVipTab", 1);//当前选中的VIP类型1 SVIP 2 VIP
                    if (commonNavigator != null && commonNavigator.getAdapter() != null) {
                        // Type 1 maps to tab index 0 and any other value maps to index 1, matching
                        // the order used in getTitleView.
                        int index = currentVipTab == 1 ? 0 : 1;

                        // getTitleView below builds a new title view on each call, with its own
                        // click listener attached.
                        IPagerTitleView navigatorTitleView = commonNavigator.getAdapter()
                                .getTitleView(mContext, index);

                        if (navigatorTitleView instanceof View) {
                            View view = (View) navigatorTitleView;
                            // Clicking that view runs the same listener as a user tap: it sets
                            // currentVipType, reloads prices and privileges, and scrolls to the
                            // top.
                            view.performClick();
                        }
                    }
                }
            }
        }, ".vip.privilege.close.get.vip");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        setStatusBar(true, 0);

        vipTopBgIv = findViewById(R.id.vipTopBgIv);
        blackTv = findViewById(R.id.blackTv);
        helpTv = findViewById(R.id.helpTv);
        userHeadIv = findViewById(R.id.userHeadIv);
        nickNameTv = findViewById(R.id.nickNameTv);
        vipStatusIv = findViewById(R.id.vipStatusIv);
        topHideTitleCl = findViewById(R.id.topHideTitleCl);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        topHideBackTv = findViewById(R.id.topHideBackTv);
        privilegeNumberTv = findViewById(R.id.privilegeNumberTv);
        openVipTv = findViewById(R.id.openVipTv);
        tabBgIv = findViewById(R.id.tabBgIv);
        btnBuyVipTv = findViewById(R.id.btnBuyVipTv);
        magicIndicator = findViewById(R.id.magicIndicator);
        paymentViewV8600 = findViewById(R.id.paymentViewV8600);
        vipPriceTv = findViewById(R.id.vipPriceTv);
        discountPriceTv = findViewById(R.id.discountPriceTv);
        vipPrivilegeViewV8600 = findViewById(R.id.vipPrivilegeViewV8600);
        agreementTv = findViewById(R.id.agreementTv);
        autoRenewTv = findViewById(R.id.autoRenewTv);
        checkBox = findViewById(R.id.checkBox);
        backToTopRl = findViewById(R.id.backToTopRl);
        minimumPriceTv = findViewById(R.id.minimumPriceTv);
        backToTopTv = findViewById(R.id.backToTopTv);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        vipWarningTv = findViewById(R.id.vipWarningTv);
        unsubManageTv = findViewById(R.id.unsubManageTv);

        // All of these views share onClick below, which dispatches on the view id.
        blackTv.setOnClickListener(this);
        topHideBackTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        autoRenewTv.setOnClickListener(this);
        openVipTv.setOnClickListener(this);
        backToTopTv.setOnClickListener(this);
        helpTv.setOnClickListener(this);
        unsubManageTv.setOnClickListener(this);

        nickNameTv.setText(UserConfig.getInstance().getNickName());
        userHeadIv.with().setAvatar(UserConfig.getInstance().getAvatar()).build();

        // Both custom views are first set up with currentVipType, which is still 1 here, so the
        // page opens on SVIP.
        paymentViewV8600.initVipView(mContext, currentVipType, "会员中心", btnBuyVipTv);
        vipPrivilegeViewV8600.initVipPrivilegeView(mContext, currentVipType, 1);

        // The subscription view is given the auto-renew checkbox, and the item-click listener
        // below toggles its visibility.
        paymentViewV8600.setRenewTCheckBox(checkBox);
        setupVipWarningText();

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        // Two fixed tabs: index 0 is SVIP and index 1 is VIP. Adjust mode spreads them across the
        // full width.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                GiftRecordTransitionPagerTitleView simplePagerTitleView = new GiftRecordTransitionPagerTitleView(context);

                // i is the tab index captured when the title view was built; it chooses the type,
                // the background images and the analytics value.
                simplePagerTitleView.setOnClickListener(view -> {
                    if (i == 0) {
                        currentVipType = 1;
                        tabBgIv.setImageResource(R.mipmap.bg_vip_dashboard_tab_svip);
                        vipTopBgIv.setImageResource(R.mipmap.bg_vip_dashboard_svip_top);
                        MobAgentUtils.addAgent(mContext, V8600Agent.XQD_MEMBER_TOPSWITCH_CLICK, new Pair<>("typetab", "svip"));
                    } else {
                        currentVipType = 2;
                        tabBgIv.setImageResource(R.mipmap.bg_vip_dashboard_tab_vip);
                        vipTopBgIv.setImageResource(R.mipmap.bg_vip_dashboard_vip_top);
                        MobAgentUtils.addAgent(mContext, V8600Agent.XQD_MEMBER_TOPSWITCH_CLICK, new Pair<>("typetab", "vip"));
                    }

                    // Passing false makes getVipPrice call updateViewData instead of loadViewData,
                    // so defIndex is not applied again.
                    getVipPrice(false);
                    vipPrivilegeViewV8600.updatePrivilegeData(currentVipType);
                    backTop();

                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        // After a payment succeeds, the stored level is refreshed and the upgrade dialog may be
        // shown.
        paymentViewV8600.setOnVipPaySuccessListener(() -> updateUserInfo());

        // Fills the price area for the tapped plan and remembers the plan for the openVipTv
        // analytics.
        paymentViewV8600.setOnVipItemClickListener(vipInfoBean -> {
            if (vipInfoBean == null)
                return;

            currentClickVipInfoBean = vipInfoBean;
            // A discount is shown only when the original price is higher. For example, 3000 and
            // 1990 give (3000 - 1990) / 100.0 = 10.1 saved; equal prices hide the line.
            if (vipInfoBean.getOriginalMoney() > vipInfoBean.getMoney()) {
                float price = (vipInfoBean.getOriginalMoney() - vipInfoBean.getMoney()) / 100.0f;
                discountPriceTv.setVisibility(View.VISIBLE);
                discountPriceTv.setText(String.format("已优惠¥%s", ToolNumberFormatBigNum.vipPrice(price)));
            } else {
                discountPriceTv.setVisibility(View.GONE);
            }
            // Money values are divided by 100 for display, as in the discount calculation above.
            vipPriceTv.setText(String.valueOf(vipInfoBean.getMoney() / 100));
            // The auto-renew rule link and the checkbox only appear for continuous plans.
            autoRenewTv.setVisibility(vipInfoBean.getIsContinuous() == 1 ? View.VISIBLE : View.GONE);
            checkBox.setVisibility(vipInfoBean.getIsContinuous() == 1 ? View.VISIBLE : View.GONE);
        });

        // Fades the compact top bar in as the header collapses. For example, an offset of -150
        // with a scroll range of 300 gives alpha 0.5. At offset 0 the alpha is 0 and the bar is
        // removed from layout with GONE.
        scrollAppbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Skips repeated callbacks that carry the same offset.
            if (verticalOffset != scrollOffset) {
                scrollOffset = verticalOffset;
                topHideTitleCl.setVisibility(View.VISIBLE);
                topHideTitleCl.setAlpha((Math.abs(verticalOffset) * 1.0f) / appBarLayout.getTotalScrollRange());

                if (topHideTitleCl.getAlpha() == 0f) {
                    topHideTitleCl.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_vip_dashboard;
    }

    @Override
    public void loadData() {
        // The first price request uses isFirstLoad true, so the list is built with the selected
        // index taken from the intent.
        getVipPrice(true);
    }

    /**
     * Called on every resume, so the expiry text and badge follow changes made elsewhere, such as
     * a purchase.
     */
    public void loadUserInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getUid()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<UserInfoBean>(mContext) {
            @Override
            public void onSuccess(UserInfoBean result) throws Exception {

                // Three states: not a VIP but with an end time means expired; a VIP shows the
                // formatted end date; otherwise the page shows the never-opened text.
                if (!result.isVip() && result.getEndTime() > 0) {//过期
                    privilegeNumberTv.setText("您的会员已过期");
                    openVipTv.setText("立即开通");
                } else if (result.isVip()) {//会员
                    privilegeNumberTv.setText(DateUtil.getDate5(result.getEndTime()) + "到期");
                    openVipTv.setText("续费会员");
                } else {
                    privilegeNumberTv.setText("未开通·开通会员无限沟通");
                    openVipTv.setText("开通会员");
                }

                // The badge is set only for VIP levels 1 and 2; non-members and other levels keep
                // the image already in the view.
                if (result.isVip()) {
                    if (result.getVipLevel() == 1) {
                        vipStatusIv.setImageResource(R.mipmap.icon_profile_vip);
                    } else if (result.getVipLevel() == 2) {
                        vipStatusIv.setImageResource(R.mipmap.icon_profile_svip);
                    }
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // Positive codes are shown as a toast and return true; all other codes return
                // false without a message.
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
        // The two links open web pages through the router; the back buttons, help link and
        // unsubscribe entry each navigate away.
        switch (v.getId()) {
            case R.id.agreementTv:
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/album/pages/agreement/members")
                        .navigation(mContext);
                break;
            case R.id.autoRenewTv:
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/common/rule/renewal_android")
                        .navigation(mContext);
                break;
            case R.id.backToTopTv:
                // Logs the bottom bar tap with the current tab's type, scrolls up and selects the
                // first plan.
                if (currentVipType == 1) {
                    MobAgentUtils.addAgent(mContext, V8600Agent.XQD_MEMBER_BOTTOMLJJS_CLICK, new Pair<>("typetab", "svip"));
                } else {
                    MobAgentUtils.addAgent(mContext, V8600Agent.XQD_MEMBER_BOTTOMLJJS_CLICK, new Pair<>("typetab", "vip"));
                }
                backTop();
                setFirstRechargeItemSelected();
                break;
            case R.id.helpTv:
                String url = NetContants.getH5URL() + "/album/pages/activity/notice?id=714";
                ARouter.getInstance().build("/app/WebActivity").withString("Web", url).navigation(mContext);
                break;
            case R.id.blackTv:
            case R.id.topHideBackTv:
                onBackPressed();
                break;
            case R.id.openVipTv:
                // On the SVIP tab, a VIP whose stored level is 1 and who picked an item with
                // isVipType 2 is logged as upgrading. Other VIPs, including those with no picked
                // item yet, are logged as renewing, and non-VIPs as opening.
                if (currentVipType == 1) {
                    if (UserConfig.getInstance().getIsVip()) {
                        if (currentClickVipInfoBean != null) {
                            if (UserConfig.getInstance().getVipLevel() == 1 && currentClickVipInfoBean.getIsVipType() == 2) {
                                //SVIP页用户是VIP用户,续费选择了SVIP
                                MobAgentUtils.addAgent(mContext, V8600Agent.XQD_MEMBER_TOPOPENSVIP_CLICK, new Pair<>("typetab", "升级会员"));
                            } else {
                                MobAgentUtils.addAgent(mContext, V8600Agent.XQD_MEMBER_TOPOPENSVIP_CLICK, new Pair<>("typetab", "续费会员"));
                            }
                        } else {
                            MobAgentUtils.addAgent(mContext, V8600Agent.XQD_MEMBER_TOPOPENSVIP_CLICK, new Pair<>("typetab", "续费会员"));
                        }
                    } else {
                        MobAgentUtils.addAgent(mContext, V8600Agent.XQD_MEMBER_TOPOPENSVIP_CLICK, new Pair<>("typetab", "开通会员"));
                    }
                } else {
                    // The VIP tab logs under a separate event, split only by whether the stored
                    // user is a VIP.
                    if (UserConfig.getInstance().getIsVip()) {//是VIP用户，则标识执行的是续费会员的功能
                        MobAgentUtils.addAgent(mContext, V8600Agent.XQD_VIP_TOPOPENVIP_CLICK, new Pair<>("typetab", "续费会员"));
                    } else {
                        MobAgentUtils.addAgent(mContext, V8600Agent.XQD_VIP_TOPOPENVIP_CLICK, new Pair<>("typetab", "开通会员"));
                    }
                }
                // After logging, the subscription view starts its default payment flow.
                if (paymentViewV8600 != null) {
                    paymentViewV8600.vipDialogDefaultPay();
                }
                break;
            case R.id.unsubManageTv://退订管理
                ARouter.getInstance().build("/app/VipRenewalManagementActivity").navigation(mContext);
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Lets the subscription view release its handler when the page is destroyed.
        if (paymentViewV8600 != null)
            paymentViewV8600.removeHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page exposure on every resume, not only on the first display.
        MobAgentUtils.addPageAgent(mContext, V8600Agent.XQD_MEMBER_HOME_EXPOSURE, pageId);

        if (paymentViewV8600 != null)
            paymentViewV8600.checkPayState(5000);

        // Refreshes the header status text and badge on every resume.
        loadUserInfo();
    }
}
