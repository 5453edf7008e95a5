package com.eltaria.home.beckoning;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.adapter.HeartChoiceAdapter;
import com.eltaria.home.bean.HeartUserBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 心动四选一: each round offers a few users and the user picks the one they like (the choice,
 * the match and the hello messages are HeartChoiceAdapter's work). When a round is done, or when
 * it is skipped, the next round is loaded; when the day's rounds are used up the end page shows
 * the countdown to the next ones, the VIP offer and, for members, the counts of who they like and
 * who likes them.
 */
@Route(path = "/app/HeartChoiceActivity")
public class HeartChoiceActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager2 viewPager;
    private TextView skipTv;
    private HeartChoiceAdapter adapter;
    private HeartUserBean heartUserBean;

    @Override
    public Object layout() {
        return R.layout.activity_heart_choice;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("心动四选一");
        viewPager = findViewById(R.id.viewPager);
        skipTv = findViewById(R.id.skipTv);
        skipTv.setOnClickListener(this);
        viewPager.setUserInputEnabled(false);
        adapter = new HeartChoiceAdapter(mContext);
        adapter.setOnHeartUserClickListener(new HeartChoiceAdapter.OnHeartUserClickListener() {
            @Override
            public void onHeartUserClick(int position) {
                loadHeartChoice();
            }

            @Override
            public void onVipRefreshHeartUserListener(int position) {
                loadHeartChoice();
            }
        });
        adapter.setOnHideHeartUserSkipClickListener(isHide -> skipTv.setVisibility(isHide ? View.GONE : View.VISIBLE));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        loadHeartChoice();
        loadChooseCensus();
    }

    private void loadHeartChoice() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getHeartChoiceInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HeartUserBean>(mContext) {
                    @Override
                    public void onSuccess(HeartUserBean data) throws Exception {
                        showHeartChoice(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    private void showHeartChoice(HeartUserBean data) {
        heartUserBean = data;
        adapter.setCurrentHeartUserBean(data);
        List<Object> pages = new ArrayList<>();
        boolean isVip = UserConfig.getInstance().getIsVip();
        if (data != null) {
            adapter.setMaxCount(isVip ? data.getVipNumber() : data.getDefaultNumber());
        }
        HeartUserBean.ChooseBean choose = data == null ? null : data.getChoose();
        if (choose != null && choose.getId() > 0) {
            adapter.setCurrentCount(choose.getNowNo());
            pages.add(data);
            skipTv.setVisibility(View.VISIBLE);
        } else {
            pages.add(isVip ? "vipEnd" : "normalEnd");
            skipTv.setVisibility(View.GONE);
        }
        adapter.setDataList(pages);
        viewPager.setCurrentItem(0, false);
    }

    /**
     * The numbers of people the user likes and of people who like the user, shown on the end
     * page.
     */
    private void loadChooseCensus() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getChooseCensus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        JSONObject json = new JSONObject(result);
                        adapter.setCrushesOnMeCount(json.optInt("crushesOnMeCount"));
                        adapter.setMyCrushesCount(json.optInt("myCrushesCount"));
                        adapter.notifyDataSetChanged();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.skipTv) {
            skipRound();
        }
    }

    /**
     * Passes on this round without choosing anyone and loads the next one.
     */
    private void skipRound() {
        if (heartUserBean == null || heartUserBean.getChoose() == null) return;
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .chooseHeart(heartUserBean.getChoose().getId(), 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) {
                        loadHeartChoice();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
