/*
 * Shows a group-discovery page for one category or for the hot section, with two tabs of
 * recommended and newest groups under a collapsible top-ranking strip. Intent extras read in
 * initParams decide, through pageSource, whether pull-to-refresh is on, whether the ranking
 * request runs and which analytics events fire. initViews builds the tab navigator, the pager and
 * the ranking grid. loadData then creates the view model, fetches the ranking and waits for the
 * create-group check. Clicks go to search, the user's groups, group creation or the full ranking
 * web page, and a search result returns through onActivityResult to open the chosen group.
 */
package com.eltaria.island;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.component.face.FindGroupBoldTransitionPagerTitleView;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.GroupDayRank6500Adapter;
import com.eltaria.island.bean.CategoryRankTopBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.fragment.IslandFindNewestFragment;
import com.eltaria.island.fragment.IslandFindRecommendFragment;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Route(path = "/app/IslandFindDetailActivity")
public class IslandFindDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to the search screen and matched again in onActivityResult, so only
     * results from that screen open a group.
     */
    private static final int REQUEST_CODE_SEARCH = 0x7D1;


    private MediumTextView backTv;

    private TextView myGroupTv;

    private TextView createGroupTv;

    private TextView searchTv;

    private AppBarLayout scrollAppbar;

    private MagicIndicator indicatorMagic;

    private CollapsingToolbarLayout toolbarLayout;

    private SmartRefreshLayout refreshLayout;

    private MediumTextView rankTitleTv;

    private TextView moreGroupRankTv;

    private RecyclerView rankGroupRv;

    private GroupDayRank6500Adapter groupDayRank6500Adapter;


    private VpViewPager vvp;


    private VpStateFragmentAdapter vpFragmentAdapter;

    private IslandViewModel viewModel;

    /**
     * Index of the selected tab, kept current by onPageSelected and read by pull-to-refresh to
     * find the fragment to reload; it starts at 0 because the pager opens on the first tab.
     */
    private int currentIndex = 0;

    private int pageSource; // 1 = 热门页

    /**
     * Category passed to both tab fragments and to the ranking request; it is 0 when the intent
     * lacks the extra.
     */
    private int categoryId;

    private String groupName = "";  //页面来源的分类名称


    @Override
    public void initParams() {
        super.initParams();
        // getStringExtra returns null when the extra is absent, replacing the empty default, which
        // is why later uses test it with TextUtils.isEmpty.
        groupName = getIntent().getStringExtra("groupName");
        // A missing extra yields 0, which is handled like any source other than 1: the ranking is
        // fetched and refresh stays disabled.
        pageSource = getIntent().getIntExtra("pageSource", 0);
        categoryId = getIntent().getIntExtra("categoryId", 0);

    }

    /**
     * Tab labels; entry i here must line up with entry i in fragments, because the navigator and
     * the pager adapter each read their own list by position.
     */
    private List<String> titles;

    private CommonNavigator commonNavigator;

    private List<Fragment> fragments;

    @Override
    public void initViews(View view) {
        //隐藏标题栏
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        backTv = findViewById(R.id.backTv);
        myGroupTv = findViewById(R.id.myGroupTv);
        createGroupTv = findViewById(R.id.createGroupTv);
        searchTv = findViewById(R.id.searchTv);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        indicatorMagic = findViewById(R.id.indicatorMagic);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        rankTitleTv = findViewById(R.id.rankTitleTv);
        moreGroupRankTv = findViewById(R.id.moreGroupRankTv);
        rankGroupRv = findViewById(R.id.rankGroupRv);
        vvp = findViewById(R.id.vvp);

        backTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        myGroupTv.setOnClickListener(this);
        createGroupTv.setOnClickListener(this);
        moreGroupRankTv.setOnClickListener(this);


        // Only source 2 allows pull-down refresh; every other value, including 0 and 1, leaves it
        // off.
        if (pageSource == 2) {  //可下拉刷新
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
        }

        if (!TextUtils.isEmpty(groupName)) {
            backTv.setText(groupName);
        } else {
            // A blank run of spaces is shown instead of an empty string when no category name was
            // passed.
            backTv.setText("  ");
        }

        titles.add("推荐");
        titles.add("最新");


        fragments.add(IslandFindRecommendFragment.newInstance(pageSource, categoryId, groupName));
        fragments.add(IslandFindNewestFragment.newInstance(pageSource, categoryId));


        commonNavigator = new CommonNavigator(mContext);

        // With adjust mode off, each title keeps its own padded width instead of the tabs being
        // stretched to share the bar evenly.
        commonNavigator.setAdjustMode(false);

        // 适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(MiscUtils.dp2px(context, 35));
                indicator.setLineHeight(MiscUtils.dp2px(context, 6));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(20);
                // MODE_EXACTLY draws the line at the fixed 35dp width set above rather than at the
                // width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                FindGroupBoldTransitionPagerTitleView roomClassPagerTitleView = new FindGroupBoldTransitionPagerTitleView(context);
                roomClassPagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                roomClassPagerTitleView.setText(titles.get(index));
                roomClassPagerTitleView.setOnClickListener(v -> {
                    // Tapping a title moves the pager; ViewPagerHelper.bind below feeds the
                    // pager's scrolling back to the indicator, so the two stay in step both ways.
                    vvp.setCurrentItem(index);

                });

                return roomClassPagerTitleView;
            }
        });


        // The factory hands back the fragment instances built above, so each position always maps
        // to the same prebuilt fragment instead of a new one.
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        });

        vvp.setAdapter(vpFragmentAdapter);
        indicatorMagic.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicatorMagic, vvp);

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Hot-page visits log events with no parameters; every other source logs
                // classification events tagged with the category name as source. Position 0 is the
                // recommend tab and any other position counts as newest.
                if (pageSource == 1) {
                    if (position == 0) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_hotpage_recommend");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_hotpage_last");
                    }
                } else {
                    if (position == 0) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_groupclassification_recommend", new Pair<String, String>("source", groupName));
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_click_groupclassification_last", new Pair<String, String>("source", groupName));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (vpFragmentAdapter != null) {
                    // Only a fragment attached at the selected index can be refreshed; if none is
                    // attached or it is of another type, nothing reloads.
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(currentIndex);
                    if (fragment instanceof IslandFindRecommendFragment) {
                        ((IslandFindRecommendFragment) fragment).refreshData();
                    } else if (fragment instanceof IslandFindNewestFragment) {
                        ((IslandFindNewestFragment) fragment).refreshData();
                    }
                }
                // The spinner is closed straight after the fragment is asked to reload, without
                // waiting for its data to arrive.
                refreshLayout.finishRefresh();
            }
        });

        // Three groups per row, filled by getGroupRankTopData once the ranking reply arrives.
        rankGroupRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        groupDayRank6500Adapter = new GroupDayRank6500Adapter(mContext);
        groupDayRank6500Adapter.setGroupDetail(true);

        groupDayRank6500Adapter.setGroupFromTitle(groupName);


        rankGroupRv.setAdapter(groupDayRank6500Adapter);


        if (pageSource == 1) {
            MobAgentUtils.addAgent(mContext, "xqd_show_allgrouppages_hotpage");
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_show_allgrouppages_groupclassification_page", new Pair<String, String>("source", groupName));
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_island_find_detail;
    }

    @Override
    public void loadData() {

        // The view model is created here, not in initViews, so the create-group branch of onClick
        // needs loadData to have run first.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);

        if (pageSource != 1) {  //跳转其他页面过来的，才需要拉排行榜接口
            getGroupRankTopData();
        }

        // Any value posted by the check opens the create-group screen; the Boolean itself is not
        // read.
        viewModel.getCheckCanCreateGroupObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                //检查通过
                ARouter.getInstance().build("/app/CreateIslandActivity").navigation(mContext);
            }
        });
    }

    /**
     * Fetches the category's top groups on an IO thread and handles the reply on the main thread,
     * where views can be touched. A non-empty list is reordered and shown with the ranking strip
     * visible, while a null or empty list hides the strip.
     */
    public void getGroupRankTopData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getGroupCategoryRankTop(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CategoryRankTopBean>(mContext) {
                    @Override
                    public void onSuccess(CategoryRankTopBean dayRankBean) throws Exception {

                        //按照 2、1、3 顺序显示，并不是 1、2、3
                        if (dayRankBean.getDayRank() != null && dayRankBean.getDayRank().size() > 0) {

                            // Puts second place ahead of first and otherwise orders by ranking, so
                            // rankings 1, 2, 3 become 2, 1, 3. Comparing 2 with 1 gives -1, and
                            // comparing 1 with 3 or 2 with 3 gives -1 through Integer.compare. The
                            // order 2, then 1, then 3 is transitive, so the sort stays consistent.
                            Collections.sort(dayRankBean.getDayRank(), (o1, o2) -> {
                                if (o1.getRanking() == 2 && o2.getRanking() == 1) {
                                    return -1;
                                } else if (o1.getRanking() == 1 && o2.getRanking() == 2) {
                                    return 1;
                                } else {
                                    return Integer.compare(o1.getRanking(), o2.getRanking());
                                }
                            });


                            toolbarLayout.setVisibility(View.VISIBLE);

                            //修改排行榜标题
                            rankTitleTv.setText(groupName + "榜");
                            // The list sorted in place above is handed to the adapter, so the grid
                            // shows the 2, 1, 3 order.
                            groupDayRank6500Adapter.setDataList(dayRankBean.getDayRank());
                        } else {
                            toolbarLayout.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only positive error codes show the server message as a toast; zero or
                        // negative codes stay silent, and the return value reports the same
                        // condition.
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchTv:
                // Started for a result so that the group chosen in search can be opened in
                // onActivityResult.
                ARouter.getInstance().build("/app/IslandSearchActivity").navigation(this, REQUEST_CODE_SEARCH);
                break;
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.moreGroupRankTv:
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/group?tab=0");
                break;
            case R.id.myGroupTv:
                // The click is logged only when a category name exists; navigation happens either
                // way.
                if (!TextUtils.isEmpty(groupName)) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_mygroup", new Pair<String, String>("source", groupName));
                }
                ARouter.getInstance().build("/app/MyGroup6500Activity").navigation();
                break;
            case R.id.createGroupTv:
                if (!TextUtils.isEmpty(groupName)) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_creategroup", new Pair<String, String>("source", groupName));
                }
                // The outcome arrives through the observer registered in loadData, which then
                // opens the create-group screen.
                viewModel.checkCanCreateGroup(mContext);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result, the search request code and an ISLAND extra are all required before
        // the group is read.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SEARCH) {
                if (data != null && data.hasExtra("ISLAND")) {
                    IslandBean island = (IslandBean) data.getSerializableExtra("ISLAND");
                    // Opens the chosen group, with the joined flag true only for a positive isJoin
                    // value.
                    ActivityConTroller.toGroupAndCheckJoin(mContext, island.getGid(), island.getIsJoin() > 0);
                }
            }
        }
    }

}
