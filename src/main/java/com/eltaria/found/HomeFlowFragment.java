/*
 * Builds a discovery feed fragment with five sections: live rooms, the user's own groups,
 * recommended groups, recommended users and activities. Live rooms and own groups come from the
 * FoundHomeBean handed in through the arguments, and refresh applies them again from a new bean.
 * The other three sections are filled by LiveData observers on FoundViewModel, fed by requests
 * that loadData, refresh and the batch-change click issue. Clicks either open ARouter routes or
 * start view-model requests whose results come back through observers. sbExceptGid and
 * interestUserSet carry state across these observers, and refresh resets both.
 */
package com.eltaria.found;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.found.adapter.FoundExerciseAdapter;
import com.eltaria.found.adapter.FoundMyGroupAdapter;
import com.eltaria.found.adapter.FoundRecommendGroupAdapter;
import com.eltaria.found.adapter.FoundRecommendLiveAdapter;
import com.eltaria.found.adapter.FoundRecommendUserAdapter;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.FoundExerciseBean;
import com.eltaria.found.entity.FoundGroupBean;
import com.eltaria.found.entity.FoundHomeBean;
import com.eltaria.found.entity.FoundHomeInterestedGroupBean;
import com.eltaria.found.entity.FoundRecommendUserBean;
import com.eltaria.home.bean.GreetBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.DensityUtil;
import com.eltaria.utlis.HomeGreetDialogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 发现页 | 流
 */
public class HomeFlowFragment extends BaseFragment implements View.OnClickListener {
    private ConstraintLayout liveCl;
    private RecyclerView recommendLiveRv;
    private FoundRecommendLiveAdapter foundRecommendLiveAdapter;

    private ConstraintLayout myGroupCl;
    private RecyclerView myGroupRv;
    private FoundMyGroupAdapter foundMyGroupAdapter;

    private RecyclerView recommendGroupRv;
    private FoundRecommendGroupAdapter foundRecommendGroupAdapter;

    private RecyclerView interestedUserRv;
    private FoundRecommendUserAdapter foundRecommendUserAdapter;

    private RecyclerView exerciseRv;
    private ConstraintLayout activitiesCl;
    private FoundExerciseAdapter foundExerciseAdapter;
    private LinearLayout checkedMoreUserLl;
    private ImageView renewedGroupIv;
    private TextView checkedMoreLiveTv;
    private LinearLayout checkedMoreGroupLl;
    /**
     * Holds the group from the most recent join-callback click, so the join-result observer knows
     * which gid to broadcast and open once the server reports success.
     */
    private FoundGroupBean mFoundGroupBean;
    private LinearLayout checkedMoreMyGroupLl;
    private MainViewModel mainViewModel;
    private FoundViewModel foundViewModel;
    /**
     * Comma-separated gids of every recommended group shown since the last refresh; the
     * batch-change click sends it as "gids", and refresh empties it.
     */
    private StringBuilder sbExceptGid;
    private FoundHomeBean foundHomeBean;
    private IslandViewModel landViewModel;
    /**
     * Adapter positions of user cards whose exposure event has fired and which have not yet
     * scrolled off screen, so each card reports once per visit to the screen.
     */
    private HashSet<Integer> interestUserSet = new HashSet<>();
    private TextView moreActivity;

    /**
     * Puts the bean under the "foundBean" key, the same key initParams reads, so the bean must be
     * Serializable and this factory is how the fragment gets its initial sections.
     */
    public static HomeFlowFragment newInstance(FoundHomeBean foundBean) {
        HomeFlowFragment homeFlowFragment = new HomeFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("foundBean", foundBean);
        homeFlowFragment.setArguments(bundle);
        return homeFlowFragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Assumes the arguments bundle exists, as newInstance sets it; the bean itself may be
        // null, and initViews checks for that before showing the live and group sections.
        foundHomeBean = (FoundHomeBean) getArguments().getSerializable("foundBean");
    }

