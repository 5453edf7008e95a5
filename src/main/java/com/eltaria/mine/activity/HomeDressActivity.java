/*
 * Builds a dress-up hub screen with a user header and album at the top, five horizontal rows of
 * decoration items (avatar, message bubble, car, home welcome, home cover), and a row of tabs.
 * Each resume starts two loads. getUserInfo fetches the current user through Retrofit and fills
 * the header and album on the main thread. goldViewModel.getNewGoldHome publishes a NewGoldBean to
 * the LiveData observed in initViews, which refills all five adapters and toggles two red-dot tip
 * views. Taps on items, "more" labels or tabs route through ARouter to other screens, often
 * passing jumpTab to pick the target tab.
 */
package com.eltaria.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gold.adapter.NewGoldAdapter;
import com.eltaria.gold.bean.NewGoldBean;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.mine.v6220.UserInfoAlbumView6220;
import com.eltaria.mine.v7600.UserInfoTopView7600;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/app/HomeDressActivity")
public class HomeDressActivity extends BaseActivity implements View.OnClickListener {

    private TextView backTv;
    /**
     * Tab containers; their clicks are handled in onClick by view id.
     */
    private LinearLayout tabNameplateLl, tabBackdropLl, tabMyDressLl, tabPrivacyLl;
    /**
     * Header labels that open the full list for their row when tapped.
     */
    private TextView wholeHeadMerchandiseTv, wholeBubbleMerchandiseTv, goldCarMoreTv, homeWelcomeMoreTv, homeCoverMoreTv;
    private RecyclerView goldHeadRv, goldBubbleRv, goldCarRv, homeWelcomeRv, homeCoverRv;

    private UserInfoTopView7600 userBasicTopView;
    private UserInfoAlbumView6220 userInfoAlbumView6220;

    /**
     * One adapter per horizontal row; each is filled from a different list in NewGoldBean.
     */
    private NewGoldAdapter avatarDecorationGoldAdapter, messageDecorationGoldAdapter,
            carGoldAdapter, homeWelcomeAdapter, homeCoverAdapter;

    /**
     * Activity-scoped view model, created in initViews; it supplies the decoration data for every
     * row.
     */
    private GoldViewModel goldViewModel;

    /**
     * A single map shared by all five item decorations. It is filled with the "right_decoration"
     * entry before any decoration is built.
     */
    private HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();

    /**
     * Red-dot tips on the nameplate and backdrop tabs, shown only when the bean flags them with 1.
     */
    private View newNameplateTipView, newBackdropTipView;

    @Override
    public Object layout() {
        return R.layout.activity_home_dress;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);

        GoldViewModel.Factory goldFactory = new GoldViewModel.Factory(getApplication());
        // Uses ViewModelProvider with this activity as owner, so the same GoldViewModel instance
        // survives configuration changes; the factory is needed because the model takes the
        // Application.
        goldViewModel = new ViewModelProvider(this, goldFactory).get(GoldViewModel.class);

        backTv = (TextView) findViewById(R.id.backTv);
        userBasicTopView = (UserInfoTopView7600) findViewById(R.id.userBasicTopView);
        userInfoAlbumView6220 = (UserInfoAlbumView6220) findViewById(R.id.userInfoAlbumView6220);
        wholeHeadMerchandiseTv = (TextView) findViewById(R.id.wholeHeadMerchandiseTv);
        goldHeadRv = (RecyclerView) findViewById(R.id.goldHeadRv);
        wholeBubbleMerchandiseTv = (TextView) findViewById(R.id.wholeBubbleMerchandiseTv);
        goldBubbleRv = (RecyclerView) findViewById(R.id.goldBubbleRv);
        goldCarMoreTv = (TextView) findViewById(R.id.goldCarMoreTv);
        goldCarRv = (RecyclerView) findViewById(R.id.goldCarRv);
        tabNameplateLl = (LinearLayout) findViewById(R.id.tabNameplateLl);
        tabBackdropLl = (LinearLayout) findViewById(R.id.tabBackdropLl);
        tabMyDressLl = (LinearLayout) findViewById(R.id.tabMyDressLl);
        tabPrivacyLl = (LinearLayout) findViewById(R.id.tabPrivacyLl);
        homeWelcomeMoreTv = (TextView) findViewById(R.id.homeWelcomeMoreTv);
        homeCoverMoreTv = (TextView) findViewById(R.id.homeCoverMoreTv);
        homeWelcomeRv = (RecyclerView) findViewById(R.id.homeWelcomeRv);
        homeCoverRv = (RecyclerView) findViewById(R.id.homeCoverRv);
        homeWelcomeAdapter = new NewGoldAdapter(mContext);
        newNameplateTipView = findViewById(R.id.newNameplateTipView);
        newBackdropTipView = findViewById(R.id.newBackdropTipView);

