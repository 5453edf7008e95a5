/*
 * Shows an island leaderboard whose scope comes from the launching intent. initParams reads the
 * group id, the SAME_CITY scope and the time type. initViews builds a recycler with a podium
 * header for the top three entries, a bottom bar for the current group's own rank and a custom
 * title bar. loadData observes the view model and then asks it for the ranking. Each emitted
 * ranking fills the podium, the bottom bar and the list rows from fourth place on, and scrolling
 * fades the title bar from transparent to white while its text darkens.
 */
package com.eltaria.island;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.adapter.IslandRankAdapter;
import com.eltaria.island.bean.IslandRankBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 岛排行榜
 *
 */
@Route(path = "/app/IslandRankListActivity")
public class IslandRankListActivity extends BaseActivity {
    private TextView rankNumTv01, rankNumTv02, rankNumTv03;
    private TextView islandActiveTv01, islandActiveTv02, islandActiveTv03;
    private TextView islandNameTv01, islandNameTv02, islandNameTv03;
    private ImageView headerIv01, headerIv02, headerIv03;
    private View rlChartTitle;
    private LRecyclerView rankRv;
    private IslandViewModel viewModel;
    private IslandRankAdapter mAdapter;
    /**
     * Podium entries from the latest ranking. They stay null until data arrives, and the avatar
     * click handlers do nothing while they are null.
     */
    private IslandBean islandBeanGold;
    private IslandBean islandBeanSilver;
    private IslandBean islandBeanBroze;

    private String gid;
    private String timeType;
    /**
     * Scope read from SAME_CITY, defaulting to 0. A value of 1 titles the page as a city ranking,
     * 2 as a province ranking and any other value as the general ranking. It is also passed
     * unchanged to the fetch.
     */
    private int sameCity;
    private View bottomLl;
    private TextView bottomRankNumTv;
    private View bottomRankLl;
    private View bottomRankNoTv;
    private ImageView bottomHeaderIv;
    private TextView bottomIslandNameTv;
    private TextView bottomActiveTv;
    private TextView rankStr;
    private TextView backIv;
    private TextView tvTitle;

    //中间排行榜距离title的距离，用于颜色渐变
    private int maxValue;
    private View titleFl;

    /**
     * Returns the window y of scrollToView minus the height of titleRL, which is how far the list
     * can scroll before that view reaches the bottom of the title bar. Example: a header title at
     * window y 600 under a 150 px bar gives 450. Both views must already be laid out, otherwise
     * the location and height read as zero.
     */
    private int getMaxValue(View scrollToView, View titleRL) {
        int titles[] = new int[2];
        //获取滑动view距离屏幕顶点的距离
        scrollToView.getLocationInWindow(titles);
        return titles[1] - titleRL.getHeight();
    }