    @Override
    public void initViews(View root) {
        // All three view models are scoped to this fragment through ViewModelProvider(this), so
        // their LiveData lives as long as the fragment and is separate from any activity-scoped
        // instances.
        foundViewModel = new ViewModelProvider(this, new FoundViewModel.Factory(requireActivity().getApplication())).get(FoundViewModel.class);
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(requireActivity().getApplication())).get(MainViewModel.class);
        landViewModel = new ViewModelProvider(this, new IslandViewModel.Factory(requireActivity().getApplication())).get(IslandViewModel.class);

        getTitleBarHelper().hideTitleBar();
        sbExceptGid = new StringBuilder();
        liveCl = root.findViewById(R.id.liveCl);
        recommendLiveRv = root.findViewById(R.id.recommendLiveRv);
        checkedMoreLiveTv = root.findViewById(R.id.checkedMoreLiveTv);
        recommendLiveRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        foundRecommendLiveAdapter = new FoundRecommendLiveAdapter(mContext);
        recommendLiveRv.setAdapter(foundRecommendLiveAdapter);
        // The live section shows only with at least two entries, which fills one row of the
        // two-column grid; with one live or a null bean the whole block is hidden.
        if (foundHomeBean != null && foundHomeBean.getLives().size() >= 2) {
            liveCl.setVisibility(View.VISIBLE);
            foundRecommendLiveAdapter.setDataList(foundHomeBean.getLives());
        } else {
            liveCl.setVisibility(View.GONE);
        }
        //我的群聊
        foundMyGroupAdapter = new FoundMyGroupAdapter(mContext);
        myGroupRv = root.findViewById(R.id.myGroupRv);
        myGroupCl = root.findViewById(R.id.myGroupCl);
        checkedMoreMyGroupLl = root.findViewById(R.id.checkedMoreMyGroupLl);
        myGroupRv.setLayoutManager(new LinearLayoutManager(mContext));
        myGroupRv.setAdapter(foundMyGroupAdapter);
        if (foundHomeBean != null && foundHomeBean.getMyGroups().size() > 0) {
            myGroupCl.setVisibility(View.VISIBLE);
            // The "see more" link for own groups appears at five or more groups: four groups hides
            // it, five shows it.
            if (foundHomeBean.getMyGroups().size() < 5) {
                checkedMoreMyGroupLl.setVisibility(View.GONE);
            } else {
                checkedMoreMyGroupLl.setVisibility(View.VISIBLE);
            }
            foundMyGroupAdapter.setDataList(foundHomeBean.getMyGroups());
        } else {
            myGroupCl.setVisibility(View.GONE);
        }
        renewedGroupIv = root.findViewById(R.id.renewedGroupIv);
        recommendGroupRv = root.findViewById(R.id.recommendGroupRv);
        checkedMoreGroupLl = root.findViewById(R.id.checkedMoreGroupLl);
        foundRecommendGroupAdapter = new FoundRecommendGroupAdapter(mContext);
        recommendGroupRv.setLayoutManager(new LinearLayoutManager(mContext));
        recommendGroupRv.setAdapter(foundRecommendGroupAdapter);
        //可能感兴趣的人
        interestedUserRv = root.findViewById(R.id.interestedUserRv);
        checkedMoreUserLl = root.findViewById(R.id.checkedMoreUserLl);
        interestedUserRv.setLayoutManager(new LinearLayoutManager(mContext));
        foundRecommendUserAdapter = new FoundRecommendUserAdapter(mContext);
        interestedUserRv.setAdapter(foundRecommendUserAdapter);
        // The user adapter gets mainViewModel so greet actions go through it; their results come
        // back to the greet observer below, which updates the card.
        foundRecommendUserAdapter.setViewModel(mainViewModel);

        exerciseRv = root.findViewById(R.id.exerciseRv);//活动
        moreActivity = root.findViewById(R.id.moreActivity);
        activitiesCl = root.findViewById(R.id.activitiesCl);
        foundExerciseAdapter = new FoundExerciseAdapter(mContext);
        exerciseRv.setLayoutManager(new GridLayoutManager(mContext, 1));
        exerciseRv.setAdapter(foundExerciseAdapter);
        foundExerciseAdapter.setHomePageSource(true);
        foundExerciseAdapter.setPageName("广场页");

