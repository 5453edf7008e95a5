/*
 * Shows a single, non-paged list of users that the server returns for the "toUid" passed in the
 * launching intent. initParams reads the id and initViews builds a vertical list with both pull
 * gestures turned off. loadData sends one request whose result replaces the adapter's data on the
 * main thread. Pausing and resuming each record a page analytics event.
 */
package com.eltaria.discovery.activity;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.discovery.adapter.CommonFollowerListAdapter;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Route(path = "/app/CommonFollowerListActivity")
public class CommonFollowerListActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    private String toUid;
    CommonFollowerListAdapter adapter;

    @Override
    public Object layout() {
        return R.layout.activity_common_follower;
    }

    @Override
    public void initParams() {
        super.initParams();
        // May be null when the intent lacks the extra. It is sent to the request unchanged.
        toUid = getIntent().getStringExtra("toUid");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("");
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Refresh and load-more are both disabled because the request takes no page argument, so
        // the whole list arrives in one response.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonFollowerListAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        getPraiseUserListFromWork();
    }

    /**
     * The request runs on the io scheduler and both callbacks run on the main thread, so the
     * adapter and the Toast are only touched from the UI thread.
     */
    private void getPraiseUserListFromWork() {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getCommonUserListFromWork(toUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext){
                    @Override
                    public void onSuccess(List<UserInfoBean> data) throws Exception {
                        super.onSuccess(data);
                        // Replaces whatever the adapter held, so a repeated loadData shows only
                        // the latest response.
                        adapter.setDataList(data);
                    }
                }, new ThrowableConsumer(mContext){
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only a positive code shows the server message. The return value is the
                        // same test, so it is true exactly when a toast was shown.
                        if (code > 0){
                            Toast.makeText(CommonFollowerListActivity.this.mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leave-page event, paired with the enter-page event sent from onResume under the same
        // pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_article_followlist", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_article_followlist", pageId);
    }
}
