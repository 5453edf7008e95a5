/*
 * Runs the charm-level screen: a collapsible header with the user's level, score, progress to the
 * next level, total and provincial rank, a privilege grid and a cash-bonus area, above a two-tab
 * pager of charm fragments. loadData asks MineViewModel for the charm summary, and the observer
 * set up in initViews writes every header view from that one bean, also keeping it in
 * mWealthCharmBean for later clicks. Clicks go through onClick. The hide toggle runs
 * showHideDialog, then setCharmHide, then a config request, and finally updates UserConfig and
 * both hide labels. Opening a bonus runs receiveCharmBonus, then the bonus observer, then two
 * dialogs, and ends in a fresh summary request. Scrolling the app bar fades in a compact top title
 * bar.
 */
package com.eltaria.charm;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.CharmBoldTransitionPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.charm.adapter.CharmPrivilegeAdapter;
import com.eltaria.common.net.IAppApi;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.entity.WealthCharmTopBean;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.round.FixRoundImageView;
import com.eltaria.widget.round.RoundRectImageView;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this path so other screens can open it through ARouter navigation.
 */
@Route(path = "/app/NewCharmActivity")
public class NewCharmActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private TextView deblockingTv ,bonusNumTv;
    private TextView topBackTv;
    private TextView hideCharmTv;
    private TextView userCharmTv;
    private TextView checkCharmTv;
    private TextView checkDetailTv;
    private TextView topHideBackTv;
    private TextView topHideCharmTv;
    private MagicIndicator magicIndicator;
    private RoundRectImageView levelBgIv;
    private ConstraintLayout topHideTitleCl,charmCashCl;

    private ProgressBar charmProgressBar;
    private TextView userLevelTv;
    private TextView gapExpTv;
    private FixRoundImageView charmAwardIv;
    private RecyclerView privilegeRv;
    private TextView morePrivilegeTv;
    private CharmPrivilegeAdapter charmPrivilegeAdapter;
    private TextView totalNumberTv;
    private TextView cityRankingTv;
    private TextView cityNumberTv;
    private ImageView redCashIv;
    private ImageView sendSelfGiftIv;
    private List<Fragment> fragments;
    private List<String> tagTitle;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private CommonNavigator commonNavigator;
    private AppBarLayout scrollAppbar;
    private VpViewPager vvp;
    /**
     * Last app bar offset handled by onOffsetChanged. It starts positive while AppBarLayout
     * reports offsets of zero or below, so the first callback always differs and sets the title
     * bar's alpha.
     */
    private int scrollOffset  = 4444;
    /**
     * Copied from the latest summary so privilege clicks and the "more privileges" route can use
     * them without reading the bean again. Both stay 0 until the first summary arrives.
     */
    private int currentLevel = 0 , currentScore = 0;
    private MineViewModel mineViewModel;

    /**
     * Latest summary from the view model. It is null until the first response, which is why the
     * privilege and red-envelope clicks check it first.
     */
    private WealthCharmTopBean mWealthCharmBean;
    /**
     * Builds the dialog body for the hide toggle. A selected view means the list is hidden now, so
     * it gets the plain un-hide text. Otherwise the show text is followed by a clickable VIP span,
     * drawn in the link colour with no underline, that routes to the VIP explanation page. The
     * span only reacts to taps because showHideDialog gives tvContent a LinkMovementMethod. A null
     * view yields an empty builder.
     */
    private SpannableStringBuilder getHideText(TextView hideCharmTv) {
        SpannableStringBuilder dislike = new SpannableStringBuilder();
        if (hideCharmTv != null) {

            if (hideCharmTv.isSelected()) {
                dislike.append(getResources().getString(R.string.hide_my_charm));
            } else {
                dislike.append(getResources().getString(R.string.show_my_new_charm));
                SpannableString clickOpenVip = new SpannableString("开通会员服务");
                clickOpenVip.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        ActivityConTroller.toVipExplainRoute(mContext);
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint textPaint) {
                        super.updateDrawState(textPaint);
                        textPaint.setUnderlineText(false); //点击去掉下划线
                        textPaint.setColor(ContextCompat.getColor(mContext, R.color.color_1896FF));
                    }
                }, 0, clickOpenVip.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                dislike.append(clickOpenVip);
            }
        }
        return dislike;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        // The view model is scoped to this activity, so its observables live as long as the screen
        // and the observers below are tied to it.
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
        fragments = new ArrayList<>();
        tagTitle = new ArrayList<>();

        topBackTv = findViewById(R.id.topBackTv);
        hideCharmTv = findViewById(R.id.hideCharmTv);
        userCharmTv = findViewById(R.id.userCharmTv);
        checkCharmTv = findViewById(R.id.checkCharmTv);
        checkCharmTv.setOnClickListener(this);
        checkDetailTv = findViewById(R.id.checkDetailTv);
        checkDetailTv.setOnClickListener(this);
        magicIndicator = findViewById(R.id.magicIndicator);
        levelBgIv = findViewById(R.id.levelBgIv);

        topHideTitleCl = findViewById(R.id.topHideTitleCl);
        topHideBackTv = findViewById(R.id.topHideBackTv);
        topHideCharmTv = findViewById(R.id.topHideCharmTv);
        deblockingTv = findViewById(R.id.deblockingTv);
        bonusNumTv = findViewById(R.id.bonusNumTv);
        topHideBackTv.setOnClickListener(this);
        topHideCharmTv.setOnClickListener(this);
        charmCashCl = findViewById(R.id.charmCashCl);
        bonusNumTv = findViewById(R.id.bonusNumTv);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        sendSelfGiftIv = findViewById(R.id.sendSelfGiftIv);
        sendSelfGiftIv.setOnClickListener(this);
        scrollAppbar.addOnOffsetChangedListener(this);
        vvp = findViewById(R.id.vvp);
        // The stored hide flag (1 means hidden) drives both the label and the selected state of
        // the header toggle and the collapsed-bar toggle. Selected is the state every later hide
        // step checks.
        hideCharmTv.setText(UserConfig.getInstance().getHideMyCharm() == 1 ? "不再隐藏" : "隐藏魅力值");

        hideCharmTv.setSelected(UserConfig.getInstance().getHideMyCharm() == 1);
        topHideCharmTv.setText(UserConfig.getInstance().getHideMyCharm() == 1 ? "不再隐藏" : "隐藏魅力值");
        topHideCharmTv.setSelected(UserConfig.getInstance().getHideMyCharm() == 1);

        userLevelTv = findViewById(R.id.userLevelTv);
        charmProgressBar = findViewById(R.id.charmProgressBar);
        gapExpTv = findViewById(R.id.gapExpTv);
        charmAwardIv = findViewById(R.id.charmAwardIv);
        privilegeRv = findViewById(R.id.privilegeRv);
        morePrivilegeTv = findViewById(R.id.morePrivilegeTv);
        // Privileges are laid out four per row.
        privilegeRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        charmPrivilegeAdapter = new CharmPrivilegeAdapter(mContext);
        privilegeRv.setAdapter(charmPrivilegeAdapter);
        userLevelTv.setTypeface(FontUtil.getInstance().getYouSheTypeFace(mContext));
        totalNumberTv = findViewById(R.id.totalNumberTv);
        cityRankingTv = findViewById(R.id.cityRankingTv);
        cityNumberTv = findViewById(R.id.cityNumberTv);
        redCashIv = findViewById(R.id.redCashIv);

        redCashIv.setOnClickListener(this);
        hideCharmTv.setOnClickListener(this);
        topBackTv.setOnClickListener(this);
        morePrivilegeTv.setOnClickListener(this);
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        // The fragments and tagTitle lists are filled in the same order. The tab titles are
        // indexed by fragment position, so adding a page means adding to both lists.
        fragments.add(GiftCharmFragment.newInstance(UserConfig.getInstance().getUid()));
        fragments.add(InteractMessageCharmFragment.newInstance());
        tagTitle.add("礼物魅力");
        tagTitle.add("互动消息魅力");

        // The factory's viewType is used directly as a list index, so page N is fragments.get(N)
        // and the page count is the fragment count.
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int viewType) {
                return fragments.get(viewType);
            }
        });

        // Adjust mode spreads the two tab titles across the indicator's width. The indicator is a
        // fixed-width rounded line instead of one that follows the text width.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(MiscUtils.dp2px(context, 20));
                indicator.setLineHeight(MiscUtils.dp2px(context, 6));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(20f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CharmBoldTransitionPagerTitleView colorTransitionPagerTitleView = new CharmBoldTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                colorTransitionPagerTitleView.setText(tagTitle.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vvp.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }
        });
        // The navigator must be set before binding. ViewPagerHelper.bind then forwards the pager's
        // page and scroll events to the indicator, so swipes and tab taps stay in sync.
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);

        // Runs on every summary emission, including the refreshes after a bonus is opened or a
        // gift is sent, and rewrites all header views each time.
        mineViewModel.getWealthCharmTopBeanObservable().observe(this, new Observer<WealthCharmTopBean>() {
            @Override
            public void onChanged(WealthCharmTopBean wealthCharmTopBean) {
                mWealthCharmBean = wealthCharmTopBean;
                WealthCharmTopBean.LevelInfoBean levelInfoBean = wealthCharmTopBean.getLevelInfo();
                userLevelTv.setText(String.format("Lv.%d", levelInfoBean.getLevel()));
                userCharmTv.setText(String.format("魅力值：%d", levelInfoBean.getScore()));
                charmProgressBar.setMax(100);
                // Progress is the score's share of the current level's range, scaled to 0–100. For
                // example, min 100, max 300 and score 250 give (250−100)/(300−100)·100 = 75. The
                // gap line below then shows 300−250 = 50.
                charmProgressBar.setProgress(Math.round((levelInfoBean.getScore() - levelInfoBean.getMin()) * 1.0f / (levelInfoBean.getMax() - levelInfoBean.getMin()) * 100));
                gapExpTv.setText(String.format("距离下一级还差：%d", levelInfoBean.getMax() - levelInfoBean.getScore()));
                GlideMediaUtil.loadIcon(mContext, levelInfoBean.getBgImg(), levelBgIv);
                GlideMediaUtil.loadIcon(mContext, levelInfoBean.getIcon(), charmAwardIv);

                // A rank of 0 shows the not-ranked label instead of a position. The provincial
                // rank below uses the same rule.
                totalNumberTv.setText(wealthCharmTopBean.getTotalRank() == 0 ? "未上榜" : String.format("第%d名", wealthCharmTopBean.getTotalRank()));
                cityRankingTv.setText(wealthCharmTopBean.getProName() + "：");
                cityNumberTv.setText(wealthCharmTopBean.getProRank() == 0 ? "未上榜" : String.format("第%d名", wealthCharmTopBean.getProRank()));
                deblockingTv.setText(String.format("已解锁%d项特权", wealthCharmTopBean.getPrivilegeNum()));
                currentLevel = wealthCharmTopBean.getLevelInfo().getLevel();
                currentScore = wealthCharmTopBean.getLevelInfo().getScore();
                // The adapter gets the level before the list so each privilege can be drawn as
                // unlocked or locked against it. An empty privilege list leaves the previous data
                // in place.
                charmPrivilegeAdapter.setCurrentLevel(currentLevel);
                if (wealthCharmTopBean.getPrivilege().size() > 0) {
                    charmPrivilegeAdapter.setDataList(wealthCharmTopBean.getPrivilege());
                }

                // The cash area only appears when there is at least one unopened bonus. Each time
                // it appears, an exposure event is logged and the count is shown. With no bonuses
                // the area is removed from the layout.
                if (wealthCharmTopBean.getBonus().size() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_charm_redenvelope_exposure");
                    charmCashCl.setVisibility(View.VISIBLE);
                    bonusNumTv.setText(String.format("您有%d个魅力值现金红包可拆", wealthCharmTopBean.getBonus().size()));
                } else {
                    charmCashCl.setVisibility(View.GONE);
                }
            }
        });


        // Receives the server reply to receiveCharmBonus as a JSON string. Empty replies are
        // ignored, and unparseable ones only print the stack trace, so no dialog opens in either
        // case.
        mineViewModel.getReceiveCharmBonusObservable().observe(this, s -> {
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    final String money = jsonObject.optString("money");
                    // Two dialogs are chained: the open dialog's callback shows the cash dialog
                    // with the money field, and closing that dialog asks for the summary again.
                    // That refresh is what updates the bonus count or hides the cash area.
                    DialogManage.getInstance().showOpenCharmBonusDialog(mContext, () -> {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_charm_redenvelope_open_exposure");
                        DialogManage.getInstance().showCharmCashDialog(mContext, money, () -> {
                            // 现金红包回调
                            Map<String, Object> paramMap = new HashMap<>();
                            paramMap.put("type", "charm");
                            mineViewModel.getWealthCharmTopData(mContext, paramMap);
                        });
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The dialog gets the points still needed for the tapped privilege, its min minus the
        // current score. For example, min 500 and score 320 give 180, and an unlocked one gives
        // zero or less. Nothing happens before the first summary arrives.
        charmPrivilegeAdapter.setOnItemClickListener((view1, position) -> {
            if (mWealthCharmBean != null) {
                WealthCharmTopBean.PrivilegeBean item = charmPrivilegeAdapter.getDataList().get(position);
                DialogManage.getInstance().showPrivilegeDialog(mContext, item, currentLevel, item.getMin() - mWealthCharmBean.getLevelInfo().getScore(),"魅力值");
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_new_charm;
    }


    /**
     * Makes the first summary request. The result reaches the views only through the observer set
     * up in initViews.
     */
    @Override
    public void loadData() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", "charm");
        mineViewModel.getWealthCharmTopData(mContext, paramMap);
    }
    /**
     * 设置魅力值隐藏或者显示
     */
    private void setCharmHide(TextView hideCharmTv) {
        // A loading dialog covers the request, and both the success and error callbacks cancel it.
        ProgressDialog.show(mContext, true, "加载中");
        // The view passed in may be either the header toggle or the collapsed-bar toggle, since
        // both call this method. A selected view means hidden now, so 0 is sent to un-hide and 1
        // to hide.
        RetrofitManager.getRetrofit().create(IAppApi.class).editConfig("hideCharmList", hideCharmTv.isSelected() ? 0 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showShortText(mContext, "设置成功");
                        hideCharmTv.setSelected(!hideCharmTv.isSelected());
                        // The stored flag is derived from the new selected state, and both title
                        // labels and selected states are then redrawn from that stored flag.
                        UserConfig.getInstance().setHideMyCharm(hideCharmTv.isSelected() ? 1 : 0);
                        NewCharmActivity.this.hideCharmTv.setSelected(UserConfig.getInstance().getHideMyCharm() == 1);
                        topHideCharmTv.setSelected(UserConfig.getInstance().getHideMyCharm() == 1);
                        NewCharmActivity.this.hideCharmTv.setText(UserConfig.getInstance().getHideMyCharm() == 1 ? "不再隐藏" : "隐藏魅力值");
                        topHideCharmTv.setText(UserConfig.getInstance().getHideMyCharm() == 1 ? "不再隐藏" : "隐藏魅力值");
                        // The event is chosen from the new state: selected after the toggle means
                        // the list was just hidden.
                        if(hideCharmTv.isSelected()){
                            MobAgentUtils.addAgent(mContext, "xqd_mycharm_hide", new Pair<>("option", "确定隐藏"));
                        }else{
                            MobAgentUtils.addAgent(mContext, "xqd_mycharm_show");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * 隐藏我的魅力值列表
     */
    private void showHideDialog(TextView hideCharmTv) {

        // The layout and title depend on the current state of the toggle that was tapped.
        // Confirming logs the chosen option, closes the dialog and only then sends the change
        // through setCharmHide. Cancelling just logs that the user backed out.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(hideCharmTv.isSelected() ? R.layout.dialog_hide_my_group : R.layout.dialog_show_my_group)
                .width(0.8f).viewText(R.id.tvContent, getHideText(hideCharmTv))
                .viewText(R.id.tvTitle,hideCharmTv.isSelected() ? "不再隐藏我的魅力列表" :"隐藏我的魅力列表")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController fetcher) {
                        TextView tvContent = view.findViewById(R.id.tvContent);
                        // Without this movement method the VIP span added by getHideText would
                        // show but not respond to taps.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogV) {
                        MobAgentUtils.addAgent(mContext, hideCharmTv.isSelected() ? "xqd_mycharm_nohide" : "xqd_mycharm_hide",  new Pair<>("option", "我再想想"));
                    }
                })
                .viewOnClickListener(R.id.tvSure, new OnClickListener() {
                    @Override
                    public void onClick(View v, DismissController fetcher) {
                        MobAgentUtils.addAgent(mContext, hideCharmTv.isSelected() ? "xqd_mycharm_nohide" : "xqd_mycharm_hide",  new Pair<>("option", hideCharmTv.isSelected() ? "不再隐藏": "确定隐藏"));
                        fetcher.dismissDialog();

                        if (hideCharmTv != null) {
                            setCharmHide(hideCharmTv);
                        }
                    }
                }).outsideTouchable(false).gravity(Gravity.CENTER).show();
    }

    /**
     * 引导开通会员弹窗
     */
    public void guideOpenVipDialog() {


        // The dialog cannot be closed by back or an outside tap. Confirming opens the VIP purchase
        // dialog with privilege index 1 preselected and this page named as the source. Cancel has
        // no listener of its own.
        ADialog.newBuilder().with(mContext)
                .cancelable(false).outsideTouchable(false)
                .layoutId(R.layout.dialog_hide_charm).width(0.8f)
                .viewOnClickDismissListener(R.id.tvSure, (v, dialogV) -> new VipPayManager.Builder()
                        .setDefaultPrivilegeIndex(1)
                        .setMainOpenMember(true).setPageFromName("魅力值")
                        .setFragmentManager(getSupportFragmentManager()).showVipDialog())
                .viewOnClickDismissListener(R.id.tvCancel, null).show();
    }

    @Override
    public void onClick(View view) {
        // Both back buttons, the one in the header and the one in the collapsed bar, fall through
        // to the same case. The two hide toggles go through the same dialog, each passing its own
        // view.
        switch (view.getId()) {
            case R.id.topHideCharmTv:
                showHideDialog(topHideCharmTv);
                break;
            case R.id.sendSelfGiftIv:
                // Opens the gift panel aimed at the current user. Only the success listener does
                // anything: it asks for the summary again so the score and level reflect the gift.
                new GiftManager.Builder()
                        .with(mContext)
                        .setUid(UserConfig.getInstance().getUid())
                        .setNickName(UserConfig.getInstance().getNickName())
                        .setSource(0, "0", "")
                        .setGiftSendListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGiftSuccess(MessageGift messageGift) {

                            }
                        }).setGiftSuccessListener(new OnSendGiftMsgListener() {
                    @Override
                    public void onSendGiftSuccess(MessageGift messageGift) {
                        Map<String, Object> paramMap = new HashMap<>();
                        paramMap.put("type", "charm");
                        mineViewModel.getWealthCharmTopData(mContext, paramMap);
                    }
                }).showGiftDialog();
                break;
            case R.id.topBackTv:
            case R.id.topHideBackTv:
                onBackPressed();
                break;
            case R.id.hideCharmTv:
                showHideDialog(hideCharmTv);
                break;
            case R.id.morePrivilegeTv:
                // Passes the cached level and score so the privilege list screen can show progress
                // without its own request. Before the first summary both values are 0.
                ARouter.getInstance().build("/app/CharmPrivilegeMoreActivity")
                        .withInt("level", currentLevel)
                        .withInt("score", currentScore)
                        .withString("source", "charm")
                        .navigation(mContext);
                break;
            case R.id.redCashIv:
                // 点击拆开红包按钮
                if (mWealthCharmBean != null && mWealthCharmBean.getBonus().size() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_charm_redenvelope");

                    // Only the first unopened bonus is claimed per tap. The reply arrives through
                    // the receive-bonus observer, and the refresh after the dialogs shows what is
                    // left.
                    mineViewModel.receiveCharmBonus(mContext, mWealthCharmBean.getBonus().get(0).getId());
                }
                break;
            case R.id.checkDetailTv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_charm_rules");

                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL()+"/common/h5/chaimRule").navigation(mContext);
                break;
            case R.id.checkCharmTv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_charm_seecharmlist");

                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL()+"/common/rank").navigation(mContext);
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 滑动改变透明度
        if (verticalOffset != scrollOffset) {
            // The offset is stored so repeated callbacks at the same position skip the alpha work.
            scrollOffset = verticalOffset;
            topHideTitleCl.setVisibility(View.VISIBLE);
            // Alpha is the fraction of the scroll range already collapsed. For example, offset
            // −150 with range 300 gives 0.5. A fully expanded bar at offset 0 gives alpha 0, so
            // the title bar is set back to GONE and no longer takes touches.
            topHideTitleCl.setAlpha((Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange()));
            if (topHideTitleCl.getAlpha() == 0)
                topHideTitleCl.setVisibility(View.GONE);
        }
    }

}
