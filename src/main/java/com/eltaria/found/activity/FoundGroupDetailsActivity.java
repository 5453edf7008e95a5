/*
 * Shows a group category screen with a top-three group ranking, recommended users, a business
 * section, recommended groups, activity items and an embedded discovery fragment for the category.
 * initParams reads the category id and title from the launching intent. initViews binds the views
 * and adapters and registers LiveData observers. Requests are sent from onResume (group detail and
 * recommended groups) and from loadData (activity items), and each answer lands in its observer.
 * The latest detail answer is kept for the click handler, which uses it to route ranking taps and
 * the business link. Joining a recommended group goes through the island view model, whose result
 * observer broadcasts the join and navigates using the group remembered at tap time.
 */
package com.eltaria.found.activity;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.found.FoundGroupDetailDiscoveryFragment;
import com.eltaria.found.adapter.BusinessActivityAdapter;
import com.eltaria.found.adapter.FoundExerciseAdapter;
import com.eltaria.found.adapter.FoundRecommendGroupAdapter;
import com.eltaria.found.adapter.FoundRecommendTalentAdapter;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.FoundExerciseBean;
import com.eltaria.found.entity.FoundGroupBean;
import com.eltaria.found.entity.FoundGroupDetailBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.login.util.WXUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ARouter opens this screen under this path; callers pass the "groupTitle" string and "categoryId"
 * int extras that initParams reads.
 */
