/*
 * Runs a novel home screen: a horizontal recommendation grid, a row of category tabs and a
 * two-column paged feed, all inside one vertical scroller wrapped in pull-to-refresh. initView
 * binds and configures the views. processLogic then asks the presenter for categories and the
 * first story page, and the presenter answers through showCategories, appendStories, showStories
 * and showLoading. After each story result, updateEmptyState uses the adapters' item counts to
 * choose between the loading, error and content views. Show and hide callbacks pause and resume
 * the two exposure trackers and time the stay on the page, while a bus listener, registered in
 * processLogic and removed in onDetach, forwards frame events to the logger it shares with the
 * presenter.
 */
package com.bytedance.sdk.djx.proguard2.home

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.sdk.djx.core.DevInfo
import com.bytedance.sdk.djx.core.business.base.BaseContract
import com.bytedance.sdk.djx.core.business.base.FragMvpProxy
import com.bytedance.sdk.djx.core.business.view.refresh.DJXDmtRefreshView
import com.bytedance.sdk.djx.core.business.view.refresh.DJXRefreshLayout
import com.bytedance.sdk.djx.core.business.view.refresh.DJXRefreshLayout2
import com.bytedance.sdk.djx.core.business.view.rv.adapter.MultiItemTypeAdapter
import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder
import com.bytedance.sdk.djx.core.business.view.rv.decoration.GridItemDecoration
import com.bytedance.sdk.djx.core.business.view.rv.decoration.StaggeredItemDecoration
import com.bytedance.sdk.djx.core.business.view.scroll.DJXScrollerLayout
import com.bytedance.sdk.djx.core.log.T2WLog
import com.bytedance.sdk.djx.core.util.ToastUtil
import com.bytedance.sdk.djx.model.SourceMode
import com.bytedance.sdk.djx.model.ev.BEHomeFirstFrame
import com.bytedance.sdk.djx.model.ev.BEHomeLoadFrame
import com.bytedance.sdk.djx.proguard2.stats.ContentTracker
import com.bytedance.sdk.djx.utils.NetworkUtils
import com.bytedance.sdk.djx.utils.UIUtil
import com.bytedance.sdk.djx.utils.bus.BusEvent
import com.bytedance.sdk.djx.utils.bus.DJXBus
import com.bytedance.sdk.djx.utils.bus.IBusListener
import com.bytedance.sdk.nov.api.model.NovCategory
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams
import com.bytedance.sdk.nov.core.reader.ReaderLauncher
import com.bytedance.sdk.nov.core.view.NovCategoryView
import com.bytedance.sdk.nov.novsdk_core.R

/**
 * widgetParam supplies the top offset, the pull-to-refresh switch, the host item-click listener
 * and the reader config used below, and it is also passed to the presenter in createPresenter.
 */
class HomeFragment(val widgetParam: NovWidgetHomeParams) : FragMvpProxy(), FeedContract.IView {

    private var errorView: View? = null
    private var loadingView: View? = null
    private var refreshLayout: DJXRefreshLayout2? = null
    private var scrollerLayout: DJXScrollerLayout? = null
    private var tabsLayout: LinearLayout? = null
    private var recommendRecycler: RecyclerView? = null
    private var feedRecycler: RecyclerView? = null
    private var footerStatus: TextView? = null
    private var recommendAdapter: RecommendGridAdapter? = null
    private var feedAdapter: FeedAdapter? = null
    /**
     * Used here only to call reportActivate each time the fragment is shown.
     */
    private val homeConfig = ContentTracker.factory.getInstance()
    private val recommendTracker = ExposureTracker()
    private val feedTracker = ExposureTracker()
    /**
     * Holds the elapsedRealtime of the last show, or -1 while hidden, so that a stay duration is
     * reported once per show.
     */
    private var fragmentShowTime = -1L
    /**
     * The same instance is handed to the presenter through setLog, so both sides write to one set
     * of counters.
     */
    private var logger = T2WLog("nov_home")
    /**
     * Only events whose source is MINI_STORY reach the logger; events from other sources are
     * ignored.
     */
    private val busListener: IBusListener = object : IBusListener {
        override fun onBusEvent(event: BusEvent) {
            if (event is BEHomeFirstFrame) {
                if (event.mSource == SourceMode.MINI_STORY) {
                    logger.sendFirstFrame(event.mPosition)
                }
            } else if (event is BEHomeLoadFrame) {
                if (event.mSource == SourceMode.MINI_STORY) {
                    logger.sendLoad(event.mPosition)
                }
            }
        }
    }

