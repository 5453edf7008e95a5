/*
 * Shows a fan club ranking with day, week and month tabs, split into a top three header and a list
 * of the remaining ranks. Tab clicks, the initial data load and a refresh broadcast all call
 * getFanClubList with the shared currentType, so the last chosen period is the one reloaded. Each
 * response clears and refills two reused lists and hands them to the two adapters. The header
 * holding the top three RecyclerView sits inside the main list's adapter. Tapping a real entry
 * opens a fan club dialog for that user.
 */
package com.eltaria.found;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.found.adapter.ParkFansRankTopInfoAdapter;
import com.eltaria.found.adapter.ParkFansRankTopThreeAdapter;
import com.eltaria.found.entity.ParkFansRankBean;
import com.eltaria.live.dialog.LiveFanClubDialog;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 公园场景的粉丝团PK页面，仅用于展示榜单
 */
public class ParkHomePKFragment extends BaseFragment {

    private static final String DAY_TYPE = "day";
    private static final String WEEK_TYPE = "week";
    private static final String MONTH_TYPE = "month";

    /**
     * Period sent to the ranking request; it starts as the day ranking and is changed only by tab
     * clicks, so later refreshes keep the last selected period.
     */
    private String currentType = DAY_TYPE;

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private List<String> tagTitle;

    private RecyclerView rankTopThreeRv, fansRankRv;
    private View headerView;
    private ParkFansRankTopThreeAdapter parkFansRankTopThreeAdapter;
    private ParkFansRankTopInfoAdapter parkFansRankTopInfoAdapter;
    private LinearLayout emptyLl;

    /**
     * Reused list instances that are cleared and refilled on each response before being passed to
     * the adapters again; they exist only after initViews has run.
     */
    private List<ParkFansRankBean.ParkFansRankUserBean> rankTopThreeList, rankUserList;

    private void getFanClubList(String type) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getFandomRank(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ParkFansRankBean>(mContext) {
                    @Override
                    public void onSuccess(ParkFansRankBean fansRankBean) throws Exception {
                        // A null body shows the empty view but leaves the lists and adapters
                        // holding the previous period's data.
                        if (fansRankBean == null) {
                            emptyLl.setVisibility(View.VISIBLE);
                            return;
                        }

                        // An empty response clears the previous lists from the adapters and
                        // shows the empty view.
                        if (fansRankBean.getList().isEmpty()) {
                            rankTopThreeList.clear();
                            rankUserList.clear();
                            parkFansRankTopThreeAdapter.setDataList(rankTopThreeList);
                            parkFansRankTopInfoAdapter.setDataList(rankUserList);
                            emptyLl.setVisibility(View.VISIBLE);
                            return;
                        }

                        emptyLl.setVisibility(View.GONE);

                        rankTopThreeList.clear();
                        rankUserList.clear();

                        // Entries after the first three go to the lower list; with five entries,
                        // indexes 0 to 2 fill the header and indexes 3 and 4 become the list.
                        List<ParkFansRankBean.ParkFansRankUserBean> rankList = fansRankBean.getList();
                        if (rankList.size() > 3) {
                            rankTopThreeList.addAll(rankList.subList(0, 3));
                            rankUserList.addAll(rankList.subList(3, rankList.size()));
                        } else {
                            rankTopThreeList.addAll(rankList);
                            //只加一个虚位以待，而不是3个
                            ParkFansRankBean.ParkFansRankUserBean emptySeat = new ParkFansRankBean.ParkFansRankUserBean();
                            // A uid of -1 marks the placeholder, which handleRankItemClick ignores
                            // so the seat opens no dialog.
                            emptySeat.setUid(-1);
                            emptySeat.setNickname("虚位以待");
                            int rank = rankList.isEmpty() ? 0 : rankList.get(rankList.size() - 1).getRank();
                            emptySeat.setRank(++rank);
                            rankUserList.add(emptySeat);
                        }
                        parkFansRankTopThreeAdapter.setDataList(rankTopThreeList);
                        parkFansRankTopInfoAdapter.setDataList(rankUserList);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Positive codes show the server message and return true; zero or negative
                        // codes return false without showing anything here.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public static ParkHomePKFragment newInstance() {
        return new ParkHomePKFragment();
    }

    @Override
    public void initParams() {
        super.initParams();
        // The receiver reloads only when the action equals the package name followed by the
        // refresh suffix, using the current period; actions that are null, empty or different are
        // ignored.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                final String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                // getContext() is read when the broadcast arrives, so this assumes the fragment is
                // still attached at that moment.
                if ((ParkHomePKFragment.this.getContext().getPackageName() + ".park.fans.rank.refresh").equals(action)) {
                    getFanClubList(currentType);
                }
            }
        }, ".park.fans.rank.refresh");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        // The order of these titles must match the 0, 1 and 2 indexes in the tab click switch,
        // which map to day, week and month.
        tagTitle = new ArrayList<>();

