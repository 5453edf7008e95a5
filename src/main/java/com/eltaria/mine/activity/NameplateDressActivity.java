/*
 * Shows the user's profile header above two tabbed pages of nameplates, identity plates first and
 * activity plates second, and lets the user put on, take off or go fetch the selected plate. A
 * page fragment reports a tap through onNameplateSelected, which stores the plate and its type in
 * mDressBean and mDressPlateType and labels the bottom button. The button then either opens the
 * plate's link or calls dressUse. A successful dressUse pushes the new show flag to the fragment
 * of the matching type and reloads the user info so the header reflects it. The app bar offset
 * fades in a compact title bar as the header scrolls away.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qcloud.tim.uikit.component.face.FindGroupBoldTransitionPagerTitleView;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.entity.NameplateDressBean;
import com.eltaria.mine.fragment.NameplateDressFragment;
import com.eltaria.mine.v7600.UserInfoTopView7600;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 铭牌装扮
 */
@Route(path = "/app/NameplateDressActivity")
public class NameplateDressActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, NameplateDressFragment.OnNameplateSelectedListener {
    private AppBarLayout scrollAppbar;
    private TextView backTv;
    private UserInfoTopView7600 userBasicTopView;
    private MagicIndicator magicIndicator;
    private VpViewPager vvp;

    private ConstraintLayout topHideTitleCl;
    private TextView topHideBackTv;
    private LinearLayout btnLl;
    private TextView dressTv;
    /**
     * Fragment of plate type 1, shown on the first tab; dressUse sends plateType 1 results here.
     */
    private NameplateDressFragment identityNameplateFragment;
    /**
     * Fragment of plate type 0, shown on the second tab; dressUse sends plateType 0 results here.
     */
    private NameplateDressFragment activityNameplateFragment;

    private List<Fragment> fragments;
    private List<String> tagTitle;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private CommonNavigator commonNavigator;
    /**
     * Last seen app bar offset. It starts at 4444, a value an app bar offset (zero or negative)
     * never takes, so the first callback always runs.
     */
    private int scrollOffset = 4444;

    //用于装扮，
    private NameplateDressBean.PlateListBean mDressBean;
    /**
     * -1 means no plate has been selected yet; in that state the dress button does nothing beyond
     * a possible link jump.
     */
    private int mDressPlateType = -1;

    /**
     * Tab to open on start, from the "jumpTab" extra: 0 (the default) is the identity tab and 1 is
     * the activity tab.
     */
    private int jumpTab = 0;

    @Override
    public void initParams() {
        super.initParams();
        jumpTab = getIntent().getIntExtra("jumpTab", 0);
    }

    @Override
    public void initViews(View convertView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);

        fragments = new ArrayList<>();
        tagTitle = new ArrayList<>();

        scrollAppbar = findViewById(R.id.scrollAppbar);
        backTv = findViewById(R.id.backTv);
        userBasicTopView = (UserInfoTopView7600) findViewById(R.id.userBasicTopView);
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        topHideTitleCl = findViewById(R.id.topHideTitleCl);
        topHideBackTv = findViewById(R.id.topHideBackTv);
        btnLl = findViewById(R.id.btnLl);
        dressTv = findViewById(R.id.dressTv);
        scrollAppbar.addOnOffsetChangedListener(this);

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        identityNameplateFragment = NameplateDressFragment.newInstance(1);
        identityNameplateFragment.setOnNameplateSelectedListener(this);

        activityNameplateFragment = NameplateDressFragment.newInstance(0);
        activityNameplateFragment.setOnNameplateSelectedListener(this);

        // The order here must match the order of tagTitle, since the pager and the navigator both
        // read these lists by the same index.
        fragments.add(identityNameplateFragment);
        fragments.add(activityNameplateFragment);

        userBasicTopView.setPageFrom("铭牌首页");

        tagTitle.add("身份铭牌");
        tagTitle.add("活动铭牌");

        backTv.setOnClickListener(this);
        topHideBackTv.setOnClickListener(this);
        dressTv.setOnClickListener(this);

