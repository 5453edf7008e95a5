/*
 * Adoption screen for a flower pet. It loads a background and two pet figures from the remote file
 * base URL plus paths held in string resources. Tapping a figure passes its petSex (1 or 2)
 * through showPetalClaimDialog to adoptPetal with the ad adoption type. adoptPetal posts the type
 * and sex; on success it closes this screen and routes to the pet screen, and on failure it shows
 * a recharge dialog or the error text. loadMgaAd plays a rewarded video and calls adoptPetal only
 * when a valid reward is followed by the ad closing, with adFinish carrying that state between the
 * two callbacks.
 */
package com.eltaria.mine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.CoinsRechargeErrorManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>
 * 领养小花宠物界面
 * </p>
 */
@Route(path = "/app/PetalAdoptActivity")
public class PetalAdoptActivity extends BaseActivity implements View.OnClickListener {

    private ImageView petalBgIv;

    /**
     * 领养方式
     */
    public static final int ADOPT_TYPE_GOLD = 1;
    /**
     * Adoption type values passed as the first argument of petAdopt: 1 for coins, 2 for ads.
     */
    public static final int ADOPT_TYPE_AD = 2;

    private TextView backTv;
    private ImageView petalMaleIv;

    private ImageView petalFemaleIv;
    private ImageView petMaleFigureIv;
    private ImageView petFemaleFigureIv;

    /**
     * Set by onReward for a valid reward, then checked and cleared in onClose, so each valid
     * reward leads to at most one adoption call.
     */
    private boolean adFinish = false;

    /**
     * Read from the "adoptCostCoin" intent extra, defaulting to 0 when it is absent.
     */
    private long adoptCostCoin;

    @Override
    public void initParams() {
        super.initParams();
        adoptCostCoin = getIntent().getLongExtra("adoptCostCoin", 0);
    }


    @Override
    public void initViews(View rootView) {
        // The title bar is hidden, so backTv is the on-screen way back.
        getTitleBarHelper().hideTitleBar();
        setStatusBar(false, 0);
        petalBgIv = findViewById(R.id.petalBgIv);
        backTv = findViewById(R.id.backTv);
        petMaleFigureIv = findViewById(R.id.petMaleFigureIv);
        petFemaleFigureIv = findViewById(R.id.petFemaleFigureIv);
        backTv.setOnClickListener(this);

        // Each image URL is the remote file base followed by the path stored in a string resource.
        GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.v8100_flower_bg), petalBgIv);
        GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.petHappyMale), petMaleFigureIv);
        GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.petHappyFemale), petFemaleFigureIv);

        petalMaleIv = findViewById(R.id.petalMaleIv);
        petalFemaleIv = findViewById(R.id.petalFemaleIv);
        petMaleFigureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The male figure sends petSex 1 and the female figure sends petSex 2.
                showPetalClaimDialog("闲乐乐", 1);

            }
        });

        petFemaleFigureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPetalClaimDialog("趣笑笑", 2);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_petal_adopt;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backTv){
            onBackPressed();
        }
    }


    /**
     * @param petName 闲乐乐 / 趣笑笑
     * @param petSex 1 闲乐乐 / 2 趣笑笑
     */
    public void showPetalClaimDialog(String petName, int petSex) {
        adoptPetal(ADOPT_TYPE_AD,petSex);
    }


    /**
     * 广告封装 mga
     */
    private void loadMgaAd(final int petSex) {
        // Skips loading when the context is an Activity that is finishing or destroyed; for any
        // other context the ad loads without this check.
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("YOUR_ADS_CODE_ID")
                .setPageFrom("petal_pal")
                .setUserId(UserConfig.getInstance().getUid())
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object o) {

                    }

                    @Override
                    public void onReward(Object o) {
                        // The reward payload is cast to Boolean, and only true marks the reward as
                        // earned.
                        boolean isValid = (Boolean) o;
                        if (isValid) {
                            adFinish = true;
                        }
                    }

                    @Override
                    public void onClose(Object o) {
                        // The flag is cleared before adopting, so a second close callback cannot
                        // adopt again.
                        if (adFinish) {
                            adFinish = false;
                            // 领养接口
                            adoptPetal(ADOPT_TYPE_AD,petSex);
                        }

                    }
                })
                .loadVideoAd(mContext);
    }

    /**
     * 领养宠物
     *
     * type 类型(1 金币 2 广告 ...)
     */
    public void adoptPetal(final int type,final  int petSex) {
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .petAdopt(type,petSex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                        // 领养成功
                        AppToast.showCustomText1(mContext, "领养成功！");
                        // 跳转到花瓣版ｕｉ
                        finish();
                        ARouter.getInstance().build("/app/PetalPalActivity").navigation();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Error code 20002 opens the coin recharge dialog for this page, and any
                        // other code shows errorMsg; both paths then return the value from
                        // super.onErrorAll.
                        if (errorCode == 20002) {
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(mContext)
                                    .setPageName("领养小花宠物")
                                    .setManager(getSupportFragmentManager())
                                    .showCoinRechargeDialog();
                        } else {
                            //领取失败
                            AppToast.showCustomText1(mContext, errorMsg);
                        }
                        return super.onErrorAll(errorCode, errorMsg);
                    }
                });
    }

}
