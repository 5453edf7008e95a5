/*
 * Offers recommended groups during the login guide as a selectable list. Each resume requests four
 * groups from the recommendation API, logs which ids were shown and gives the list to the adapter.
 * Tapping a row flips its selected flag in the adapter's data list and relabels the join button by
 * whether any selection will remain. The join button turns selected rows into IslandBean objects,
 * logs them and passes them to a static method found by reflection. Both join and skip then ask
 * the hosting LoginGuideRouteActivity to move to the next page.
 */
package com.eltaria.login.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.login.R;
import com.eltaria.login.adapter.LoginGuideGroupAdapter;
import com.eltaria.login.bean.LoginGuideRecommendIslandBean;
import com.eltaria.login.ui.LoginGuideRouteActivity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginGuideGroupFragment extends BaseFragment {
    private TextView skipGroupTv;
    private RecyclerView groupRv;
    private TextView joinGroupTv;
    private LoginGuideGroupAdapter loginGuideGroupAdapter;

    /**
     * Scans the whole adapter list for set flags; the item click handler calls this before it
     * toggles, so the result is the count from before the tap.
     */
    private int getGroupsCount() {
        int count = 0;
        for (LoginGuideRecommendIslandBean.GroupInfoBean groupInfoBean : loginGuideGroupAdapter.getDataList()) {
            if (groupInfoBean.isSelected()) {
                count++;
            }
        }
        return count;
    }



    public static LoginGuideGroupFragment newInstance() {
        return new LoginGuideGroupFragment();
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        skipGroupTv = view.findViewById(R.id.skipGroupTv);
        groupRv = view.findViewById(R.id.groupRv);
        joinGroupTv = view.findViewById(R.id.joinGroupTv);

        // The adapter must exist before the click listeners and loadGroupData read or replace its
        // data list.
        loginGuideGroupAdapter = new LoginGuideGroupAdapter(mContext);
        groupRv.setLayoutManager(new LinearLayoutManager(mContext));
        groupRv.setAdapter(loginGuideGroupAdapter);

        skipGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host is LoginGuideRouteActivity, and any other host throws
                // ClassCastException; a detached fragment gets null, and then the tap does
                // nothing.
                LoginGuideRouteActivity loginGuideRouteActivity = (LoginGuideRouteActivity) getActivity();
                if (loginGuideRouteActivity != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_newuserchannel_5groupskip");
                    loginGuideRouteActivity.jumpToPage();
                }
            }
        });

        joinGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<IslandBean> groupsList = new ArrayList<>();
                // Builds a comma-separated gid list, adding a comma only when the builder already
                // holds text: with gids 12 and 40 selected it becomes "12,40".
                StringBuilder ga = new StringBuilder();
                for (LoginGuideRecommendIslandBean.GroupInfoBean groupInfoBean : loginGuideGroupAdapter.getDataList()) {
                    if (groupInfoBean.isSelected()) {
                        if (!TextUtils.isEmpty(ga)) {
                            ga.append(",");
                        }
                        ga.append(groupInfoBean.getGid());
                        IslandBean islandBean = new IslandBean();
                        // IslandBean keeps the gid as a String, so the value from the group bean
                        // is converted here.
                        islandBean.setGid(String.valueOf(groupInfoBean.getGid()));
                        islandBean.setName(groupInfoBean.getName());
                        islandBean.setAvatar(groupInfoBean.getAvatar());
                        groupsList.add(islandBean);
                    }
                }
                // With nothing selected, no event is logged and no join is attempted, but the page
                // still advances below.
                if (groupsList.size() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_newuserchannel_5group",
                            new Pair<>("gid", ga.toString()),
                            new Pair<>("number", String.valueOf(groupsList.size())));
                    try {
                        // Joined through reflection so that this module does not link to the home module directly
                        Class aClass = Class.forName("com.eltaria.home.RegisterUserGuideUtil");
                        // Looks up a public toJoinIsland(Context, List) method; invoke gets null
                        // as its receiver, which works only when that method is static.
                        Method goChatForInitGroup = aClass.getMethod("toJoinIsland",Context.class,List.class);
                        goChatForInitGroup.invoke(null,mContext,groupsList);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                LoginGuideRouteActivity loginGuideRouteActivity = (LoginGuideRouteActivity) getActivity();
                if (loginGuideRouteActivity != null) {
                    loginGuideRouteActivity.jumpToPage();
                }
            }
        });

        loginGuideGroupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The test runs before the flag flips below. If exactly one row is selected and it
                // is this one, the tap leaves none selected, so the first label is set; otherwise
                // the second is set. Example: A selected, B not; tapping A gives count 1 and
                // selected, so the first label; tapping B gives the second.
                if(getGroupsCount()==1 && loginGuideGroupAdapter.getDataList().get(position).isSelected()){
                    joinGroupTv.setText("\u4e0b\u4e00\u6b65");
                }else{
                    joinGroupTv.setText("\u52a0\u5165\u7fa4\u7ec4");
                }
                loginGuideGroupAdapter.getDataList().get(position).setSelected(!loginGuideGroupAdapter.getDataList().get(position).isSelected());
                // Only the tapped row is redrawn, since only its flag changed.
                loginGuideGroupAdapter.notifyItemChanged(position);
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.fragment_login_guide_group;
    }

    @Override
    public void loadData() {

    }

    public void loadGroupData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Requests four groups and marks the request as coming from registration.
        params.put("number", 4);
        params.put("from", "register");
        RetrofitManager.getRetrofit().create(IBaseApi.class).getRecommendedGroup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LoginGuideRecommendIslandBean>(mContext) {
                    @Override
                    public void onSuccess(LoginGuideRecommendIslandBean loginGuideRecommendIslandBean) throws Exception {
                        // An empty result leaves the adapter untouched and logs no exposure event.
                        if (loginGuideRecommendIslandBean.getList().size() > 0) {
                            StringBuilder ga = new StringBuilder();
                            for (LoginGuideRecommendIslandBean.GroupInfoBean groupInfoBean : loginGuideRecommendIslandBean.getList()) {
                                if (!TextUtils.isEmpty(ga)) {
                                    ga.append(",");
                                }
                                ga.append(groupInfoBean.getGid());
                            }
                            MobAgentUtils.addAgent(mContext, "xqd_newuserchannel_5group_groupexposure",
                                    new Pair<>("gid", ga.toString()),
                                    new Pair<>("number", String.valueOf(loginGuideRecommendIslandBean.getList().size())));
                            loginGuideGroupAdapter.setDataList(loginGuideRecommendIslandBean.getList());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // A positive code shows the server message as a toast, and the method
                        // returns true only in that case; what a false result for zero or negative
                        // codes triggers is up to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return code > 0;
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the adapter receives a freshly fetched list each time the
        // page comes back.
        loadGroupData();
        MobAgentUtils.addAgent(mContext, "xqd_newuserchannel_5group_exposure");

    }
}
