package com.eltaria.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.PetDetailBean;
import com.eltaria.bean.PetInfoBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.DialogV8300Manage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * <p>
 * 小花宠物（已领养）：按性别和是否有精力显示开心/难过的小花，可浇水（花金币）和松土（每日有次数上限），
 * 操作成功后重新读取宠物详情；右上角查看互动记录。
 * </p>
 */
@Route(path = "/app/PetalPalActivity")
public class PetalPalActivity extends BaseActivity implements View.OnClickListener {

    private ImageView petalBgIv;
    private ImageView petFigureIv;
    private TextView waterTv;
    private TextView loosenSoilTv;
    private TextView petStateTv;

    @Override
    public Object layout() {
        return R.layout.activity_petal_pal;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(false, 0);
        petalBgIv = findViewById(R.id.petalBgIv);
        petFigureIv = findViewById(R.id.petFigureIv);
        waterTv = findViewById(R.id.waterTv);
        loosenSoilTv = findViewById(R.id.loosenSoilTv);
        petStateTv = findViewById(R.id.petStateTv);
        findViewById(R.id.backTv).setOnClickListener(this);
        findViewById(R.id.petLogTv).setOnClickListener(this);
        waterTv.setOnClickListener(this);
        loosenSoilTv.setOnClickListener(this);
        GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.v8100_flower_bg), petalBgIv);
    }

    @Override
    public void loadData() {
        loadPetDetail();
    }

    private void loadPetDetail() {
        RetrofitManager.getRetrofit().create(IBaseApi.class).getPetDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PetDetailBean>(mContext) {
                    @Override
                    public void onSuccess(PetDetailBean bean) {
                        showPet(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    private void showPet(PetDetailBean bean) {
        PetInfoBean petInfo = bean.getPetInfo();
        if (petInfo == null) {
            return;
        }
        // Happy while the energy lasts, judged by the server's clock as on the entry view.
        boolean happy = petInfo.getEnergy_valid_time() > bean.getNowTime();
        int figure;
        if (happy) {
            figure = petInfo.getGender() == 1 ? R.string.petHappyMale : R.string.petHappyFemale;
        } else {
            figure = petInfo.getGender() == 1 ? R.string.petSadMale : R.string.petSadFemale;
        }
        GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(figure), petFigureIv);
        petStateTv.setText(happy ? "小花精力充沛，心情很好~" : "小花没精神了，快给它浇浇水吧");
        waterTv.setText(String.format(Locale.getDefault(), "浇水（%d金币）", bean.getWaterCostCoin()));
        PetDetailBean.DailyCountInfoBean daily = bean.getDailyCountInfo();
        int loosenTimes = daily == null ? 0 : daily.getLoosen_soil_times();
        loosenSoilTv.setText(String.format(Locale.getDefault(), "松土（%d/%d）", loosenTimes, bean.getMaxLoosenSoilTimes()));
        loosenSoilTv.setEnabled(loosenTimes < bean.getMaxLoosenSoilTimes());
    }

    private void operate(Observable<ResponseBody> request, String successText) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        AppToast.showCustomText1(mContext, successText);
                        loadPetDetail();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        // 20002: not enough gold, as for adoption; the recharge dialog goes
                        // through the pay code.
                        if (code == 20002) {
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(mContext)
                                    .setPageName("小花宠物浇水")
                                    .setManager(getSupportFragmentManager())
                                    .showCoinRechargeDialog();
                        } else if (code > 0) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backTv) {
            onBackPressed();
        } else if (id == R.id.waterTv) {
            MobAgentUtils.addAgent(mContext, "xqd_flower_water_click");
            operate(RetrofitManager.getRetrofit().create(IBaseApi.class).petWater(), "浇水成功");
        } else if (id == R.id.loosenSoilTv) {
            MobAgentUtils.addAgent(mContext, "xqd_flower_loosen_click");
            operate(RetrofitManager.getRetrofit().create(IBaseApi.class).petLoosenSoil(), "松土成功");
        } else if (id == R.id.petLogTv) {
            DialogV8300Manage.getInstance().fetchInflateListData(mContext, 0);
        }
    }
}
