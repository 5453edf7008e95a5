/*
 * Registration step where the user picks character tags and, when the friend A/B test is on, a
 * friend-making intention. loadData fetches the tag list into a three-column CharacterAdapter
 * grid. The confirm button's colours follow either the intention choice or the tag selection,
 * whichever changed last. Confirm validates the choices, optionally fires saveCondition, then
 * posts the selected tag ids to addRegister. The response decides whether to open the guide-page
 * flow (routes saved through LoginGuidePageUtil) or go straight to the main screen. Analytics
 * events on start, stop, back and confirm carry a "type" label naming the A/B page variant.
 */
package com.eltaria.login.ui;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.adapter.CharacterAdapter;
import com.eltaria.login.bean.RegisterTagBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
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

/**
 * Description:个性
 */
@Route(path = "/login/LoginInterestActivity")
public class LoginInterestActivity extends BaseActivity implements View.OnClickListener {
    private TextView confirmBtn;
    private RecyclerView mCharList;
    private LinearLayout looksLl,interestLl;
    private TextView looksTv,interestTv;

    private CharacterAdapter characterAdapter;
    private LoginScheduleView loginScheduleView;
    /**
     * -1 means no intention chosen, 1 is set by the looks option and 2 by the shared-interest
     * option.
     */
    private int friendIntention = -1;

    /**
     * Holds the guide-page routes from the register response before they are handed to
     * LoginGuidePageUtil.
     */
    private List<String> loginGuidePageList = new ArrayList<>();