    private void initHeaderView(View headview) {
        rlChartTitle = headview.findViewById(R.id.rl_chart_title);
        rankNumTv01 = (TextView) headview.findViewById(R.id.rankNumTv01);
        rankNumTv02 = (TextView) headview.findViewById(R.id.rankNumTv02);
        rankNumTv03 = (TextView) headview.findViewById(R.id.rankNumTv03);

        islandActiveTv01 = (TextView) headview.findViewById(R.id.islandActiveTv01);
        islandActiveTv02 = (TextView) headview.findViewById(R.id.islandActiveTv02);
        islandActiveTv03 = (TextView) headview.findViewById(R.id.islandActiveTv03);

        islandNameTv01 = (TextView) headview.findViewById(R.id.islandNameTv01);
        islandNameTv02 = (TextView) headview.findViewById(R.id.islandNameTv02);
        islandNameTv03 = (TextView) headview.findViewById(R.id.islandNameTv03);

        headerIv01 = (ImageView) headview.findViewById(R.id.headerIv01);
        headerIv02 = (ImageView) headview.findViewById(R.id.headerIv02);
        headerIv03 = (ImageView) headview.findViewById(R.id.headerIv03);

        // Tapping an avatar opens the group of that podium entry, passing a boolean derived from
        // getIsJoin.
        headerIv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islandBeanGold != null) {
                    ActivityConTroller.toGroupAndCheckJoin(mContext, islandBeanGold.getGid(), islandBeanGold.getIsJoin() == 1);
                }
            }
        });
        headerIv02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islandBeanSilver != null) {
                    ActivityConTroller.toGroupAndCheckJoin(mContext, islandBeanSilver.getGid(), islandBeanSilver.getIsJoin() > 0);
                }
            }
        });
        headerIv03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islandBeanBroze != null) {
                    ActivityConTroller.toGroupAndCheckJoin(mContext, islandBeanBroze.getGid(), islandBeanBroze.getIsJoin() > 0);
                }
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        // initViews reads sameCity for the title and loadData reads all three values for the
        // fetch, so these fields must be set before either of them runs.
        gid = getIntent().getStringExtra("GID");
        sameCity = getIntent().getIntExtra("SAME_CITY", 0);
        timeType = getIntent().getStringExtra("timeType");
    }

    @Override
    public void initViews(View view) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();
        rankRv = findViewById(R.id.rankRv);
        // The rank adapter is wrapped below so the podium header can sit above the rows. The click
        // handler indexes mAdapter's own data list, which holds only entries from fourth place on.
        mAdapter = new IslandRankAdapter(this);

        rankRv.setLayoutManager(new LinearLayoutManager(mContext));
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(mAdapter);
        // Inflated with the recycler as parent but not attached, so layout params come from the
        // recycler while LRecyclerViewAdapter does the attaching as a header.
        View headview = LayoutInflater.from(mContext).inflate(R.layout.layout_rank_header, rankRv, false);
        initHeaderView(headview);
        adapter.addHeaderView(headview);
        rankRv.setAdapter(adapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int possition) {
                IslandBean islandBean = mAdapter.getDataList().get(possition);
                ActivityConTroller.toGroupAndCheckJoin(mContext, islandBean.getGid(), islandBean.getIsJoin() == 1);
            }
        });

        // Measured in a posted runnable so it runs after layout, when the header title has a
        // window position. By then titleFl, which is assigned further down in this method, is no
        // longer null.
        rankRv.post(new Runnable() {
            @Override
            public void run() {
                maxValue = getMaxValue(rlChartTitle, titleFl);
            }
        });
        //取消下拉刷新
        rankRv.setPullRefreshEnabled(false);
        //取消加载更多
        rankRv.setLoadMoreEnabled(false);

        bottomLl = findViewById(R.id.bottomRl);
        bottomRankNumTv = findViewById(R.id.bottomRankNumTv);
        bottomRankLl = findViewById(R.id.bottomRankLl);
        bottomRankNoTv = findViewById(R.id.bottomRankNoTv);
        bottomHeaderIv = findViewById(R.id.bottomHeaderIv);
        bottomIslandNameTv = findViewById(R.id.bottomIslandNameTv);
        bottomActiveTv = findViewById(R.id.bottomActiveTv);
        rankStr = findViewById(R.id.rankStr);
        backIv = findViewById(R.id.backIv);
        tvTitle = findViewById(R.id.tvTitle);
        switch (sameCity) {
            case 1:
                tvTitle.setText("城市排行榜");
                break;
            case 2:
                tvTitle.setText("省份排行榜");
                break;
            default:
                tvTitle.setText("排行榜");
                break;
        }
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleFl = findViewById(R.id.titleFl);
        // The listener holds the fade endpoints. The text and back icon go from grey level 255
        // (white) toward 30 as the bar turns opaque.
        rankRv.setLScrollListener(new LRecyclerView.LScrollListener() {
            private int startColor = 255;
            private int endColor = 30;

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

                // 改变标题栏颜色
                // 例如滑动了100，最大距离为200，颜色深度为50%alpha
                // 公式，alpha=scrollY*255/maxValue
                if (maxValue == 0) return;
                // The return above skips the fade while maxValue is still 0 before measurement,
                // which also keeps the division below from dividing by zero. Scroll values outside
                // 0..maxValue clamp alpha to 0 or 255.
                int alpha = 0;
                if (distanceY <= 0) {
                    alpha = 0;
                } else if (distanceY >= maxValue) {
                    alpha = 255;
                } else {
                    alpha = distanceY * 255 / maxValue;
                }

                //颜色值随alpha从startColor渐变到endColor
                int colori = startColor + (endColor - startColor) * alpha / 255;
                // Worked example: maxValue 200 and distanceY 100 give alpha 127. Then colori = 255
                // + (-225 * 127) / 255 = 255 - 112 = 143, a mid grey, while alpha 255 gives
                // exactly 30.
                int tvColorInt = Color.rgb(colori, colori, colori);
                backIv.setTextColor(tvColorInt);
                // A state list with one empty state set matches every state, so the back icon's
                // drawables take the same tint as the text in all states.
                backIv.setCompoundDrawableTintList(new ColorStateList(
                        new int[][]{new int[0]},
                        new int[]{tvColorInt}
                ));
                tvTitle.setTextColor(tvColorInt);
                // The bar background stays white and only its alpha follows the scroll.
                titleFl.setBackgroundColor(Color.argb(alpha, 255, 255, 255));


            }

            @Override
            public void onScrollStateChanged(int i) {

            }


        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_island_rank;
    }

    @Override
    public void loadData() {
        // Observation is tied to this activity's lifecycle, so results that arrive after it is
        // destroyed are not delivered to the observer.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        viewModel.getIslandRankObservable().observe(this, (rankBean) -> {
            if (rankRv != null) {
                rankRv.refreshComplete(0);
            }
            if (rankBean != null) {
                if (rankBean.groupRanking != null) {
                    // The bottom bar appears only when the response carries the current group's
                    // own ranking, and it is hidden otherwise.
                    bottomLl.setVisibility(View.VISIBLE);
                    int bottomRank = rankBean.groupRanking.ranking;
                    // A rank of zero or below means the group is unranked, so the number row is
                    // replaced by the no-rank view.
                    if (bottomRank <= 0) {
                        bottomRankLl.setVisibility(View.GONE);
                        bottomRankNoTv.setVisibility(View.VISIBLE);
                    } else {
                        bottomRankNumTv.setText(String.valueOf(bottomRank));
                        bottomRankNoTv.setVisibility(View.GONE);
                        bottomRankLl.setVisibility(View.VISIBLE);
                    }
                    GlideUtil.loadIcon(mContext, rankBean.groupRanking.avatar, bottomHeaderIv);
                    bottomIslandNameTv.setText(rankBean.groupRanking.name);
                    bottomActiveTv.setText(String.valueOf(rankBean.groupRanking.active));
                } else {
                    bottomLl.setVisibility(View.GONE);
                }
                if (rankBean != null)
                    rankStr.setText(rankBean.rankStr);

                if (rankBean != null && rankBean.rankings != null && rankBean.rankings.size() > 0) {
                    List<IslandBean> rankings = new ArrayList<>(rankBean.rankings);
                    // Each podium slot is filled only if the list is long enough. Slots beyond the
                    // list length are left unchanged.
                    if (rankings.size() >= 1) {
                        islandBeanGold = rankings.get(0);
                        rankNumTv01.setText(String.valueOf(islandBeanGold.getRanking()));
                        // String.format formats the %d active value using the default locale.
                        islandActiveTv01.setText(String.format("活跃值: %d", islandBeanGold.getActive()));
                        islandNameTv01.setText(islandBeanGold.getName());
                        GlideUtil.loadIcon(mContext, islandBeanGold.getAvatar(), headerIv01, R.mipmap.icon_default_island);
                    }
                    if (rankings.size() >= 2) {
                        islandBeanSilver = rankings.get(1);
                        rankNumTv02.setText(String.valueOf(islandBeanSilver.getRanking()));
                        islandActiveTv02.setText(String.format("活跃值: %d", islandBeanSilver.getActive()));
                        islandNameTv02.setText(islandBeanSilver.getName());
                        GlideUtil.loadIcon(mContext, islandBeanSilver.getAvatar(), headerIv02, R.mipmap.icon_default_island);
                    }
                    if (rankings.size() >= 3) {
                        islandBeanBroze = rankings.get(2);
                        rankNumTv03.setText(String.valueOf(islandBeanBroze.getRanking()));
                        islandActiveTv03.setText(String.format("活跃值: %d", islandBeanBroze.getActive()));
                        islandNameTv03.setText(islandBeanBroze.getName());
                        GlideUtil.loadIcon(mContext, islandBeanBroze.getAvatar(), headerIv03, R.mipmap.icon_default_island);
                    }
                    // The first three entries go to the podium header and are removed from a
                    // copy of the list so they are not shown twice. With three or fewer entries the
                    // list becomes empty. The copy is mutated, so the ranking bean still
                    // holds the top three afterwards.
                    if (rankings.isEmpty() || rankings.size() <= 3) {
                        rankings.clear();
                    } else if (rankBean.rankings.size() > 3) {
                        rankings.remove(0);
                        rankings.remove(0);
                        rankings.remove(0);
                    }
                    // After the removals above, the list passed to the adapter starts at fourth
                    // place.
                    mAdapter.setDataList(rankings);
                    if (rankings.isEmpty()) {
                        // setNoMore marks the end of the list. The same call is made when there
                        // are no rankings or no bean at all.
                        rankRv.setNoMore(true);
                    }
                } else {
                    rankRv.setNoMore(true);
                }
            } else {
                bottomLl.setVisibility(View.GONE);
                rankRv.setNoMore(true);
            }
        });
        // The fetch arguments come straight from the intent extras, and the result arrives through
        // the observer registered above.
        viewModel.fetchRankingIsland(mContext, gid, sameCity, timeType, false);
    }

}
