/*
 * Lets the user turn the anti-harassment switch on or off. initViews reads the stored
 * daily-greetings flag and finds the switch view. loadData then shows the switch as selected when
 * that flag is 0 and installs a click handler that flips the view, logs an analytics event and
 * sends the inverse value to the server. The value is stored locally and a toast shown only when
 * the request succeeds.
 */
package com.eltaria.mine.activity;

import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 防骚扰
 **/
@Route(path = "/app/HarassmentActivity")
public class HarassmentActivity extends BaseActivity implements View.OnClickListener {

    public View ivSwitcher;
    /**
     * Stored CANRECEIVEDAILYGREETINGS value; 0 means greetings are blocked, which shows as the
     * switch being on.
     */
    public int harassment;

    @Override
    public Object layout() {
        return R.layout.activity_harassment;
    }

    @Override
    public void loadData() {
        // Needs ivSwitcher and harassment from initViews, so initViews must run first. Example: a
        // stored 0 selects the switch.
        ivSwitcher.setSelected(harassment == 0);
        ivSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The new state is the opposite of the current selection, so selected means
                // switching off (0) and unselected means switching on (1). On means no daily
                // greetings, so the saved flag is the inverse, 1 - enable.
                final int enable = !ivSwitcher.isSelected() ? 1 : 0;
                // The view flips before the request returns, while the local flag is written only
                // in onSuccess. Example: the switch is selected, so enable is 0, the view
                // deselects and the server gets 1.
                ivSwitcher.setSelected(enable == 1);
                MobAgentUtils.addAgent(mContext, "xqd_mine_harass_hello_btn", new Pair<>("state", enable == 1 ? "1" : "0"));
                RetrofitManager.getRetrofit().create(IAppApi.class)
                        .editConfig("canReceiveDailyGreetings", 1 - enable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override public void onSuccess(String s) throws Exception {
                                AppToast.showShortText(mContext, "防骚扰已" + (enable == 1 ? "开启" : "关闭"));
                                UserConfig.getInstance().setInt("CANRECEIVEDAILYGREETINGS", 1 - enable);
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override public boolean onErrorAll(int code, String message) throws Exception {
                                // Only positive codes show the server message, and true is
                                // returned exactly in that case.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, message);
                                    return true;
                                }
                                return false;
                            }
                        });
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("防骚扰");
        harassment = UserConfig.getInstance().getInt("CANRECEIVEDAILYGREETINGS");
        ivSwitcher = findViewById(R.id.ivSwitcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }
}
