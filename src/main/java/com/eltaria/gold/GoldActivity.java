package com.eltaria.gold;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.tencent.api.IChatApi;
import com.tencent.bean.GiftAboutInfo;
import com.tencent.qcloud.tim.uikit.component.face.CharmBoldTransitionPagerTitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 我的金币：金币余额、充值（走支付弹窗）、金币记录，下方两个 tab——金币礼物（GoldGiftFragment）
 * 与实物兑换（PhysicalExchangeFragment）。礼物购买或兑换后刷新余额。
 */
@Route(path = "/app/GoldActivity")
public class GoldActivity extends BaseActivity implements View.OnClickListener,
        GoldGiftFragment.updateGoldSize, PhysicalExchangeFragment.refreshGold {

    private static final int TAB_EXCHANGE = 1;

    private TextView goldSizeTv;
    private ViewPager vvp;
    private GoldGiftFragment goldGiftFragment;
    private PhysicalExchangeFragment physicalExchangeFragment;

    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        goldSizeTv = findViewById(R.id.goldSizeTv);
        vvp = findViewById(R.id.vvp);
        findViewById(R.id.backTv).setOnClickListener(this);
        findViewById(R.id.rechargeTv).setOnClickListener(this);
        findViewById(R.id.goldRecordTv).setOnClickListener(this);

        goldGiftFragment = GoldGiftFragment.Instance();
        goldGiftFragment.setUpdateGoldSize(this);
        physicalExchangeFragment = PhysicalExchangeFragment.newInstance();
        physicalExchangeFragment.setRefreshGold(this);
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(goldGiftFragment);
        fragments.add(physicalExchangeFragment);
        final List<String> titles = new ArrayList<>();
        titles.add("金币礼物");
        titles.add("实物兑换");

        vvp.setOffscreenPageLimit(fragments.size());
        vvp.setAdapter(new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        }));
        MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CharmBoldTransitionPagerTitleView titleView = new CharmBoldTransitionPagerTitleView(context);
                titleView.setPadding(DisplayUtil.dip2px(mContext, 10f), 0, DisplayUtil.dip2px(mContext, 10f), 0);
                titleView.setText(titles.get(index));
                titleView.setOnClickListener(v -> vvp.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(MiscUtils.dp2px(context, 24));
                indicator.setLineHeight(MiscUtils.dp2px(context, 4));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);
        vvp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == TAB_EXCHANGE) {
                    showExchangeSize();
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_gold;
    }

    @Override
    public void loadData() {
        goldSizeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(UserConfig.getInstance().getLong("POINTS")));
        loadGiftData();
    }

    /**
     * Gold gifts with the current balance; the balance text and the gift grid are filled from the
     * same answer.
     */
    private void loadGiftData() {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getGiftList(0, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftAboutInfo>(mContext) {
                    @Override
                    public void onSuccess(GiftAboutInfo info) {
                        int points = info.getPoints();
                        UserConfig.getInstance().setLong("POINTS", points);
                        goldSizeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(points));
                        List<Gift> gifts = info.getList() == null ? new ArrayList<>() : info.getList();
                        // setDataList needs the fragment's views; they exist once it is attached
                        // and laid out, which the post waits for.
                        vvp.post(() -> {
                            if (goldGiftFragment.getView() != null) {
                                goldGiftFragment.setDataList(gifts, points);
                            }
                        });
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

    /**
     * Called by the exchange tab when its list has loaded, and when that tab is selected: the first
     * time the exchange list is on screen, the "use gold to exchange" guide is shown on its first
     * item (once per install).
     */
    public void showExchangeSize() {
        if (vvp == null || vvp.getCurrentItem() != TAB_EXCHANGE) {
            return;
        }
        if (SpManager.getCommonInstance().getBoolean(SpContants.NEW_GOLD_GUIDE, false)) {
            return;
        }
        physicalExchangeFragment.showTipGuide();
    }

    private void refreshGold() {
        UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
            @Override
            public void onSuccess(Long points) {
                goldSizeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(points));
            }
        });
    }

    @Override
    public void updateRemainingGoldSize() {
        // A bought gift changes both the balance and what can still be afforded.
        loadGiftData();
    }

    @Override
    public void refreshGoldText() {
        refreshGold();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backTv) {
            onBackPressed();
        } else if (id == R.id.rechargeTv) {
            MobAgentUtils.addAgent(mContext, "xqd_coins_recharge");
            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
            dialog.setGoldInsufficient(false);
            dialog.setPagename("我的金币");
            dialog.show(getSupportFragmentManager(), "dialog");
            dialog.setPayResultSuccessCallBack(this::loadGiftData);
        } else if (id == R.id.goldRecordTv) {
            ARouter.getInstance().build("/app/GoldRecordActivity")
                    .withString("gold", goldSizeTv.getText().toString())
                    .navigation(mContext);
        }
    }
}
