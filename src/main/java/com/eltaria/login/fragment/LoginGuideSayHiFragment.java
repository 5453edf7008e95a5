/*
 * Shows a three-column grid of recommended users on a login guide step, lets the user toggle them,
 * and sends greetings to the chosen ones. Each onResume reloads the list through getTodayFate and
 * the task reward through checkTaskDesc. The reward points are saved under "LOGIN_SAY_HI_POINTE"
 * in the user preferences, where LoginGuideSayHiSuccessFragment reads them later. Both request
 * callbacks write to views and to the adapter that initViews creates. Pressing the greet button
 * copies the selected rows into UserInfoBean objects, hands them by reflection to a home-module
 * utility, and then moves the hosting LoginGuideRouteActivity to another page.
 */
package com.eltaria.login.fragment;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.TaskInfoBean;
import com.eltaria.bean.TodayFateBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.login.R;
import com.eltaria.login.adapter.LoginGuideSayHiAdapter;
import com.eltaria.login.ui.LoginGuideRouteActivity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

// 一键打招呼界面
public class LoginGuideSayHiFragment extends BaseFragment {
    private TextView skipSayHiTv;
    private RecyclerView sayHiUserRv;
    private TextView sayHiTv;
    /**
     * The adapter's data list is the only place where selection state is kept; the greet button,
     * the item toggle and getTodaySelectCount all read or change the isSelect flags on its rows.
     */
    private LoginGuideSayHiAdapter loginGuideSayHiAdapter;
    private TextView rewardCoinsTv;
    public static LoginGuideSayHiFragment newInstance() {
        return new LoginGuideSayHiFragment();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_login_guide_sayhi;
    }
    /**
     * Requests task info for id 114 on the io scheduler and handles the result on the main thread.
     * On success it shows the point value with a plus sign, so 20 points reads "+20".
     */
    public void checkTaskDesc(){
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .fetchTaskInfo(114)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TaskInfoBean>(mContext) {
                    @Override
                    public void onSuccess(TaskInfoBean data) throws Exception {
                        super.onSuccess(data);
                        rewardCoinsTv.setVisibility(View.VISIBLE);
                        // Stored so the success step can show the same figure; if this request
                        // never succeeds, that step falls back to its own default.
                        SpManager.getUserInstance().putInt("LOGIN_SAY_HI_POINTE", data.points);
                        rewardCoinsTv.setText("+" + data.points);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {

                        // Errors go to the base consumer's default handling, and rewardCoinsTv is
                        // not changed here.
                        return super.onErrorAll(code, message);
                    }
                });


    }
    @Override
    public void loadData() {

    }