@Route(path = "/app/FoundGroupDetailsActivity")
public class FoundGroupDetailsActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout smartLayout;
    private TextView top1NickName, top2NickName, top3NickName;
    private FrameLayout groupRank1Fl, groupRank2Fl, groupRank3Fl, wonderfulDynamicFl;
    private RoundRectImageView top1AvatarIv, top2AvatarIv, top3AvatarIv;
    private RelativeLayout checkGroupRl;
    private TextView checkGroupTv, moreActivity, moreBusiness;
    private RecyclerView talentRv, recommendGroupRv, exerciseRv, businessRv;
    private LinearLayout moreGroupLl;
    private FoundViewModel foundViewModel;
    private IslandViewModel viewModel;
    private FoundRecommendGroupAdapter foundRecommendGroupAdapter;
    private FoundRecommendTalentAdapter foundRecommendTalentAdapter;
    private FoundExerciseAdapter foundExerciseAdapter;
    private BusinessActivityAdapter businessActivityAdapter;
    /**
     * Holds the latest non-null detail answer. It stays null until the first answer arrives, so
     * the click handler checks it before indexing into groups or sections.
     */
    private FoundGroupDetailBean mFoundGroupDetailData;
    private ConstraintLayout businessActivityCl, activitiesCl;
    /**
     * Created once per instance; the null check stops a second fragment from being added into the
     * same container if initViews runs again on this object.
     */
    private FoundGroupDetailDiscoveryFragment foundGroupDetailDiscoveryFragment;
    /**
     * Defaults to 0 when the intent carries no "categoryId". It is sent with every request, passed
     * to the fragment and forwarded by the activity-list link.
     */
    private int categoryId;
    /**
     * Starts as the intent title and is replaced by each detail answer's category name, so the
     * more-groups text and the more-groups link use the server name once it has arrived.
     */
    private String groupTitle;
    private TextView businessTitleTv;
    /**
     * Recommended group the user last tapped to join; the join-result observer reads its id for
     * the broadcast and navigation.
     */
    private FoundGroupBean mFoundGroupBean;

    @Override
    public void initParams() {
        super.initParams();
        // May be null; initViews and the detail observer fall back to a fixed title when it is
        // empty.
        groupTitle = getIntent().getStringExtra("groupTitle");
        categoryId = getIntent().getIntExtra("categoryId", 0);
    }

    @Override
    public void initViews(View vRoot) {
        // Both view models are scoped to this activity through their factories, so the observers
        // registered below and the request calls in onResume and loadData share the same
        // instances.
        foundViewModel = new ViewModelProvider(this, new FoundViewModel.Factory(getApplication())).get(FoundViewModel.class);
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        getTitleBarHelper().setTitle(!TextUtils.isEmpty(groupTitle) ? groupTitle : "分类详情");
        smartLayout = findViewById(R.id.smartLayout);
        top1NickName = findViewById(R.id.top1NickName);
        top2NickName = findViewById(R.id.top2NickName);
        top3NickName = findViewById(R.id.top3NickName);
        groupRank1Fl = findViewById(R.id.groupRank1Fl);
        groupRank2Fl = findViewById(R.id.groupRank2Fl);
        groupRank3Fl = findViewById(R.id.groupRank3Fl);
        top1AvatarIv = findViewById(R.id.top1AvatarIv);
        top2AvatarIv = findViewById(R.id.top2AvatarIv);
        top3AvatarIv = findViewById(R.id.top3AvatarIv);
        checkGroupRl = findViewById(R.id.checkGroupRl);
        checkGroupTv = findViewById(R.id.checkGroupTv);
        talentRv = findViewById(R.id.talentRv);
        // Recommended users are laid out in a four-column grid.
        talentRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        moreGroupLl = findViewById(R.id.moreGroupLl);
        recommendGroupRv = findViewById(R.id.recommendGroupRv);
        recommendGroupRv.setLayoutManager(new LinearLayoutManager(mContext));
        wonderfulDynamicFl = findViewById(R.id.wonderfulDynamicFl);
        exerciseRv = findViewById(R.id.exerciseRv);
        moreActivity = findViewById(R.id.moreActivity);
        activitiesCl = findViewById(R.id.activitiesCl);
        foundExerciseAdapter = new FoundExerciseAdapter(mContext);
        // A one-column grid lays items out like a vertical list.
        exerciseRv.setLayoutManager(new GridLayoutManager(mContext, 1));
        exerciseRv.setAdapter(foundExerciseAdapter);
        foundExerciseAdapter.setPageName("群组");
        businessActivityCl = findViewById(R.id.businessActivityCl);
        businessTitleTv = findViewById(R.id.businessTitleTv);
        moreBusiness = findViewById(R.id.moreBusiness);
        businessRv = findViewById(R.id.businessRv);
        businessRv.setLayoutManager(new LinearLayoutManager(mContext));
        businessActivityAdapter = new BusinessActivityAdapter(mContext);
        // The adapter receives the title as it stands now, which is the intent value, not the name
        // a later detail answer sets.
        businessActivityAdapter.setGroupType(groupTitle);
        businessRv.setAdapter(businessActivityAdapter);
        moreActivity.setOnClickListener(this);
        groupRank1Fl.setOnClickListener(this);
        groupRank2Fl.setOnClickListener(this);
        groupRank3Fl.setOnClickListener(this);
        moreGroupLl.setOnClickListener(this);
        top1NickName.setOnClickListener(this);
        top2NickName.setOnClickListener(this);
        top3NickName.setOnClickListener(this);
        checkGroupRl.setOnClickListener(this);
        moreBusiness.setOnClickListener(this);
        foundRecommendTalentAdapter = new FoundRecommendTalentAdapter(mContext);
        foundRecommendGroupAdapter = new FoundRecommendGroupAdapter(mContext);
        foundRecommendGroupAdapter.setHomePageSource(false);
        talentRv.setAdapter(foundRecommendTalentAdapter);
        recommendGroupRv.setAdapter(foundRecommendGroupAdapter);
        // Pull-to-refresh and load-more are both off, so data is only reloaded through onResume
        // and loadData.
        smartLayout.setEnableLoadMore(false);
        smartLayout.setEnableRefresh(false);
        foundViewModel.getFoundGroupDetailObservable().observe(this, new Observer<FoundGroupDetailBean>() {
            @Override
            public void onChanged(FoundGroupDetailBean foundGroupDetailBean) {
                // A null answer is ignored, so the screen keeps whatever the previous answer drew.
                if (foundGroupDetailBean == null) {
                    return;
                }
                groupTitle = foundGroupDetailBean.getCategoryName();
                getTitleBarHelper().setTitle(!TextUtils.isEmpty(groupTitle) ? groupTitle : "分类详情");
                mFoundGroupDetailData = foundGroupDetailBean;
                // The analytics event fires once per answer that has groups. Only indexes 0 to 2
                // fill the podium slots; later groups are walked but skipped. With two groups,
                // slot three keeps its earlier content.
                if (foundGroupDetailBean.getGroups().size() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_Secondarypage_exposure");
                    for (int i = 0; i < foundGroupDetailBean.getGroups().size(); i++) {
                        if (i == 0) {
                            GlideUtil.loadIcon(mContext, foundGroupDetailBean.getGroups().get(0).getAvatar(), top1AvatarIv);
                            top1NickName.setText(foundGroupDetailBean.getGroups().get(0).getName());
                        } else if (i == 1) {
                            GlideUtil.loadIcon(mContext, foundGroupDetailBean.getGroups().get(1).getAvatar(), top2AvatarIv);
                            top2NickName.setText(foundGroupDetailBean.getGroups().get(1).getName());
                        } else if (i == 2) {
                            GlideUtil.loadIcon(mContext, foundGroupDetailBean.getGroups().get(2).getAvatar(), top3AvatarIv);
                            top3NickName.setText(foundGroupDetailBean.getGroups().get(2).getName());
                        }
                    }
                }
                // An empty user list leaves the adapter's previous data in place.
                if (foundGroupDetailBean.getUsers().size() > 0) {
                    foundRecommendTalentAdapter.setDataList(foundGroupDetailBean.getUsers());
                }
                // A section counts only when it is present with an id above zero; otherwise the
                // whole business block is hidden. With no items, the block stays visible but keeps
                // the adapter's old list.
                if (foundGroupDetailBean.getSections() != null && foundGroupDetailBean.getSections().getId() > 0) {
                    businessActivityCl.setVisibility(View.VISIBLE);
                    businessTitleTv.setText(foundGroupDetailBean.getSections().getTitle());
                    moreBusiness.setText(foundGroupDetailBean.getSections().getLink_name());
                    if (foundGroupDetailBean.getSections().getItems().size() > 0) {
                        businessActivityAdapter.setDataList(foundGroupDetailBean.getSections().getItems());
                    }
                } else {
                    businessActivityCl.setVisibility(View.GONE);
                }
            }
        });
        foundViewModel.getFoundRecommendGroupObservable().observe(this, new Observer<List<FoundGroupBean>>() {
            @Override
            public void onChanged(List<FoundGroupBean> foundGroupBeans) {
                // A null or empty answer changes neither the more row nor the list.
                if (foundGroupBeans != null && foundGroupBeans.size() > 0) {
                    // onResume asks for 10 groups per page, so a full page of 10 or more shows the
                    // more row, while 9 or fewer hides it.
                    if (foundGroupBeans.size() >= 10) {
                        checkGroupRl.setVisibility(View.VISIBLE);
                        // groupTitle is the latest detail name, or the intent title if no detail
                        // answer has arrived yet.
                        checkGroupTv.setText(String.format("查看更多%s群组", groupTitle));
                    } else {
                        checkGroupRl.setVisibility(View.GONE);
                    }
                    foundRecommendGroupAdapter.setDataList(foundGroupBeans);
                }
            }
        });
        if (foundGroupDetailDiscoveryFragment == null) {
            foundGroupDetailDiscoveryFragment = FoundGroupDetailDiscoveryFragment.newInstance(categoryId);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the risk that the transaction is not restored later.
            getSupportFragmentManager().beginTransaction().add(R.id.wonderfulDynamicFl, foundGroupDetailDiscoveryFragment).commitAllowingStateLoss();
        }
        // Join the group if not yet a member, otherwise open its detail page
        foundRecommendGroupAdapter.setJoinGroupCallBack(foundGroupBean -> {
            // The event is logged before the null check, so a tap that yields a null bean is still
            // counted.
            MobAgentUtils.addAgent(mContext, "xqd_Secondarypage_group_joinin");
            if (foundGroupBean == null) {
                return;
            }
            mFoundGroupBean = foundGroupBean;
            // A non-member tap only sends the join request and navigation waits for the result
            // observer below; a member tap opens the group page directly.
            if (!foundGroupBean.getIsJoin()) {
                viewModel.joinIsland(mContext, String.valueOf(foundGroupBean.getGid()), true);
            } else {
                ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", String.valueOf(foundGroupBean.getGid()))
                        .navigation(mContext);
            }
        });
        viewModel.getNewJoinIslandObservable().observe(this, s -> {
            if (!TextUtils.isEmpty(s)) {
                // Only the exact string "true" counts as a successful join; any other value does
                // nothing.
                if (s.equals("true")) {
                    if (mFoundGroupBean == null) {
                        return;
                    }
                    // The broadcast carries the joined group id. The group page then opens on tab
                    // index 0.
                    BroadcastManager.newBuilder(mContext, ".join.island")
                            .withString("ISLAND_ID", String.valueOf(mFoundGroupBean.getGid()))
                            .sendBroadCast();
                    ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", String.valueOf(mFoundGroupBean.getGid()))
                            .withInt("TAB_INDEX", 0)
                            .navigation(mContext);
                }
            }
        });
        foundViewModel.getFoundExerciseObservation().observe(this, new Observer<List<FoundExerciseBean>>() {
            @Override
            public void onChanged(List<FoundExerciseBean> foundExerciseBeans) {
                // This observer only ever sets the block to visible; a null or empty answer leaves
                // it as the layout or an earlier answer left it.
                if (foundExerciseBeans != null && foundExerciseBeans.size() > 0) {
                    activitiesCl.setVisibility(View.VISIBLE);
                    foundExerciseAdapter.setDataList(foundExerciseBeans);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_found_group_details;
    }

    @Override
    public void loadData() {
        // For category id 1 no activity request is sent, so the activities block keeps its layout
        // visibility.
        if (categoryId != 1) {
            foundViewModel.getFoundExerciseData(mContext, categoryId);
        }
    }

    @Override
    public void onClick(View v) {
        // Each podium slot has two tap targets, its frame and its nickname, sharing one case. The
        // size check matches the slot's index, so tapping a slot with no group does nothing.
        switch (v.getId()) {
            case R.id.groupRank1Fl:
            case R.id.top1NickName:
                if (mFoundGroupDetailData != null && mFoundGroupDetailData.getGroups().size() > 0) {
                    FoundGroupDetailBean.GroupsBean groupsBean = mFoundGroupDetailData.getGroups().get(0);
                    MobAgentUtils.addAgent(mContext, "xqd_Secondarypage_ranking", new Pair<>("name", groupsBean.getName()));
                    // This group bean reports membership as a number, and any value above zero is
                    // passed as joined.
                    ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(groupsBean.getGid()), groupsBean.getIsJoin() > 0);
                }
                break;
            case R.id.groupRank2Fl:
            case R.id.top2NickName:
                if (mFoundGroupDetailData != null && mFoundGroupDetailData.getGroups().size() > 1) {
                    FoundGroupDetailBean.GroupsBean groupsBean = mFoundGroupDetailData.getGroups().get(1);
                    MobAgentUtils.addAgent(mContext, "xqd_Secondarypage_ranking", new Pair<>("name", groupsBean.getName()));
                    ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(groupsBean.getGid()), groupsBean.getIsJoin() > 0);
                }
                break;
            case R.id.groupRank3Fl:
            case R.id.top3NickName:
                if (mFoundGroupDetailData != null && mFoundGroupDetailData.getGroups().size() > 2) {
                    FoundGroupDetailBean.GroupsBean groupsBean = mFoundGroupDetailData.getGroups().get(2);
                    MobAgentUtils.addAgent(mContext, "xqd_Secondarypage_ranking", new Pair<>("name", groupsBean.getName()));
                    ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(groupsBean.getGid()), groupsBean.getIsJoin() > 0);
                }
                break;
            case R.id.moreGroupLl:
            case R.id.checkGroupRl:
                MobAgentUtils.addAgent(mContext, "xqd_Secondarypage_group_more");
                // The find page gets an empty string when the title is null or empty.
                ActivityConTroller.toIslandFindPage(mContext, "groupClassify", !TextUtils.isEmpty(groupTitle) ? groupTitle : "");
                break;
            case R.id.moreActivity:
                MobAgentUtils.addAgent(mContext, "xqd_Secondarypage_activity_more");
                ARouter.getInstance().build("/app/WonderfulExerciseActivity")
                        .withInt("categoryId", categoryId).navigation(mContext);
                break;
            case R.id.moreBusiness:
                if (mFoundGroupDetailData != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_course_more", new Pair<>("category", groupTitle));
                    // With no URL the method returns without opening anything, but the event above
                    // has already been logged.
                    if (TextUtils.isEmpty(mFoundGroupDetailData.getSections().getUrl())) {
                        return;
                    }
                    // An empty mini-program key means the URL opens as an in-app page. Otherwise
                    // it opens as a WeChat mini program, with the env string as its type.
                    if (TextUtils.isEmpty(mFoundGroupDetailData.getSections().getMini_program_key())) {
                        ActivityConTroller.toPage(mContext, mFoundGroupDetailData.getSections().getUrl());
                    } else {
                        WXUtil.launchBusinessMiniProgram(mContext, mFoundGroupDetailData.getSections().getUrl(), mFoundGroupDetailData.getSections().getMini_program_key(), mFoundGroupDetailData.getSections().getEnv());
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from a group page reloads the ranking
        // and recommended groups.
        foundViewModel.getFoundGroupDetail(mContext, categoryId);
        // The recommended request always asks for page 1 with 10 items; page and number are sent
        // as strings, category as an int.
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("number", "10");
        map.put("category", categoryId);
        foundViewModel.getFoundRecommendGroupData(mContext, map);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
