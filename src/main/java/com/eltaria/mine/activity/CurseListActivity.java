/*
 * Shows the user's purchased courses in a paged pull-to-refresh list and opens a course's URL in
 * the web screen when a row is tapped. initViews wires up the list, footer and listeners, and
 * loadData attaches one observer to the view model's paid-course stream before starting the first
 * load. Every refresh or load-more goes through load, which asks the view model for currentPage.
 * The observer both renders each result and advances currentPage, so the two share that counter.
 * Paging ends once a page comes back empty or the first page does not fill the screen, and the
 * no-more footer then links to the course home URL.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.mine.LLoadMoreFooter;
import com.eltaria.mine.adapter.CurseListAdapter;
import com.eltaria.mine.entity.PaidCurseBean;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.LinearDivider;

import java.util.List;

@Route(path = "/app/CurseListActivity")
public class CurseListActivity extends BaseActivity {

    /**
     * First page number. A refresh resets the counter to it, and the observer compares against it
     * to decide between replacing and appending rows.
     */
    private static final int PAGE_START = 1;
    private CurseListAdapter curseListAdapter;
    private MainViewModel viewModel;
    /**
     * Page the next request will ask for. Only the observer advances it, after a non-empty page
     * arrives, so a null result leaves the same page to be requested again.
     */
    private int currentPage = PAGE_START;
    private LRecyclerView rvList;
    private LLoadMoreFooter lLoadMoreFooter;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("已购课程");
        rvList = findViewById(R.id.rvList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        // 5dp converted to pixels for this screen, for example 10 px at density 2.0. The int cast
        // truncates any fraction.
        int dividerHeigh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, getResources().getDisplayMetrics());
        rvList.addItemDecoration(new LinearDivider(mContext, LinearLayoutManager.VERTICAL, dividerHeigh, getResources().getColor(R.color.color_f5f6fa)));

        curseListAdapter = new CurseListAdapter(mContext);
        LRecyclerViewAdapter lrvAdapter = new LRecyclerViewAdapter(curseListAdapter);
        rvList.setAdapter(lrvAdapter);
        rvList.setEmptyView(findViewById(R.id.ll_empty));
        lLoadMoreFooter = new LLoadMoreFooter(mContext);
        lLoadMoreFooter.setNoMoreHint("去看更多课程");
        rvList.setLoadMoreFooter(lLoadMoreFooter, true);
        findViewById(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course home URL is read from common preferences on each click. A missing or
                // empty value makes the button do nothing.
                String url = SpManager.getCommonInstance().getString("XIAOE_HOME_URL");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", url)
                        .navigation(mContext);
            }
        });

        curseListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the inner course adapter's own data list.
                PaidCurseBean paidCurseBean = curseListAdapter.getDataList().get(position);
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", paidCurseBean.getUrl())
                        .navigation(mContext);
            }
        });

        rvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and does not ask for the loading indicator.
                load(true, false);
            }
        });

        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests currentPage, which the observer already moved past the last page it
                // loaded.
                load(false, false);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_curse_list;
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        viewModel.getPaidCourseObservable().observe(this, new Observer<List<PaidCurseBean>>() {
            @Override
            public void onChanged(List<PaidCurseBean> paidCurseBeans) {
                // Ends the refresh or load-more animation whatever the result holds.
                rvList.refreshComplete(0);
                // currentPage still holds the page just requested here. Page 1 replaces the list,
                // and any later page is appended.
                if (currentPage == PAGE_START) {
                    curseListAdapter.setDataList(paidCurseBeans);
                } else {
                    curseListAdapter.addAll(paidCurseBeans);
                }
                // Posted so the check runs after the list has laid out the new rows, because
                // isNotFullScreen reads visible positions that are stale before layout.
                rvList.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result neither advances the page nor marks the end of paging.
                        if (paidCurseBeans == null) {
                            return;
                        }
                        if (!paidCurseBeans.isEmpty()) {
                            if (currentPage != PAGE_START) {
                                currentPage++;
                                return;
                            }
                            // First page: only allow further pages when it fills the screen
                            if (!isNotFullScreen(curseListAdapter.getDataList().size())) {
                                currentPage++;
                                return;
                            }
                        }
                        // Reached when the page is empty or the first page fits on screen. For
                        // example, three courses that all show completely end paging right after
                        // page 1.
                        rvList.setNoMore(true);
                        lLoadMoreFooter.setOnNoMoreClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = SpManager.getCommonInstance().getString("XIAOE_HOME_URL");
                                if (TextUtils.isEmpty(url)) {
                                    return;
                                }
                                ARouter.getInstance().build("/app/WebActivity")
                                        .withString("Web", url)
                                        .navigation(mContext);
                            }
                        });
                    }
                });
            }
        });
        // The first load shows the loading indicator and asks for page 1.
        load(true, true);
    }

    /**
     * Returns true when the last fully visible position is at or beyond listSize - 1, meaning
     * every row fits: with 6 rows and position 5 fully visible, 5 >= 5 gives true. Without a
     * layout manager it returns false, which the caller treats as a full screen and keeps paging.
     */
    private boolean isNotFullScreen(int listSize) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvList.getLayoutManager();
        if (layoutManager != null) {
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            return lastVisibleItem >= listSize - 1;
        }
        return false;
    }

    /**
     * A refresh resets the counter before the request, so the observer treats the answer as page
     * 1.
     */
    private void load(boolean isRefresh, boolean showLoading) {
        if (isRefresh) {
            currentPage = PAGE_START;
        }
        viewModel.getPaidCourse(mContext, currentPage, showLoading);
    }
}
