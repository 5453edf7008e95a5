/*
 * Lists the user's interests and all other interests in a three-column grid, where string rows
 * serve as full-width section headers. Content comes from IslandViewModel's interest-list
 * LiveData. Each emission is rebuilt into one flat list: a "我的兴趣" header, the user's interests
 * flagged as set, a "全部兴趣" header, then either the other interests or a "NO_MORE" marker. onResume
 * asks the view model to reload, so the list is fetched again each time the screen comes to the
 * front. Tapping an interest opens DiscoveryInterestActivity, and the edit button opens
 * InterestingTypeActivity.
 */
package com.eltaria.discovery.activity;

import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.InterestingBean;
import com.eltaria.discovery.adapter.DiscoveryInterestingListAdapter;
import com.eltaria.island.bean.InterestingBeanList;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Route(path = "/app/DiscoveryInterestAllMyActivity")
public class DiscoveryInterestAllMyActivity extends BaseActivity {
    private RecyclerView rvList;
    private DiscoveryInterestingListAdapter interestingListAdapter;
    private IslandViewModel viewModel;

    @Override
    public Object layout() {
        return R.layout.acitivity_discovery_interesting_allmy;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("更多兴趣");
        rvList = (RecyclerView) findViewById(R.id.rv_list);

        interestingListAdapter = new DiscoveryInterestingListAdapter(mContext);

        interestingListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list mixes header strings and beans, so only bean rows act on a click.
                Object o = interestingListAdapter.getDataList().get(position);
                if (o instanceof InterestingBean) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_insteretype", new Pair("insterename", ((InterestingBean) o).getName()));
                    // The "interestData" key matches what DiscoveryInterestActivity reads in
                    // initParams.
                    ARouter.getInstance().build("/app/DiscoveryInterestActivity").withSerializable("interestData", (InterestingBean) o).navigation(mContext);
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Beans take one of the three columns, and any other row, such as a header or
                // "NO_MORE", spans the full width; e.g. four interests fill one row of three plus
                // one cell on the next row.
                return interestingListAdapter.getDataList().get(position) instanceof InterestingBean ? 1 : gridLayoutManager.getSpanCount();
            }
        });
        rvList.setLayoutManager(gridLayoutManager);
        rvList.setAdapter(interestingListAdapter);

        findViewById(R.id.editInterestTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, "xqd_community_insteretype_edit");
                ARouter.getInstance().build("/app/InterestingTypeActivity")
                        .withString("TITLE", "编辑兴趣")
                        .navigation(mContext);
            }
        });

        // Created here because onResume calls getInterestingList on it; the observer is bound to
        // this activity's lifecycle.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        viewModel.getInterestingListObservable().observe(this, new Observer<InterestingBeanList>() {
            @Override
            public void onChanged(InterestingBeanList interestingBeanList) {
                List<Object> list = new ArrayList<>();
                list.add("我的兴趣");
                // A null result or a missing own-interest list still leaves the header in place,
                // so that section shows empty rather than disappearing.
                if (null != interestingBeanList && null != interestingBeanList.getMyInterest()) {
                    list.addAll(initMyInterest(interestingBeanList.getMyInterest()));
                }
                list.add("全部兴趣");
                if (null != interestingBeanList && null != interestingBeanList.getOtherInterest() && !interestingBeanList.getOtherInterest().isEmpty()) {
                    list.addAll(interestingBeanList.getOtherInterest());
                } else {
                    list.add("NO_MORE");
                }
                interestingListAdapter.setDataList(list);
            }
        });


    }
    /**
     * Sets the flag on each bean in place and returns the same list, so the beans taken from the
     * view model are themselves changed.
     */
    private Collection<?> initMyInterest(List<InterestingBean> myInterest) {
        for (InterestingBean interestingBean : myInterest) {
            interestingBean.setIsSet(1);
        }
        return myInterest;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes true on every resume; results come back through the observer registered in
        // initViews.
        viewModel.getInterestingList(mContext, true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
