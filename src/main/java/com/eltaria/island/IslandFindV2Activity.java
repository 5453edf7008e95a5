/*
 * Shows the interest-group discovery screen: a category list picks what a single embedded list
 * fragment loads, with a top-ranking strip above it and a create-group button in the title bar.
 * initViews wires the adapters, the fragment and three view-model observers. loadData then asks
 * the view model for the categories and the ranking, whose results arrive through those observers.
 * Choosing a category, either by default once categories load or by a tap, calls
 * loadCategoryGroupData on the same fragment. A search result returns through onActivityResult to
 * open a group, and the trumpet manager is paused and resumed with the activity.
 */
package com.eltaria.island;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.adapter.IsLandRankTopAdapter;
import com.eltaria.island.adapter.IsLandTypeAdapter;
import com.eltaria.island.bean.IsLandRankTopBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.fragment.TypeIslandListV2Fragment;
import com.eltaria.net.NetContants;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.widget.ViewFactory;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/IslandFindV2Activity")
public class IslandFindV2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the search screen, checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_SEARCH = 0x7D1;

    private IslandViewModel viewModel;

    private RecyclerView groupTypeRv;
    private FrameLayout contentFl;
    private IsLandTypeAdapter isLandTypeAdapter;

    private TypeIslandListV2Fragment typeIslandListV2Fragment;

    /**
     * Id of the category selected by default, set when the category list arrives and used to
     * decide whether the first load starts automatically.
     */
    private String defaultGroupTypeId = "";

    private TextView searchTv;

    private ConstraintLayout groupTopCl;

    private RecyclerView isLandTopRv;

    private IsLandRankTopAdapter isLandRankTopAdapter;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("发现兴趣群组");

        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);

        getTitleBarHelper().addView(ViewFactory.createPartyTextView(mContext, "创建群组"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a group needs an avatar and a nickname, both city names and a birthday
                // stored in UserConfig; if any is missing the user is sent to the profile
                // completion page instead of the create-group check.
                boolean hasAvatar = !TextUtils.isEmpty(UserConfig.getInstance().getString("AVATAR")) && !TextUtils.isEmpty(UserConfig.getInstance().getString("NICKNAME"));

                boolean hasCity = !TextUtils.isEmpty(UserConfig.getInstance().getString("CITYNAME")) && !TextUtils.isEmpty(UserConfig.getInstance().getString("CURRENTCITYNAME"));

                if (hasAvatar && hasCity && !TextUtils.isEmpty(UserConfig.getInstance().getString("BIRTHDAY"))) {
                    viewModel.checkCanCreateGroup(mContext);
                } else {
                    ARouter.getInstance().build("/login/LoginAvatarActivity").withTransition(0, 0).withInt("perfectType", 1).navigation(mContext);
                }
            }
        });


        isLandTypeAdapter = new IsLandTypeAdapter(mContext);

        isLandRankTopAdapter = new IsLandRankTopAdapter(mContext);

        searchTv = findViewById(R.id.searchTv);

        groupTopCl = findViewById(R.id.groupTopCl);

        groupTypeRv = findViewById(R.id.groupTypeRv);

        contentFl = findViewById(R.id.contentFl);

        isLandTopRv = findViewById(R.id.isLandTopRv);

        isLandTopRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        isLandTopRv.setAdapter(isLandRankTopAdapter);

        groupTypeRv.setLayoutManager(new LinearLayoutManager(mContext));
        groupTypeRv.setAdapter(isLandTypeAdapter);

        searchTv.setOnClickListener(this);
        groupTopCl.setOnClickListener(this);

        viewModel.getGroupInterestingV2Observable().observe(this, new Observer<List<InterestingBean>>() {
            @Override
            public void onChanged(List<InterestingBean> interestingBeans) {
                // A null list leaves the category list unchanged.
                if (interestingBeans == null) {
                    return;
                }

                // Three fixed entries, built with -1, -2 and -3, come before the server
                // categories, which follow in their given order.
                List<InterestingBean> interestingBeanList = new ArrayList<>();
                interestingBeanList.add(new InterestingBean("我加入的", -1));
                interestingBeanList.add(new InterestingBean("推荐", -2));
                interestingBeanList.add(new InterestingBean("最新", -3));
                interestingBeanList.addAll(interestingBeans);

                // Each entry named 推荐 is marked selected. If the server list holds one too, the
                // last match sets the default id and the adapter's index; with only the fixed
                // entry, index 1 is chosen.
                for (int i = 0; i < interestingBeanList.size(); i++) {
                    if ("推荐".equals(interestingBeanList.get(i).getName())) {
                        defaultGroupTypeId = interestingBeanList.get(i).getId();
                        interestingBeanList.get(i).setSelected(true);
                        isLandTypeAdapter.setTempIndex(i);
                    }
                }

                isLandTypeAdapter.setDataList(interestingBeanList);

                // The first load starts only when the default id is the string "-2". This relies
                // on typeIslandListV2Fragment having been set further down in initViews before the
                // first delivery.
                if ("-2".equals(defaultGroupTypeId)) {
                    typeIslandListV2Fragment.loadCategoryGroupData(defaultGroupTypeId);
                }
            }
        });


        // The null check keeps a single fragment instance, which replace then puts into contentFl.
        if (typeIslandListV2Fragment == null) {
            typeIslandListV2Fragment = TypeIslandListV2Fragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFl, typeIslandListV2Fragment).commit();

        isLandTypeAdapter.setClickListener(new IsLandTypeAdapter.groupIemClickListener() {
            @Override
            public void groupItemClick(InterestingBean bean) {
                String typeId = bean.getId();
                // A tap reloads the same fragment with the tapped category id rather than swapping
                // in a new fragment.
                typeIslandListV2Fragment.loadCategoryGroupData(typeId);

                MobAgentUtils.addAgent(mContext, "xqd_click_interestgroups_page_classification", new Pair<String, String>("block_classification", bean.getName()));
            }
        });


        viewModel.getIsLandRankTopObservable().observe(this, new Observer<IsLandRankTopBean>() {
            @Override
            public void onChanged(IsLandRankTopBean base) {
                // The ranking strip is shown only when at least one ranked group came back.
                if (base.getRankings().size() > 0) {
                    groupTopCl.setVisibility(View.VISIBLE);
                    isLandRankTopAdapter.setDataList(base.getRankings());
                } else {
                    groupTopCl.setVisibility(View.GONE);
                }
            }
        });


        viewModel.getCheckCanCreateGroupObservable().observe(this, new Observer<Boolean>() {
            // Any value posted by the check opens the create-group screen; the Boolean itself is
            // not read.
            @Override
            public void onChanged(Boolean aBoolean) {
                //检查通过
                ARouter.getInstance().build("/app/CreateIslandActivity").navigation(mContext);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_island_find_v2;
    }


    @Override
    public void loadData() {
        // Both requests report through the observers registered in initViews, so those must
        // already exist when this runs.
        viewModel.getGroupInterestingV2Data(mContext);

        viewModel.fetchIsLandRankTop(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchTv:
                ARouter.getInstance().build("/app/IslandSearchActivity").navigation(this, REQUEST_CODE_SEARCH);
                break;

            case R.id.groupTopCl:
                MobAgentUtils.addAgent(mContext, "xqd_click_interestgroups_page_thecharts");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/group?tab=0&timeTab=4");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search that returned an ISLAND extra opens a group; the joined flag is
        // true for a positive isJoin.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SEARCH) {
                if (data != null && data.hasExtra("ISLAND")) {
                    IslandBean island = (IslandBean) data.getSerializableExtra("ISLAND");
                    ActivityConTroller.toGroupAndCheckJoin(mContext, island.getGid(), island.getIsJoin() > 0);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the trumpet manager while the screen is hidden; onResume sets it up again only
        // under its own check.
        V2TrumpetManager.getInstance().goOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page-view event is logged on every resume, including returns from the search or
        // create screens.
        MobAgentUtils.addPageAgent(mContext, "xqd_show_interestgroups_page", pageId);

        // The manager is set up again on this activity only when containsHorn(11) is true;
        // otherwise it stays as onPause left it.
        if (V2TrumpetManager.getInstance().containsHorn(11)) {
            V2TrumpetManager.getInstance().init(this);
        }
    }
}