        moreActivity.setOnClickListener(this);
        //我的群聊
        checkedMoreMyGroupLl.setOnClickListener(this);
        checkedMoreGroupLl.setOnClickListener(this);
        checkedMoreLiveTv.setOnClickListener(this);
        renewedGroupIv.setOnClickListener(this);
        checkedMoreUserLl.setOnClickListener(this);

        // Cancels the loading dialog that the batch-change click shows, then appends each gid of
        // the new batch to sbExceptGid. A null or empty batch leaves both the list and the
        // exclusion string unchanged.
        foundViewModel.getFoundInterestedGroup().observe(this, new Observer<FoundHomeInterestedGroupBean>() {
            @Override
            public void onChanged(FoundHomeInterestedGroupBean foundInterestedGroupBeans) {
                ProgressDialog.cancel();
                if (foundInterestedGroupBeans != null && foundInterestedGroupBeans.getGroups() != null && foundInterestedGroupBeans.getGroups().size() > 0) {
                    for (int i = 0; i < foundInterestedGroupBeans.getGroups().size(); i++) {
                        // Only the very first gid after a reset goes in without a comma: from an
                        // empty builder, gids 3 and 7 give "3,7", and a later batch with 9 gives
                        // "3,7,9".
                        if (i == 0 && sbExceptGid.length() == 0) {
                            sbExceptGid.append(foundInterestedGroupBeans.getGroups().get(i).getGid());
                        } else {
                            sbExceptGid.append(",").append(foundInterestedGroupBeans.getGroups().get(i).getGid());
                        }
                        foundRecommendGroupAdapter.setDataList(foundInterestedGroupBeans.getGroups());
                    }
                }
            }
        });
        foundViewModel.getFoundRecommendUserObservable().observe(this, new Observer<FoundRecommendUserBean>() {
            @Override
            public void onChanged(FoundRecommendUserBean recommendUserBeans) {
                // A null or empty result keeps the users already shown instead of clearing the
                // list.
                if (recommendUserBeans != null && recommendUserBeans.getLists().size() > 0) {
                    foundRecommendUserAdapter.setDataList(recommendUserBeans.getLists());
                }
            }
        });
        mainViewModel.getGreetObservable().observe(this, new Observer<GreetBean>() {
            @Override
            public void onChanged(GreetBean bean) {
                // A position of -1 shows the count-out dialog and marks no card. A position past
                // the end of the current list is ignored, which covers a list that has been
                // replaced with a shorter one since the greet was sent.
                int position = bean.getPosition();
                if (position == -1) {
                    HomeGreetDialogUtil.INSTANCE.showGreetCountOutDialog(mContext, getChildFragmentManager());
                    return;
                }
                if (position >= foundRecommendUserAdapter.getDataList().size()) {
                    return;
                }
                foundRecommendUserAdapter.getDataList().get(position).setIsGreet(1);
                foundRecommendUserAdapter.notifyItemChanged(position);
            }
        });
        // For a group the user already belongs to, this opens its detail page at once. Otherwise
        // it logs an event chosen by getIsApply and asks landViewModel to join; the outcome
        // arrives through the observer registered just below.
        foundRecommendGroupAdapter.setJoinGroupCallBack(bean -> {
            if (bean == null) {
                return;
            }
            mFoundGroupBean = bean;
            MobAgentUtils.addAgent(mContext, "xqd_homepage_group_joinin");
            if (!bean.getIsJoin()) {
                // 判断加入还是申请加入
                if (bean.getIsApply() == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_homepage_group_card");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_homepage_group_cardquickly");
                    MobAgentUtils.addAgent(mContext, "xqd_homepage_group_joininquickly");
                }
                landViewModel.joinIsland(mContext, String.valueOf(bean.getGid()), true);
            } else {
                ARouter.getInstance().build("/app/IslandDetailActivity")
                        .withString("GID", String.valueOf(bean.getGid()))
                        .navigation(mContext);
            }

        });

        // Only the exact string "true" counts as success: it broadcasts ".join.island" with the
        // gid, then opens the group detail on tab 0, using the group stored in mFoundGroupBean.
        landViewModel.getNewJoinIslandObservable().observe(this, s -> {
            if (!TextUtils.isEmpty(s)) {
                if ("true".equals(s)) {
                    if (mFoundGroupBean != null) {
                        BroadcastManager.newBuilder(mContext, ".join.island")
                                .withString("ISLAND_ID", String.valueOf(mFoundGroupBean.getGid()))
                                .sendBroadCast();
                        ARouter.getInstance().build("/app/IslandDetailActivity")
                                .withString("GID", String.valueOf(mFoundGroupBean.getGid()))
                                .withInt("TAB_INDEX", 0)
                                .navigation(mContext);
                    }
                }

            }
        });

        // Receives the user info requested by the own-groups "see more" click and opens that
        // user's group list with pageType 1.
        foundViewModel.getUserInfoObservable().observe(this, bean -> {
            if (bean == null) {
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_homepage_mygroup_enter");
            ARouter.getInstance().build("/app/UserGroupActivity")
                    .withInt("uid", bean.getUid())
                    .withString("nickName", bean.getNickname())
                    .withString("gender", bean.getGenderHe())
                    .withInt("pageType", 1)
                    .navigation(getContext());
        });

        // Any null or empty list hides the whole activity block; otherwise the block is shown and
        // the list replaced.
        foundViewModel.getFoundExerciseObservation().observe(this, new Observer<List<FoundExerciseBean>>() {
            @Override
            public void onChanged(List<FoundExerciseBean> foundExerciseBeans) {
                if (foundExerciseBeans != null && foundExerciseBeans.size() > 0) {
                    activitiesCl.setVisibility(View.VISIBLE);
                    foundExerciseAdapter.setDataList(foundExerciseBeans);
                } else {
                    activitiesCl.setVisibility(View.GONE);
                }
            }
        });
        //可能感兴趣的人 进行埋点曝光
        NestedScrollView scrollView = root.findViewById(R.id.scrollView);
        // On every scroll change, walks all recommended-user positions and reports an exposure
        // event for cards whose on-screen top lies strictly between 0 and the screen height. With
        // a 2000 px screen, a card top at 1500 reports once and is added to the set; after
        // scrolling to a top of -20 it is removed, so it reports again when it comes back. A top
        // of exactly 0 or exactly 2000 neither reports nor removes.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The cast holds because initViews gives this list a LinearLayoutManager.
                // findViewByPosition returns null for cards that are not laid out, and those are
                // skipped.
                LinearLayoutManager layoutManager = (LinearLayoutManager) interestedUserRv.getLayoutManager();
                for (int i = 0; i < foundRecommendUserAdapter.getDataList().size(); i++) {
                    View view = layoutManager.findViewByPosition(i);
                    if (view != null) {
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);
                        if (rect.top > 0 && rect.top < DensityUtil.getScreenHeight(mContext) && !interestUserSet.contains(i)) {
                            interestUserSet.add(i);
                            MobAgentUtils.addAgent(mContext, "xqd_home_usercard_exposure", new Pair<>("pagename", "广场"));
                            Log.d("FoundRecommendUser", "top: " + rect.top + " centerY: " + rect.centerY() + " index: " + i);
                        } else if (rect.top > DensityUtil.getScreenHeight(mContext) || rect.top < 0) {
                            interestUserSet.remove(i);
                        }
                    }
                }

            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_home_flow;
    }

    @Override
    public void loadData() {
        // An empty parameter map asks for a first group batch with no excluded gids; users are
        // requested as page 1 with 10 per page.
        foundViewModel.getFoundInterestedGroupData(mContext, new HashMap<>());
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("number", 10);
        foundViewModel.getFoundInterestedUserData(mContext, map);
        foundViewModel.getFoundExerciseData(mContext, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreActivity: {
                MobAgentUtils.addAgent(mContext, "xqd_homepage_activity_more");
                ARouter.getInstance().build("/app/WonderfulExerciseActivity")
                        .withInt("categoryId", 0)
                        .navigation(mContext);
                break;
            }
            case R.id.renewedGroupIv: {//更换一组 - 换群岛
                MobAgentUtils.addAgent(mContext, "xqd_homepage_group_change");
                // This dialog is dismissed in the recommended-group observer, which cancels it at
                // the start of onChanged.
                ProgressDialog.show(mContext, true, "加载中");
                Map<String, Object> map = new HashMap<>();
                // The map holds the StringBuilder object itself, not a String, and it contains
                // every gid shown since the last refresh, so the next batch can leave them out.
                map.put("gids", sbExceptGid);
                foundViewModel.getFoundInterestedGroupData(mContext, map);
                break;
            }
            case R.id.checkedMoreMyGroupLl: {
                //跳转群页面
                foundViewModel.getUserinfo(mContext, UserConfig.getInstance().getUid());
                break;
            }
            case R.id.checkedMoreGroupLl: {//查看更多群聊
                MobAgentUtils.addAgent(mContext, "xqd_homepage_group_more");
                ActivityConTroller.toIslandFindPage(mContext);
                break;
            }
            case R.id.checkedMoreUserLl: {//查看更多用户
                MobAgentUtils.addAgent(mContext, "xqd_homepage_user_more");
                ARouter.getInstance().build("/app/RecommendUserActivity").navigation();
                break;
            }

            case R.id.checkedMoreLiveTv: {//查看所有直播
                MobAgentUtils.addAgent(mContext, "xqd_homepage_live_more");
                ARouter.getInstance().build("/app/RecommendedLiveActivity").navigation(mContext);
                break;
            }
        }
    }

    /**
     * Does nothing until initViews has created foundViewModel, or when the new bean is null. The
     * parameter shadows the field, so the field keeps the bean from the arguments while the
     * sections are redrawn from this one. finishRefresh is called right after the requests are
     * issued, not in the observers that handle their results.
     */
    public void refresh(SmartRefreshLayout srl, FoundHomeBean foundHomeBean) {
        if (foundViewModel != null && foundHomeBean != null) {
            // Clearing the set lets every user card report exposure again for the new list;
            // keeping it would silence positions that had already reported.
            interestUserSet.clear();
            if (sbExceptGid != null) {
                // Emptying the builder makes the next batch start a fresh exclusion list and makes
                // its first gid go in without a leading comma.
                sbExceptGid.replace(0, sbExceptGid.length(), "");
            }
            foundViewModel.getFoundInterestedGroupData(mContext, new HashMap<>());
            Map<String, Object> map = new HashMap<>();
            map.put("page", 1);
            map.put("number", 10);
            foundViewModel.getFoundInterestedUserData(mContext, map);
            if (srl != null) {
                srl.finishRefresh();
            }
            // Applies the same rules as initViews: two or more lives show the grid, and five or
            // more own groups show the "see more" link.
            if (foundHomeBean.getLives().size() >= 2) {
                liveCl.setVisibility(View.VISIBLE);
                foundRecommendLiveAdapter.setDataList(foundHomeBean.getLives());
            } else {
                liveCl.setVisibility(View.GONE);
            }

            if (foundHomeBean.getMyGroups().size() > 0) {
                myGroupCl.setVisibility(View.VISIBLE);
                if (foundHomeBean.getMyGroups().size() < 5) {
                    checkedMoreMyGroupLl.setVisibility(View.GONE);
                } else {
                    checkedMoreMyGroupLl.setVisibility(View.VISIBLE);
                }
                foundMyGroupAdapter.setDataList(foundHomeBean.getMyGroups());
            } else {
                myGroupCl.setVisibility(View.GONE);
            }
            //请求活跃活动
            foundViewModel.getFoundExerciseData(mContext, 0);
        }


    }
}
