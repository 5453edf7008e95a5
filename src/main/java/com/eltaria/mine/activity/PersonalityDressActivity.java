/*
 * Shows the user's decoration shop for avatar frames and chat bubbles. It has a tab strip over a
 * two-page pager, a horizontal preview strip, and a bottom bar for buying, applying, asking for or
 * sending the chosen item, or claiming it by watching a rewarded ad. loadData asks MineViewModel
 * for the list, and the getDressData observer stores it in dressData, builds one
 * PersonalityDressFragment per tab and binds the indicator. The fragments call back through
 * DressClickInterface, which sets the shared selection (mDressIndex, mDressType, mCurrentDressId)
 * that the button handlers and view-model observers read to find the chosen DressDetailsBean. Buy,
 * apply and free-claim results come back as status strings on LiveData, and a successful buy or
 * claim is chained into applyDress.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.api.IChatApi;
import com.tencent.bean.GoldCountBean;
import com.tencent.qcloud.tim.uikit.component.face.DressBoldTransitionPagerTitleView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.DressClickInterface;
import com.eltaria.mine.adapter.DressPreviewAdapter;
import com.eltaria.mine.adapter.SmartDressAdapter;
import com.eltaria.mine.dialog.DressVipEquityDialog;
import com.eltaria.mine.entity.DressBean;
import com.eltaria.mine.entity.DressPreviewBean;
import com.eltaria.mine.fragment.PersonalityDressFragment;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AdManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 个性装扮
 */
@Route(path = "/app/PersonalityDressActivity")
public class PersonalityDressActivity extends BaseActivity implements View.OnClickListener, DressClickInterface {
    private TextView backTv;
    private ImageView dressPreviewEnlargeIv, dressBgIv;
    private TextView dressPublicityTv;
    private MagicIndicator indicatorMagic;
    private VpViewPager vvp;
    private TextView obtainTv;
    private RecyclerView previewRv;
    private CommonNavigator commonNavigator;
    private SmartDressAdapter smartDressAdapter;
    private View newObtainTipView;
    /**
     * Tab labels, indexed by pager position; the order has to match the order in which the data
     * observer adds fragments, avatar frames first and chat bubbles second.
     */
    private String[] titleStr = {"个性相框", "聊天气泡"};
    /**
     * Slogan shown in dressPublicityTv for each page, indexed by the same position as titleStr, so
     * both arrays need one entry per page.
     */
    private String[] tipStr = {"换个相框，换个好心情～", "每一次发言都显得与众不同"};
    private DressPreviewAdapter dressPreviewAdapter;
    private List<DressPreviewBean> dressPreviewBeanList;
    private MineViewModel mineViewModel;
    /**
     * Latest list from MineViewModel, null until the first emission; every item lookup picks one
     * of its three decoration lists by mDressType and indexes it with mDressIndex.
     */
    private DressBean dressData;
    /**
     * Current selection: an index into the list chosen by mDressType, where 1 picks avatar
     * decorations, 2 message decorations and any other value profile decorations.
     */
    private int mDressIndex = 0;
    private int mDressType = 1;
    private List<Fragment> fragments;
    private TextView demandDressTv, buyOrUseDressTv, sendDressTv;
    private LinearLayout freeDressRootLl, bottomDressLl, freeDressLl;
    /**
     * One-based tab to open, read from the intent; the data observer selects page jumpTab - 1.
     */
    private int jumpTab;

    /**
     * Pager position last reported by onPageSelected, used to find the fragment to refresh after a
     * successful apply.
     */
    private int fragmentIndex = 0;

    /**
     * Id of the last clicked item, sent with the free claim once the rewarded ad finishes.
     */
    private int mCurrentDressId = 0;

    // 装扮类型名称
    private String getDressTypeName(int mDressType) {
        // Types 1, 2 and 3 map to the avatar frame, chat bubble and homepage decoration labels;
        // any other value keeps the generic default, so 0 returns 装扮.
        String data = "装扮";
        switch (mDressType) {
            case 1:
                data = "头像框";
                break;
            case 2:
                data = "聊天气泡";
                break;
            case 3:
                data = "主页装扮";
                break;
        }
        return data;
    }


