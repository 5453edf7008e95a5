/*
 * Toggles the daily login recommendation setting. The switch is selected when the feature is on,
 * which the stored value encodes as zero or below. A click sends member config type 104 with 1 to
 * turn the feature off or 0 to turn it on. Only a successful reply flips the switch, shows a toast
 * and stores the new value, so an error reply leaves the view and the stored value as they were.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/DailyRecommendSettingActivity")
public class DailyRecommendSettingActivity extends BaseActivity {

    private View ivSwitcher;
    private boolean initState;
    @Override
    public Object layout() {
        return R.layout.activity_daily_recommend_setting;
    }

    @Override
    public void loadData() {
        // A stored value of 0 or less means enabled, so the switch starts selected; a positive
        // value means disabled.
        initState = UserConfig.getInstance().getInt(SpContants.DAILY_RECOMMEND_SET) <= 0;
        ivSwitcher.setSelected(initState);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("每日登录推荐设置");
        ivSwitcher = findViewById(R.id.ivSwitcher);
        ivSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current state: selected (on) sends 1 and unselected
                // sends 0.
                setMemberConfig(mContext, 104, v.isSelected() ? 1 : 0);
            }
        });
    }

    public void setMemberConfig(Context context, int configType, int type) {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .setMemberConfig(configType, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // type is the value just sent, so 0 selects the switch and 1 clears it,
                        // matching the encoding read in loadData.
                        ivSwitcher.setSelected(type <= 0);
                        String text = type <= 0 ? "您已开启每日登录推荐" : "您已关闭每日登录推荐";
                        AppToast.showCustomText1(mContext, text);
                        UserConfig.getInstance().setInt(SpContants.DAILY_RECOMMEND_SET, type);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive error codes show the server message and return true. Any
                        // other code returns false to the base consumer.
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
