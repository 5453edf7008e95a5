/*
 * Collects the user's age in two steps on one screen. First comes a vertical list of fixed decade
 * ranges, then a five-column grid with the ten ages of the chosen range, and the steps are
 * switched by showing one ConstraintLayout Group and hiding the other. Taps flow from the two
 * adapters' listeners into onAgeRangeSelected and onSpecificAgeSelected, which set
 * selectedAgeRange and selectedSpecificAge. toggleAgePrivacy flips isAgePrivacy, and
 * checkFormValidity recolours the next button from these fields. submitAgeInfo sends them through
 * ILoginApi.editUserInfo, stores the age locally on success and routes to the interest page.
 */
package com.eltaria.login.ui.v8800;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.bean.LoginAgeRangeBean;
import com.eltaria.login.bean.LoginAgeRangeValueBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.TaskGuideManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 年龄区间页
 */
@Route(path = "/login/LoginAgeV8800Activity")
public class LoginAgeV8800Activity extends BaseActivity {
	private TextView backTv;
	private RecyclerView ageRangeRv; // 年龄段列表
	private RecyclerView specificAgeRangeRv; // 具体年龄段列表
	private Group ageRangeGroup;
	private Group specificAgeRangeGroup;
	private TextView ageRangeValueBackTv; // 具体年龄下底部后退，回到年龄区间
	private TextView currentRangeTv; // 具体年龄区间顶部当前选择的年龄范围展示
	private TextView agePrivacyTv;	// 年龄暂不选择
	private TextView loginAgeNextTv; // 下一步

	private AgeRangeAdapter ageRangeAdapter; // 年龄区间适配器
	private AgeRangeValueAdapter ageRangeValueAdapter; // 具体年龄值适配器
	/**
	 * Empty means nothing chosen yet, and the isEmpty checks on selectedSpecificAge decide the
	 * next button's colour and whether submitAgeInfo goes on.
	 */
	private String selectedAgeRange = ""; // 当前选择的年龄段
	private String selectedSpecificAge  = "";
	/**
	 * Only toggleAgePrivacy changes this, so choosing a range or an age does not reset it.
	 */
	private boolean isAgePrivacy = false;// 是否选择暂不选择

	// 返回触发或点击一级区间页面跳转至一级区间组件
	private void showAgeRangeGroup() {
		ageRangeGroup.setVisibility(View.VISIBLE);
		specificAgeRangeGroup.setVisibility(View.GONE);
	}

	// 切换至二级区间组件
	private void showSpecificAgeRangeGroup() {
		ageRangeGroup.setVisibility(View.GONE);
		specificAgeRangeGroup.setVisibility(View.VISIBLE);
		// A stored gender value of 1 hides the privacy option. loadData applies the same check
		// before the grid is first shown.
		if(UserConfig.getInstance().getGender() == 1){
			agePrivacyTv.setVisibility(View.GONE);
		}else{
			agePrivacyTv.setVisibility(View.VISIBLE);
		}
	}

	// 根据选择状态更新底部下一步按钮背景
	private void checkFormValidity() {
		// Example: with an age chosen and isAgePrivacy false, the button gets shape_ff7011_r. With
		// isAgePrivacy true it gets that background whatever the age. With no age and no privacy
		// it gets shape_adadad_r. Only the background changes here, and submitAgeInfo makes its
		// own checks on tap.
		boolean isFormValid = (!TextUtils.isEmpty(selectedSpecificAge) && !isAgePrivacy) || isAgePrivacy;
		if (isFormValid) {
			loginAgeNextTv.setBackgroundResource(R.drawable.shape_ff7011_r);
		} else {
			loginAgeNextTv.setBackgroundResource(R.drawable.shape_adadad_r);
		}
	}

	// 初始化页面组件
	private void initViewComponents(View view) {
		backTv = view.findViewById(R.id.backTv);
		ageRangeRv = view.findViewById(R.id.ageRangeRv);
		specificAgeRangeRv = view.findViewById(R.id.specificAgeRangeRv);
		ageRangeGroup = view.findViewById(R.id.ageRangeGroup);
		specificAgeRangeGroup = view.findViewById(R.id.specificAgeRangeGroup);
		ageRangeValueBackTv = view.findViewById(R.id.ageRangeValueBackTv);
		currentRangeTv = view.findViewById(R.id.currentRangeTv);
		agePrivacyTv = view.findViewById(R.id.agePrivacyTv);
		loginAgeNextTv = view.findViewById(R.id.loginAgeNextTv);

		// 初始化适配器
		ageRangeAdapter = new AgeRangeAdapter(mContext);
		ageRangeValueAdapter = new AgeRangeValueAdapter(mContext);

		// 设置RecyclerView布局管理器
		ageRangeRv.setLayoutManager(new LinearLayoutManager(mContext)); // 年龄区间适配器列表纵向线性布局
		// Five columns lay the ten ages of one range out as two rows of five.
		specificAgeRangeRv.setLayoutManager(new GridLayoutManager(mContext, 5)); // 具体年龄数值适配器网格布局，一行5个数

		// 设置适配器
		ageRangeRv.setAdapter(ageRangeAdapter); // 年龄区间列表绑定适配器
		specificAgeRangeRv.setAdapter(ageRangeValueAdapter); // 具体年龄列表绑定适配器

		// 设置点击监听器
		ageRangeAdapter.setOnGeneralAgeRangeClickListener(new AgeRangeAdapter.OnGeneralAgeRangeClickListener() {
			// 一级区间数据点击监听
			@Override
			public void onGeneralAgeRangeClick(String ageRange) {
				MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_SECONDEGA_CLICK);
				onAgeRangeSelected(ageRange);
			}
		});

