/*
 * Home group tab: a pull-to-refresh screen with a three-column day-rank grid, a bonus banner,
 * navigation buttons and a child V9500GroupTypeListFragment. initViews builds the views, the
 * adapter and the child fragment; loadData then creates the IslandViewModel, observes its
 * create-group check and fetches data. The rank fetch pads the list to three entries, reorders it
 * into podium order and hands it to the adapter, while a second request reveals the bonus banner.
 * Pulling to refresh repeats both fetches and asks the child fragment to refresh its current page.
 */
package com.eltaria.home.v9500;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.bean.IslandFind6500Bean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页 - 群组
 */
public class V9500GroupFragment extends BaseFragment {

    private V9500DayRankGroupAdapter dayRankGroupAdapter;

    private RecyclerView dayRankGroupRv;
    private IslandViewModel viewModel;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Assigned when the child is committed in initViews; refreshAll uses it to forward refreshes.
     */
    private V9500GroupTypeListFragment typeListFragment;
    private ConstraintLayout clBonus;
    private TextView tvBonus;

    public static V9500GroupFragment newInstance() {
        Bundle args = new Bundle();
        V9500GroupFragment fragment = new V9500GroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().hideTitleBar();
        // Forces the root view to the full screen width and height in pixels.
        ViewGroup.LayoutParams layoutParams = v.findViewById(R.id.rootLl).getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth(mContext);
        layoutParams.height = DensityUtil.getScreenHeight(mContext);
        v.findViewById(R.id.rootLl).setLayoutParams(layoutParams);

        clBonus = v.findViewById(R.id.clBonus);
        tvBonus = v.findViewById(R.id.tvBonus);
        clBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_group_recruit_claim_click");
                ARouter.getInstance().build("/app/GroupExtensionActivity").navigation(mContext);
            }
        });

        dayRankGroupRv = v.findViewById(R.id.dayRankGroupRv);
        smartRefreshLayout = v.findViewById(R.id.smartRefreshLayout);

        // Only pull-to-refresh is used; load-more is turned off.
        smartRefreshLayout.setEnableLoadMore(false);
        // Three columns, one for each podium slot produced by the padding in
        // refreshDayRankGroupRv.
        dayRankGroupRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        dayRankGroupAdapter = new V9500DayRankGroupAdapter(mContext);
        dayRankGroupRv.setAdapter(dayRankGroupAdapter);


        v.findViewById(R.id.myGroupTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/MyGroup6500Activity").navigation();
            }
        });

        v.findViewById(R.id.createGroupTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on viewModel, which is only assigned in loadData; the check's result
                // arrives through the observer registered there.
                viewModel.checkCanCreateGroup(mContext);
            }
        });

        v.findViewById(R.id.groupSearchIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/IslandSearchActivity").navigation();
            }
        });

        // The reference is kept so refreshAll can reach the child after a pull-to-refresh.
        getChildFragmentManager().beginTransaction().replace(R.id.containerFl, typeListFragment = V9500GroupTypeListFragment.newInstance()).commitAllowingStateLoss();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshAll();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9500_group;
    }

    @Override
    public void loadData() {
        // The ViewModel is scoped to this fragment and built by the Factory from the hosting
        // activity's Application.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        viewModel.getCheckCanCreateGroupObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canCreate) {
                // The Boolean is not read, so every emission opens the create screen.
                ARouter.getInstance().build("/app/CreateIslandActivity").navigation(mContext);
            }
        });

        // Only the rank and bonus requests run here; the child fragment is not asked to refresh
        // until a pull-to-refresh.
        refreshDayRankGroupRv();
    }

    private void refreshAll() {
        refreshDayRankGroupRv();
        if (typeListFragment != null) {
            typeListFragment.refreshCurrentFragment();
        }
    }

    private void refreshDayRankGroupRv() {

        // The request runs on the io scheduler and delivers on the main thread, so both callbacks
        // can touch views directly.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchV6500IsLandData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandFind6500Bean>(mContext) {
                    @Override
                    public void onSuccess(IslandFind6500Bean bean) throws Exception {
                        // The spinner is stopped before the null check, so it also stops when the
                        // body is null.
                        smartRefreshLayout.finishRefresh();
                        if (bean == null)
                            return;

                        // pad the day rank up to three entries with empty placeholders
                        if (bean.getDayRankGroups().isEmpty()) {
                            List<IslandFind6500Bean.DayRankGroupsBean> tempDayRankGroups = new ArrayList<>();
                            // An empty list becomes three placeholders ranked 1, 2 and 3.
                            for (int i = 1; i <= 3; i++) {
                                IslandFind6500Bean.DayRankGroupsBean obj = new IslandFind6500Bean.DayRankGroupsBean();
                                obj.setName("虚位以待");
                                obj.setRanking(i);
                                obj.setEmpty(true);
                                tempDayRankGroups.add(obj);
                            }
                            bean.setDayRankGroups(tempDayRankGroups);
                        } else {
                            if (bean.getDayRankGroups().size() < 3) {
                                // Padding ranks start after the current size; with one real entry,
                                // the loop adds placeholders ranked 2 and 3. This matches the real
                                // entries only when they hold rankings 1 up to the list size.
                                for (int i = bean.getDayRankGroups().size() + 1; i <= 3; i++) {
                                    IslandFind6500Bean.DayRankGroupsBean obj = new IslandFind6500Bean.DayRankGroupsBean();
                                    obj.setName("虚位以待");
                                    obj.setRanking(i);
                                    obj.setEmpty(true);
                                    bean.getDayRankGroups().add(obj);
                                }
                            }
                        }
                        // podium order: second place first, then first, then the rest
                        bean.getDayRankGroups().sort((o1, o2) -> o1.getRanking() == 2 && o2.getRanking() == 1 ? -1 : o1.getRanking() == 1 && o2.getRanking() == 2 ? 1 : Integer.compare(o1.getRanking(), o2.getRanking()));
                        // For rankings 1, 2, 3 the comparator puts 2 before 1 and leaves 3 last,
                        // so the adapter receives 2, 1, 3 and first place lands in the middle of
                        // the three columns.
                        dayRankGroupAdapter.updateDataList(bean.getDayRankGroups());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        smartRefreshLayout.finishRefresh();
                        // Only a positive error code shows the message as a toast and returns
                        // true; zero or negative codes return false.
                        if (errorCode > 0) {
                            AppToast.showShortText(V9500GroupFragment.this.mContext, message);
                            return true;
                        }
                        return false;
                    }
                });

        // The bonus count is fetched on every rank refresh, including pull-to-refresh.
        fetchHomeBonus(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String bean) throws Exception {
                super.onSuccess(bean);
                final JSONObject jsonObject = new JSONObject(bean);
                // A missing or non-numeric number field yields 0, so the banner is left as it is;
                // a value of 3 shows the banner with 3 in its text.
                int number = jsonObject.optInt("number", 0);
                if (number > 0) {
                    clBonus.setVisibility(View.VISIBLE);
                    tvBonus.setText(String.format("群组招募中，%s个      待领取", number));
                }
            }
        });

    }

    /**
     * The caller's consumer is never subscribed itself: the wrapper only forwards success bodies
     * to its onSuccess, and errors get the base ThrowableConsumer handling.
     */
    private void fetchHomeBonus(JsonConsumer<String> mJsonConsumer) {

        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchHomeBonus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String bean) throws Exception {
                        mJsonConsumer.onSuccess(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        // Defers entirely to the base error handling with no extra handling of its
                        // own.
                        return super.onErrorAll(errorCode, message);
                    }
                });

    }

}
