/*
 * Shows one user's gift wall and lets the viewer send that user a gift. The "uid" intent extra is
 * compared with the logged-in uid to choose between own-wall and other-user wording and buttons.
 * Pages of data come from MineViewModel, and one observer handles every page: page 1 fills the
 * header and replaces the list, later pages are appended to the fragment. A collapsing app bar
 * crossfades the expanded header with a compact toolbar. After a gift is sent, the gift's id is
 * searched in the fragment's list to pick which thank-you dialog to show.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.mine.entity.UserGiftWallBean;
import com.eltaria.mine.fragment.UserGiftWallFragment;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.utlis.GiftWallDialogManage;
import com.eltaria.widget.UserHeaderView;

/**
 * ARouter target; callers pass the shown user's id as the "uid" string extra.
 */
@Route(path = "/app/UserGiftWallActivity")
public class UserGiftWallActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    private String uid;
    private boolean isSelf;
    private MineViewModel mineViewModel;
    private SmartRefreshLayout swipeRefreshLayout;
    private AppBarLayout scrollAppbar;
    private FrameLayout giftWallFl;
    private UserHeaderView userHeadIv;
    private TextView ageGenderTv;
    private TextView userNameTv;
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
     * Last app-bar offset handled; AppBarLayout reports offsets of zero or below, so this positive
     * start value never matches and the first callback always runs.
     */
    private int scrollOffset = 4444;
    /**
     * Page 1 means a refresh and drives every branch in the observer; loadMoreGiftWallData raises
     * it.
     */
    private int currentPage = 1;
    /**
     * Page-1 response kept for the click handler, which needs the user's nickname and user object.
     */
    private UserGiftWallBean userGiftBean;
    private UserGiftWallFragment userGiftWallFragment;
    /**
     * Both are reset on each gift-button click, set by the send-success callback, then read by the
     * thank-dialog callback.
     */
    private boolean isExistPage = false;
    private int currentGiftIndex = 0;


    @Override
    public void initParams() {
        super.initParams();
        uid = getIntent().getStringExtra("uid");
        // With no "uid" extra, uid is null and isSelf is true only if the stored uid is also null.
        isSelf = TextUtils.equals(UserConfig.getInstance().getUid(), uid);
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        // 初始化 ViewModel
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        giftWallFl = findViewById(R.id.giftWallFl);
        userHeadIv = findViewById(R.id.userHeadIv);
        ageGenderTv = findViewById(R.id.ageGenderTv);
        userNameTv = findViewById(R.id.userNameTv);
        userHideTitle = findViewById(R.id.userHideTitle);
        topBackTv = findViewById(R.id.topBackTv);
        topTitleTv = findViewById(R.id.topTitleTv);
        topMyGiftWallTv = findViewById(R.id.topMyGiftWallTv);
        hideToolBarCl = findViewById(R.id.hideToolBarCl);
        hideBackTv = findViewById(R.id.hideBackTv);
        hideTitleTv = findViewById(R.id.hideTitleTv);
        hideMyGiftWallTv = findViewById(R.id.hideMyGiftWallTv);
        giftWallOperationTv = findViewById(R.id.giftWallOperationTv);
        scrollAppbar.addOnOffsetChangedListener(this);
        topBackTv.setOnClickListener(this);
        topMyGiftWallTv.setOnClickListener(this);
        hideBackTv.setOnClickListener(this);
        hideMyGiftWallTv.setOnClickListener(this);
        giftWallOperationTv.setOnClickListener(this);

        // Both expressions give the same result: the link to the viewer's own wall is hidden when
        // the wall already is theirs.
        topMyGiftWallTv.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        hideMyGiftWallTv.setVisibility(!isSelf ? View.VISIBLE : View.GONE);
        // 订阅 ViewModel 数据变化
        mineViewModel.getUserGiftWallObservable().observe(this, bean -> {
            // A null emission returns before finishRefresh, so the refresh indicator keeps
            // spinning.
            if (bean == null) return;

            // The header and userGiftBean come only from page 1; appended pages leave them
            // unchanged.
            if (currentPage == 1) {
                userGiftBean = bean;
                UserGiftWallBean.UserBean user = bean.getUser();
                // Gender 1 selects the "his" title; any other value selects "hers".
                topTitleTv.setText(isSelf ? "我的礼物墙" : user.getGender() == 1 ? "他的礼物墙" : "她的礼物墙");
                hideTitleTv.setText(isSelf ? "我的礼物墙" : user.getGender() == 1 ? "他的礼物墙" : "她的礼物墙");
                hideMyGiftWallTv.setText("我的礼物墙");

                userHeadIv.with().setAvatar(user.getAvatar())
                        .setUid(uid)
                        .setShowVip(user.getVipDecoration() != null ? user.getVipDecoration().getIsShow() : 0)
                        .setDecoration(user.getAvatarDecoration())
                        .setAvatarStatus(user.getAvatarStatus())
                        .setShowDefaultDecoration(true)
                        .build();
                userNameTv.setText(user.getNickname());

                ageGenderTv.setText(String.valueOf(user.getAge()));
                ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(user.getGender() == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
                ageGenderTv.setBackgroundResource(user.getGender() == 1 ? R.drawable.shape_034dfe_r4 : R.drawable.shape_ff0e85_r4);
                giftWallOperationTv.setVisibility(View.VISIBLE);
                // A positive lit count gives the generic prompt; at zero the prompt asks to light
                // the first gift, worded by gender.
                if (bean.getGetNumber() > 0) {
                    giftWallOperationTv.setText("送礼物点亮");
                } else {
                    if (user.getGender() == 1) {
                        giftWallOperationTv.setText("送个小礼物，帮他点亮第1个");
                    } else {
                        giftWallOperationTv.setText("送个小礼物，帮她点亮第1个");
                    }
                }
            }

            // An empty list skips the fragment, so a refresh returning nothing leaves the old
            // items on screen.
            if (bean.getList().size() > 0) {
                if (userGiftWallFragment == null) {
                    // The first non-empty response creates the fragment from the whole bean; later
                    // ones update it in place.
                    userGiftWallFragment = UserGiftWallFragment.newInstance(bean, isSelf, uid);
                    userGiftWallFragment.setHideGiftSizeStatus(bean.getGiftWallNum() == 1);
                    // commitAllowingStateLoss lets the add go through even if the response arrives
                    // after the activity state was saved.
                    getSupportFragmentManager().beginTransaction().add(R.id.giftWallFl, userGiftWallFragment).commitAllowingStateLoss();
                } else {
                    if (currentPage == 1) {
                        // Page 1 replaces the list (false) and refreshes the header data; later
                        // pages append (true) without touching it.
                        userGiftWallFragment.loadGiftWall(bean.getList(), false);
                        userGiftWallFragment.loadGiftWallData(bean);
                    } else {
                        userGiftWallFragment.loadGiftWall(bean.getList(), true);
                    }
                }
            }


            // Only the indicator for the request just answered is finished, chosen by currentPage.
            if (currentPage == 1) {
                swipeRefreshLayout.finishRefresh();
            } else {
                swipeRefreshLayout.finishLoadMore();
            }
        });

        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1 with page size 16, matching
                // loadData.
                currentPage = 1;
                mineViewModel.getUserGiftWallData(mContext, currentPage, 16, uid);
            }
        });
        // The layout's own load-more gesture is off; further pages come only through
        // loadMoreGiftWallData.
        swipeRefreshLayout.setEnableLoadMore(false);

    }

    @Override
    public Object layout() {
        return R.layout.activity_user_giftwall;
    }

    @Override
    public void loadData() {
        mineViewModel.getUserGiftWallData(mContext, currentPage, 16, uid);
    }

    //进行加载更多
    public void loadMoreGiftWallData() {
        // The page number is increased before the request, so the observer treats the response as
        // an append.
        currentPage++;
        mineViewModel.getUserGiftWallData(mContext, currentPage, 16, uid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBackTv:
            case R.id.hideBackTv:
                // Both back buttons, expanded and collapsed, behave like the system back key.
                onBackPressed();
                break;
            case R.id.topMyGiftWallTv:
            case R.id.hideMyGiftWallTv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_otherprofile_giftwall_mine");
                // Opens the viewer's own wall by passing the logged-in uid, not the uid shown
                // here.
                ARouter.getInstance().build("/app/MyGiftWallActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
                break;
            case R.id.giftWallOperationTv:
                // Resets the search state so a previous send's match can't leak into this one.
                isExistPage = false;
                currentGiftIndex = 0;
                // Nothing opens until page 1 has loaded, because the nickname comes from
                // userGiftBean.
                if (userGiftBean != null) {
                    new GiftManager.Builder().with(mContext)
                            .setUid(uid).setNickName(userGiftBean.getUser().getNickname())
                            .setOnSendGiftWallSuccessListener(new OnSendGiftMsgListener() {
                                @Override
                                public void onSendGiftWalletSuccess(Gift gift, int giftCount) {
                                    super.onSendGiftWalletSuccess(gift, giftCount);
                                    MobAgentUtils.addAgent(mContext, "xqd_mine_otherprofile_giftwall_gift");
                                    // Without a fragment there is no list to match against, so no
                                    // thank-you dialog is shown.
                                    if (userGiftWallFragment == null) return;

                                    // Linear search of the fragment's list for the sent gift's id,
                                    // parsed as an int; a non-numeric id throws
                                    // NumberFormatException. Example: id "12" found at position 3
                                    // gives isExistPage true and currentGiftIndex 3.
                                    for (int i = 0; i < userGiftWallFragment.getAllGiftWallDataList().size(); i++) {
                                        if (Integer.parseInt(gift.getId()) == userGiftWallFragment.getAllGiftWallDataList().get(i).getId()) {
                                            isExistPage = true;
                                            currentGiftIndex = i;
                                            break;
                                        }
                                    }

                                    if (isExistPage) {
                                        // For a gift on the wall, the dialog receives the index,
                                        // and its callback updates that fragment entry with
                                        // giftCount before closing the dialog.
                                        GiftWallDialogManage.getInstance().sendGiftSuccessThankDialog(mContext, uid, currentGiftIndex, userGiftBean.getUser(), gift, (charmValue, iDismissController) -> {
                                            if (userGiftWallFragment != null) {
                                                userGiftWallFragment.sendGiftThankSucceedUpdateUi(currentGiftIndex, giftCount);
                                            }
                                            iDismissController.dismissDialog();
                                        });
                                    } else {
                                        // A gift not on the wall gets the dialog variant without
                                        // an index, and no entry is updated.
                                        GiftWallDialogManage.getInstance().sendGiftSuccessThankDialog(mContext, uid, userGiftBean.getUser(), gift);
                                    }
                                }
                            }).setOnSendGiftWallMessageGiftSuccess(new OnSendGiftMsgListener() {
                                @Override
                                public void onSendGiftWallMessageGiftSuccess(MessageGift messageGift) {
                                    super.onSendGiftWallMessageGiftSuccess(messageGift);
                                }
                            }).showGiftDialog();
                }
                break;
        }
    }

    // 监听 AppBarLayout 偏移量变化
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Repeated offsets are skipped so alpha and visibility are not recomputed.
        if (verticalOffset == scrollOffset) return;
        scrollOffset = verticalOffset;
        userHideTitle.setVisibility(View.VISIBLE);
        hideToolBarCl.setVisibility(View.VISIBLE);
        // The two alphas always sum to 1. Example: total range 200 and offset -50 give the user
        // title 0.75 and the toolbar 0.25.
        userHideTitle.setAlpha(1 - Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
        hideToolBarCl.setAlpha(Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
        // Fully expanded (offset 0) hides the toolbar; fully collapsed (offset equal to minus the
        // range) hides the user title, so a transparent view is never left visible.
        if (hideToolBarCl.getAlpha() == 0) {
            hideToolBarCl.setVisibility(View.GONE);
        }
        if (userHideTitle.getAlpha() == 0) {
            userHideTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a page-enter analytics event each time the activity becomes visible; onStop logs
        // the matching leave event.
        MobAgentUtils.addAgent(mContext, "xqd_page_mine_otherprofile_giftwall");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mine_otherprofile_giftwall");
    }

    /**
     * Lets other code replace the gift-button prompt set by the page-1 observer.
     */
    public void updateButtonText(String buttonText) {
        giftWallOperationTv.setText(buttonText);
    }
}