		ageRangeValueAdapter.setOnSpecificAgeRangeClickListener(new AgeRangeValueAdapter.OnSpecificAgeRangeClickListener() {
			// 二级区间数据点击监听
			@Override
			public void onSpecificAgeRangeClick(String age) {
				MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_SECONDEGAQJ_CLICK);
				// loadData runs last because it writes into the adapters and views created above.
				onSpecificAgeSelected(age);
			}
		});

		// 设置底部导航和其他点击监听
		setupListeners();

		// 加载数据
		loadData();
	}

	// 设置监听器
	private void setupListeners() {
		// 二级区间页面->一级区间页面触发
		ageRangeValueBackTv.setOnClickListener(view -> showAgeRangeGroup());
		// 二级区间页面选择暂不选择选项
		agePrivacyTv.setOnClickListener(view -> toggleAgePrivacy());
		// 下一步触发,跳转至兴趣爱好页面
		loginAgeNextTv.setOnClickListener(view -> submitAgeInfo());
		// 一级区间页面后退
		backTv.setOnClickListener(view -> onBackPressed());
	}

	// 点击触发的下一步操作
	private void submitAgeInfo() {
		// 判断当前是否选择具体年龄
		if (TextUtils.isEmpty(selectedSpecificAge)) {
			// This returns whenever no age is chosen, so the request below is only built when
			// selectedSpecificAge is non-empty.
			AppToast.showCustomText1(mContext, "\u8bf7\u9009\u62e9\u5177\u4f53\u5e74\u9f84");
			return;
		}

		// 未选择具体年龄且未勾选暂不选择时提示
		if (TextUtils.isEmpty(selectedSpecificAge) && !isAgePrivacy){
			AppToast.showCustomText1(mContext, "\u8bf7\u9009\u62e9\u5177\u4f53\u5e74\u9f84");
			return;
		}

		// 事件ID：XQD_REGISTER_SECONDEGAXYB_CLICK
		MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_SECONDEGAXYB_CLICK);
		// 判断重复点击
		if(FastlyDotsClickUtils.isFastDoubleClick()){
			// The event is logged before this guard, so a quick second tap that is rejected here
			// is still counted.
			return;
		}

		// 转菊花
		ProgressDialog.show(mContext, false, "\u63d0\u4ea4\u4e2d...");
		Map<String, String> param = new HashMap<>();
		// With privacy off, the chosen age is sent with ageSecrecy "0". With privacy on, the same
		// age string is sent with ageSecrecy "1".
		if (!isAgePrivacy && !TextUtils.isEmpty(selectedSpecificAge)){ // 勾选具体年龄项
			param.put("age", selectedSpecificAge);
			param.put("ageSecrecy", "0");
		} else if (isAgePrivacy) { // 暂不选择项
			param.put("age", selectedSpecificAge);
			param.put("ageSecrecy", "1");
		}
		// The request runs on an io thread and the result comes back on the main thread, so both
		// callbacks can show toasts and navigate.
		RetrofitManager.getRetrofit()
				.create(ILoginApi.class)
				.editUserInfo(param)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new JsonConsumer<String>(mContext) {
					@Override
					public void onSuccess(String string) throws Exception {
						// The progress dialog is cancelled first in both callbacks, so it closes
						// whatever happens next.
						ProgressDialog.cancel();
						// 如果用户选择具体年龄，则将选择后的年龄赋值给当前年龄
						if(TextUtils.isDigitsOnly(selectedSpecificAge)){
							// isDigitsOnly guards parseInt against text that is not digits; ages
							// from the grid are plain integers such as "42".
							int selectAge = Integer.parseInt(selectedSpecificAge);
							UserConfig.getInstance().setInt("AGE", selectAge);
						}
						// 任务中心完成任务
						TaskGuideManager.getInstance().completeRegisterRewardTask(LoginAgeV8800Activity.this.mContext, 182);
						// 跳转至兴趣爱好页面
						ARouter.getInstance().build("/login/LoginInterestV8800Activity").navigation();
					}
				}, new ThrowableConsumer(mContext){
					@Override
					public boolean onErrorAll(int code, String message) throws Exception {
						ProgressDialog.cancel();
						// A toast is shown only for positive codes, and the method returns true in
						// exactly that case and false otherwise.
						if (code > 0){
							AppToast.showCustomText1(LoginAgeV8800Activity.this.mContext, message);
						}
						return (code > 0) ? true : false;
					}
				});
	}

	// 底部勾选切换事件
	private void toggleAgePrivacy() {
		MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_SECONDEGABM_CLICK);// 事件ID：XQD_REGISTER_SECONDEGABM_CLICK
		// Toggling leaves selectedSpecificAge as it is, so an age picked earlier is still sent
		// with ageSecrecy "1".
		isAgePrivacy = !isAgePrivacy;
		agePrivacyTv.setSelected(isAgePrivacy);
		checkFormValidity(); // 状态检查
	}

	@Override
	public void initViews(View view) {
		setStatusBar(true, 0);
		getTitleBarHelper().hideTitleBar();
		// 初始化页面组件
		initViewComponents(view);
	}

	@Override
	public Object layout() {
		return R.layout.activity_login_age_v8800;
	}

	@Override
	public void loadData() {
		// 初始化年龄段区间列表数据，写入固定数值
		List<LoginAgeRangeBean> ageRangeList = new ArrayList<>();
		// i takes 40, 50, 60, 70 and 80, which gives five ranges from 40-49 to 80-89. Each label
		// carries the suffix that onAgeRangeSelected strips before parsing.
		for (int i = 40; i <= 80; i += 10) {
			LoginAgeRangeBean bean = new LoginAgeRangeBean();
			bean.setAgeRange(i + "-" + (i + 9) + "\u5c81");
			ageRangeList.add(bean);
		}
		// 数组写入适配器
		ageRangeAdapter.setDataList(ageRangeList);

		// 根据性别控制年龄暂不选择的显示
		if(UserConfig.getInstance().getGender() == 1){
			agePrivacyTv.setVisibility(View.GONE);
		}else{
			agePrivacyTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 选择的一级区间跳转二级区间
	 * @param agePeriod
	 */
	public void onAgeRangeSelected(String agePeriod) {
		// A label that splits into two parts preselects its first age: choosing 60-69 fills the
		// grid with 60 to 69 and sets selectedSpecificAge to "60". setSelectedPosition does not
		// call the grid listener, so that value and the button colour are updated directly below.
		selectedAgeRange = agePeriod;
		currentRangeTv.setText("\u5f53\u524d\u533a\u95f4\uff1a"+selectedAgeRange);
		// 事件ID：XQD_REGISTER_SECONDEGAQJ_EXPOSURE
		MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_SECONDEGAQJ_EXPOSURE);

		// 对选择的一级区间范围字符进行处理后拆分成两个数字字符串，如"40-49岁"转化成["40","49"]
		String[] parts = selectedAgeRange.replace("\u5c81", "").split("-");
		// 如果分割出的是两个指标，则正常解析到二级区间
		if (parts.length == 2) {
			// 将数组中的起始值进行数字化
			int startAge = Integer.parseInt(parts[0]);
			// For "40-49" startAge is 40, which gives ages 40 to 49: ten values, including the
			// start age itself.
			List<LoginAgeRangeValueBean> ageValues = new ArrayList<>();

			// 生成从起始值开始的10个具体年龄
			for (int i = startAge; i <= startAge + 9; i++) {
				LoginAgeRangeValueBean bean = new LoginAgeRangeValueBean();
				bean.setUserAge(i);
				ageValues.add(bean);
			}

			// 二级区间数据写入适配器
			ageRangeValueAdapter.setDataList(ageValues);

			// 设置具体年龄列表默认选中第一项
			if (!ageValues.isEmpty()) {
				// 默认选中第一项
				ageRangeValueAdapter.setSelectedPosition(0);

				// 确保 selectedSpecificAge 和底部按钮状态同步更新
				selectedSpecificAge = String.valueOf(ageValues.get(0).getUserAge());
				// 更新提交按钮
				checkFormValidity();
			}
		}
		// The grid is shown even when the label does not split into two parts, and in that case it
		// keeps whatever data it held before.
		showSpecificAgeRangeGroup();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 事件ID：XQD_REGISTER_SECONDEGA_EXPOSURE
		MobAgentUtils.addPageAgent(mContext, V8800Agent.XQD_REGISTER_SECONDEGA_EXPOSURE, pageId);
	}

	public void onSpecificAgeSelected(String selectedSpecificAge) {
		// The grid listener calls this on both select and deselect, so after an age is deselected
		// this still holds that age's string.
		this.selectedSpecificAge = selectedSpecificAge;
		checkFormValidity();// 更新提交按钮
	}

}
