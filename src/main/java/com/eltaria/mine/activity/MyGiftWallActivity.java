/*
 * Shows a gift wall for the uid passed in the intent, inside a collapsing app bar with
 * pull-to-refresh. Each load calls MineViewModel.getUserGiftWallData with currentPage, and one
 * LiveData observer handles every result. It ends the refresh or load-more state, sets the privacy
 * tip, fills the user header on page 1, and creates or feeds a UserGiftWallFragment in giftWallFl.
 * Because the observer reads currentPage to decide what a result means, every request path sets
 * currentPage before calling the view model. Scrolling the app bar cross-fades two title bars,
 * whose buttons share one click handler.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.entity.UserGiftWallBean;
import com.eltaria.mine.fragment.UserGiftWallFragment;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.widget.UserHeaderView;

@Route(path = "/app/MyGiftWallActivity")
public class MyGiftWallActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    /**
     * Scoped to this activity by ViewModelProvider, using the factory built from the Application.
     */
    private MineViewModel mineViewModel;
    private SmartRefreshLayout swipeRefreshLayout;
    private AppBarLayout scrollAppbar;
    private CollapsingToolbarLayout toolbarLayout;
    private FrameLayout giftWallFl;
    private ConstraintLayout userHideTitle;
    private TextView topBackTv;
    private TextView topTitleTv;
    private TextView topMyGiftWallTv;
    private ConstraintLayout hideToolBarCl;
    private TextView hideBackTv;
    private TextView hideTitleTv;
    private TextView hideMyGiftWallTv;
    private TextView giftWallOperationTv;
    /**
     * Holds the last app bar offset handled, so onOffsetChanged skips callbacks that repeat it.
     */
    private int scrollOffset = 4444;
    /**
     * Holds the page of the most recent request; 1 means a fresh load that replaces the wall, and
     * higher values mean further pages.
     */
    private int currentPage = 1;
    private String uid;
    private UserHeaderView userHeadIv;
    private TextView ageGenderTv;
    private TextView userNameTv;
    private LinearLayout hideGiftWallSizeLl;
    private TextView giftPrivacyTipTv;
    private UserGiftWallFragment userGiftWallFragment;

    @Override
    public Object layout() {
        return R.layout.activity_user_giftwall;
    }

    @Override
    public void initParams() {
        super.initParams();
        uid = getIntent().getStringExtra("uid");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        scrollAppbar = (AppBarLayout) findViewById(R.id.scrollAppbar);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbarLayout);
        giftWallFl = (FrameLayout) findViewById(R.id.giftWallFl);

        userHeadIv = (UserHeaderView) findViewById(R.id.userHeadIv);
        ageGenderTv = (TextView) findViewById(R.id.ageGenderTv);
        userNameTv = (TextView) findViewById(R.id.userNameTv);

        userHideTitle = (ConstraintLayout) findViewById(R.id.userHideTitle);
        topBackTv = (TextView) findViewById(R.id.topBackTv);
        topTitleTv = (TextView) findViewById(R.id.topTitleTv);
        topMyGiftWallTv = (TextView) findViewById(R.id.topMyGiftWallTv);

        hideToolBarCl = (ConstraintLayout) findViewById(R.id.hideToolBarCl);
        hideBackTv = (TextView) findViewById(R.id.hideBackTv);
        hideTitleTv = (TextView) findViewById(R.id.hideTitleTv);
        hideMyGiftWallTv = (TextView) findViewById(R.id.hideMyGiftWallTv);
        giftWallOperationTv = (TextView) findViewById(R.id.giftWallOperationTv);
        hideGiftWallSizeLl = (LinearLayout) findViewById(R.id.hideGiftWallSizeLl);
        giftPrivacyTipTv = (TextView) findViewById(R.id.giftPrivacyTipTv);

        // The activity itself listens for offset changes and for clicks on both bars' back and
        // settings buttons and on the chat button.
        scrollAppbar.addOnOffsetChangedListener(this);
        topBackTv.setOnClickListener(this);
        topMyGiftWallTv.setOnClickListener(this);
        hideBackTv.setOnClickListener(this);
        hideMyGiftWallTv.setOnClickListener(this);
        giftWallOperationTv.setOnClickListener(this);

        topMyGiftWallTv.setText("隐藏设置");
        hideMyGiftWallTv.setText("隐藏设置");
        giftWallOperationTv.setText("去聊天获得礼物");
        giftWallOperationTv.setVisibility(View.VISIBLE);

        mineViewModel.getUserGiftWallObservable().observe(this, new Observer<UserGiftWallBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChanged(UserGiftWallBean userGiftWallBean) {
                // The refresh or load-more state is ended before the null check, so a null result
                // still stops the indicator.
                if (currentPage == 1) {
                    swipeRefreshLayout.finishRefresh();
                } else {
                    swipeRefreshLayout.finishLoadMore();
                }
                if (userGiftWallBean == null) return;
                // The stored hide-wall status takes precedence and, when it is 1, selects the
                // first tip whatever the bean holds. Otherwise a getGiftWallNum() of 1 selects the
                // second tip, and any other value hides the tip row.
                if (UserConfig.getInstance().getHideGiftWallStatus() == 1) {
                    giftPrivacyTipTv.setText("已开启隐藏礼物墙，他人无法查看到我的礼物墙");
                    hideGiftWallSizeLl.setVisibility(View.VISIBLE);
                }else {
                    if (userGiftWallBean.getGiftWallNum() == 1) {
                        giftPrivacyTipTv.setText("已开启隐藏礼物数量，他人无法看到具体礼物个数");
                        hideGiftWallSizeLl.setVisibility(View.VISIBLE);
                    }else {
                        hideGiftWallSizeLl.setVisibility(View.GONE);
                    }
                }
                // Header fields are filled only on page 1, so later pages leave them untouched.
                // The user and its vip decoration are dereferenced without null checks.
                if (currentPage == 1) {
                    UserGiftWallBean.UserBean user = userGiftWallBean.getUser();
                    topTitleTv.setText("我的礼物墙");
                    hideTitleTv.setText("我的礼物墙");
                    userHeadIv.with()
                            .setAvatar(user.getAvatar())
                            .setUid(uid)
                            .setShowVip(user.getVipDecoration().getIsShow())
                            .setDecoration(user.getAvatarDecoration())
                            .setAvatarStatus(user.getAvatarStatus())
                            .setShowDefaultDecoration(true)
                            .build();
                    userNameTv.setText(user.getNickname());
                    ageGenderTv.setText(String.valueOf(user.getAge()));
                    // A gender of 1 picks the male icon and the shape_034dfe_r4 background; any
                    // other value, including 0, picks the female pair.
                    ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(user.getGender() == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female,
                            0, 0, 0);
                    ageGenderTv.setBackgroundResource(user.getGender() == 1 ? R.drawable.shape_034dfe_r4 : R.drawable.shape_ff0e85_r4);
                }
                // An empty list changes nothing in the fragment, so an existing wall keeps its
                // previous items.
                if (userGiftWallBean.getList().size() > 0) {
                    // The fragment is created only on the first non-empty result and receives that
                    // bean directly; later results go through loadGiftWallData and loadGiftWall.
                    if (userGiftWallFragment == null) {
                        userGiftWallFragment = UserGiftWallFragment.newInstance(userGiftWallBean, true, uid);
                        userGiftWallFragment.setHideGiftSizeStatus(userGiftWallBean.getGiftWallNum() == 1);
                        // commitAllowingStateLoss lets the add go through without throwing even if
                        // the activity state has already been saved.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.giftWallFl, userGiftWallFragment).commitAllowingStateLoss();
                    } else {
                        // Page 1 refreshes the fragment's data and passes false to loadGiftWall;
                        // later pages pass only their list, with true.
                        if (currentPage == 1) {
                            userGiftWallFragment.loadGiftWallData(userGiftWallBean);
                            userGiftWallFragment.loadGiftWall(userGiftWallBean.getList(), false);
                        } else {
                            userGiftWallFragment.loadGiftWall(userGiftWallBean.getList(), true);
                        }
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 before the request, so the observer ends the refresh animation
                // and rebuilds the header.
                currentPage = 1;
                mineViewModel.getUserGiftWallData(mContext, currentPage, 16, uid);
            }
        });
        // Load-more from the refresh layout is off, so later pages come only through
        // loadMyGiftMoreGiftWallData.
        swipeRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void loadData() {

    }

    /**
     * Increments currentPage before the request, so the observer treats the result as a further
     * page and ends the load-more state. A refresh or a resume sets it back to 1.
     */
    public void loadMyGiftMoreGiftWallData() {
        currentPage = currentPage + 1;
        mineViewModel.getUserGiftWallData(mContext, currentPage, 16, uid);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 with the bar expanded and falls to minus getTotalScrollRange() when
        // collapsed, and the user title fades out as the compact bar fades in. With a range of 300
        // and an offset of -150, both alphas are 0.5. At 0 the compact bar reaches alpha 0 and is
        // set GONE; at -300 the user title does.
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            userHideTitle.setVisibility(View.VISIBLE);
            hideToolBarCl.setVisibility(View.VISIBLE);
            userHideTitle.setAlpha(1 - (float) Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            hideToolBarCl.setAlpha(Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            if (hideToolBarCl.getAlpha() == 0) hideToolBarCl.setVisibility(View.GONE);
            if (userHideTitle.getAlpha() == 0) userHideTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity reloads on every resume, for example after coming back from the privacy
        // settings, so the hide state and tip are read again. It restarts at page 1, so the result
        // replaces the wall.
        currentPage = 1;
        mineViewModel.getUserGiftWallData(mContext, currentPage, 16, uid);
    }

    @Override
    public void onClick(View view) {
        // Each back and settings button exists on both title bars, so each pair shares a case and
        // acts the same whichever bar is showing.
        switch (view.getId()) {
            case R.id.topBackTv:
            case R.id.hideBackTv:
                onBackPressed();
                break;
            case R.id.topMyGiftWallTv:
            case R.id.hideMyGiftWallTv:
                // Logs an analytics event before routing to the privacy settings screen.
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_giftwall_hideset");
                ARouter.getInstance().build("/app/GiftWallPrivacySetActivity").navigation(mContext);
                break;
            case R.id.giftWallOperationTv: // 去聊天获取礼物
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_giftwall_tochat");
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab",3).navigation(mContext);
                break;
        }
    }

    /**
     * The page-enter event logged here is paired with the page-leave event in onStop, once for
     * each time the activity becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext,"xqd_page_mine_profile_giftwall");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext,"xqd_leftpage_mine_profile_giftwall");
    }
}
