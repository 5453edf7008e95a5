/*
 * Shows a two-column grid of background cover decorations from the server and lets the user
 * preview, apply, cancel, buy or claim one for free by watching a rewarded ad. loadData fills the
 * top profile view and the grid. Tapping a grid item stores it in mDressDetailsBean, previews its
 * icon and sets which control shows and what the action button says. onClick reads that same
 * stored item to choose between the VIP dialog, cancel, apply and purchase. A purchase goes on to
 * apply on success, and error code 300 opens a gold recharge dialog that retries the purchase
 * after payment.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.CoverBackgroundAdapter;
import com.eltaria.mine.entity.DressBean;
import com.eltaria.mine.v7600.UserInfoTopView7600;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AdManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.VipPayManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 封面背景装扮页面
 */
@Route(path = "/app/CoverBackgroundActivity")
public class CoverBackgroundActivity extends BaseActivity implements View.OnClickListener {
    private TextView backTv;
    private RecyclerView recyclerView;
    private CoverBackgroundAdapter coverBackgroundAdapter;
    private TextView dressBtnTv;
    private UserInfoTopView7600 userBasicTopView;
    /**
     * Item last tapped in the grid, shared by the item listener, onClick, applyDress and the ad
     * reward callback; it stays null until the first tap, and until then both action controls do
     * nothing.
     */
    private DressDetailsBean mDressDetailsBean;
    private LinearLayout freeGetLl;
    private TextView haveCoverTv;


    /**
     * Built in initViews; its free-dress state reports the result of the ad-based free claim back
     * to this page.
     */
    private MineViewModel mineViewModel;