        magicIndicator = view.findViewById(R.id.magicIndicator);
        commonNavigator = new CommonNavigator(mContext);

        tagTitle.add("日榜");
        tagTitle.add("周榜");
        tagTitle.add("月榜");

        parkFansRankTopThreeAdapter = new ParkFansRankTopThreeAdapter(mContext);
        parkFansRankTopInfoAdapter = new ParkFansRankTopInfoAdapter(mContext);

        fansRankRv = view.findViewById(R.id.fansRankRv);
        emptyLl = view.findViewById(R.id.emptyLl);

        fansRankRv.setLayoutManager(new LinearLayoutManager(mContext));
        fansRankRv.setAdapter(parkFansRankTopInfoAdapter);

        rankTopThreeList = new ArrayList<>();
        rankUserList = new ArrayList<>();

        // The header is inflated and attached to the info adapter only while headerView is null,
        // and the top three RecyclerView is looked up inside that header rather than in the
        // fragment layout.
        if (headerView == null) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_park_rank_top_head, fansRankRv, false);
            parkFansRankTopInfoAdapter.addHeaderView(headerView);

            rankTopThreeRv = headerView.findViewById(R.id.rankTopThreeRv);
            rankTopThreeRv.setLayoutManager(new LinearLayoutManager(mContext));
            rankTopThreeRv.setAdapter(parkFansRankTopThreeAdapter);
        }

        // Adjust mode spreads the three titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagTitle.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_park_fans_rank_tab);

                final ImageView fansRankTabIv = commonPagerTitleView.findViewById(R.id.fansRankTabIv);
                final TextView tabTv = commonPagerTitleView.findViewById(R.id.tabTv);
                tabTv.setText(tagTitle.get(index));

                // A tab click changes the period, moves the indicator to that tab by hand, then
                // requests the new ranking; an index outside 0 to 2 would keep the old period.
                tabTv.setOnClickListener(v -> {
                    switch (index) {
                        case 0:
                            currentType = DAY_TYPE;
                            break;
                        case 1:
                            currentType = WEEK_TYPE;
                            break;
                        case 2:
                            currentType = MONTH_TYPE;
                            break;
                    }

                    // Selecting the page and scrolling to it with zero offset is what fires
                    // onSelected and onDeselected on the title views, updating the highlighted
                    // tab.
                    magicIndicator.onPageSelected(index);
                    magicIndicator.onPageScrolled(index, 0, 0);

                    getFanClubList(currentType);
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        // The selected tab shows its icon, and the others hide it as INVISIBLE so
                        // the tab keeps its size.
                        tabTv.setSelected(true);
                        fansRankTabIv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        tabTv.setSelected(false);
                        fansRankTabIv.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // With no indicator drawn, selection is shown only through each tab's own text
                // state and icon.
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        parkFansRankTopThreeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The position given is used directly as an index into the adapter's data list,
                // and a null entry is skipped.
                ParkFansRankBean.ParkFansRankUserBean userBean = parkFansRankTopThreeAdapter.getDataList().get(i);
                if (userBean == null) {
                    return;
                }
                handleRankItemClick(userBean);
            }
        });

        parkFansRankTopInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                ParkFansRankBean.ParkFansRankUserBean userBean = parkFansRankTopInfoAdapter.getDataList().get(i);
                if (userBean == null) {
                    return;
                }
                handleRankItemClick(userBean);
            }
        });


    }

    private void handleRankItemClick(ParkFansRankBean.ParkFansRankUserBean userBean) {
        // Null entries and the uid -1 placeholder seat open nothing.
        if (userBean == null || userBean.getUid() == -1) {
            return;
        }
        final LiveListBean.ListsBean anchorBean = new LiveListBean.ListsBean();
        anchorBean.setUid(userBean.getUid());
        anchorBean.setAvatar(userBean.getAvatar());
        anchorBean.setNickname(userBean.getNickname());
        // The dialog receives an anchor bean built from the ranking entry and flagged for the park
        // fan scene.
        anchorBean.setParkFansScene(true);
        //用户已加入粉丝团时，标记粉丝团等级
        if (userBean.getIsJoin() > 0) {
            anchorBean.fandomLevel = 1;
        }
        // mContext is cast to BaseActivity to get its fragment manager, so a host of any other
        // type throws ClassCastException here.
        LiveFanClubDialog.newInstance(false, anchorBean).show(((BaseActivity) mContext).getSupportFragmentManager(), "粉丝团PK");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_park_home_pk;
    }

    @Override
    public void loadData() {
        // The first load uses currentType, which is the day period unless a tab was clicked before
        // this runs.
        getFanClubList(currentType);
    }
}