        // The pager adapter and the navigator adapter both take their count from fragments, so the
        // tabs stay in step. The two fragments are built once above and reused, not created per
        // position.
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int viewPosition) {
                return fragments.get(viewPosition);
            }
        });
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A fixed 26dp by 3dp line; MODE_EXACTLY keeps it that width instead of stretching
                // it to the title.
                indicator.setLineWidth(MiscUtils.dp2px(context, 26));
                indicator.setLineHeight(MiscUtils.dp2px(context, 3));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(20);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                FindGroupBoldTransitionPagerTitleView simplePagerTitleView = new FindGroupBoldTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                simplePagerTitleView.setText(tagTitle.get(index));
                // Tapping a title switches the page; ViewPagerHelper below also makes the
                // indicator follow swipes.
                simplePagerTitleView.setOnClickListener(view -> vvp.setCurrentItem(index));
                return simplePagerTitleView;
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-applies the last selected plate to the fragment now shown (index 1 is the
                // activity fragment, any other index the identity one), then hides the button row
                // until a new selection arrives.
                if (mDressBean != null) {
                    if (position == 1) {
                        activityNameplateFragment.resetSelect(mDressBean);
                    } else {
                        identityNameplateFragment.resetSelect(mDressBean);
                    }
                }
                btnLl.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set last, after the adapter, navigator and page listener are in place, so the starting
        // tab opens with its indicator in sync.
        vvp.setCurrentItem(jumpTab);
    }

    @Override
    public Object layout() {
        return R.layout.activity_nameplate_dress;
    }

    @Override
    public void loadData() {
        getUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every onStart, so coming back to the page counts as another show.
        MobAgentUtils.addAgent(mContext, "xqd_gxzb_mp_show");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
            case R.id.topHideBackTv:
                onBackPressed();
                break;
            case R.id.dressTv:
                // Nothing to act on until a fragment has reported a selectable plate.
                if (mDressBean == null) {
                    return;
                }
                //去领取的话，直接跳转链接了
                if (mDressBean.getIsGet() == 0) {
                    if (!TextUtils.isEmpty(mDressBean.getUrl())) {
                        ActivityConTroller.toPage(mContext, mDressBean.getUrl());
                        return;
                    }
                }
                if (mDressPlateType == -1) {
                    return;
                }
                dressUse(mDressBean, mDressPlateType);
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Skips repeated callbacks that carry the same offset.
        if (verticalOffset == scrollOffset) {
            return;
        }
        scrollOffset = verticalOffset;
        topHideTitleCl.setVisibility(View.VISIBLE);
        // Alpha is the fraction of the scroll range already collapsed. For example, an offset of
        // -150 over a range of 300 gives 0.5; fully collapsed gives 1 and fully expanded gives 0.
        topHideTitleCl.setAlpha(1f * Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange());

        // At offset 0 the bar is removed from layout rather than left as a transparent view.
        if (topHideTitleCl.getAlpha() == 0f) {
            topHideTitleCl.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the current user's info on an io thread and fills the header view on the main
     * thread; a null body leaves the header unchanged. For an error with a positive code, the
     * message is shown as a toast and true is returned; any other code returns false.
     */
    public void getUserInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        if (null != userInfoBean) {
                            userBasicTopView.init(mContext, userInfoBean, true, true);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 铭牌装扮与取消装扮
     */
    public void dressUse(NameplateDressBean.PlateListBean dressBean, int plateType) {
        // Sends the plate id with the show flag flipped: isShow 1 sends 0 (take off) and any other
        // value sends 1 (put on). On success the same flipped value goes to the fragment matching
        // plateType (1 identity, 0 activity, any other type updates no fragment). The button text
        // is then read from dressBean's isShow after that update, and the user info is reloaded.
        // Errors follow the same positive-code toast rule as getUserInfo.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .dressUse(dressBean.getId(), dressBean.getIsShow() == 1 ? 0 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        if (plateType == 1) {
                            identityNameplateFragment.updateSelectedPlate(dressBean.getIsShow() == 1 ? 0 : 1);
                        } else if (plateType == 0) {
                            activityNameplateFragment.updateSelectedPlate(dressBean.getIsShow() == 1 ? 0 : 1);
                        }
                        dressTv.setText(dressBean.getIsShow() == 1 ? "取消装扮" : "立即装扮");
                        getUserInfo();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }


    @Override
    public void onNameplateSelected(NameplateDressBean.PlateListBean dressBean, int dressPlateType) {
        if (dressBean == null) {
            return;
        }
        // An isNotDo of 1 hides the button and does not store this plate, so mDressBean and
        // mDressPlateType keep the earlier selection.
        if (dressBean.getIsNotDo() == 1) {
            btnLl.setVisibility(View.GONE);
        } else {
            btnLl.setVisibility(View.VISIBLE);
            // An unowned plate gets the fetch label. An owned one uses isShow, 0 for put on and 1
            // for take off; any other isShow leaves the current text as it was.
            if (dressBean.getIsGet() == 0) {
                dressTv.setText("去获取铭牌");
            } else {
                if (dressBean.getIsShow() == 0) {
                    dressTv.setText("立即装扮");
                } else if (dressBean.getIsShow() == 1) {
                    dressTv.setText("取消装扮");
                }
            }
            mDressBean = dressBean;
            mDressPlateType = dressPlateType;

        }
    }
}