        homeWelcomeMoreTv.setOnClickListener(this);
        homeCoverMoreTv.setOnClickListener(this);
        tabNameplateLl.setOnClickListener(this);
        tabBackdropLl.setOnClickListener(this);
        tabMyDressLl.setOnClickListener(this);
        tabPrivacyLl.setOnClickListener(this);
        backTv.setOnClickListener(this);
        wholeHeadMerchandiseTv.setOnClickListener(this);
        wholeBubbleMerchandiseTv.setOnClickListener(this);
        goldCarMoreTv.setOnClickListener(this);

        // Fixed page-source label handed to the header view.
        userBasicTopView.setPageFrom("装扮首页");
        stringIntegerHashMap.put("right_decoration", 16);
        // All five rows scroll horizontally, left to right (reverseLayout false).
        goldHeadRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldBubbleRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldCarRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        homeWelcomeRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        homeCoverRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldHeadRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        goldBubbleRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        goldCarRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        homeWelcomeRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        homeCoverRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        avatarDecorationGoldAdapter = new NewGoldAdapter(mContext);
        messageDecorationGoldAdapter = new NewGoldAdapter(mContext);
        carGoldAdapter = new NewGoldAdapter(mContext);
        homeWelcomeAdapter = new NewGoldAdapter(mContext);
        homeCoverAdapter = new NewGoldAdapter(mContext);
        goldHeadRv.setAdapter(avatarDecorationGoldAdapter);
        goldBubbleRv.setAdapter(messageDecorationGoldAdapter);
        goldCarRv.setAdapter(carGoldAdapter);
        homeWelcomeRv.setAdapter(homeWelcomeAdapter);
        homeCoverRv.setAdapter(homeCoverAdapter);

        // Lifecycle-aware observer: updates are delivered only while this activity is at least
        // started, and it is removed on destroy. A null bean leaves every row and tip as it was.
        goldViewModel.getNewGoldData().observe(this, new Observer<NewGoldBean>() {
            @Override
            public void onChanged(NewGoldBean newGoldBean) {
                if (null != newGoldBean) {
                    avatarDecorationGoldAdapter.setDataList(newGoldBean.getAvatarDecoration());
                    messageDecorationGoldAdapter.setDataList(newGoldBean.getMessageDecoration());
                    carGoldAdapter.setDataList(newGoldBean.getCarDecoration());
                    homeWelcomeAdapter.setDataList(newGoldBean.getWelcomeDecoration());
                    homeCoverAdapter.setDataList(newGoldBean.getBackgroundDecoration());
                    // Only the exact value 1 shows the dot; 0, 2 or any other value hides it with
                    // GONE, so it takes no space.
                    newNameplateTipView.setVisibility(newGoldBean.getNamePlatRedSpot() == 1 ?
                            View.VISIBLE : View.GONE);
                    newBackdropTipView.setVisibility(newGoldBean.getUserBgImageSpot() == 1 ?
                            View.VISIBLE : View.GONE);
                }
            }
        });

