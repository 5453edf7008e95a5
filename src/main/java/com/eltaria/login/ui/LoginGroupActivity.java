/*
 * Shows recommended groups split into sections, preselects the first two entries of each section,
 * and submits the chosen group ids. initViews binds the views and click listeners. loadData builds
 * the adapter and fetches the list. onChildClick and onClick keep the "joined N groups" label in
 * step with the selection flags on the beans held by the adapter, and those flags are the only
 * selection state. addGroup posts the ids, and on success it records that the user has groups and
 * opens the main screen.
 */
package com.eltaria.login.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.adapter.RecommendAdapter;
import com.eltaria.login.bean.RecommendBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/login/LoginGroupActivity")
public class LoginGroupActivity extends BaseActivity implements View.OnClickListener, RecommendAdapter.OnChildItemClickListener {
    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        descTV = findViewById(R.id.descTV);
        findViewById(R.id.backIV).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        findViewById(R.id.allJoinBtn).setOnClickListener(this);
        // The list view is bound here, and loadData dereferences it, so this must run before
        // loadData.
        mList = findViewById(R.id.mSearchList);
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_group;
    }

    @Override
    public void loadData() {
        // Passing this as the child-click listener is what routes item taps back to onChildClick
        // for recounting.
        adapter = new RecommendAdapter(mContext, this);
        mList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mList.setAdapter(adapter);

        // The request runs on the io scheduler, and results are observed on the main thread so the
        // label and adapter can be touched directly.
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .getGroupList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendBean>(mContext) {
                    @Override
                    public void onSuccess(List<RecommendBean> recommendBeanLists) throws Exception {
                        // A null or empty response returns early, leaving the adapter without data
                        // and the label unchanged.
                        if (recommendBeanLists == null || recommendBeanLists.size() == 0) {
                            return;
                        }

                        // 默认选中每组的前两个群组
                        int selectedCount = 0;
                        // Each section is walked in full, but only indexes 0 and 1 are marked; for
                        // sections of 3, 1 and 5 entries this selects 2 + 1 + 2 = 5, and the label
                        // reads 5.
                        for (int i = 0; i < recommendBeanLists.size(); i++) {
                            for (int j = 0; j < recommendBeanLists.get(i).getData().size(); j++) {
                                if (j < 2) {
                                    recommendBeanLists.get(i).getData().get(j).setSelected(true);
                                    selectedCount++;
                                }
                            }
                        }
                        descTV.setText("您已加入了" + selectedCount + "个群组");
                        // The beans are marked before they reach the adapter, so the first draw
                        // already shows the preselection.
                        adapter.setDataList(recommendBeanLists);
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only a positive code shows the server message as a toast, and the same
                        // test is returned to the consumer.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });

    }

    private RecommendAdapter adapter;
    private TextView descTV;
    private RecyclerView mList;

    @Override
    public void onChildClick(int parentPosition, int childPosition) {
        // The positions are not used; the count is rebuilt from every bean's flag, so it stays
        // right whatever the adapter toggled.
        int selectedCount = 0;
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            for (int j = 0; j < adapter.getDataList().get(i).getData().size(); j++) {
                if (adapter.getDataList().get(i).getData().get(j).isSelected()) {
                    selectedCount++;
                }
            }
        }
        descTV.setText("您已加入了" + selectedCount + "个群组");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backIV) {
            onBackPressed();
        } else if (id == R.id.confirmBtn) {
            MobAgentUtils.addAgent(mContext, 3, "xqd_new_recommend_group_complete");
            // Ids are gathered in section order, then item order.
            List<Integer> gids = new ArrayList<>();
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                for (int j = 0; j < adapter.getDataList().get(i).getData().size(); j++) {
                    if (adapter.getDataList().get(i).getData().get(j).isSelected()) {
                        gids.add(adapter.getDataList().get(i).getData().get(j).getGid());
                    }
                }
            }

            // With nothing selected, nothing is sent.
            if (gids.size() == 0) {
                AppToast.showShortText(mContext, "请至少选择一个群组加入");
                return;
            }

            // The boxed ids are copied into an int array for the "gids" parameter; selections 12
            // and 40 give {12, 40}.
            int[] gidArrays = new int[gids.size()];
            for (int j = 0; j < gids.size(); j++) {
                gidArrays[j] = gids.get(j);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("gids", gidArrays);
            addGroup(params);
        } else if (id == R.id.allJoinBtn) {
            MobAgentUtils.addAgent(mContext, 3, "xqd_new_recommend_group_allin");
            // Every entry in every section is marked, so the count equals the total number of
            // entries; nothing is sent until confirm is pressed.
            int selectedCount = 0;
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                for (int j = 0; j < adapter.getDataList().get(i).getData().size(); j++) {
                    adapter.getDataList().get(i).getData().get(j).setSelected(true);
                    selectedCount++;
                }
            }

            // A full refresh is needed because the flags changed outside the adapter.
            adapter.notifyDataSetChanged();
            descTV.setText("您已加入了" + selectedCount + "个群组");
        }
    }

    private void addGroup(Map<String, Object> params) {
        // The loading view is hidden again on both the success and the error path.
        getTitleBarHelper().showLoadingView(mContext);
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .addGroups(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // The ISHASGROUP flag is stored before leaving for the main screen.
                        UserConfig.getInstance().setBoolean("ISHASGROUP", true);
                        ActivityConTroller.toMain(LoginGroupActivity.this, true);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });

    }

}
