/*
 * Shows a paged list of letters for one tag. The list has a header with the tag title, subtitle
 * and background image, and a floating title bar appears once the header title scrolls off the
 * top. The tag id, name and optional web address come from the intent that startSelf builds.
 * loadData asks the view model for page 1, and its observer fills the adapter and advances
 * currentPage so that pull-to-refresh and load-more fetch the right page. Scrolling starts and
 * stops inline videos in the rows, and a local broadcast reloads the list from page 1.
 */
package com.eltaria.familybook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bytedance.applog.tracker.Tracker;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.preview.base.CustomJzvdStd;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.controller.WebStartController;
import com.eltaria.familybook.FamilyBookViewModel;
import com.eltaria.familybook.R;
import com.eltaria.familybook.adapter.BookListAdapter;
import com.eltaria.familybook.adapter.OnVideoBlankClickListener;
import com.eltaria.familybook.entity.BookEntity;
import com.eltaria.familybook.entity.BookList;
import com.eltaria.net.glide.GlideMediaUtil;

//书籍列表
public class BookListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in loadData. Refresh, load-more and the broadcast receiver all call it, so each of
     * those paths depends on loadData having run first.
     */
    private FamilyBookViewModel viewModel;

    /**
     * Read from the TAG_ID extra, and 0 when the extra is absent. It is sent as a string with
     * every list request and passed to the editor.
     */
    private int tagId;//标签id
    private String tagName;
    /**
     * Optional web page that opens once over this screen at the end of loadData. Only the
     * four-argument startSelf sets it.
     */
    private String detailUrl;

    /**
     * Floating title bar that onScrolled shows or hides. tvTitle1 is its text, while tvTitle is
     * the header title whose position decides when the bar shows.
     */
    private View flTitleBar;
    private ImageView ivHeaderBg;//背景
    private TextView tvTitle;//标题
    private TextView tvTitle1;//标题
    private TextView tvDes;//标题说明
    private LRecyclerView mRv;
    private BookListAdapter bookListAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * Next page to request. refresh sets it to 1, and the observer raises it by one after each
     * result whose total is not 0. A result that arrives while it is 1 replaces the list instead
     * of appending.
     */
    private int currentPage = 1;//当前页，默认为第一页

    @Override
    public void initParams() {
        tagId = getIntent().getIntExtra("TAG_ID", 0);
        tagName = getIntent().getStringExtra("TAG_NAME");
        detailUrl = getIntent().getStringExtra("DETAIL_URL");

        // Registered here and removed in onDestroy. The action is the package name plus a suffix,
        // so only broadcasts built with the same string reach refresh().
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(receiver, new IntentFilter(getPackageName() + ".Refresh.BookList"));
    }

    /**
     * Created with the instance, so it already exists when initParams registers it. It checks the
     * action again before reloading the list from page 1.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((getPackageName() + ".Refresh.BookList").equals(intent.getAction())) {
                refresh();
            }
        }
    };

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_back1).setOnClickListener(this);
        // Lifts the add button by 8% of the screen height by changing its existing params in
        // place. For example, a 2000 px tall screen gives a 160 px bottom margin. The cast
        // requires the button's parent to be a FrameLayout.
        View ivAdd = findViewById(R.id.iv_add);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivAdd.getLayoutParams();
        params.bottomMargin = (int) (getResources().getDisplayMetrics().heightPixels * 0.08f);
        ivAdd.setOnClickListener(this);
        tvTitle1 = findViewById(R.id.tv_title);
        flTitleBar = findViewById(R.id.fl_title_bar);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setLScrollListener(new LRecyclerView.LScrollListener() {
            // True after onScrollUp and false after onScrollDown. Only onScrolled reads it, to
            // choose between showing and hiding the title bar.
            private boolean upOrDown;

            // Refreshed on every onScrolled call and passed to autoPlayVideo when the scroll state
            // changes, so they hold the positions from the latest scroll event.
            private int firstVisibleItem;
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(int state) {
                switch (state) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        autoPlayVideo(firstVisibleItem, lastVisibleItem);
                        break;
                    // Dragging and coming to rest both re-run the autoplay check, while a fling
                    // stops every video until the list settles.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //手指做了抛的动作（手指离开屏幕前，用力滑了一下）
                        Jzvd.releaseAllVideos();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //停止滚动
                        autoPlayVideo(firstVisibleItem, lastVisibleItem);
                        break;
                }
            }

            @Override
            public void onScrollUp() {
                upOrDown = true;
            }

            @Override
            public void onScrollDown() {
                upOrDown = false;
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                //获取第一个可见view的位置
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                //获取最后一个可见view的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // The header title's y in the window, where 0 or less means it has passed the top.
                // Scrolling up with y ≤ 0 shows the bar, and scrolling down with y > 10 hides it.
                // For y between 1 and 10 neither branch runs, so the bar keeps its current state.
                int top = getTitleTop();
                if (upOrDown && top <= 0 &&
                        flTitleBar.getVisibility() != View.VISIBLE) {
                    flTitleBar.setVisibility(View.VISIBLE);
                } else if (!upOrDown && top > 10 &&
                        flTitleBar.getVisibility() != View.GONE) {
                    flTitleBar.setVisibility(View.GONE);
                }
            }
        });
        //处理adapter
        bookListAdapter = new BookListAdapter(mContext);
        // A click on a row's blank area and a plain item click both open the letter through
        // dealItem. The blank-click callback returns true to the adapter.
        bookListAdapter.setOnBlankClickListener(new OnVideoBlankClickListener() {
            @Override
            public boolean onClick(View v, int position) {
                dealItem(position);
                return true;
            }
        });
        lRecyclerViewAdapter = new LRecyclerViewAdapter(bookListAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dealItem(position);
            }
        });
        mRv.setAdapter(lRecyclerViewAdapter);
        //添加头部
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_book_list_header, mRv, false);
        initHeader(headerView);
        lRecyclerViewAdapter.addHeaderView(headerView);
        //设置刷新和加载更多的监听
        mRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                viewModel.getBookList(mContext, String.valueOf(tagId), currentPage, false);
            }
        });
    }

    /**
     * Returns the header title's y in window coordinates, read from the two-element array that
     * getLocationInWindow fills.
     */
    private int getTitleTop() {
        int[] location = new int[2];
        tvTitle.getLocationInWindow(location);
        return location[1];
    }

    //自动播放
    private void autoPlayVideo(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        //第一个元素为视频的时候 如果点击详情又回来 就可以触发播放
        if (firstVisibleItemPosition == 0 && lastVisibleItemPosition == 0) {
            // When only position 0 is visible, the player in the first child starts at once if its
            // state is 0 or 6, without the visible-area test below.
            CustomJzvdStd jzvdStd = null;
            if (mRv != null && mRv.getChildAt(0) != null) {
                jzvdStd = mRv.getChildAt(0).findViewById(R.id.cjs);
            }
            if (jzvdStd != null) {
                if (jzvdStd.state == 0 || jzvdStd.state == 6) {
                    jzvdStd.startVideo();
                }
            }
        }
        // Walks the child views from index 0 and stops at the first player that is whole at the
        // bottom and cut by at most 100 px at the top. For example, a 400 px player with visible
        // rect 50..400 plays, while 150..400 does not. Each earlier child that has no player, or
        // not enough of it visible, releases all videos. Those releases therefore happen before
        // the chosen player starts, and the break keeps later rows from stopping it. The loop also
        // ends at the first missing child.
        for (int i = 0; i <= lastVisibleItemPosition; i++) {
            if (mRv == null || mRv.getChildAt(i) == null) {
                break;
            }
            CustomJzvdStd jzvdStd = mRv.getChildAt(i).findViewById(R.id.cjs);
            if (jzvdStd != null) {
                Rect rect = new Rect();
                jzvdStd.getLocalVisibleRect(rect);
                int videoheight = jzvdStd.getHeight();
                if (rect.top <= 100 && rect.bottom >= videoheight) {
                    if (jzvdStd.state == 0 || jzvdStd.state == 6) {
                        jzvdStd.startVideo();
                    }
                    break;
                } else {
                    Jzvd.releaseAllVideos();
                }
            } else {
                Jzvd.releaseAllVideos();
            }
        }
    }

    /**
     * Keeps the header views that loadData and the list observer fill with the title, subtitle and
     * background image.
     */
    private void initHeader(View view) {
        ivHeaderBg = view.findViewById(R.id.iv_header_bg);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDes = view.findViewById(R.id.tv_des);
    }

    // 处理item
    private void dealItem(int position) {
        // Takes the entry at the given position from the adapter data and logs a view event with
        // its getFirst value. It then clears the entry's unread flag locally and opens its page in
        // the web screen. onResume redraws the rows, so the cleared flag shows when the user
        // returns.
        BookEntity bookEntity = bookListAdapter.getDataList().get(position);
        MobAgentUtils.addAgent(mContext, 3, "familyletter_check_letter",
                new Pair<>("familyletter_type", bookEntity.getFirst()));
        bookEntity.setUnread(false);
        WebStartController.startWeb(mContext, bookEntity.getH5_url(), true, false);
    }

    @Override
    public Object layout() {
        return R.layout.activity_book_list;
    }

    @Override
    public void loadData() {
        // Relies on initViews having run, because tvTitle, tvTitle1, the adapter and the list are
        // all created there.
        tvTitle.setText(tagName);
        tvTitle1.setText(tagName);

        // The factory builds the view model from the application, and ViewModelProvider keeps one
        // instance per activity across configuration changes.
        viewModel = new ViewModelProvider(this,
                new FamilyBookViewModel.Factory(getApplication())).get(FamilyBookViewModel.class);
        viewModel.getBookListObservable().observe(this, new Observer<BookList>() {
            @Override
            public void onChanged(@Nullable BookList bookList) {
                // A null value skips every update but still reaches refreshComplete, so the
                // loading state ends either way.
                if (bookList != null) {
                    // A reported total of 0 closes the screen instead of showing an empty list.
                    if (bookList.getTotal() == 0) {
                        finish();
                        return;
                    }
                    tvDes.setText(bookList.getSubtitle());

                    // Example with a total of 45 and 20 items per response: the page-1 result
                    // clears the list and adds 20 items, so the page becomes 2 and 20 < 45. The
                    // next result adds 20 more (page 3, 40 < 45). The last adds 5, and 45 ≥ 45
                    // turns on the no-more state.
                    if (currentPage == 1) {
                        bookListAdapter.clear();
                    }
                    bookListAdapter.addAll(bookList.getList());
                    currentPage++;
                    if (bookListAdapter.getDataList().size() >= bookList.getTotal()) {
                        mRv.setNoMore(true);
                    }
                    GlideMediaUtil.loadIcon(mContext, bookList.getBackground_url(), R.mipmap.default_img, ivHeaderBg);
                }
                // Ends the refresh or load-more state, passing 20 and the current item count.
                mRv.refreshComplete(20, bookListAdapter.getDataList().size());
            }
        });

        // The first request passes true as its last argument, and its result comes back through
        // the observer above.
        viewModel.getBookList(mContext, String.valueOf(tagId), currentPage, true);
        // When the intent carried a detail address, that web page opens over this list right after
        // the first request.
        if (!TextUtils.isEmpty(detailUrl)) {//打开网页链接
            WebStartController.startWeb(mContext, detailUrl, true, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the analytics tracker before it is handled.
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back || id == R.id.iv_back1) {
            onBackPressed();
        } else if (id == R.id.iv_add) {
            MobAgentUtils.addAgent(mContext, 3, "familyletter_add",
                    new Pair<>("familyletter_type", tagName));
            FamilyBookEditActivity.startSelf(mContext, tagId, tagName);
        }
    }

    private void refresh() {
        // Resetting to page 1 makes the observer clear the list before it adds the fresh first
        // page.
        currentPage = 1;
        viewModel.getBookList(mContext, String.valueOf(tagId), currentPage, false);
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in initParams before the base teardown runs, and then
        // releases any video still playing.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the player library to pause the current video while the screen is hidden.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row so that entry changes made in dealItem, such as the cleared unread
        // flag, show after returning. The null check skips this when the adapter has not been
        // created.
        if (lRecyclerViewAdapter != null) {
            lRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    public static void startSelf(Context context, int tagId, String tagName) {
        startSelf(context, tagId, tagName, null);
    }

    /**
     * With a detail address, the extra is added together with FLAG_ACTIVITY_CLEAR_TOP, so if this
     * screen is already in the task, the activities above it are cleared. Without an address, only
     * the tag id and name are sent.
     */
    public static void startSelf(Context context, int tagId, String tagName, String detailUrl) {
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra("TAG_ID", tagId);
        intent.putExtra("TAG_NAME", tagName);
        if (detailUrl != null) {
            intent.putExtra("DETAIL_URL", detailUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
}