    /**
     * Sends the intention without waiting. Success does nothing, and a failure only toasts
     * positive error codes, so registration does not depend on this call.
     */
    private void saveCondition(int friendIntention) { // 交友意向
        HashMap<String, Object> map = new HashMap<>();
        map.put("friend_intention", friendIntention);
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .saveCondition(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String object) throws Exception {
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        confirmBtn = (TextView) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        mCharList = (RecyclerView) findViewById(R.id.mCharList);

        looksLl= (LinearLayout) findViewById(R.id.looksLl);
        looksTv= (TextView) findViewById(R.id.looksTv);
        interestLl= (LinearLayout) findViewById(R.id.interestLl);
        interestTv= (TextView) findViewById(R.id.interestTv);

        looksLl.setOnClickListener(this);
        interestLl.setOnClickListener(this);

        loginScheduleView = (LoginScheduleView) findViewById(R.id.loginScheduleView);
        loginScheduleView.initView(mContext, 5);
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_interest;
    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        // The current uid goes into the "__register" event, so it is read from UserConfig when
        // this screen loads.
        map.put("userid", UserConfig.getInstance().getUid());
        //注册账号
        MobclickAgent.onEvent(mContext, "__register", map);

        characterAdapter = new CharacterAdapter(mContext);
        mCharList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mCharList.setAdapter(characterAdapter);

        // friendIntention is still -1 here, so the button always starts in its not-ready style.
        renewalUi(friendIntention > -1);
        // The callback looks only at tag selection. After a tap, the button style reflects whether
        // any tag is selected, even if an intention was picked earlier.
        characterAdapter.setOnCharacterListener(() -> renewalUi(characterAdapter.getSelectedData() != null && !characterAdapter.getSelectedData().isEmpty()));
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .getInterestList2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RegisterTagBean>(mContext) {
                    @Override
                    public void onSuccess(RegisterTagBean object) throws Exception {
                        if (object == null) {
                            return;
                        }
                        // A null response body leaves the grid empty, and confirm will then keep
                        // reporting that no tag is selected.
                        characterAdapter.setDataList(object.getCharacter());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        MobAgentUtils.addAgent(mContext, "xqd_new_choiceinterst_1_back",
                new Pair<String, String>("type", ABTestUtils.isOpenFriendTest() ? "新页面" : "老页面"));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two intention rows are mutually exclusive: each branch selects its own row and text
        // and clears the other's.
        if (id == R.id.looksLl) {
            friendIntention=1;
            looksLl.setSelected(true);
            interestLl.setSelected(false);
            looksTv.setSelected(true);
            interestTv.setSelected(false);
            renewalUi(friendIntention > -1);
            MobAgentUtils.addAgent(mContext,"xqd_click_appearance_option");
        } else if (id == R.id.interestLl) {
            friendIntention=2;
            looksLl.setSelected(false);
            interestLl.setSelected(true);
            looksTv.setSelected(false);
            interestTv.setSelected(true);
            renewalUi(friendIntention > -1);
            MobAgentUtils.addAgent(mContext,"xqd_click_samehobbies_option");
        } else if (id == R.id.confirmBtn) {
            MobAgentUtils.addAgent(mContext, "xqd_new_choice_interest_next");
            // The intention is mandatory only while the friend A/B test is on. Otherwise -1 is
            // allowed and saveCondition is skipped.
            if (friendIntention == -1&&ABTestUtils.isOpenFriendTest()) {
                AppToast.showCustomText1(mContext,"请完成交友倾向选择");
                return;
            }
            if (characterAdapter.getSelectedData() == null || characterAdapter.getSelectedData().isEmpty()) {
                AppToast.showShortText(mContext, "请至少选择1个性格哦~");
                return;
            }
            List<Integer> infoDataIDList = new ArrayList<>();
            List<String> infoDataNameList = new ArrayList<>();
            // Ids and names are collected in adapter order. Integer.parseInt throws
            // NumberFormatException if a tag id is not numeric.
            for (int i = 0; i < characterAdapter.getDataList().size(); i++) {
                if (characterAdapter.getDataList().get(i).isSelected()) {
                    infoDataIDList.add(Integer.parseInt(
                            characterAdapter.getDataList().get(i).getId()));
                    infoDataNameList.add(characterAdapter.getDataList().get(i).getName());
                }
            }
            MobAgentUtils.addAgent(mContext, 3, "xqd_new_choice_character",
                    new Pair<String, String>("charactername", infoDataNameList.toString()));
            MobAgentUtils.addAgent(mContext, "xqd_new_choiceinterst_1_next",
                    new Pair<String, String>("type", ABTestUtils.isOpenFriendTest() ? "新页面" : "老页面"));
            // The ids are unboxed into an int[] for the request body; for example, selected ids
            // [3, 7] become {3, 7} under "character".
            ArrayList<Integer> arrayList = new ArrayList<>(infoDataIDList);
            // saveCondition runs in parallel with addRegister and is not awaited, so registration
            // proceeds whatever its outcome.
            if (ABTestUtils.isOpenFriendTest() && friendIntention != -1){
                saveCondition(friendIntention);
            }
            int[] characterIds = new int[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                characterIds[i] = arrayList.get(i);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("character", characterIds);
            RetrofitManager.getRetrofit()
                    .create(ILoginApi.class)
                    .addRegister(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String object) throws Exception {
                            // The shared progress dialog is dismissed first, before the JSON is
                            // parsed, so it closes even if parsing throws.
                            ProgressDialog.cancel();
                            JSONObject jsonObject = new JSONObject(object);
                            // optInt yields 0 when "num" is absent or not numeric.
                            PhotoDestroyUtil.INSTANCE.setRegisterNum(jsonObject.optInt("num"));

                            // The flag marks that character selection is done and is set before
                            // any navigation.
                            UserConfig.getInstance().setBoolean("LOGIN_CHARACTER", true);

                            JSONArray pages = jsonObject.optJSONArray("pages");
                            // A missing or non-array "pages" is treated as empty, which leads to
                            // the main screen.
                            if (pages == null) {
                                pages = new JSONArray();
                            }
                            if (pages.length() > 0) {
                                // Clearing first keeps routes from an earlier response out of the
                                // saved list. For example, pages ["a","b"] saves exactly those two
                                // entries.
                                loginGuidePageList.clear();
                                for (int i = 0; i < pages.length(); i++) {
                                    loginGuidePageList.add(pages.get(i).toString());
                                }
                                LoginGuidePageUtil.INSTANCE.saveLoginPageRoute(loginGuidePageList);
                            }

                            // Any page opens the guide flow; an empty list calls
                            // ActivityConTroller.toMain with this activity.
                            if (pages.length() > 0) {
                                ARouter.getInstance().build("/login/LoginGuideRouteActivity").navigation(mContext);
                            } else {
                                ActivityConTroller.toMain(LoginInterestActivity.this, true);
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            // The dialog is cancelled on every error path, and only positive codes
                            // surface the server message.
                            ProgressDialog.cancel();
                            if (code > 0) {
                                AppToast.showShortText(mContext, message);
                            }
                            return code > 0;
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, these events mark entering and leaving the page, tagged with the A/B
        // variant active at that moment.
        MobAgentUtils.addAgent(mContext, "xqd_new_page_choiceinterst_1",
                new Pair<String, String>("type", ABTestUtils.isOpenFriendTest() ? "新页面" : "老页面"));
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_new_leftpage_choiceinterst_1",
                new Pair<String, String>("type", ABTestUtils.isOpenFriendTest() ? "新页面" : "老页面"));
    }

    /**
     * Switches the confirm button between the filled white-text style and the white style with
     * dark text. It only changes appearance, never enabling or disabling the button.
     */
    public void renewalUi(boolean isReady) {
        if (isReady) {
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_7c63fb_r));
            confirmBtn.setTextColor(Color.WHITE);
        } else {
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_color_white_r));
            confirmBtn.setTextColor(Color.parseColor("#1E1E1E"));
        }
    }
}
