package com.eltaria.search;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.search.adapter.SearchChatUserAdapter;
import com.eltaria.trumpet.entity.SearchFollowUserBean;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索聊天对象: searches the user's follows by the typed keyword; tapping a row opens the chat with
 * that user.
 */
@Route(path = "/app/ChatUserSearchActivity")
public class ChatUserSearchActivity extends BaseActivity {

    private EditText searchEt;
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    private SearchChatUserAdapter adapter;
    private int page = 1;

    @Override
    public Object layout() {
        return R.layout.activity_chat_user_search;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("搜索");
        searchEt = rootView.findViewById(R.id.searchEt);
        emptyView = rootView.findViewById(R.id.emptyView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SearchChatUserAdapter(mContext);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            search();
        });
        searchEt.setOnEditorActionListener((TextView v, int actionId, android.view.KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                page = 1;
                search();
                return true;
            }
            return false;
        });
        adapter.setOnItemClickListener((view, position) -> {
            SearchFollowUserBean.ListBean user = adapter.getDataList().get(position);
            // The nickname can carry the highlight markup of the search, so only its text is used.
            ActivityConTroller.toChatUser(mContext, String.valueOf(user.getUid()),
                    Html.fromHtml(user.getNickname()).toString());
        });
    }

    private void search() {
        String keyword = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        final int requestPage = page;
        Map<String, Object> body = new HashMap<>();
        body.put("keyword", keyword);
        body.put("page", requestPage);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .searchFollows(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SearchFollowUserBean>(mContext) {
                    @Override
                    public void onSuccess(SearchFollowUserBean result) throws Exception {
                        refreshLayout.finishLoadMore();
                        if (requestPage == 1) {
                            adapter.setDataList(result.getList());
                            emptyView.setVisibility(result.getList().isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            adapter.addAll(result.getList());
                        }
                        refreshLayout.setEnableLoadMore(!result.getList().isEmpty());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        refreshLayout.finishLoadMore();
                        if (requestPage > 1) {
                            page--;
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void loadData() {
    }
}