    /**
     * Every (mPresenter as FeedContract.Presenter) cast in this class depends on this returning
     * the HomePresenter built by createPresenter.
     */
    override fun bindPresenter(): BaseContract.BasePresenter {
        return createPresenter()
    }

    override fun getLayoutId(): Any {
        return R.layout.nov_frag_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        logger.sendInit()
    }

    /**
     * bindViews must run first because the other setup steps read the fields it fills; a view
     * missing from the layout is skipped through the ?. calls.
     */
    override fun initView(root: View?) {
        bindViews();
        setupListeners()
        setupRecommendList();
        setupFeedList()
    }

    /**
     * Pairs with the addListener call in processLogic so the bus stops holding this fragment after
     * detach.
     */
    override fun onDetach() {
        super.onDetach()
        DJXBus.getInstance().removeListener(busListener);
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        recommendTracker.pause()
        feedTracker.pause()
        // The sentinel check stops a second hide from reporting again; for example, a show at
        // 10000 ms and a hide at 25000 ms report 15000 ms once, then the value resets to -1.
        if (fragmentShowTime > 0) {
            val duration = SystemClock.elapsedRealtime() - fragmentShowTime
            StoryTracker.trackStayCategory("homepage", duration)
            fragmentShowTime = -1;
        }
        logger.setIsFragmentShow(false);
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        recommendTracker.resume();
        feedTracker.resume();
        homeConfig.reportActivate();
        // Elapsed realtime is used because it keeps running during sleep and is not affected by
        // wall-clock changes.
        fragmentShowTime = SystemClock.elapsedRealtime();
        StoryTracker.trackEnterCategory("homepage");
        logger.setIsFragmentShow(true);
        logger.sendTotalLog();
    }

    override fun processLogic() {
        super.processLogic();
        // Passing true to loadStories asks for the first page, which clears the feed in
        // showStories; the bus listener is added only after these requests start.
        logger.sendViewFinish();
        (mPresenter as FeedContract.Presenter).loadCategories()
        (mPresenter as FeedContract.Presenter).loadStories(true)
        DJXBus.getInstance().addListener(busListener);
    }

    override fun refresh() {
        super.refresh();
        // Reloading is skipped when there is no activity or it is finishing.
        myActivity?.let {
            if (!it.isFinishing) {
                (mPresenter as FeedContract.Presenter).loadCategories()
                (mPresenter as FeedContract.Presenter).loadStories(true)
            }
        }
    }

    override fun scrollToTop() {
        super.scrollToTop();
        myActivity?.let {
            if (!it.isFinishing) {
                // Posting the scroll delays it until the views already queued for layout have been
                // measured.
                scrollerLayout?.post(object : Runnable {
                    override fun run() {
                        scrollerLayout?.scrollTo(0, 0);
                    }
                });
            }
        };
    }

