/*
 * Shows a paged list of drafts for one book type. Its header comes from the BookTypeInfo passed by
 * startSelf, and a floating title bar appears once the header title scrolls off the top. loadData
 * only registers the view model observers. Each onResume resets to page 1 and requests the list,
 * so the list reloads every time the screen returns. Tapping a row asks the view model for that
 * draft, the draft observer opens the editor with it, and scrolling starts or stops inline videos
 * in the rows.
 */
package com.eltaria.familybook.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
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
import com.eltaria.base.component.BaseActivity;
import com.eltaria.familybook.FamilyBookViewModel;
import com.eltaria.familybook.R;
import com.eltaria.familybook.adapter.DraftListAdapter;
import com.eltaria.familybook.adapter.OnVideoBlankClickListener;
import com.eltaria.familybook.entity.BookEntity;
import com.eltaria.familybook.entity.BookList;
import com.eltaria.familybook.entity.BookTypeInfo;

//草稿列表
public class DraftListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in loadData and used by onResume, refresh, load-more and dealItem, so loadData must
     * run before the first onResume.
     */
    private FamilyBookViewModel viewModel;

    /**
     * Read from the BOOK_TYPE parcelable extra, which startSelf always sets. initHeader and every
     * list request dereference it, so the screen needs that extra.
     */
    private BookTypeInfo bookTypeInfo;

    private View flTitleBar;
    private TextView tvTitle;//标题
    private TextView tvTitle1;//标题
    private TextView tvDes;//标题说明
    private LRecyclerView mRv;
    /**
     * Empty-state view, shown after any update that leaves the adapter with no items.
     */
    private View mLlEmpty;
    private DraftListAdapter draftListAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * Next page to request. onResume and refresh set it to 1, and the observer raises it only when
     * the reported total is above 0.
     */
    private int currentPage = 1;//当前页，默认为第一页

    @Override
    public void initParams() {
        bookTypeInfo = getIntent().getParcelableExtra("BOOK_TYPE");
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_back1).setOnClickListener(this);
        // Found before initHeader runs, because initHeader also writes the book type title into
        // it.
        tvTitle1 = findViewById(R.id.tv_title);
        flTitleBar = findViewById(R.id.fl_title_bar);
        mLlEmpty = findViewById(R.id.ll_empty);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRv.setLScrollListener(new LRecyclerView.LScrollListener() {
            // Direction flag set by onScrollUp and onScrollDown and read in onScrolled.
            private boolean upOrDown;

            // The latest positions seen in onScrolled, passed to autoPlayVideo when the scroll
            // state changes.
            private int firstVisibleItem;
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(int state) {
                switch (state) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        autoPlayVideo(firstVisibleItem, lastVisibleItem);
                        break;
                    // A fling stops all videos, and dragging and coming to rest re-run the
                    // autoplay check.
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

                // The header title's y in the window. Scrolling up with y ≤ 0 shows the bar,
                // scrolling down with y > 10 hides it, and between 1 and 10 nothing changes.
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
        draftListAdapter = new DraftListAdapter(mContext);
        // A blank-area click and an item click both load the draft through dealItem.
        draftListAdapter.setOnBlankClickListener(new OnVideoBlankClickListener() {
            @Override
            public boolean onClick(View v, int position) {
                dealItem(position);
                return true;
            }
        });
        lRecyclerViewAdapter = new LRecyclerViewAdapter(draftListAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dealItem(position);
            }
        });
        mRv.setAdapter(lRecyclerViewAdapter);
        //添加头部
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_draft_list_header, mRv, false);
        initHeader(headerView);
        lRecyclerViewAdapter.addHeaderView(headerView);
        //设置刷新和加载更多的监听
        mRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1. Load-more asks for currentPage, which the observer
                // has already moved past the last loaded page. Both pass false as the last
                // argument, while onResume passes true.
                currentPage = 1;
                viewModel.getBookList(mContext, String.valueOf(bookTypeInfo.getId()), currentPage, false);
            }
        });
        mRv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                viewModel.getBookList(mContext, String.valueOf(bookTypeInfo.getId()), currentPage, false);
            }
        });
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this,
                new FamilyBookViewModel.Factory(getApplication())).get(FamilyBookViewModel.class);
        viewModel.getBookListObservable().observe(this, new Observer<BookList>() {
            @Override
            public void onChanged(@Nullable BookList bookList) {
                // A null value leaves the list unchanged, but the refresh state still ends and the
                // empty view is still updated.
                if (bookList != null) {
                    // A result that arrives while the page is 1 replaces the list. When the total
                    // is 0, the items are still added but the page stays at 1, so the next load
                    // asks for page 1 again. Example with a total of 30 and 20 items per response:
                    // after the first result the page becomes 2 with 20 < 30, and after the second
                    // it becomes 3 with 30 ≥ 30, which sets no-more.
                    if (currentPage == 1) {
                        draftListAdapter.clear();
                    }
                    draftListAdapter.addAll(bookList.getList());
                    if (bookList.getTotal() > 0) {
                        currentPage++;
                        if (draftListAdapter.getDataList().size() >= bookList.getTotal()) {
                            mRv.setNoMore(true);
                        }
                    }
                }
                // Ends refresh or load-more, passing 20 and the current count. It then shows the
                // empty view only when the adapter holds no items.
                mRv.refreshComplete(20, draftListAdapter.getDataList().size());
                mLlEmpty.setVisibility(draftListAdapter.getDataList().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        // Receives the result of dealItem's getDraft call, and a non-null draft opens the editor
        // with it.
        viewModel.getDraftObservable().observe(this, new Observer<BookEntity>() {
            @Override
            public void onChanged(@Nullable BookEntity bookList) {
                if (bookList != null) {
                    FamilyBookEditActivity.startSelf(mContext, bookList);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        // Only the two back buttons are handled here, and both go back.
        if (id == R.id.iv_back || id == R.id.iv_back1) {
            onBackPressed();
        }
    }

    //自动播放
    private void autoPlayVideo(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        //第一个元素为视频的时候 如果点击详情又回来 就可以触发播放
        if (firstVisibleItemPosition == 0 && lastVisibleItemPosition == 0) {
            // When only position 0 is visible, the first child's player starts at once if its
            // state is 0 or 6, skipping the visible-area test below.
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
        // Scans child views from index 0 for the first player whose visible rect starts at most
        // 100 px down and reaches its full height. For example, a 300 px player with rect 80..300
        // plays, while 120..300 does not. Non-matching children release all videos before the
        // match starts, and the break stops the scan there. A missing child also ends the loop.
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
     * Returns the header title's y in window coordinates.
     */
    private int getTitleTop() {
        int[] location = new int[2];
        tvTitle.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Needs tvTitle1 already set and bookTypeInfo present. It writes the type title to both the
     * header and the floating bar, and the subtitle to the header.
     */
    private void initHeader(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvDes = view.findViewById(R.id.tv_des);
        tvTitle.setText(bookTypeInfo.getTitle());
        tvTitle1.setText(bookTypeInfo.getTitle());
        tvDes.setText(bookTypeInfo.getSubtitle());
    }

    // 处理item
    private void dealItem(int position) {
        // Takes the draft at the given position from the adapter data and requests it by id. The
        // editor opens later from the draft observer, not here.
        BookEntity bookEntity = draftListAdapter.getDataList().get(position);
        viewModel.getDraft(mContext, bookEntity.getId(), true);
    }

    @Override
    public Object layout() {
        return R.layout.activity_draft_list;
    }

    @Override
    public void onDestroy() {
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
        // Every resume, including the first, reloads from page 1 with true as the last argument,
        // so changes made in the editor show on return. This needs the viewModel created in
        // loadData.
        currentPage = 1;
        viewModel.getBookList(mContext, String.valueOf(bookTypeInfo.getId()), currentPage, true);
    }

    /**
     * Sends the book type as a parcelable extra, which initParams reads back.
     */
    public static void startSelf(Context context, BookTypeInfo bookTypeInfo) {
        Intent intent = new Intent(context, DraftListActivity.class);
        intent.putExtra("BOOK_TYPE", bookTypeInfo);
        context.startActivity(intent);
    }
}
