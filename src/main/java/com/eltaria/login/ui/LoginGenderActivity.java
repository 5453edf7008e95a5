/*
 * Lets the user pick a gender during sign-up and send it to the server. Tapping an option marks it
 * selected and sends it through editUserInfo. On success it saves "GENDER" locally, posts the
 * opposite gender as a saved condition and routes to LoginAgeActivity. Back returns to the login
 * screen when the launch extra loginInit is 1; otherwise it goes back normally and broadcasts
 * ".login.hide.code". Page entry and exit are logged in onResume and onPause.
 */
package com.eltaria.login.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择性别
 */

@Route(path = "/login/LoginGenderActivity")
public class LoginGenderActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Read from the launch intent; 1 makes the back text open the login screen instead of going
	 * back.
	 */
	private int loginInit = 0;

	private LinearLayout genderManLL;
	private LinearLayout genderWomenLL;

	@Override
	public void onBackPressed() {
		MobAgentUtils.addAgent(mContext, "xqd_new_gender_goback");
		super.onBackPressed();
		// The broadcast is sent after the default back handling has run.
		BroadcastManager.newBuilder(mContext, ".login.hide.code").sendBroadCast();
	}

	@Override
	public void initParams() {
		super.initParams();
		// Without the extra the value stays 0, so back behaves normally.
		if (getIntent().hasExtra("loginInit"))
			loginInit = getIntent().getIntExtra("loginInit", 0);
	}

	@Override
	public void initViews(View rootView) {
		setStatusBar(true, Color.TRANSPARENT);
		getTitleBarHelper().hideTitleBar();

		findViewById(R.id.backTv).setOnClickListener(this);
		genderManLL = (LinearLayout) findViewById(R.id.genderManLL);
		genderManLL.setOnClickListener(this);
		genderWomenLL = (LinearLayout) findViewById(R.id.genderWomenLL);
		genderWomenLL.setOnClickListener(this);
	}



	@Override
	public Object layout() {
		return R.layout.activity_login_gender;
	}


	/**
	 * Fire-and-forget: success is ignored. Only errors with a positive code show a toast, and
	 * onErrorAll returns true only for those codes.
	 */
	private void saveCondition(int gender){
        HashMap<String, Object> params = new HashMap();
        params.put("gender", gender);
        RetrofitManager.getRetrofit().create(ILoginApi.class).saveCondition(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }


	private void setGender(int gender) {
		Map<String, String> params = new HashMap<>();
		// The gender is sent as a string, for example 1 becomes "1".
		params.put("gender", gender + "");
		RetrofitManager.getRetrofit().create(ILoginApi.class).editUserInfo(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new JsonConsumer<String>(mContext) {
					@Override
					public void onSuccess(String s) throws Exception {
						UserConfig.getInstance().setInt("GENDER", gender);
						// Gender 1 saves condition 2 and any other value saves 1. Navigation does
						// not wait for that request to finish.
						saveCondition(gender==1?2:1);
						ARouter.getInstance().build("/login/LoginAgeActivity").withTransition(0, 0).withInt("perfectType", 0).navigation(mContext);
					}
				}, new ThrowableConsumer(mContext) {
					@Override
					public boolean onErrorAll(int code, String errorMsg) throws Exception {
						if (code > 0) {
							AppToast.showShortText(mContext, errorMsg);
						}
						return code > 0;
					}
				});
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.backTv) {
			// Only loginInit 1 opens the login screen; any other value runs onBackPressed,
			// including its event and broadcast.
			if (loginInit == 1) {
				ActivityConTroller.toLogin(this);
			} else
				onBackPressed();
		} else if (vId == R.id.genderManLL) {//男性
			MobAgentUtils.addAgent(mContext, 3, "xqd_date_sex_man");
			MobAgentUtils.addAgent(mContext, "xqd_new_gender_next");
			// Selection is shown before the request; if the request fails the highlight stays and
			// no navigation happens.
			genderManLL.setSelected(true);
			genderWomenLL.setSelected(false);
			setGender(1);
		} else if (vId == R.id.genderWomenLL) {//女性
			MobAgentUtils.addAgent(mContext, "xqd_new_gender_next");
			MobAgentUtils.addAgent(mContext, 3, "xqd_date_sex_woman");
			genderManLL.setSelected(false);
			genderWomenLL.setSelected(true);
			setGender(2);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the entry event logged in onResume, both tagged with the same pageId.
		MobAgentUtils.addPageAgent(mContext, "xqd_new_leftpage_gender",pageId);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobAgentUtils.addPageAgent(mContext, "xqd_new_page_gender",pageId);
	}
}
