/*
 * Searches islands by name in pages of 15 and lets the user pick one, returning it to the caller
 * under the ISLAND extra with RESULT_OK. The search button or the keyboard's search action
 * validates the text and triggers the refresh layout. Its refresh callback resets to page 1 and
 * its load-more callback advances the page, and both end in search, which checks the network and
 * calls the view model. Results come back through the observer set up in initParams, which uses
 * currentPage to choose between replacing and appending rows and to pick which indicator to
 * finish.
 */
package com.eltaria.island;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.ToastUtils;
import com.cyteno.dialog.base.CommonUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.adapter.SearchIslandAdapter;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetworkUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 搜索岛
 *
 */
@Route(path = "/app/IslandSearchActivity")
public class IslandSearchActivity extends BaseActivity {

    private static final int PAGE_START = 1;
    private static final int PAGE_COUNT = 15;
    /**
     * Page of the request in flight or last loaded. Load-more increments it before searching, and
     * the failure paths decrement it again so a retry asks for the same page.
     */
    private int currentPage = PAGE_START;

    private ImageView closeIV;
    private View emptyView;
    private View mNoNetWorkView;
    private EditText searchET;
    private TextView searchTV;
    private SearchIslandAdapter searchIslandAdapter;
    private RecyclerView rv;
    private SmartRefreshLayout refreshLayout;
    private IslandViewModel viewModel;

    @Override
    public void initParams() {
        // The observer uses refreshLayout, emptyView and the adapter, which are assigned in
        // initViews, so no result may be delivered before initViews has run.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        viewModel.getSearchIslandObservable().observe(this, new Observer<List<IslandBean>>() {
            @Override
            public void onChanged(List<IslandBean> data) {
                // A null list is treated as a failed request. The matching indicator is finished,
                // a load-more page advance is undone, and the rows already shown stay as they
                // were.
                if (data == null) {
                    if (currentPage == PAGE_START) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                        currentPage--;
                    }
                    return;
                }
                LogUtil.d(data.toString());

                //无数据
                if (currentPage == PAGE_START && data.isEmpty()) {
                    // An empty first page shows the empty view and leaves the adapter as it is,
                    // since the refresh callback has already cleared it.
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh();
                    return;
                }
                //有数据
                if (currentPage == PAGE_START){
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                //加载更多时没有数据
                if (currentPage > PAGE_START && data.isEmpty()) {
                    // An empty later page only shows a toast. currentPage stays advanced, so the
                    // next load-more asks for the page after it.
                    AppToast.makeShortToast(mContext, "没有更多了");
                    return;
                }
                emptyView.setVisibility(View.GONE);
                // Page 1 replaces the rows, and later pages append to them.
                if (currentPage == PAGE_START) {
                    searchIslandAdapter.setDataList(data);
                } else {
                    searchIslandAdapter.addAll(data);
                }
            }
        });
    }

    /**
     * With no network the no-network view is shown and no request is sent. A pending refresh or
     * load-more indicator is finished on this path, and a load-more page advance is undone.
     */
    private void search(String name) {
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mNoNetWorkView.setVisibility(View.VISIBLE);
            if (currentPage == PAGE_START) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
                currentPage--;
            }
            return;
        } else {
            // Hides the no-network view again once a request can be sent.
            if (mNoNetWorkView.getVisibility() == View.VISIBLE) {
                mNoNetWorkView.setVisibility(View.GONE);
            }
        }
        // Passes the 1-based page number with PAGE_COUNT as the page size.
        viewModel.search(mContext, currentPage, PAGE_COUNT, name);
    }

    /**
     * Keeps the search view's selected state equal to whether the text is non-empty, and shows the
     * close view only while it is selected. Here searchView is the edit text itself and closeView
     * is the clear icon.
     */
    public class ContentTextWatcher implements TextWatcher {

        private View closeView;
        private View searchView;

        public ContentTextWatcher(View searchView, View closeView) {
            this.searchView = searchView;
            this.closeView = closeView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The XOR is true only when the two states disagree. Typing a first character gives
            // true ^ false, so the view becomes selected and the close icon visible. Deleting the
            // last character gives false ^ true and reverses both, while edits that keep the text
            // non-empty change nothing.
            if (!TextUtils.isEmpty(s) ^ searchView.isSelected()) {
                searchView.setSelected(!searchView.isSelected());
                closeView.setVisibility(searchView.isSelected() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.backIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchET = findViewById(R.id.searchET);
        searchTV = findViewById(R.id.searchTV);
        closeIV = findViewById(R.id.closeIV);
        searchET.addTextChangedListener(new ContentTextWatcher(searchET, closeIV));
        searchET.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showSoftInput(mContext, searchET);
            }
        }, 100);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchET.setText("");
            }
        });
        //输入框监听键盘搜索按钮
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCheck();
                }
                // Returning false lets the editor continue its default handling of the action.
                return false;
            }
        });
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideSoftInput(mContext,searchET);
                searchCheck();
            }
        });
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        rv = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        searchIslandAdapter = new SearchIslandAdapter(mContext);
        rv.setAdapter(searchIslandAdapter);
        emptyView = view.findViewById(R.id.ll_empty);
        // Hidden in a posted runnable so it runs after the first layout pass.
        rv.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts over. The page is reset, the rows are cleared and the
                // empty view is hidden before page 1 is requested with the current text.
                currentPage = PAGE_START;
                searchIslandAdapter.clear();
                emptyView.setVisibility(View.GONE);
                search(searchET.getText().toString());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the failure paths in search and in
                // the observer step it back.
                currentPage++;
                search(searchET.getText().toString());
            }
        });
        searchIslandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int possition) {
                Intent data = new Intent();
                // The adapter item is cast to Serializable to go into the result intent, so
                // IslandBean must implement it or this tap throws ClassCastException.
                data.putExtra("ISLAND", (Serializable) searchIslandAdapter.getDataList().get(possition));
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        });
    }

    /**
     * Empty text only shows a toast. Otherwise autoRefresh starts the refresh layout, whose
     * refresh callback performs the search, and the search button is then disabled for 800 ms,
     * ignoring taps during that window.
     */
    private void searchCheck() {
        if (TextUtils.isEmpty(searchET.getText())) {
            ToastUtils.showToast(mContext, "请输入关键词");
            return;
        } else {
            refreshLayout.autoRefresh();
        }
        searchTV.setEnabled(false);
        searchTV.removeCallbacks(null);
        searchTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchTV.setEnabled(true);
            }
        }, 800);
    }

    @Override
    public Object layout() {
        return R.layout.activity_island_search;
    }

    /**
     * Nothing loads on start, and the first request is made only when a search is triggered.
     */
    @Override
    public void loadData() {
    }
}
