/*
 * Shows a two-column grid of welcome-animation decorations fetched from the server and previews
 * the tapped one's SVGA hover animation. It lets the user buy, apply or cancel an item, claim it
 * for free after a rewarded ad, ask someone to send it, or gift it. The adapter's click callback
 * stores the chosen item in dressDetailsBean and sets which buttons show and what they say, and
 * onClick then acts on that stored item. Apply, buy and free-claim results come back through
 * MineViewModel LiveData observers, which update the same stored item and buttons.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.tencent.bean.GoldCountBean;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.HomeWelcomeAnimationAdapter;
import com.eltaria.mine.dialog.DressVipEquityDialog;
import com.eltaria.mine.entity.DressBean;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AdManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.VipPayManager;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Registered with ARouter under this path, so other screens open it by path string rather than by
 * class.
 */
@Route(path = "/app/HomeWelcomeAnimationActivity")
public class HomeWelcomeAnimationActivity extends BaseActivity implements View.OnClickListener {

    private SVGAImageView svgView;
    private TextView backTv, haveDressTv, demandDressTv, buyOrUseDressTv, sendDressTv;
    private RecyclerView recyclerView;

    private LinearLayout bottomDressLl, freeDressRootLl, freeDressLl;
    private DressDetailsBean dressDetailsBean;
    private MineViewModel mineViewModel;
    private HomeWelcomeAnimationAdapter homeWelcomeAnimationAdapter;
    /**
     * Copied from the list response in getBackgroundDecorationData. With 1 the request and gift
     * buttons are shown, and the item click re-shows them for non-VIP items; any other value
     * leaves them hidden.
     */
    private int showWelcomeDecorationSendBtn = 0;
    /**
     * Id of the last tapped item, read by the rewarded-ad callback when claiming; stays 0 until an
     * item is tapped.
     */
    private int mCurrentDressId = 0;

    @Override
    public Object layout() {
        return R.layout.layout_home_welcome_animation;
    }

