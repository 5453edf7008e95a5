/*
 * Registration step where the user picks interests from a three-column grid. The confirm button's
 * look follows whether anything is selected. Confirm posts the selected ids, and on success stores
 * the register count, the selected beans and a flag. If the server returns guide page keys, they
 * are saved through LoginGuidePageUtil, the helper the guide activity reads its routes from, and
 * the guide opens. If none are returned, the main screen opens. Analytics events are sent on
 * start, stop, back and confirm.
 */
package com.eltaria.login.ui;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.InterestingBean;
import com.eltaria.login.R;
import com.eltaria.login.adapter.InterestAdapter;
import com.eltaria.login.bean.RegisterTagBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.LoginGuidePageUtil;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.widget.LoginScheduleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/login/LoginHobbiesActivity")
public class LoginHobbiesActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        mList = findViewById(R.id.mSearchList);
        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        loginScheduleView = findViewById(R.id.loginScheduleView);
        loginScheduleView.initView(mContext, 5);
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_interest_hobbies;
    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserConfig.getInstance().getUid());
        // A registration event is sent with the current uid as soon as data loading begins.
        MobclickAgent.onEvent(mContext, "__register", map);

        adapter = new InterestAdapter(mContext);
        mList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mList.setAdapter(adapter);

        // On every selection change the button style is recomputed from whether the adapter's
        // selection is non-empty.
        adapter.setOnInterestListener(() -> renewalUi(adapter.getSelectedData() != null && !adapter.getSelectedData().isEmpty()));

        RetrofitManager.getRetrofit().create(ILoginApi.class).getInterestList2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RegisterTagBean>(mContext) {
                    @Override
                    public void onSuccess(RegisterTagBean registerTagBean) throws Exception {
                        // A null response returns early and leaves the grid empty.
                        if (registerTagBean == null) {
                            return;
                        }
                        adapter.setDataList(registerTagBean.getInterest());

                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });

    }

    private InterestAdapter adapter;
    private RecyclerView mList;
    private TextView confirmBtn;
    private LoginScheduleView loginScheduleView;

    @Override
    public void onBackPressed() {
        MobAgentUtils.addAgent(mContext, "xqd_new_choiceinterst_2_back");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmBtn) {
            // renewalUi only restyles the button and never disables it, so this check is what
            // blocks an empty submission.
            if (adapter.getSelectedData() == null || adapter.getSelectedData().isEmpty()) {
                AppToast.showShortText(mContext, "请至少选择1个兴趣哦~");
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_new_choiceinterst_2_next");
            List<Integer> interestArray = new ArrayList<>();
            List<String> stringArrayList = new ArrayList<>();
            List<InterestingBean> interestingBeans = new ArrayList<>();
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (adapter.getDataList().get(i).isSelected()) {
                    // Tag ids arrive as strings and must parse as integers; Integer.parseInt
                    // throws on any other text.
                    interestArray.add(Integer.parseInt(adapter.getDataList().get(i).getId()));
                    stringArrayList.add(adapter.getDataList().get(i).getName());
                    // The three lists are filled in grid order, so an id, its name and its bean
                    // share an index.
                    interestingBeans.add(adapter.getDataList().get(i));
                }
            }

            // The boxed ids are copied into an int array for the "interest" parameter; selections
            // 3 and 7 give {3, 7}.
            int[] interestIdList = new int[interestArray.size()];
            for (int i = 0; i < interestArray.size(); i++) {
                interestIdList[i] = interestArray.get(i);
            }

            MobAgentUtils.addAgent(mContext, 3, "xqd_new_choice_interest",
                    new android.util.Pair<>("interestname", stringArrayList.toString()));

            // The dialog is cancelled on both the success and the error path.
            ProgressDialog.show(mContext, false, "加载中");
            Map<String, Object> params = new HashMap<>();
            params.put("interest", interestIdList);
            RetrofitManager.getRetrofit().create(ILoginApi.class).addRegister(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {

                        @Override
                        public void onSuccess(String jsonObject) throws Exception {
                            ProgressDialog.cancel();
                            JSONObject response = new JSONObject(jsonObject);
                            // A missing "num" field is stored as 0.
                            int num = response.optInt("num", 0);
                            PhotoDestroyUtil.INSTANCE.setRegisterNum(num);

                            // The beans captured at click time are stored as a JSON string
                            // together with the ISHASINTEREST flag.
                            UserConfig.getInstance().setString("INTERESTLIST", JSON.toJSONString(interestingBeans));
                            UserConfig.getInstance().setBoolean("ISHASINTEREST", true);

                            // optJSONArray returns null when "pages" is missing; that case is
                            // treated as an empty page list.
                            JSONArray pages = response.optJSONArray("pages");
                            if (pages == null) {
                                pages = new JSONArray();
                            }
                            if (pages.length() > 0) {
                                // The list is cleared first so that a second confirm does not
                                // append old routes; when no pages come back, routes saved earlier
                                // are left as they are.
                                loginGuidePageList.clear();
                                for (int index = 0; index < pages.length(); index++) {
                                    // Each entry is taken through toString, so an entry such as
                                    // "page_hello" is kept as that text.
                                    String pageRoute = pages.get(index).toString();
                                    loginGuidePageList.add(pageRoute);
                                }
                                LoginGuidePageUtil.INSTANCE.saveLoginPageRoute(loginGuidePageList);
                            }
                            // The same length test chooses the destination: one or more keys opens
                            // the guide route screen, and none opens the main screen.
                            if (pages.length() > 0) {
                                ARouter.getInstance().build("/login/LoginGuideRouteActivity")
                                            .navigation(mContext);
                            } else {
                                ActivityConTroller.toMain(LoginHobbiesActivity.this, true);
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            // Only a positive code shows the server message as a toast, and the
                            // same test is returned.
                            if (code > 0) {
                                AppToast.showShortText(mContext, msg);
                            }
                            return code > 0;
                        }
                    });
        }

    }

    /**
     * This list is reused across confirms, which is why it is cleared before each fill.
     */
    private List<String> loginGuidePageList = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_new_page_choiceinterst_2");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_new_leftpage_choiceinterst_2");
    }

    /**
     * true gives the filled drawable with white text, and false gives the white drawable with dark
     * text; the button stays clickable in both cases.
     */
    public void renewalUi(boolean bool) {
        if (bool) {
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_7c63fb_r));
            confirmBtn.setTextColor(Color.WHITE);
        } else {
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_color_white_r));
            confirmBtn.setTextColor(Color.parseColor("#1E1E1E"));
        }
    }
}
