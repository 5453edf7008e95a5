/*
 * Shows a paged list of users fetched for the report id passed in the launching intent, with
 * pull-to-refresh and load-more. Both gestures and the first loadData call go through
 * getNewlyAddExtensionUserData. That method reads the shared currentPage field to build the
 * request. In the callbacks, the same field decides whether the response replaces or extends the
 * adapter rows and which refresh indicator to close. Refresh resets the page to 1, load-more
 * advances it before the request, and a failed load-more rolls it back.
 */
package com.eltaria.tim;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.api.IChatApi;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.NewlyAddExtensionUserBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.adapter.NewlyAddExtensionUserAdapter;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

@Route(path = "/tim/NewlyAddExtensionUserActivity")
public class NewlyAddExtensionUserActivity extends BaseActivity {


    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private NewlyAddExtensionUserAdapter newlyAddExtensionUserAdapter;
    private String reportId;
    /**
     * One-based page index shared by the listeners and both response callbacks. It is changed
     * before each request is sent, so the callbacks see the page that was asked for.
     */
    private int currentPage = 1;

    @Override
    public Object layout() {
        return R.layout.activity_newly_add_extension_list;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Read once and sent on every request under the rid key. It is null if the extra is
        // absent.
        reportId = getIntent().getStringExtra("reportId");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("新增用户");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        newlyAddExtensionUserAdapter = new NewlyAddExtensionUserAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(newlyAddExtensionUserAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before the request makes the success callback treat the response as
                // page 1, so it replaces the list instead of appending.
                currentPage = 1;
                getNewlyAddExtensionUserData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before sending. The error callback undoes this so a retry asks for the
                // same page again: a failed request for page 3 leaves currentPage at 2, and the
                // next load-more asks for 3 again.
                currentPage++;
                getNewlyAddExtensionUserData();
            }
        });
    }

    @Override
    public void loadData() {
        getNewlyAddExtensionUserData();
    }

    public void getNewlyAddExtensionUserData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("rid", reportId);
        map.put("page", currentPage);
        // The page size goes as the string 20, while page is sent as an int.
        map.put("number", "20");
        RetrofitManager.getRetrofit().create(IChatApi.class).getNewlyAddExtensionUserList(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<NewlyAddExtensionUserBean>(mContext) {
                    @Override
                    public void onSuccess(List<NewlyAddExtensionUserBean> result) throws Exception {
                        // The indicator is closed before the empty check, so a refresh or
                        // load-more that returns no rows still stops its animation.
                        if (currentPage == 1) {
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        // An empty response leaves the adapter rows unchanged, on refresh as well
                        // as on load-more.
                        if (result.size() <= 0) {
                            return;
                        }
                        if (currentPage == 1) {
                            newlyAddExtensionUserAdapter.setDataList(result);
                        } else {
                            newlyAddExtensionUserAdapter.addAll(result);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Cancels the shared progress dialog before the refresh indicators are
                        // closed.
                        ProgressDialog.cancel();
                        if (currentPage == 1) {
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                            currentPage--;
                        }
                        // Only positive codes show the server message to the user. Other codes
                        // produce no toast here.
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        return true;
                    }
                });
    }
}