    @Override
    public void loadData() {
        getBackgroundDecorationData();

        // On "success" the stored item is marked in use and owned. setGet_id(1) only has to make
        // get_id > 0, so the next press of the main button cancels instead of applying again. Any
        // other status only shows the failure toast.
        mineViewModel.getApplyDressState().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {
                if (status.equals("success")) {
                    AppToast.showShortText(mContext, "装扮成功");
                    if (dressDetailsBean != null) {
                        dressDetailsBean.setIs_use(1);
                        dressDetailsBean.setGet_id(1);
                        buyOrUseDressTv.setText("取消装扮");
                        buyOrUseDressTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                    }
                    demandDressTv.setVisibility(View.GONE);
                } else {
                    AppToast.showShortText(mContext, "装扮失败");
                }
            }
        });

        // A successful purchase chains straight into applying the item with type argument 4, so
        // buying also equips it. "300" opens the gold recharge dialog and "460" opens the VIP
        // purchase dialog preselecting privilege index 6; other statuses are ignored here.
        mineViewModel.getBuyDressState().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {
                if (status.equals("success")) {
                    if (dressDetailsBean != null)
                        mineViewModel.applyDress(mContext, dressDetailsBean, 4);
                } else if (status.equals("300")) {
                    BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                    dialog.setPagename("个性装扮");
                    dialog.show(getSupportFragmentManager(), "dialog");
                    // The retry reads dressDetailsBean when the recharge succeeds, so it buys
                    // whichever item is selected at that moment.
                    dialog.setPayResultSuccessCallBack(() -> {
                        if (dressDetailsBean != null) {
                            mineViewModel.buyDress(mContext, dressDetailsBean.getId());
                        }
                    });
                } else if (status.equals("460")) {
                    new VipPayManager.Builder().setDefaultPrivilegeIndex(6).setPageFromName("购买主页背景").setFragmentManager(getSupportFragmentManager()).showVipDialog();
                }
            }
        });
    }

    @Override
    public void initViews(View mContentView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
        svgView = mContentView.findViewById(R.id.svgView);
        backTv = mContentView.findViewById(R.id.backTv);
        haveDressTv = mContentView.findViewById(R.id.haveDressTv);
        demandDressTv = mContentView.findViewById(R.id.demandDressTv);
        buyOrUseDressTv = mContentView.findViewById(R.id.buyOrUseDressTv);
        sendDressTv = mContentView.findViewById(R.id.sendDressTv);
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        bottomDressLl = mContentView.findViewById(R.id.bottomDressLl);
        freeDressRootLl = mContentView.findViewById(R.id.freeDressRootLl);
        freeDressLl = mContentView.findViewById(R.id.freeDressLl);

        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        homeWelcomeAnimationAdapter = new HomeWelcomeAnimationAdapter(mContext);
        recyclerView.setAdapter(homeWelcomeAnimationAdapter);

        backTv.setOnClickListener(this);
        haveDressTv.setOnClickListener(this);
        demandDressTv.setOnClickListener(this);
        buyOrUseDressTv.setOnClickListener(this);
        sendDressTv.setOnClickListener(this);
        freeDressLl.setOnClickListener(this);

        // Each tap replaces the stored item, starts its preview and recomputes the bottom
        // controls. Later button presses use this item.
        homeWelcomeAnimationAdapter.setOnDressClickListener((position, itemBean) -> {
            if (itemBean == null) {
                return;
            }
            this.dressDetailsBean = itemBean;
            // Preview starts only for a non-empty hover URL containing "svga"; otherwise the
            // previous animation keeps playing.
            if (itemBean.getConfig() != null && !TextUtils.isEmpty(itemBean.getConfig().getHover_animation()) && itemBean.getConfig().getHover_animation().contains("svga")) {
                playGiftSvg(itemBean.getConfig().getHover_animation());
            }
            //  设置部分按钮显示/隐藏
            mCurrentDressId = itemBean.getId();
            // VIP-only (1) and VIP-free (2) items can't be requested or gifted, so both buttons
            // hide. For other items they come back only when the server flag is 1; otherwise they
            // are left as they were.
            if (dressDetailsBean.getVip_status() == 1 || dressDetailsBean.getVip_status() == 2) {
                demandDressTv.setVisibility(View.GONE);
                sendDressTv.setVisibility(View.GONE);
            } else {
                if (showWelcomeDecorationSendBtn == 1) {
                    demandDressTv.setVisibility(View.VISIBLE);
                    sendDressTv.setVisibility(View.VISIBLE);
                }
            }
            // Three cases: owned and in use gives the cancel label; owned but not in use gives the
            // apply label; not owned shows the free-claim panel if ad_free_days > 0, else the buy
            // label. For example get_id 5 and is_use 0 shows the bottom bar with the apply label.
            // The request button is always hidden once the item is owned.
            if (itemBean.getGet_id() > 0 && itemBean.getIs_use() == 1) {
                freeDressRootLl.setVisibility(View.GONE);
                bottomDressLl.setVisibility(View.VISIBLE);
                demandDressTv.setVisibility(View.GONE);

                buyOrUseDressTv.setText("取消装扮");
                buyOrUseDressTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            } else if (itemBean.getGet_id() > 0) {
                freeDressRootLl.setVisibility(View.GONE);
                bottomDressLl.setVisibility(View.VISIBLE);
                demandDressTv.setVisibility(View.GONE);

                buyOrUseDressTv.setText("立即装扮");
                buyOrUseDressTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            } else {
                if (itemBean.getAd_free_days() > 0) {
                    bottomDressLl.setVisibility(View.GONE);
                    freeDressRootLl.setVisibility(View.VISIBLE);
                } else {
                    freeDressRootLl.setVisibility(View.GONE);
                    bottomDressLl.setVisibility(View.VISIBLE);

                    buyOrUseDressTv.setText("购买");
                    buyOrUseDressTv.setBackgroundResource(R.drawable.shape_fd742b_fa4013_r);
                }
            }
        });

        // After a free claim the list is reloaded, but the reload does not replace
        // dressDetailsBean; the buttons for the item change on the next tap.
        mineViewModel.getFreeDressState().observe(HomeWelcomeAnimationActivity.this, data -> {
            if ("success".equals(data)) {
                AppToast.showCustomText1(mContext, "领取成功");
                getBackgroundDecorationData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.haveDressTv:
                // Opens the owned-dress screen on tab 4.
                ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab", 4).navigation(mContext);
                break;
            case R.id.demandDressTv:
                if (dressDetailsBean != null) {
                    // A VIP-only item can't be requested by a non-VIP, and a VIP-free item can't
                    // be requested at all. Otherwise the conversation picker opens with TYPE 20
                    // and the serialized item.
                    if (dressDetailsBean.getVip_status() == 1 && !UserConfig.getInstance().getIsVip()) {
                        AppToast.showCustomText1(mContext, "会员专享不可找人送");
                        return;
                    }
                    if (dressDetailsBean.getVip_status() == 2) {
                        AppToast.showCustomText1(mContext, "会员免费不可找人送");
                        return;
                    }
                    ARouter.getInstance().build("/tim/ConversationSelectActivity")
                            .withInt("TYPE", 20)
                            .withSerializable("CONTENT", dressDetailsBean)
                            .withInt("CONVERSATION_TYPE", 1)
                            .withBoolean("SKIP_TO_CHAT", true)
                            .navigation(mContext);
                }
                break;
            case R.id.freeDressLl:
                // Only onAdRewarded claims the item, using mCurrentDressId; showing or closing the
                // ad does nothing, and a failure only shows a retry toast.
                AdManager.getInstance().loadMgaAd(mContext, "YOUR_AD_PLACEMENT_ID", "主页欢迎动画", new AdManager.AdCallback() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdRewarded() {
                        mineViewModel.freeDress(mContext, mCurrentDressId);
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        AppToast.showShortText(mContext, "广告加载失败，请重试");
                    }

                    @Override
                    public void onAdClose() {

                    }
                });
                break;
            case R.id.buyOrUseDressTv:
                if (dressDetailsBean != null) {
                    // An owned item in use is cancelled by its type; every other case goes through
                    // buyOrDress, which decides between buying and applying.
                    if (this.dressDetailsBean.getIs_use() == 1 && dressDetailsBean.getGet_id() > 0) {
                        cancelDress(dressDetailsBean.getType());
                    } else {
                        buyOrDress(dressDetailsBean);
                    }
                }
                break;
            case R.id.sendDressTv:
                if (dressDetailsBean == null) {
                    return;
                }
                // Gift checks run in order: VIP-only without VIP opens the equity dialog, VIP-free
                // is refused with a toast, then the price is compared with the balance.
                if (dressDetailsBean.getVip_status() == 1 && !UserConfig.getInstance().getIsVip()) {
                    DressVipEquityDialog.getInstance().showEquityTipDialog(mContext, "主页欢迎动画", "专享", getSupportFragmentManager());
                    return;
                }

                if (dressDetailsBean.getVip_status() == 2) {
                    AppToast.showCustomText1(mContext, "会员免费不可赠送");
                    return;
                }

                // Balance comes from the cached POINTS value, not from the server; updateGold
                // refreshes it.
                long selfMoney = UserConfig.getInstance().getLong("POINTS");
                // For example price 500 with a cached 300 opens the recharge dialog. A successful
                // recharge only refreshes the balance, so the user must press gift again.
                if (dressDetailsBean.getPoints() > selfMoney) {
                    BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                    dialog.setGoldInsufficient(true);
                    dialog.setPagename("个性装扮");
                    dialog.show(getSupportFragmentManager(), "dialog");
                    dialog.setPayResultSuccessCallBack(() -> {
                        AppToast.makeToast(mContext, "充值成功");
                        updateGold();
                    });
                    return;
                }
                // TYPE 21 marks a gift, where the request button uses 20.
                ARouter.getInstance().build("/tim/ConversationSelectActivity")
                        .withInt("TYPE", 21)
                        .withSerializable("CONTENT", dressDetailsBean)
                        .withInt("CONVERSATION_TYPE", 1)
                        .withBoolean("SKIP_TO_CHAT", true)
                        .navigation(mContext);
                break;
        }
    }

    /**
     * Checks run in order and the first failing one stops the call. Gender 0 means no restriction;
     * any other gender must match the user's. VIP-only and VIP-free items both need VIP, with
     * different dialog text. An owned item (get_id > 0) is applied with type 4; otherwise it is
     * bought and the result arrives in the buy observer.
     */
    public void buyOrDress(DressDetailsBean detailsBean) {
        if (detailsBean.getGender() != 0 && UserConfig.getInstance().getGender() != detailsBean.getGender()) {
            DressVipEquityDialog.getInstance().dressLimitDialog(mContext, detailsBean.getGender());
            return;
        }

        if (detailsBean.getVip_status() == 1 && UserConfig.getInstance().getIsVip() == false) {
            DressVipEquityDialog.getInstance().showEquityTipDialog(mContext, "主页欢迎动画", "专享", getSupportFragmentManager());
            return;
        }

        if (detailsBean.getVip_status() == 2 && UserConfig.getInstance().getIsVip() == false) {
            DressVipEquityDialog.getInstance().showEquityTipDialog(mContext, "主页欢迎动画", "免费", getSupportFragmentManager());
            return;
        }

        if (detailsBean.getGet_id() > 0) {
            mineViewModel.applyDress(mContext, detailsBean, 4);
        } else {
            mineViewModel.buyDress(mContext, detailsBean.getId());
        }
    }

    /**
     * Sends the cancel on an IO thread and handles the result on the main thread. On success the
     * stored item is marked not in use and the apply label returns; get_id is kept, so the next
     * press applies again.
     */
    public void cancelDress(int type) {
        RetrofitManager.getRetrofit().create(IAppApi.class).cancelDress(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String model) throws Exception {
                        AppToast.showShortText(mContext, "取消成功");
                        if (dressDetailsBean != null) {
                            dressDetailsBean.setIs_use(0);
                            buyOrUseDressTv.setText("立即装扮");
                            buyOrUseDressTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        // Positive error codes show the server message and return true. Other
                        // codes return false, leaving them to ThrowableConsumer's own handling.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Downloads and parses the SVGA file, then sets it on svgView and plays it for 1000 loops. A
     * malformed URL only prints the stack trace and a parse error is only logged, so the view
     * keeps what it showed before.
     */
    private void playGiftSvg(String finishedUrl) {
        SVGAParser parser = new SVGAParser(mContext);
        try {
            parser.decodeFromURL(new URL(finishedUrl),
                    new SVGAParser.ParseCompletion() {

                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                            SVGADrawable svgaDrawable = new SVGADrawable(videoEntity);
                            svgView.setImageDrawable(svgaDrawable);
                            svgView.setLoops(1000);
                            svgView.startAnimation();
                        }

                        @Override
                        public void onError() {
                            LogUtil.d("-----SvgErr");
                        }

                    });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the decoration list with argument 0. A null response returns without touching the
     * buttons or the send flag.
     */
    public void getBackgroundDecorationData() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getDecorationList(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DressBean>(mContext) {
                    @Override
                    public void onSuccess(DressBean model) throws Exception {
                        if (model == null) {
                            return;
                        }
                        if (model.getList().getWelcomeDecoration() != null && !model.getList().getWelcomeDecoration().isEmpty()) {
                            // Only index 0 is acted on, so the first item is marked selected and
                            // its index passed to the adapter before the list is handed over. No
                            // item is stored in dressDetailsBean until the user taps one.
                            for (int i = 0; i < model.getList().getWelcomeDecoration().size(); i++) {
                                if (i == 0) {
                                    model.getList().getWelcomeDecoration().get(i).setSelected(true);
                                    homeWelcomeAnimationAdapter.setTempIndex(i);
                                }
                            }
                            homeWelcomeAnimationAdapter.setDataList(model.getList().getWelcomeDecoration());
                        }
                        // Both the request and gift buttons follow this flag after every load,
                        // including the reload after a free claim.
                        showWelcomeDecorationSendBtn = model.getShowWelcomeDecorationSendBtn();
                        demandDressTv.setVisibility(model.getShowWelcomeDecorationSendBtn() == 1 ? View.VISIBLE : View.GONE);
                        sendDressTv.setVisibility(model.getShowWelcomeDecorationSendBtn() == 1 ? View.VISIBLE : View.GONE);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the exposure event each time the screen becomes visible.
        MobAgentUtils.addAgent(mContext, "xqd_hydh_cover_exposure");
    }

    /**
     * Fetches the current gold count and writes it to POINTS, so the gift balance check uses the
     * new value after a recharge.
     */
    public void updateGold() {
        RetrofitManager.getRetrofit().create(IChatApi.class).getGoldCount(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GoldCountBean>(mContext) {
                    @Override
                    public void onSuccess(GoldCountBean model) throws Exception {
                        UserConfig.getInstance().setLong("POINTS", model.getPoints());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        // Same rule as the other error handlers: positive codes show the message
                        // and count as handled.
                        return errorCode > 0;
                    }
                });
    }
}
