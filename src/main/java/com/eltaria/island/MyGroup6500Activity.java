/*
 * Shows the user's groups in one RecyclerView. loadData asks IslandViewModel for the type list
 * with "-1". When the list arrives, the recently viewed list and the joined list are flattened
 * into islandList, each section preceded by a title bean, and the result goes to the adapter. The
 * create button asks the view model whether a group may be created, and any value posted back
 * opens the create screen. The search button opens the island search screen for a result.
 */
package com.eltaria.island;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.adapter.IslandFindV6500GroupAdapter;
import com.eltaria.island.bean.IslandTitle6500Bean;
import com.eltaria.island.bean.TypeIslandList;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.MediumTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组列表
 */
@Route(path = "/app/MyGroup6500Activity")
public class MyGroup6500Activity extends BaseActivity implements View.OnClickListener {
    private MediumTextView backTv;
    private TextView createGroupTv;
    private TextView searchTv;
    private RecyclerView groupRv;
    private IslandFindV6500GroupAdapter islandFindV6500GroupAdapter;
    /**
     * Request code passed when the island search screen is started for a result.
     */
    private static final int REQUEST_CODE_SEARCH = 2001;
    private IslandViewModel viewModel;


    /**
     * Holds IslandTitle6500Bean headers mixed with the group items that follow them, which is why
     * its element type is Object.
     */
    private List<Object> islandList;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        this.islandList = new ArrayList<>();
        backTv = findViewById(R.id.backTv);
        createGroupTv = findViewById(R.id.createGroupTv);
        searchTv = findViewById(R.id.searchTv);
        groupRv = findViewById(R.id.groupRv);
        this.islandFindV6500GroupAdapter = new IslandFindV6500GroupAdapter(mContext);
        groupRv.setLayoutManager(new LinearLayoutManager(mContext));
        groupRv.setAdapter(this.islandFindV6500GroupAdapter);
        backTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        createGroupTv.setOnClickListener(this);
    }


    @Override
    public Object layout() {
        return R.layout.activity_my_group_v6500;
    }

    @Override
    public void loadData() {
        // viewModel stays null until this line runs, and the create button in onClick calls into
        // it.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        viewModel.getTypeIslandList(mContext, "-1", false);
        viewModel.getCheckCanCreateGroupObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isOpenedCreate) {
                // The Boolean is never read: every emission, whatever its value, opens the create
                // screen.
                ARouter.getInstance().build("/app/CreateIslandActivity").navigation(mContext);
            }
        });

        viewModel.getTypeIslandListObservable().observe(this, new Observer<TypeIslandList>() {
            @Override
            public void onChanged(@Nullable TypeIslandList islandBeans) {
                // A section and its header are added only when that list is non-null and
                // non-empty. If both lists are empty, nothing is added before setDataList.
                if (islandBeans.getRecentlyList() != null && !islandBeans.getRecentlyList().isEmpty()) {
                    IslandTitle6500Bean titleBean = new IslandTitle6500Bean();
                    titleBean.setTitle("最近浏览");
                    titleBean.setHideMore(true);
                    islandList.add(titleBean);
                    islandList.addAll(islandBeans.getRecentlyList());
                }
                if (islandBeans.getMyList() != null && !islandBeans.getMyList().isEmpty()) {
                    IslandTitle6500Bean titleBean = new IslandTitle6500Bean();
                    titleBean.setTitle("已加入群组");
                    titleBean.setHideMore(true);
                    islandList.add(titleBean);
                    islandList.addAll(islandBeans.getMyList());
                }
                islandFindV6500GroupAdapter.setDataList(islandList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.createGroupTv:
                viewModel.checkCanCreateGroup(mContext);
                break;
            case R.id.searchTv:
                ARouter.getInstance().build("/app/IslandSearchActivity").navigation(this, REQUEST_CODE_SEARCH);
                break;

        }
    }
}