    @Override
    public Object layout() {
        return R.layout.activity_cover_background;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        userBasicTopView = findViewById(R.id.userBasicTopView);
        backTv = findViewById(R.id.backTv);
        backTv.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        dressBtnTv = findViewById(R.id.dressBtnTv);
        freeGetLl = findViewById(R.id.freeGetLl);
        haveCoverTv = findViewById(R.id.haveCoverTv);


        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        coverBackgroundAdapter = new CoverBackgroundAdapter(mContext);
        recyclerView.setAdapter(coverBackgroundAdapter);
        dressBtnTv.setOnClickListener(this);
        freeGetLl.setOnClickListener(this);
        userBasicTopView.setPageFrom("背景首页");

        // Fires on each grid tap. It records the item, then sets the visibility of dressBtnTv and
        // freeGetLl and the text of dressBtnTv from is_use, vip_status, ad_free_days, get_id and
        // points.
        coverBackgroundAdapter.setOnDressClickListener((position, dressDetailsBean) -> {
            if (dressDetailsBean == null) {
                return;
            }
            mDressDetailsBean = dressDetailsBean;
            // 是否装扮过
            if (dressDetailsBean.getIs_use() == 1 && dressDetailsBean.getVip_status() == -1) {
                // An item already in use with vip_status -1 hides both controls and returns before
                // the preview, so the top view keeps its current cover.
                dressBtnTv.setVisibility(View.GONE);
                freeGetLl.setVisibility(View.GONE);
                return;
            }
            // The preview is skipped when the item has no icon, leaving the previous cover shown.
            if (userBasicTopView != null && !TextUtils.isEmpty(dressDetailsBean.getIcon())) {
                userBasicTopView.updateBackCover(dressDetailsBean.getIcon());
            }
            // Any other item in use gets the cancel label, whatever its vip_status.
            if (dressDetailsBean.getIs_use() == 1) {
                dressBtnTv.setVisibility(View.VISIBLE);
                freeGetLl.setVisibility(View.GONE);
                dressBtnTv.setText("取消装扮");
            } else {
                // 是不是单独显示免费领取的区域
                if (dressDetailsBean.getAd_free_days() > 0
                        && dressDetailsBean.getGet_id() == 0) {
                    // An unused item with ad_free_days > 0 and get_id 0 shows only the free-claim
                    // area. The label below is still set, but the button stays hidden.
                    dressBtnTv.setVisibility(View.GONE);
                    freeGetLl.setVisibility(View.VISIBLE);
                } else {
                    dressBtnTv.setVisibility(View.VISIBLE);
                    freeGetLl.setVisibility(View.GONE);
                }

                // The branches are checked in order. For example, vip_status 1 for a non-VIP user
                // gives "开通会员" even when get_id > 0. An item with get_id 0, points 0 and no
                // matching vip_status leaves the text unchanged.
                if (dressDetailsBean.getVip_status() == -1) {
                    // 立即装扮按钮
                    dressBtnTv.setText("立即装扮");
                } else if (dressDetailsBean.getVip_status() == 1 && !UserConfig.getInstance().getIsVip()) {
                    // 开通会员
                    dressBtnTv.setText("开通会员");
                } else if (dressDetailsBean.getGet_id() > 0) {
                    // 立即装扮按钮
                    dressBtnTv.setText("立即装扮");
                } else if (dressDetailsBean.getPoints() > 0
                        && dressDetailsBean.getGet_id() == 0) {
                    dressBtnTv.setText("立即购买");
                }
            }
        });

        // 前往潮玩装扮和个性⾐装
        haveCoverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dress route on tab 3.
                ARouter.getInstance().build("/app/ObtainPersonalityDressActivity")
                        .withInt("jumpTab", 3)
                        .navigation(mContext);
            }
        });

        mineViewModel = new MineViewModel.Factory(getApplication()).create(MineViewModel.class);
        // Bound to this activity's lifecycle. Only the value "success" shows a toast and reloads
        // the grid so the claimed item's new state appears.
        mineViewModel.getFreeDressState().observe(this, a -> {
            if ("success".equals(a)) {
                AppToast.showCustomText1(mContext, "领取成功");
                getBackgroundDecorationData();
            }
        });
    }

    @Override
    public void loadData() {
        // Loads the profile header and the decoration grid as two independent requests.
        getUserInfo();
        getBackgroundDecorationData();
    }


    /**
     * Loads the current user's info by the stored uid and hands it to the top view on the main
     * thread. A positive error code shows the server message and returns true; other codes return
     * false without a toast.
     */
    public void getUserInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean listBean) throws Exception {
                        if (listBean != null) {
                            userBasicTopView.init(mContext, listBean, true,true);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Reloads the whole decoration list. It is called on load, after a free claim and after a
     * cancel.
     */
    public void getBackgroundDecorationData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getDecorationList(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DressBean>(mContext) {
                    @Override
                    public void onSuccess(DressBean dressBean) throws Exception {
                        // setFirstLoad(true) runs on every success, even when the list then turns
                        // out to be empty.
                        coverBackgroundAdapter.setFirstLoad(true);
                        // With a null result or an empty list, the adapter keeps its previous
                        // data.
                        if (dressBean != null && !dressBean.getList().getBackgroundDecoration().isEmpty()) {
                            // Marks every in-use item as selected and stores its index as the
                            // adapter's temp index. If several items are in use, the last index
                            // wins.
                            for (int m = 0; m < dressBean.getList().getBackgroundDecoration().size(); m++) {
                                if (dressBean.getList().getBackgroundDecoration().get(m).getIs_use() == 1) {
                                    dressBean.getList().getBackgroundDecoration().get(m).setSelected(true);
                                    coverBackgroundAdapter.setTempIndex(m);
                                }
                            }
                            coverBackgroundAdapter.setDataList(dressBean.getList().getBackgroundDecoration());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * Applies a decoration by id. On success it reloads the profile and updates the grid in place
     * instead of fetching the list again.
     */
    public void applyDress(int get_id) {
        RetrofitManager.getRetrofit().create(IAppApi.class).applyDecoration(get_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        AppToast.showCustomText1(mContext, "装扮成功");
                        getUserInfo();
                        // Looks up the stored item in the adapter's list. If it is not found (-1),
                        // the list is left as is, but the label still changes below.
                        int index = coverBackgroundAdapter.getDataList().indexOf(mDressDetailsBean);
                        if (index > -1) {
                            coverBackgroundAdapter.getDataList().get(index).setGet_id(1);

                            // Makes the applied item the only one in use. For example, with index
                            // 2 in a list of 5, item 2 gets is_use 1 and items 0, 1, 3 and 4 get
                            // is_use 0.
                            for (int i1 = 0; i1 < coverBackgroundAdapter.getDataList().size(); i1++) {
                                if (i1 == index) {
                                    coverBackgroundAdapter.getDataList().get(i1).setIs_use(1);
                                } else {
                                    coverBackgroundAdapter.getDataList().get(i1).setIs_use(0);
                                }
                            }
                            // Redraws the whole grid so the old in-use item loses its state.
                            coverBackgroundAdapter.notifyDataSetChanged();
                        }
                        dressBtnTv.setText("取消装扮");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, "装扮失败");
                            return true;
                        }
                        return false;
                    }
                });
    }

    // 取消装扮
    public void cancelDress() {
        // Cancels the decoration with the fixed argument 4. On success it reloads both the profile
        // and the grid, then hides the action button until another item is tapped.
        RetrofitManager.getRetrofit().create(IAppApi.class).cancelDress(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        AppToast.showShortText(mContext, "取消成功");
                        getUserInfo();
                        getBackgroundDecorationData();
                        dressBtnTv.setVisibility(View.GONE);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    // 购买封面
    public void buyDress(int get_id) {
        // Buys a decoration. On success it shows a toast and immediately applies the same id, so
        // one tap both buys and applies.
        RetrofitManager.getRetrofit().create(IAppApi.class).buyDecoration(get_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        AppToast.showCustomText1(mContext, "购买成功");
                        applyDress(get_id);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            // Error code 300 opens the recharge dialog instead of a toast. Other
                            // positive codes show a generic failure message.
                            if (errorCode == 300) {
                                openGoldRechargeBuyAgain(get_id);
                            } else {
                                AppToast.showShortText(mContext, "购买失败");
                            }
                        }
                        // Any positive code counts as handled here; zero or negative codes return
                        // false.
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Opens the gold recharge dialog. After a successful payment it calls buyDress again with the
     * same id, and that call can lead back here if it fails with 300 again.
     */
    public void openGoldRechargeBuyAgain(int id) {
        BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
        baseGoldRechargeDialog.setPagename("购买主页装扮");
        // Shown before the payment callback is set; the callback is only needed once a payment
        // completes.
        baseGoldRechargeDialog.show(getSupportFragmentManager(), "dialog");
        baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
            buyDress(id);
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Logs a page-view event on every onStart, including when the user comes back from another
        // screen.
        MobAgentUtils.addAgent(mContext, "xqd_gxzb_cover_show");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                onBackPressed();
                break;
            // 立即装扮/取消装扮
            case R.id.dressBtnTv:
                // Tapping the button before any grid item has been tapped does nothing.
                if (mDressDetailsBean == null) {
                    return;
                }
                // 会员背景权益
                if (mDressDetailsBean.getVip_status() == 1) {
                    // A VIP-only item opens the VIP purchase dialog (privilege index 6) for a
                    // non-VIP user and returns without any request.
                    if (!UserConfig.getInstance().getIsVip()) {
                        //检测是否为会员
                        new VipPayManager.Builder()
                                .setDefaultPrivilegeIndex(6)
                                .setPageFromName("购买封面背景")
                                .setFragmentManager(getSupportFragmentManager())
                                .showVipDialog();
                        return;
                    }
                }

                // An item in use is cancelled. Otherwise an owned item (get_id > 0) is applied and
                // an unowned one is bought. Both calls pass the item's id, not get_id.
                if (mDressDetailsBean.getIs_use() == 1) {
                    // 取消装扮
                    cancelDress();
                } else {
                    if (mDressDetailsBean.getGet_id() > 0) {
                        // 立即装扮 应用
                        applyDress(mDressDetailsBean.getId());
                    } else {
                        // 购买
                        buyDress(mDressDetailsBean.getId());
                    }
                }

                break;
            // 免费领取
            case R.id.freeGetLl:
                // Same guard as the button: no item tapped yet, no ad.
                if (mDressDetailsBean == null) {
                    return;
                }
                // Only onAdRewarded triggers the claim. Show and close do nothing, and a failure
                // only shows a retry toast.
                AdManager.getInstance().loadMgaAd(mContext, "YOUR_AD_PLACEMENT_ID", "封面背景", new AdManager.AdCallback() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdRewarded() {
                        // Reads mDressDetailsBean when the reward fires. The outcome arrives
                        // through the getFreeDressState observer set up in initViews.
                        mineViewModel.freeDress(mContext, mDressDetailsBean.getId());
                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onAdFailed(String message) {
                        AppToast.showShortText(mContext, "广告加载失败，请重试");
                    }
                });

                break;
        }
    }
}