    @Override
    public void initParams() {
        super.initParams();
        // Defaults to 1, the first tab; a value of 2 opens the chat bubble page.
        jumpTab = getIntent().getIntExtra("jumpTab", 1);
    }

    @Override
    public Object layout() {
        return R.layout.activity_personalitydress;
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        // The view model is scoped to this activity, so all observers registered below watch the
        // same instance that the request methods post to.
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
        fragments = new ArrayList<>();
        backTv = findViewById(R.id.backTv);
        newObtainTipView = findViewById(R.id.newObtainTipView);
        previewRv = findViewById(R.id.previewRv);
        dressPreviewEnlargeIv = findViewById(R.id.dressPreviewEnlargeIv);
        dressPublicityTv = findViewById(R.id.dressPublicityTv);
        indicatorMagic = findViewById(R.id.indicatorMagic);
        dressBgIv = findViewById(R.id.dressBgIv);
        vvp = findViewById(R.id.vvp);
        obtainTv = findViewById(R.id.obtainTv);
        obtainTv.setOnClickListener(this);
        dressPreviewBeanList = new ArrayList<>();
        dressPreviewAdapter = new DressPreviewAdapter(mContext);
        // The preview strip scrolls sideways, and its rows are rebuilt by initPreViewData whenever
        // a fragment reports a selection.
        previewRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        previewRv.setAdapter(dressPreviewAdapter);


        backTv.setOnClickListener(this);

        demandDressTv = findViewById(R.id.demandDressTv);
        buyOrUseDressTv = findViewById(R.id.buyOrUseDressTv);
        sendDressTv = findViewById(R.id.sendDressTv);
        bottomDressLl = findViewById(R.id.bottomDressLl);
        freeDressRootLl = findViewById(R.id.freeDressRootLl);
        freeDressLl = findViewById(R.id.freeDressLl);
        freeDressLl.setOnClickListener(this);
        demandDressTv.setOnClickListener(this);
        buyOrUseDressTv.setOnClickListener(this);
        sendDressTv.setOnClickListener(this);

        // 根据装扮开关显示索要和赠送按钮
        if (ConversationDressUtil.INSTANCE.getDecorationStatus() == 1) {
            demandDressTv.setVisibility(View.VISIBLE);
            sendDressTv.setVisibility(View.VISIBLE);
        } else {
            demandDressTv.setVisibility(View.GONE);
            sendDressTv.setVisibility(View.GONE);
        }
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the tab titles evenly across the indicator's width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // tipStr needs an entry for every page position the pager can report.
                dressPublicityTv.setText(tipStr[position]);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dressBgIv.getLayoutParams();
                // Positions above 1 get a taller background ratio (375:360) than the first two
                // pages (375:300); the h, prefix makes ConstraintLayout derive the height from the
                // width.
                if (position > 1) {
                    params.dimensionRatio = "h,375:360";
                } else {
                    params.dimensionRatio = "h,375:300";
                }
                dressBgIv.setLayoutParams(params);
                // The enlarge image shows only past position 1, and only when at least one profile
                // decoration exists.
                if (position > 1 && dressData.getList().getProfileDecoration().size() >= 1) {
                    dressPreviewEnlargeIv.setVisibility(View.VISIBLE);
                } else {
                    dressPreviewEnlargeIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs when the decoration list arrives: it stores the data, sets up the tab strip,
        // creates the two fragments, attaches the pager adapter and then selects the start tab.
        mineViewModel.getDressData().observe(this, new Observer<DressBean>() {
            @Override
            public void onChanged(final DressBean data) {
                dressData = data;
                initTab();
                //avatarDecoration
                fragments.add(PersonalityDressFragment.newInstance(data.getList().getAvatarDecoration(), false, 1, 0, PersonalityDressActivity.this));
                //messageDecoration
                fragments.add(PersonalityDressFragment.newInstance(data.getList().getMessageDecoration(), false, 2, 0, PersonalityDressActivity.this));

                smartDressAdapter = new SmartDressAdapter(getSupportFragmentManager(), fragments);
                // With the limit at titleStr.length (2), both pages stay created off screen, so
                // switching tabs does not rebuild a fragment.
                vvp.setOffscreenPageLimit(titleStr.length);
                vvp.setAdapter(smartDressAdapter);
                indicatorMagic.setNavigator(commonNavigator);
                ViewPagerHelper.bind(indicatorMagic, vvp);
                // A positive isNewDecoration count shows the new-items marker; zero or less hides
                // it.
                if (data.getIsNewDecoration() > 0) {
                    newObtainTipView.setVisibility(View.VISIBLE);
                } else {
                    newObtainTipView.setVisibility(View.GONE);
                }
                // The first page gets setDefault directly, since ViewPager does not report the
                // initial page through onPageSelected; instanceof also skips a null result. With
                // jumpTab 2, the setCurrentItem(1) below fires onPageSelected, and page 1 is reset
                // as well.
                Fragment attachedFragment = smartDressAdapter.getAttachedFragment(0);
                if (attachedFragment instanceof PersonalityDressFragment) {
                    ((PersonalityDressFragment) attachedFragment).setDefault();
                }
                vvp.setCurrentItem(jumpTab - 1);
            }
        });
        // This second listener records the selected page in fragmentIndex and lets the newly shown
        // fragment reset its default selection. It reads smartDressAdapter, which exists only
        // after the data observer has run.
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                fragmentIndex = position;
                Fragment attachedFragment = smartDressAdapter.getAttachedFragment(position);
                if (attachedFragment instanceof PersonalityDressFragment) {
                    ((PersonalityDressFragment) attachedFragment).setDefault();
                }
            }
        });
        mineViewModel.getApplyDressState().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any value other than success is treated as a failed apply and only shows a
                // toast.
                if (s.equals("success")) {
                    // Refreshes the item at mDressIndex on the current page so it shows as
                    // applied, then logs the event and shows the success dialog.
                    Fragment attachedFragment = smartDressAdapter.getAttachedFragment(fragmentIndex);
                    if (attachedFragment instanceof PersonalityDressFragment) {
                        ((PersonalityDressFragment) attachedFragment).updateItemData(mDressIndex);
                    }
                    MobAgentUtils.addAgent(mContext, "xqd_show_savesucceed_notice");
                    DressVipEquityDialog.getInstance().dressSuccessDialog(mContext);
                } else {
                    AppToast.showShortText(mContext, "装扮失败");
                }
            }
        });
        mineViewModel.getBuyDressState().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {
                // Buy results: success applies the bought item at once, 300 opens the gold
                // recharge dialog, 460 opens the VIP dialog, and any other value does nothing.
                if (status.equals("success")) {
                    // The item is looked up again from mDressType and mDressIndex, so a selection
                    // changed between the buy request and its result would apply a different item.
                    if (mDressType == 1) {
                        mineViewModel.applyDress(mContext, dressData.getList().getAvatarDecoration().get(mDressIndex), mDressType);
                    } else if (mDressType == 2) {
                        mineViewModel.applyDress(mContext, dressData.getList().getMessageDecoration().get(mDressIndex), mDressType);
                    } else {
                        mineViewModel.applyDress(mContext, dressData.getList().getProfileDecoration().get(mDressIndex), mDressType);
                    }
                } else if (status.equals("300")) {
                    BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                    baseGoldRechargeDialog.setPagename("个性装扮");
                    baseGoldRechargeDialog.show(getSupportFragmentManager(), "dialog");
                    // After a successful recharge the same buy is sent again, and its result
                    // re-enters this observer with a new status.
                    baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                        if (mDressType == 1) {
                            mineViewModel.buyDress(mContext, dressData.getList().getAvatarDecoration().get(mDressIndex).getId());
                        } else if (mDressType == 2) {
                            mineViewModel.buyDress(mContext, dressData.getList().getMessageDecoration().get(mDressIndex).getId());
                        } else {
                            mineViewModel.buyDress(mContext, dressData.getList().getProfileDecoration().get(mDressIndex).getId());
                        }
                    });
                } else if (status.equals("460")) {
                    new VipPayManager.Builder()
                            .setDefaultPrivilegeIndex(6)
                            .setPageFromName("个性装扮")
                            .setFragmentManager(getSupportFragmentManager())
                            .showVipDialog();
                }

            }
        });
        mineViewModel.getFreeDressState().observe(this,
            s -> {
                // Only success is handled, so a failed claim leaves the screen as it was. On
                // success the claimed item is applied through the same path a bought item takes.
                if (s.equals("success")) {
                    AppToast.showCustomText1(mContext, "领取成功");
                    if (mDressType == 1) {
                        mineViewModel.applyDress(mContext, dressData.getList().getAvatarDecoration().get(mDressIndex),
                            mDressType);
                    } else if (mDressType == 2) {
                        mineViewModel.applyDress(mContext, dressData.getList().getMessageDecoration().get(mDressIndex),
                            mDressType);
                    } else {
                        mineViewModel.applyDress(mContext, dressData.getList().getProfileDecoration().get(mDressIndex),
                            mDressType);
                    }
                }
            });
        dressPreviewAdapter.setHomeDressClickListener(new DressPreviewAdapter.homeDressClickListener() {
            @Override
            public void homeDressLinkClicked() {
                // Always reads the profile list, whatever mDressType holds, and sends the item's
                // preview icons to the preview dialog.
                DressDetailsBean clickDressData = dressData.getList().getProfileDecoration().get(mDressIndex);
                String categoryTypeStr = "";
                // The labels are checked in this order, so a members-only item is tagged 会员限定 even
                // when it is also gender-limited; vip_status 2 with gender 1 gives 性别限定.
                if (clickDressData.getVip_status() == 1) {
                    categoryTypeStr = "会员限定";
                } else if (clickDressData.getGender() > 0) {
                    categoryTypeStr = "性别限定";
                } else if (clickDressData.getVip_status() == 2) {
                    categoryTypeStr = "会员免费";
                } else {
                    categoryTypeStr = "普通";
                }
                MobAgentUtils.addAgent(mContext, "xqd_coin_show_clickzone_preview", Pair.create("giftname",
                        clickDressData.getName()), Pair.create("type", categoryTypeStr));

                List<String> previewImageList = clickDressData.getConfig().getPreview_icon();
                DressVipEquityDialog.getInstance().homePreviewShowDialog(mContext, previewImageList);
            }
        });
    }

    @Override
    public void loadData() {
        // Starts the request whose result the getDressData observer handles; no tabs or fragments
        // exist until it returns.
        mineViewModel.getDecorationList(mContext, 0);
    }

    public void initTab() {
        // The tab count comes from titleStr, so it has to agree with the number of fragments the
        // pager holds.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleStr.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Fixed underline of 44dp by 4dp; MODE_EXACTLY keeps that width whatever the title
                // length.
                indicator.setLineWidth(MiscUtils.dp2px(context, 44));
                indicator.setLineHeight(MiscUtils.dp2px(context, 4));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(4);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                badgePagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                DressBoldTransitionPagerTitleView colorTransitionPagerTitleView = new DressBoldTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titleStr[index]);
                badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
                // Tapping a title logs the tab name and moves the pager, which then runs both
                // page-change listeners.
                badgePagerTitleView.setOnClickListener(view -> {
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_clicktab", Pair.create("tabname", titleStr[index]));
                    vvp.setCurrentItem(index);
                });
                return badgePagerTitleView;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.obtainTv:
                MobAgentUtils.addAgent(mContext, "xqd_coin_show_bag");
                ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").navigation(mContext);
                break;
            case R.id.demandDressTv:
                // 索要装扮
                DressDetailsBean dressDetailsBean;
                // Picks the selected item from the list matching mDressType and logs it with a
                // per-type label.
                if (mDressType == 1) {
                    dressDetailsBean = dressData.getList().getAvatarDecoration().get(mDressIndex);
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_askfor", Pair.create("type", "头像框"),
                            Pair.create("name", dressDetailsBean.getName()));
                } else if (mDressType == 2) {
                    dressDetailsBean = dressData.getList().getMessageDecoration().get(mDressIndex);
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_askfor", Pair.create("type", "气泡"),
                            Pair.create("name", dressDetailsBean.getName()));
                } else {
                    dressDetailsBean = dressData.getList().getProfileDecoration().get(mDressIndex);
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_askfor", Pair.create("type", "主页装扮"),
                            Pair.create("name", dressDetailsBean.getName()));
                }
                // Members-only items can be asked for only by an SVip user, and member-free items
                // can never be asked for; both cases show a toast and return before navigation.
                if (dressDetailsBean.getVip_status() == 1 && !UserConfig.getInstance().getIsSVip()) {
                    AppToast.showCustomText1(mContext, "会员专享不可找人送");
                    return;
                } else if (dressDetailsBean.getVip_status() == 2) {
                    AppToast.showCustomText1(mContext, "会员免费不可找人送");
                    return;
                }
                // Opens the conversation picker carrying the item; asking and sending share this
                // route and differ in the TYPE value, 20 here and 21 for sending.
                ARouter.getInstance().build("/tim/ConversationSelectActivity")
                        .withInt("TYPE", 20)
                        .withSerializable("CONTENT", dressDetailsBean)
                        .withInt("CONVERSATION_TYPE", 1)
                        .withBoolean("SKIP_TO_CHAT", true)
                        .navigation(mContext);
                break;
            case R.id.buyOrUseDressTv:
                // The tab label is passed along so the VIP tip dialog can name the decoration
                // type.
                if (mDressType == 1) {
                    buyOrDress(dressData.getList().getAvatarDecoration().get(mDressIndex), "个性相框", mDressType);
                } else if (mDressType == 2) {
                    buyOrDress(dressData.getList().getMessageDecoration().get(mDressIndex), "聊天气泡", mDressType);
                } else {
                    buyOrDress(dressData.getList().getProfileDecoration().get(mDressIndex), "主页装扮", mDressType);
                }
                break;
            case R.id.sendDressTv:
                // 赠送装扮
                DressDetailsBean dressDetailsBean1;
                if (mDressType == 1) {
                    dressDetailsBean1 = dressData.getList().getAvatarDecoration().get(mDressIndex);
                    // A members-only item can be sent only by an SVip user; otherwise the equity
                    // dialog names the decoration type and sending stops.
                    if (dressDetailsBean1.getVip_status() == 1 && !UserConfig.getInstance().getIsSVip()) {
                        DressVipEquityDialog.getInstance().showEquityTipDialog(mContext,
                                getDressTypeName(1), "专享", getSupportFragmentManager());
                        return;
                    }
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_present", Pair.create("type", "头像框"),
                            Pair.create("name", dressDetailsBean1.getName()));
                } else if (mDressType == 2) {
                    dressDetailsBean1 = dressData.getList().getMessageDecoration().get(mDressIndex);
                    if (dressDetailsBean1.getVip_status() == 1 && !UserConfig.getInstance().getIsSVip()) {
                        DressVipEquityDialog.getInstance().showEquityTipDialog(mContext,
                                getDressTypeName(2), "专享", getSupportFragmentManager());
                        return;
                    }
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_present", Pair.create("type", "聊天气泡"),
                            Pair.create("name", dressDetailsBean1.getName()));
                } else {
                    dressDetailsBean1 = dressData.getList().getProfileDecoration().get(mDressIndex);
                    if (dressDetailsBean1.getVip_status() == 1 && !UserConfig.getInstance().getIsSVip()) {
                        DressVipEquityDialog.getInstance().showEquityTipDialog(mContext,
                                getDressTypeName(3), "专享", getSupportFragmentManager());
                        return;
                    }
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_present", Pair.create("type", "主页装扮"),
                            Pair.create("name", dressDetailsBean1.getName()));


                }

                // Member-free items can never be sent, whatever the user's membership.
                if (dressDetailsBean1.getVip_status() == 2) {
                    AppToast.showCustomText1(mContext, "会员免费不可赠送");
                    return;
                }
                // The price is compared with the cached POINTS balance, not a fresh one. A price
                // of 500 against 300 cached opens the recharge dialog, and after updateGold
                // refreshes the cache the user has to tap send again.
                long gold = UserConfig.getInstance().getLong("POINTS");
                if (dressDetailsBean1.getPoints() > gold) {
                    BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                    baseGoldRechargeDialog.setGoldInsufficient(true);
                    baseGoldRechargeDialog.setPagename("个性装扮");
                    baseGoldRechargeDialog.show(getSupportFragmentManager(), "dialog");
                    baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                        AppToast.makeToast(mContext, "充值成功");
                        updateGold();
                    });
                    return;
                }
                ARouter.getInstance().build("/tim/ConversationSelectActivity")
                        .withInt("TYPE", 21)
                        .withSerializable("CONTENT", dressDetailsBean1)
                        .withInt("CONVERSATION_TYPE", 1)
                        .withBoolean("SKIP_TO_CHAT", true)
                        .navigation(mContext);
                break;
            case R.id.freeDressLl:
                // The claim request is sent only from onAdRewarded; closing the ad or a failed
                // load sends nothing. The id is the one stored by the last dressClickData.
                AdManager.getInstance().loadMgaAd(mContext, "YOUR_AD_PLACEMENT_ID", "个性装扮", new AdManager.AdCallback() {
                    @Override public void onAdShow() {}

                    @Override public void onAdClose() {}

                    @Override
                    public void onAdFailed(String msg) {
                        AppToast.showShortText(mContext, "广告加载失败，请重试");
                    }

                    @Override
                    public void onAdRewarded() {
                        mineViewModel.freeDress(mContext, mCurrentDressId);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void defaultPreView(int dressIndex, int mDressType) {
        initPreViewData(mDressType, dressIndex);
    }

    @Override
    public void inDressPreview(int dressIndex, int mDressType) {
        initPreViewData(mDressType, dressIndex);
    }

    /**
     * Chooses between the ad-claim row and the bottom bar, then sets the main button to buy or
     * apply. isRight is true for an SVip user on a member-free item, which counts as usable even
     * when not owned. For example, get_id 0, isRight false and ad_free_days 3 show only the claim
     * row.
     */
    private void updateBuyOrUseButtonStatus(DressDetailsBean dressDetailsBean, boolean isRight, int type) {
        // The ask and send buttons appear only when the decoration switch reads 1.
        boolean isDonate = ConversationDressUtil.INSTANCE.getDecorationStatus() == 1;
        //未获得时显示需求向赠送
        if (dressDetailsBean.getGet_id() <= 0 && !isRight) {
            // ad_free_days>0 时可看广告免费领取
            if (dressDetailsBean.getAd_free_days()>0){
                bottomDressLl.setVisibility(View.GONE);
                freeDressRootLl.setVisibility(View.VISIBLE);
            }else {
                bottomDressLl.setVisibility(View.VISIBLE);
                freeDressRootLl.setVisibility(View.GONE);
                buyOrUseDressTv.setVisibility(View.VISIBLE);
                buyOrUseDressTv.setText("购买");
                buyOrUseDressTv.setBackgroundResource(R.drawable.shape_fd742b_fa4013_r);
                demandDressTv.setVisibility(isDonate ? View.VISIBLE : View.GONE);
                sendDressTv.setVisibility(isDonate ? View.VISIBLE : View.GONE);
            }

        } else {// 已获得或会员免费时显示立即装扮
            // Owned or member-free: the ask button is hidden, and the main button applies instead
            // of buying.
            bottomDressLl.setVisibility(View.VISIBLE);
            freeDressRootLl.setVisibility(View.GONE);
            buyOrUseDressTv.setVisibility(View.VISIBLE);
            demandDressTv.setVisibility(View.GONE);
            sendDressTv.setVisibility(isDonate ? View.VISIBLE : View.GONE);
            buyOrUseDressTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            buyOrUseDressTv.setText("立即装扮");
            String dressType = "";
            // A member-free item used by an SVip user logs its type and hides the send button; an
            // owned item with ad_free_days above 0 also hides it.
            if (isRight) {
                dressType = getDressTypeName(type);
                MobAgentUtils.addAgent(mContext, "xqd_coin_show_vipfree_dress", Pair.create("type", dressType));

                sendDressTv.setVisibility(View.GONE);
            } else {
                if (dressDetailsBean.getAd_free_days() > 0) {
                    sendDressTv.setVisibility(View.GONE);
                }
            }


        }
    }

    @Override
    public void dressClickData(int dressIndex, DressDetailsBean dressDetailsBean) {
        // Stores the clicked item's type, index and id as the shared selection used by the button
        // handlers and observers, then refreshes the bottom bar.
        int type = dressDetailsBean.getType();
        mDressIndex = dressIndex;
        mDressType = type;
        mCurrentDressId = dressDetailsBean.getId();
        // isRight needs both SVip and vip_status 2; a non-SVip user on the same item gets false
        // and sees the buy path.
        updateBuyOrUseButtonStatus(dressDetailsBean, UserConfig.getInstance().getIsSVip() && dressDetailsBean.getVip_status() == 2, type);
    }

    public void initPreViewData(int type, int position) {
        // The shared list is cleared first; type -1 hands the empty list to the adapter and leaves
        // the selection unchanged.
        dressPreviewBeanList.clear();
        if (type == -1) {
            dressPreviewAdapter.setDataList(dressPreviewBeanList);
            return;
        }

        // Moves the shared selection to the previewed item, so the buy and send buttons act on it.
        this.mDressIndex = position;
        this.mDressType = type;


        if (type == 1) {
            // Avatar frame preview: a header entry of type 1, the frame icon, and a further entry
            // when png9 is non-empty, giving 2 or 3 rows.
            dressPreviewBeanList.add(new DressPreviewBean(1));
            DressPreviewBean dressPreviewBean = new DressPreviewBean();
            DressPreviewBean dressPreviewBeanTwo = new DressPreviewBean();
            DressDetailsBean dressDetailsBean = dressData.getList().getAvatarDecoration().get(position);
            if (dressDetailsBean.isDeleteDress()) {
                return;
            }
            dressPreviewBean.setIcon(dressDetailsBean.getIcon());
            dressPreviewBean.setType(dressDetailsBean.getType());
            dressPreviewBeanList.add(dressPreviewBean);
            if (!TextUtils.isEmpty(dressDetailsBean.getPng9())) {
                dressPreviewBeanTwo.setPng9(dressDetailsBean.getPng9());
                dressPreviewBeanTwo.setType(dressDetailsBean.getType());
                dressPreviewBeanList.add(dressPreviewBeanTwo);
            }

        } else if (type == 2) {
            DressDetailsBean dressDetailsBean = dressData.getList().getMessageDecoration().get(position);
            if (dressDetailsBean.isDeleteDress()) {
                return;
            }

            DressPreviewBean dressPreviewBean = new DressPreviewBean();
            // A chat bubble preview is a single entry that puts the png9 image in the icon slot.
            dressPreviewBean.setIcon(dressDetailsBean.getPng9());
            dressPreviewBean.setType(dressDetailsBean.getType());
            dressPreviewBeanList.add(dressPreviewBean);
        } else {
            DressDetailsBean dressDetailsBean = dressData.getList().getProfileDecoration().get(position);
            if (dressDetailsBean.isDeleteDress()) {
                return;
            }

            // Homepage preview: a header of type 3 plus one entry per preview icon, so three icons
            // give four rows.
            dressPreviewBeanList.add(new DressPreviewBean(3));
            for (int i = 0; i < dressDetailsBean.getConfig().getPreview_icon().size(); i++) {
                DressPreviewBean dressPreviewBean = new DressPreviewBean();
                dressPreviewBean.setIcon(dressDetailsBean.getConfig().getPreview_icon().get(i));
                dressPreviewBean.setType(dressDetailsBean.getType());
                dressPreviewBeanList.add(dressPreviewBean);
            }
        }

        dressPreviewAdapter.setDataList(dressPreviewBeanList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs an analytics event each time the screen becomes visible; onStop logs its
        // counterpart when it is hidden.
        MobAgentUtils.addAgent(mContext, "xqd_page_coin_show");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_coin_show");
    }

    /**
     * Checks run in order: gender lock, members-only, member-free, owned, then buy. A gender of 0
     * means no restriction; otherwise it must equal the user's gender. vipSingle is only the label
     * shown in the tip dialog.
     */
    public void buyOrDress(DressDetailsBean dressDetailsBean, String vipSingle, int dressType) {
        if ((dressDetailsBean.getGender() != 0
                && UserConfig.getInstance().getGender() != dressDetailsBean.getGender())) {// 判断当前选中的装扮是否符合性别限制
            MobAgentUtils.addAgent(mContext, "xqd_show_click_notice_gender");
            DressVipEquityDialog.getInstance().dressLimitDialog(mContext, dressDetailsBean.getGender());
            return;
        }
        if ((dressDetailsBean.getVip_status() == 1 && !UserConfig.getInstance().getIsSVip())) {
            MobAgentUtils.addAgent(mContext, "xqd_show_click_notice_vipfree");
            DressVipEquityDialog.getInstance().showEquityTipDialog(mContext,
                    vipSingle, "专享", getSupportFragmentManager());
            return;
        } else if (dressDetailsBean.getVip_status() == 2 && !UserConfig.getInstance().getIsSVip()) {
            MobAgentUtils.addAgent(mContext, "xqd_show_click_notice_vip");
            DressVipEquityDialog.getInstance().showEquityTipDialog(mContext, vipSingle
                    , "免费", getSupportFragmentManager());
            return;
        } else if (dressDetailsBean.getGet_id() > 0) {// 判断当前选中的装扮是否已经获得
            // Already owned, so the item is applied without a purchase; the result arrives on the
            // getApplyDressState observer.
            mineViewModel.applyDress(mContext, dressDetailsBean, dressType);
        } else {
            DressVipEquityDialog.getInstance().dressBuyConfirmDialogShow(mContext, dressDetailsBean, dressType, new DressVipEquityDialog.OnDressBuyConfirmListener() {
                @Override
                public void onDressBuyConfirmCallback() {
                    // The result arrives on the getBuyDressState observer, which applies the item
                    // on success or opens the recharge or VIP dialog.
                    mineViewModel.buyDress(mContext, dressDetailsBean.getId());
                }
            });
        }
    }

    public void updateGold() {
        // Fetches the balance on an IO thread and writes it to POINTS on the main thread; the send
        // handler compares prices against that value.
        RetrofitManager.getRetrofit().create(IChatApi.class).getGoldCount(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GoldCountBean>(mContext) {
                    @Override
                    public void onSuccess(GoldCountBean data) throws Exception {

                        UserConfig.getInstance().setLong("POINTS", data.getPoints());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A positive code shows the server message as a toast, and the return
                        // value reports whether the code was positive.
                        if (code > 0) {
                            AppToast.showCustomText1(PersonalityDressActivity.this.mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
}
