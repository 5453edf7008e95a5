/*
 * Shows a list of interest groups, with search and group creation, and opens the group the user
 * picks. Tapping a list item and getting a group back from search both call
 * ActivityConTroller.toGroupAndCheckJoin with the group's join state. The create button first
 * checks stored profile fields, then asks IslandViewModel whether creation is allowed; the create
 * page opens when that LiveData emits. Page enter and leave events are logged in onResume and
 * onPause, tagged with pagename when one was passed in.
 */
package com.eltaria.island;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.fragment.IslandListFragment;
import com.eltaria.island.fragment.TypeIslandListFragment;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.widget.ViewFactory;

/**
 * 发现兴趣群组
 */
@Route(path = "/app/IslandFindActivity")
public class IslandFindActivity extends BaseActivity {
    /**
     * Request code for the search screen, matched in onActivityResult to pick up the chosen group.
     */
    private static final int REQUEST_CODE_SEARCH = 2001;
    private String pagename;
    private String groupClassify;
    private IslandViewModel viewModel;

    @Override
    public void initParams() {
        super.initParams();
        pagename = getIntent().getStringExtra("pagename");
        groupClassify = getIntent().getStringExtra("groupClassify");
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().setTitle("发现兴趣群组");
        getTitleBarHelper().addView(ViewFactory.createTextView(mContext, "创建群组"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_interest_foundisland_creation");
                MobAgentUtils.addAgent(mContext, "new_quntuijian_jianqun");
                // Creation needs avatar, nickname, city name, current city name and birthday all
                // non-empty. If only BIRTHDAY is empty, for instance, the user goes to
                // /login/LoginAvatarActivity with perfectType 1 and no transition animation.
                boolean hasAvatar = !TextUtils.isEmpty(UserConfig.getInstance().getString("AVATAR")) && !TextUtils.isEmpty(UserConfig.getInstance().getString("NICKNAME"));
                boolean hasCity = !TextUtils.isEmpty(UserConfig.getInstance().getString("CITYNAME")) && !TextUtils.isEmpty(UserConfig.getInstance().getString("CURRENTCITYNAME"));
                if (hasAvatar && hasCity && !TextUtils.isEmpty(UserConfig.getInstance().getString("BIRTHDAY"))) {
                    // viewModel is assigned in loadData, so this click relies on loadData having
                    // run first.
                    viewModel.checkCanCreateGroup(mContext);
                } else {
                    ARouter.getInstance().build("/login/LoginAvatarActivity").withTransition(0, 0).
                            withInt("perfectType", 1).navigation(mContext);
                }
            }
        });

        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_island_search");
                ARouter.getInstance().build("/app/IslandSearchActivity").navigation(IslandFindActivity.this, REQUEST_CODE_SEARCH);
            }
        });

        // groupClassify is null when the intent lacks that extra, and it is passed on unchanged.
        TypeIslandListFragment listFragment = TypeIslandListFragment.newInstance(0, groupClassify);
        listFragment.setItemClickListener(new IslandListFragment.ItemClickListener() {
            @Override
            public void itemClick(IslandBean islandBean) {
                // An isJoin above zero counts as already joined.
                ActivityConTroller.toGroupAndCheckJoin(mContext, islandBean.getGid(),
                        islandBean.getIsJoin() > 0);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, listFragment).commit();
    }

    @Override
    public Object layout() {
        return R.layout.layout_activity_island_list_for_select;
    }

    @Override
    public void loadData() {
        // The ViewModel is scoped to this activity and built through a factory that receives the
        // Application.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(this.getApplication())).get(IslandViewModel.class);
        viewModel.getCheckCanCreateGroupObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canCreate) {
                // Navigation happens on every emitted value; the Boolean itself is not read.
                ARouter.getInstance().build("/app/CreateIslandActivity").navigation(mContext);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SEARCH) {
                // Only a successful search result that carries an ISLAND extra opens a group;
                // cancelled or empty results are ignored.
                if (data != null && data.hasExtra("ISLAND")) {
                    IslandBean islandBean = (IslandBean) data.getSerializableExtra("ISLAND");
                    ActivityConTroller.toGroupAndCheckJoin(mContext, islandBean.getGid(),
                            islandBean.getIsJoin() > 0);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the init in onResume, which runs only when containsHorn(11) reports true.
        V2TrumpetManager.getInstance().goOnPause();
        if (!TextUtils.isEmpty(pagename)) {
            // The leave event carries pagename only when it is non-empty, matching the enter event
            // in onResume.
            MobAgentUtils.addAgent(mContext, "xqd_leftpage_group_grouplist", new Pair<>("pagename", pagename));
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_leftpage_group_grouplist");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (V2TrumpetManager.getInstance().containsHorn(11)) {
            V2TrumpetManager.getInstance().init(this);
        }
        if (!TextUtils.isEmpty(pagename)) {
            MobAgentUtils.addAgent(mContext, "xqd_page_group_grouplist", new Pair<>("pagename", pagename));
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_page_group_grouplist");
        }
    }
}