    /**
     * Both requests run on every resume, so coming back to this step refetches the users and marks
     * every one as selected again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTodayFate();
        checkTaskDesc();
        MobAgentUtils.addAgent(mContext,"xqd_newuserchannel_3sayhi_exposure");
    }

    public void getTodayFate() {
        // The dialog opened here is cancelled by both the success callback and the error callback.
        ProgressDialog.show(mContext,true);
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .fetchDayRecommendUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TodayFateBean>(mContext) {
                    @Override
                    public void onSuccess(TodayFateBean data) {
                        ProgressDialog.cancel();
                        // An empty list leaves whatever the adapter already holds and sends no
                        // exposure event; the event records the list size, for example "number" =
                        // "6".
                        if(data.getList().size() > 0){
                            MobAgentUtils.addAgent(mContext, "xqd_newuserchannel_3sayhi_userexposure", new Pair<>("number", String.valueOf(data.getList().size())));
                            for(TodayFateBean.TodayFateUserBean todayFateUserBean:data.getList()){
                                // Every user starts out selected, so pressing the greet button
                                // straight away greets all of them.
                                todayFateUserBean.setSelect(true);
                            }
                            loginGuideSayHiAdapter.setDataList(data.getList());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive error codes show the server message as a toast, and the
                        // returned flag is true only for those codes.
                        if(code>0){
                            AppToast.showShortText(mContext,message);
                        }
                        return code>0;
                    }
                });
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        skipSayHiTv = view.findViewById(R.id.skipSayHiTv);
        sayHiUserRv = view.findViewById(R.id.sayHiUserRv);
        sayHiTv = view.findViewById(R.id.sayHiTv);
        rewardCoinsTv = view.findViewById(R.id.rewardCoinsTv);
        // Three columns, so nine users fill three rows.
        sayHiUserRv.setLayoutManager(new GridLayoutManager(mContext,3));
        loginGuideSayHiAdapter = new LoginGuideSayHiAdapter(mContext);
        sayHiUserRv.setAdapter(loginGuideSayHiAdapter);
        skipSayHiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast expects this fragment to be hosted by LoginGuideRouteActivity; the null
                // check covers a fragment that is no longer attached. Skipping calls
                // jumpToPage(true).
                LoginGuideRouteActivity activity = (LoginGuideRouteActivity) getActivity();
                if (activity != null) {
                    MobAgentUtils.addAgent(mContext,"xqd_newuserchannel_3sayhiskip");
                    activity.jumpToPage(true);
                }
            }
        });
        loginGuideSayHiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the row's flag in place and redraws only that row.
                loginGuideSayHiAdapter.getDataList().get(position).setSelect(!loginGuideSayHiAdapter.getDataList().get(position).isSelect());
                loginGuideSayHiAdapter.notifyItemChanged(position);
            }
        });
        //打招呼
        sayHiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list, the button does nothing.
                if(loginGuideSayHiAdapter.getDataList().size() > 0){
                    List<UserInfoBean> list = new ArrayList<>();
                    for(TodayFateBean.TodayFateUserBean todayFateUserBean :loginGuideSayHiAdapter.getDataList()){
                        if(todayFateUserBean.isSelect()){
                            UserInfoBean userInfoBean = new UserInfoBean();
                            userInfoBean.setUid(todayFateUserBean.getUid());
                            userInfoBean.setNickname(todayFateUserBean.getNickname());
                            list.add(userInfoBean);
                        }
                    }
                    // When at least one user is selected, greetings are sent. When none are
                    // selected, it acts like the skip button and calls jumpToPage(true) without
                    // greeting anyone.
                    if(list.size() > 0){
                        //发送打招呼数据上报
                        MobAgentUtils.addAgent(mContext,"xqd_newuserchannel_3sayhi",new Pair<>("number", String.valueOf(list.size())));
                        // Through reflection, this module needs no compile-time reference to the
                        // home module. Any failure is only printed, and navigation still goes
                        // ahead.
                        try {
                            // 通过反射调用首页模块的批量打招呼
                            Class.forName("com.eltaria.home.RegisterUserGuideUtil")
                                    .getMethod("toPatchHello", Context.class, List.class)
                                    .invoke(null, mContext, list);
                        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        LoginGuideRouteActivity rootActivity = (LoginGuideRouteActivity) getActivity();
                        if (rootActivity != null) {
                            // The Handler is tied to the main thread's looper, because onClick
                            // runs there. The page advances through the no-argument jumpToPage
                            // after 1000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rootActivity.jumpToPage();
                                }
                            },1000);
                        }
                    }else{
                        LoginGuideRouteActivity activity = (LoginGuideRouteActivity) getActivity();
                        if (activity != null) {
                            activity.jumpToPage(true);
                        }
                    }
                }
            }
        });
    }
    /**
     * Counts the selected rows by the same rule the greet loop uses; with 5 of 6 selected it
     * returns 5.
     */
    private int getTodaySelectCount(){
        int count = 0;
        for(TodayFateBean.TodayFateUserBean todayFateUserBean :loginGuideSayHiAdapter.getDataList()){
            if(todayFateUserBean.isSelect()){
              count++;
            }
        }
        return count;
    }
}
