/*
 * Builds a group home screen with a header above one list that mixes section titles and groups.
 * The header, inflated once in initViews, holds my-groups, create-group, a bonus banner, a
 * more-ranking button and a three-column daily ranking grid. loadData must run after initViews: it
 * creates the IslandViewModel, observes its create-group check, then calls loadGroupData.
 * loadGroupData fetches the island data, pads the daily ranking to three entries and orders them
 * 2, 1, 3. It then starts the bonus request and fills islandList with a title bean followed by its
 * groups for red groups, recommended groups and each category. The create-group button goes
 * through the view model, and its observable opens the create page.
 */
package com.eltaria.home.v8500;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.GroupDayRank6500Adapter;
import com.eltaria.island.adapter.IslandFindV6500GroupAdapter;
import com.eltaria.island.bean.IslandFind6500Bean;
import com.eltaria.island.bean.IslandTitle6500Bean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HomeV8500GroupFragment extends BaseFragment {

    /**
     * Created in loadData rather than initViews; the create-group click handler calls it.
     */
    private IslandViewModel viewModel;

    /**
     * Kept across initViews calls; the header, its view lookups and its click listeners are set up
     * only while it is still null.
     */
    private View headerView;
    private RecyclerView groupRv, dayRankGroupRv;
    private IslandFindV6500GroupAdapter islandFindV6500GroupAdapter;
    private TextView myGroupTv;
    private TextView createGroupTv;
    private ConstraintLayout clBonus;
    private TextView tvBonus;
    private TextView receiveRedPacketTv;
    private ImageView moreRankIv;

    /**
     * Display-ordered rows for the main adapter: IslandTitle6500Bean section titles, each followed
     * by the IslandBean groups of that section. Created empty in initViews and filled by
     * loadGroupData.
     */
    private List<Object> islandList;

    /**
     * 首页的红包
     */
    private void fetchHomeBonus(JsonConsumer<String> jsonConsumer) {
        // Runs the bonus request on the io scheduler and passes only a successful body on to the
        // given consumer; errors go to the base ThrowableConsumer, and the given consumer is never
        // subscribed itself.
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchHomeBonus()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // Only the caller's onSuccess is used, so any other handling on that
                        // consumer is not reached through this method.
                        jsonConsumer.onSuccess(s);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        return super.onErrorAll(errorCode, errorMsg);
                    }
                });
    }


    public static HomeV8500GroupFragment newInstance() {
        Bundle args = new Bundle();
        HomeV8500GroupFragment fragment = new HomeV8500GroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v8500_home_group;
    }

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().hideTitleBar();
        islandList = new ArrayList<>();

        groupRv = contentView.findViewById(R.id.groupRv);
        islandFindV6500GroupAdapter = new IslandFindV6500GroupAdapter(mContext);

        groupRv.setLayoutManager(new LinearLayoutManager(mContext));
        if (headerView == null) {
            // groupRv is passed as parent only for layout params; attachToRoot is false because
            // the adapter places the view as its header.
            headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_v8500_home_island_day_rank_top, groupRv, false);
            islandFindV6500GroupAdapter.addHeaderView(headerView);

            myGroupTv = headerView.findViewById(R.id.myGroupTv);
            createGroupTv = headerView.findViewById(R.id.createGroupTv);
            clBonus = headerView.findViewById(R.id.clBonus);
            tvBonus = headerView.findViewById(R.id.tvBonus);
            receiveRedPacketTv = headerView.findViewById(R.id.receiveRedPacketTv);
            moreRankIv = headerView.findViewById(R.id.moreRankIv);
            dayRankGroupRv = headerView.findViewById(R.id.dayRankGroupRv);

            myGroupTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 我的群聊
                    ARouter.getInstance().build("/app/MyGroup6500Activity").navigation();
                }
            });

            createGroupTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No navigation here; the view model runs the check and the observer
                    // registered in loadData opens the create page when it emits.
                    viewModel.checkCanCreateGroup(mContext);
                }
            });

            // 更多
            moreRankIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转页面 /common/rankingList/group
                    ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/group?tab=0");
                }
            });

            receiveRedPacketTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/GroupExtensionActivity").navigation(mContext);
                }
            });
        }

        groupRv.setAdapter(islandFindV6500GroupAdapter);
    }

    @Override
    public void loadData() {
        // The view model is scoped to this fragment and built by a factory from the activity's
        // Application, so getActivity must be non-null when loadData runs.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(
                getActivity().getApplication())).get(IslandViewModel.class);

        // Bound to this fragment's lifecycle; every emitted value opens the create page, as the
        // Boolean is not read in this handler.
        viewModel.getCheckCanCreateGroupObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canCreate) {
                ARouter.getInstance().build("/app/CreateIslandActivity").navigation(mContext);
            }
        });

        loadGroupData();

    }

    public void loadGroupData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchV6500IsLandData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<IslandFind6500Bean>(mContext) {
                    @Override
                    public void onSuccess(IslandFind6500Bean bean) throws Exception {
                        // A null body leaves the header and list as they were.
                        if (null == bean) {
                            return;
                        }

                        // 每日排行榜
                        if (bean.getDayRankGroups().isEmpty()) {
                            // No ranking entries: three placeholder entries ranked 1, 2 and 3,
                            // named with the waiting text and flagged empty, are shown instead.
                            List<IslandFind6500Bean.DayRankGroupsBean> groupsBeans = new ArrayList<>();
                            for (int index = 1; index <= 3; index++) {
                                IslandFind6500Bean.DayRankGroupsBean dayRankGroupsBean = new IslandFind6500Bean.DayRankGroupsBean();
                                dayRankGroupsBean.setName("虚位以待");
                                dayRankGroupsBean.setRanking(index);
                                // 虚位以待
                                dayRankGroupsBean.setEmpty(true);
                                groupsBeans.add(dayRankGroupsBean);
                            }
                            bean.setDayRankGroups(groupsBeans);
                        } else if (bean.getDayRankGroups().size() < 3) {
                            // Placeholders take ranks from the list size up to 3, e.g. one
                            // returned entry gets placeholders ranked 2 and 3; lists of three or
                            // more are left as returned.
                            for (int index = bean.getDayRankGroups().size() + 1; index <= 3; index++) {
                                IslandFind6500Bean.DayRankGroupsBean dayRankGroupsBean = new IslandFind6500Bean.DayRankGroupsBean();
                                dayRankGroupsBean.setName("虚位以待");
                                dayRankGroupsBean.setRanking(index);
                                // 虚位以待
                                dayRankGroupsBean.setEmpty(true);
                                bean.getDayRankGroups().add(dayRankGroupsBean);
                            }
                        }

                        // 2 1 3
                        Collections.sort(bean.getDayRankGroups(),
                                (o1, o2) -> {
                                    // Rank 2 is put before rank 1 and all other pairs compare by
                                    // rank, so ranks 1, 2, 3 come out as 2, 1, 3 and, in the
                                    // three-column grid, first place lands in the middle column.
                                    if (o1.getRanking() == 2 && o2.getRanking() == 1) {
                                        return -1;
                                    } else if (o1.getRanking() == 1 && o2.getRanking() == 2) {
                                        return 1;
                                    } else {
                                        return Integer.compare(o1.getRanking(), o2.getRanking());
                                    }
                                });

                        // A new layout manager and a new ranking adapter are set on each
                        // successful response.
                        dayRankGroupRv.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ListBaseAdapter<IslandFind6500Bean.DayRankGroupsBean> dayRankGroupsBeanListBaseAdapter =
                                new GroupDayRank6500Adapter(mContext);
                        dayRankGroupRv.setAdapter(dayRankGroupsBeanListBaseAdapter);
                        dayRankGroupsBeanListBaseAdapter.setDataList(bean.getDayRankGroups());

                        // The bonus request starts only after the island data has loaded.
                        fetchHomeBonus(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String s) throws Exception {
                                super.onSuccess(s);
                                JSONObject jsonObject = new JSONObject(s);
                                // A missing number reads as 0 and leaves the banner as it is; the
                                // banner is only ever made visible here, e.g. number 5 shows it
                                // with 5 in the text and logs the show event.
                                int number = jsonObject.optInt("number", 0);
                                if (number > 0) {
                                    MobAgentUtils.addAgent(mContext, "xqd_show_allgrouppages_recruit_banner");
                                    clBonus.setVisibility(View.VISIBLE);
                                    tvBonus.setText(String.format("群组招募中，%s个      待领取", number));
                                }
                            }
                        });


                        // The red groups section gets a title flagged as a red group and not as
                        // recommended, then its groups.
                        if (!bean.getRedGroups().isEmpty()) {
                            IslandTitle6500Bean islandTitle6500Bean = new IslandTitle6500Bean();
                            islandTitle6500Bean.setTitle("红旗小组");
                            islandTitle6500Bean.setRecommendGroup(false);
                            islandTitle6500Bean.setRedGroup(true);
                            islandList.add(islandTitle6500Bean);
                            islandList.addAll(bean.getRedGroups());
                        }

                        // Each recommended group is flagged before being added, so the adapter can
                        // tell these rows from the same beans in other sections.
                        if (bean.getRecommendGroups().size() > 0) {
                            // 修改成推荐列表
                            for (IslandBean islandBean : bean.getRecommendGroups()) {
                                islandBean.setRecommendedGroup(true);
                            }

                            IslandTitle6500Bean islandTitle6500Bean = new IslandTitle6500Bean();
                            islandTitle6500Bean.setTitle("热门推荐");
                            islandTitle6500Bean.setRecommendGroup(true);
                            islandList.add(islandTitle6500Bean);
                            islandList.addAll(bean.getRecommendGroups());
                        }

                        // Each category adds a title with its name and, as moreGroupsId, its id,
                        // followed by its groups; sections end up in the order red, recommended,
                        // then categories.
                        if (bean.getCategoryGroups().size() > 0) {
                            for (int i = 0; i < bean.getCategoryGroups().size(); i++) {
                                IslandTitle6500Bean islandTitle6500Bean = new IslandTitle6500Bean();
                                islandTitle6500Bean.setTitle(bean.getCategoryGroups().get(i).getName());
                                islandTitle6500Bean.setMoreGroupsId(bean.getCategoryGroups().get(i).getId());
                                islandTitle6500Bean.setRecommendGroup(false);
                                islandList.add(islandTitle6500Bean);
                                islandList.addAll(bean.getCategoryGroups().get(i).getGroups());
                            }
                        }

                        // The whole assembled list goes to the adapter at once, after the header
                        // grid is set.
                        islandFindV6500GroupAdapter.setDataList(islandList);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Positive error codes show the server message as a toast and return true;
                        // other codes return false without calling the base handler.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