    private fun bindViews() {
        // A negative topOffset leaves the spacer at its layout height; otherwise, for example, 10
        // becomes dp2px(10f) pixels.
        if (widgetParam.topOffset >= 0) {
            findById<View>(R.id.nov_home_top_offset)?.apply {
                val params = layoutParams;
                params.height = UIUtil.dp2px(widgetParam.topOffset.toFloat());
                layoutParams = params;
            };
        };
        errorView = findById(R.id.nov_home_error_view);
        loadingView = findById(R.id.nov_home_loading_view);
        refreshLayout = findById(R.id.nov_home_refresh_layout);
        scrollerLayout = findById(R.id.nov_home_scroller_layout);
        tabsLayout = findById(R.id.nov_home_tabs_layout);
        recommendRecycler = findById(R.id.nov_home_recycler_recommend);
        feedRecycler = findById(R.id.nov_home_recycler_feed);
        footerStatus = findById(R.id.nov_home_footer_status);
        // Starting state: only the loading view is visible until the first story result arrives
        // and updateEmptyState runs.
        refreshLayout?.setVisibility(View.GONE)
        errorView?.setVisibility(View.GONE)
        loadingView?.setVisibility(View.VISIBLE)
        footerStatus?.setVisibility(View.GONE)
        errorView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (mPresenter as FeedContract.Presenter).loadCategories()
                // Each tap on the error view counts as one retry in the logger before the reload
                // starts.
                logger.setReqRetryNum(logger.getReqRetryNum() + 1);
                (mPresenter as FeedContract.Presenter).loadStories(true)
            }
        });
    }

    private fun setupFeedList() {
        // Two vertical staggered columns, with a 16 dp gutter added by the decoration.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        feedRecycler?.setLayoutManager(layoutManager);
        val gutter = UIUtil.dp2px(16f);
        val decoration = StaggeredItemDecoration(gutter, 0);
        feedRecycler?.addItemDecoration(decoration);
        val adapter = FeedAdapter(getContext());
        feedAdapter = adapter;
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: Any?, holder: BaseViewHolder?, position: Int) {
                // Items that are not NovStory are ignored. The host listener hears about the
                // click, tagged with module "feed", before the reader opens.
                if (item is NovStory) {
                    StoryTracker.trackClickContent(item, "homepage")
                    widgetParam.homeListener?.apply {
                        val sceneInfo: MutableMap<String?, Any?> = HashMap();
                        sceneInfo["module"] = "feed";
                        onItemClick(item, sceneInfo);
                    };
                    ReaderLauncher.open(1, NovWidgetReaderParams(item, widgetParam.readerConfig));
                };
            }

            // Returning true consumes the long press, so it does nothing else.
            override fun onItemLongClick(view: View?, item: Any?, holder: BaseViewHolder?, position: Int): Boolean {
                return true;
            }
        });
        feedRecycler?.setAdapter(adapter);
        feedTracker.attach(feedRecycler, FeedExposureListener());
    }

    private fun setupRecommendList() {
        recommendRecycler?.setHasFixedSize(true);
        // In a horizontal grid the span count is the number of rows, so this starts with three
        // rows; appendStories narrows it for short lists.
        val layoutManager = GridLayoutManager(getContext(), 3);
        layoutManager.orientation = RecyclerView.HORIZONTAL;
        recommendRecycler?.setLayoutManager(layoutManager);
        val decoration = GridItemDecoration(getContext(), 0, UIUtil.dp2px(6f));
        recommendRecycler?.addItemDecoration(decoration);
        recommendAdapter = RecommendGridAdapter(getContext());
        recommendAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: Any?, holder: BaseViewHolder?, position: Int) {
                if (item is NovStory) {
                    StoryTracker.trackClickContent(item, "homepage")
                    widgetParam.homeListener?.apply {
                        val sceneInfo: MutableMap<String?, Any?> = HashMap();
                        sceneInfo["module"] = "recommend";
                        onItemClick(item, sceneInfo);
                    };
                    ReaderLauncher.open(1, NovWidgetReaderParams(item, widgetParam.readerConfig));
                };
            }

            override fun onItemLongClick(view: View?, item: Any?, holder: BaseViewHolder?, position: Int): Boolean {
                return true;
            }
        });
        recommendRecycler?.setAdapter(recommendAdapter);
        recommendTracker.attach(recommendRecycler, RecommendExposureListener());
    }

    private fun setupListeners() {
        scrollerLayout?.setOnVerticalScrollChangeListener(object : DJXScrollerLayout.OnScrollChangeListener {
            override fun onScrollChange(view: View?, scrollY: Int, oldScrollY: Int, scrollExtent: Int) {
                val deltaY = scrollY - oldScrollY;
                // Scrolling down at the bottom loads the next feed page
                if (scrollerLayout?.isScrollBottom() == true) {
                    // Only downward movement counts, and each scroll event at the bottom calls
                    // loadStories(false) again.
                    if (deltaY > 0) {
                        (mPresenter as FeedContract.Presenter).loadStories(false);
                    };
                };
                // The outer scroller's delta is passed to both trackers as a vertical scroll (dx
                // 0), so their exposure checks follow the page scroll.
                recommendTracker.onScrolled(recommendRecycler, 0, deltaY);
                feedTracker.onScrolled(feedRecycler, 0, deltaY);
            }
        });
        refreshLayout?.setRefreshHeight(UIUtil.dp2px(50f));
        refreshLayout?.setPullToRefreshHeight(UIUtil.dp2px(55f));
        refreshLayout?.setRefreshOffset(UIUtil.dp2px(22f));
        refreshLayout?.setRefreshView(DJXDmtRefreshView(getContext()));
        // Pull-up loading is off because feed paging is driven by the scroll listener above.
        refreshLayout?.setLoadEnable(false);
        refreshLayout?.setOnRefreshListener(object : DJXRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // When offline, no request is sent; the toast appears and the spinner is stopped
                // here because no result callback will stop it.
                if (NetworkUtils.isActive(getContext())) {
                    (mPresenter as FeedContract.Presenter).loadCategories()
                    (mPresenter as FeedContract.Presenter).loadStories(true)
                } else {
                    ToastUtil.show(getContext(), "网络信号差，请检查网络")
                    refreshLayout?.setRefreshing(false);
                };
            }
        });
        // The refresh listener stays installed either way; this flag only decides whether pulling
        // can start a refresh.
        refreshLayout?.setRefreshEnable(widgetParam.canPullRefresh);
    }

    private fun updateEmptyState() {
        // The tip text is chosen before the visibility switch, so the error view shows the
        // teenager-mode tip whenever that mode is on.
        if (DevInfo.getPrivacyController().isTeenagerMode()) {
            (errorView as? TextView)?.setText(R.string.nov_home_teenager_tip);
        } else {
            (errorView as? TextView)?.setText(R.string.nov_home_load_err_tip);
        }
        // The error view appears only when both adapters exist and are empty. A null adapter fails
        // the == 0 test, so the content is shown; for example, 0 recommendations and 4 feed items
        // also show the content.
        if (recommendAdapter?.itemCount == 0) {
            if (feedAdapter?.itemCount == 0) {
                refreshLayout?.setVisibility(View.GONE);
                errorView?.setVisibility(View.VISIBLE);
                loadingView?.setVisibility(View.GONE);
                return;
            };
        };
        refreshLayout?.setVisibility(View.VISIBLE);
        errorView?.setVisibility(View.GONE);
        loadingView?.setVisibility(View.GONE);
    }

    private fun createCategoryView(category: NovCategory): NovCategoryView {
        val view = NovCategoryView(getContext());
        view.category = category;
        view.setChecked(false);
        return view;
    }

    override fun showCategories(categories: List<NovCategory>?) {
        // A null list changes nothing on screen.
        if (categories != null) {
            if (categories.isEmpty()) {
                // An empty list keeps any existing tabs and reveals the content; with no tabs, the
                // current views stay as they are, which may be the loading view.
                if ((tabsLayout?.getChildCount() ?: 0) > 0) {
                    refreshLayout?.setVisibility(View.VISIBLE);
                    errorView?.setVisibility(View.GONE);
                    loadingView?.setVisibility(View.GONE);
                    return;
                };
                return;
            };
            // Tabs are rebuilt from scratch on every non-empty result, so a refresh drops the
            // previous checked state.
            tabsLayout?.removeAllViews();
            for (category in categories) {
                createCategoryView(category).apply {
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (v is NovCategoryView) {
                                val categoryView = v as NovCategoryView;
                                // Tapping the tab that is already checked does nothing, which
                                // avoids reloading the same category.
                                if (categoryView.hasChecked) {
                                    return;
                                };
                                // Unchecks every tab before checking the tapped one
                                findCategoryView(categoryView.category);
                                // The presenter is told about the new category only after the
                                // tab's checked state is updated.
                                categoryView.setChecked(true);
                                (mPresenter as FeedContract.Presenter).selectCategory(categoryView.category);
                            };
                        }
                    });
                    tabsLayout?.addView(
                        this,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                    );
                    // A 12 dp wide spacer follows each tab, so n categories produce 2n children.
                    tabsLayout?.addView(
                        View(getContext()), UIUtil.dp2px(12f), 0
                    );
                };
            };
            // Resets the tab strip's scroll so the first tab, selected next, is in view.
            tabsLayout?.scrollTo(0, 0);
            // The first category is selected automatically; if no tab matches it, nothing is
            // checked and selectCategory is not called.
            findCategoryView(categories[0])?.apply {
                setChecked(true);
                (mPresenter as FeedContract.Presenter).selectCategory(categories[0]);
            };
            // Any non-empty category list adds children, so this branch reveals the content
            // whenever tabs were built.
            if ((tabsLayout?.getChildCount() ?: 0) > 0) {
                refreshLayout?.setVisibility(View.VISIBLE);
                errorView?.setVisibility(View.GONE);
                loadingView?.setVisibility(View.GONE);
                return;
            };
        };
    }

    override fun appendStories(list: List<NovStory>?) {
        if (!list.isNullOrEmpty()) {
            // Chooses the number of grid rows from the result size: 1 story gives 1 row, 2 stories
            // give 2 rows, and 5 stories give 3 rows filling two columns (3 + 2).
            var spanCount = 3;
            if (recommendRecycler?.getLayoutManager() is GridLayoutManager) {
                when (list.size) {
                    1 -> spanCount = 1
                    2 -> spanCount = 2
                    else -> spanCount = 3
                };
                // The span count is set only when it changes, which avoids an extra relayout of
                // the grid.
                if (spanCount != (recommendRecycler?.getLayoutManager() as GridLayoutManager).getSpanCount()) {
                    (recommendRecycler?.getLayoutManager() as GridLayoutManager).setSpanCount(spanCount);
                };
            };
        };
        // A null or empty list still reaches these lines: the spinner stops, the adapter receives
        // the list and the empty state is re-evaluated, while the span count stays as it was.
        refreshLayout?.setRefreshing(false);
        // Scrolling back to the first item happens before the new items are loaded, so the grid
        // starts at its beginning.
        recommendRecycler?.scrollToPosition(0);
        recommendAdapter?.replaceItems(list);
        updateEmptyState();
    }

    // Unchecks every tab and returns the one showing the given category
    private fun findCategoryView(category: NovCategory?): NovCategoryView? {
        // A null category returns null without unchecking any tab.
        if (category == null) {
            return null;
        };
        var categoryView: NovCategoryView? = null;
        for (i in 0 until (tabsLayout?.getChildCount() ?: 0)) {
            val child = tabsLayout?.getChildAt(i);
            if (child is NovCategoryView) {
                val tabView = child as NovCategoryView;
                tabView.setChecked(false);
                // Matching uses NovCategory equality, so the tab whose category equals the given
                // one is returned; if several match, the last one wins.
                if (tabView.category == category) {
                    categoryView = tabView;
                };
            };
        };
        return categoryView;
    }

    override fun showStories(needCleared: Boolean, list: List<NovStory>?) {
        refreshLayout?.setRefreshing(false);
        // needCleared is true for the first-page requests (loadStories(true)), so a refresh
        // replaces the feed instead of appending to it.
        if (needCleared) {
            feedAdapter?.clear();
        };
        feedAdapter?.addAll(list);
        // The footer stays hidden until the first story result and then stays visible; showLoading
        // only changes its text.
        footerStatus?.setVisibility(View.VISIBLE);
        updateEmptyState();
    }

    /**
     * The error view is driven by updateEmptyState after empty results, not by this callback.
     */
    override fun showError() {

    }

    override fun showLoading(isLoading: Boolean) {
        // Switches the footer text between the loading-more and no-more strings according to the
        // presenter's flag.
        footerStatus?.setText(if (isLoading) resources.getText(R.string.nov_home_loadmore_yes) else resources.getText(
            R.string.nov_home_loadmore_no
        ));
    }

    /**
     * The presenter gets the same widget params and logger as this fragment.
     */
    fun createPresenter(): FeedContract.Presenter {
        return HomePresenter().apply {
            this.setParams(widgetParam);
            this.setLog(logger);
        };
    }

    /**
     * Both exposure listeners report with the "homepage" tag, so this call does not tell feed
     * exposures from recommendation exposures.
     */
    class FeedExposureListener : ExposureTracker.ExposureListener() {
        override fun onStoryExposed(story: NovStory, position: Int, delay: Long, duration: Long) {
            super.onStoryExposed(story, position, delay, duration);
            StoryTracker.trackClientShow("homepage", delay, duration, story);
        }
    }

    class RecommendExposureListener : ExposureTracker.ExposureListener() {
        override fun onStoryExposed(story: NovStory, position: Int, delay: Long, duration: Long) {
            super.onStoryExposed(story, position, delay, duration);
            StoryTracker.trackClientShow("homepage", delay, duration, story);
        }
    }
}