        // Records an analytics event each time the screen's views are set up.
        MobAgentUtils.addAgent(mContext, "xqd_profiles_gxzb_show");
        // position and tag are ignored, so any avatar item opens the same screen: tab 1 with
        // checkedState true. The "whole" avatar header opens tab 1 without that flag.
        avatarDecorationGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int position, int tag) {
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab",1)
                        .withBoolean("checkedState",true).navigation(mContext);
            }
        });

        // Same as the avatar row but with jumpTab 2, the tab the message-bubble header also opens.
        messageDecorationGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int position, int tag) {
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab",2)
                        .withBoolean("checkedState",true).navigation(mContext);
            }
        });

        carGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int position, int tag) {

                // A car item opens the same car dialog as the goldCarMoreTv label, again with null
                // as the second argument.
                GroupCarDialogUtil.INSTANCE.init(mContext, null);
            }
        });

        // Any welcome item opens the welcome animation screen, with no item data passed.
        homeWelcomeAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int position, int tag) {
                ARouter.getInstance().build("/app/HomeWelcomeAnimationActivity").navigation(mContext);
            }
        });

        // Any cover item opens the cover background screen, the same target as the backdrop tab
        // and the cover "more" label.
        homeCoverAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int position, int tag) {
                ARouter.getInstance().build("/app/CoverBackgroundActivity").navigation(mContext);
            }
        });
    }

    @Override
    public void loadData() {

    }

    private boolean isFirstLoad = true;

    /**
     * Fetches the user for the uid stored in UserConfig. The request runs on the IO scheduler and
     * results are delivered on the main thread, so the callbacks can touch views directly.
     */
    public void getUserInfo() {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                               @Override
                               public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                                   // A null bean skips the view updates, but isFirstLoad is still
                                   // cleared below.
                                   if (null != userInfoBean) {
                                       userBasicTopView.init(mContext, userInfoBean, true, true);

                                       userInfoAlbumView6220.init(mContext, userInfoBean, "主页装扮");
                                       // Gives the album a fresh empty list rather than any photos
                                       // from the bean.
                                       userInfoAlbumView6220.updatePicData(new ArrayList<>());
                                   }

                                   isFirstLoad = false;
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // Only positive codes toast msg and return true. Zero or negative
                                // codes show nothing here and return false.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    /**
     * Both loads run on every resume, not just the first, so changes made on the screens opened
     * from here show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        getUserInfo();

        // The result arrives through the LiveData observer registered in initViews, not as a
        // return value.
        goldViewModel.getNewGoldHome(mContext);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Ids with no matching case fall through and do nothing.
        switch (v.getId()) {
            case R.id.tabMyDressLl://我的装扮
                ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab",1)
                        .navigation(mContext);
                break;
            case R.id.goldCarMoreTv:
                GroupCarDialogUtil.INSTANCE.init(mContext, null);
                break;
            case R.id.tabNameplateLl://铭牌
                // The analytics event is recorded before navigating, so it counts taps even if the
                // route does not open.
                MobAgentUtils.addAgent(mContext, "xqd_gxzb_mp_click");
                ARouter.getInstance().build("/app/NameplateDressActivity").navigation();
                break;
            case R.id.tabBackdropLl://封面背景
                MobAgentUtils.addAgent(mContext, "xqd_gxzb_cover_click");
                ARouter.getInstance().build("/app/CoverBackgroundActivity").navigation();
                break;
            case R.id.tabPrivacyLl://隐私
                ARouter.getInstance().build("/app/PrivacySettingActivity").navigation(mContext);
                break;
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.wholeBubbleMerchandiseTv:
                // Returns early when the tap comes too soon after a previous one, so rapid taps
                // open the screen only once. Only the two "whole" labels use this guard.
                if (FastlyDotsClickUtils.isFastDoubleClick()) return;
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab",2)
                        .navigation(mContext);
                break;
            case R.id.wholeHeadMerchandiseTv:
                if (FastlyDotsClickUtils.isFastDoubleClick()) return;
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab",1)
                        .navigation(mContext);
                break;
            case R.id.homeWelcomeMoreTv:
                ARouter.getInstance().build("/app/HomeWelcomeAnimationActivity").navigation();
                break;
            case R.id.homeCoverMoreTv:
                ARouter.getInstance().build("/app/CoverBackgroundActivity").navigation();
                break;
        }
    }
}
