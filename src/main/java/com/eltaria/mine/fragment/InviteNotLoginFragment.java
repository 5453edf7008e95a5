/*
 * Shows a paged list of invited users requested with type 2, twenty per page. Pull-to-refresh is
 * disabled, so later pages arrive only through load-more. loadData resets maxPage to 1 and fetches
 * the first page, and each load-more bumps maxPage and fetches that page. The reply handler reads
 * maxPage to choose between replacing the adapter's data and finishing a refresh, or appending and
 * finishing a load-more. The error handler steps maxPage back so a failed page is asked for again.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.InviteNotLoginAdapter;
import com.eltaria.mine.entity.InviteUserBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class InviteNotLoginFragment extends BaseFragment {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView inviteNotLoginUserRv;
    private InviteNotLoginAdapter inviteNotLoginAdapter;
    private TextView codeTv;
    private LinearLayout noDataEmptyLl;

    public static InviteNotLoginFragment newInstance() {

        Bundle args = new Bundle();

        InviteNotLoginFragment fragment = new InviteNotLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Number of the page most recently requested. The load-more listener, loadData and both reply
     * callbacks share it, and the callbacks read it when the reply arrives rather than taking it
     * from the request map.
     */
    private int maxPage = 1;

    /**
     * Sends the given query map and handles the reply on the main thread. Callers put page, number
     * and type in the map, and the page they pass must match maxPage, because the handlers branch
     * on the field and not on the request.
     */
    public void getInviteData(Map<String, Object> map) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getNewInviteList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonConsumer<InviteUserBean>) new JsonConsumer<InviteUserBean>(mContext) {
                    @Override
                    public void onSuccess(InviteUserBean inviteUserBean) {
                        // A non-empty page shows the list and hides the empty layout. On page 1
                        // the adapter's data is replaced, and on later pages the items are
                        // appended after the rows already shown.
                        if (inviteUserBean.getList().size() > 0) {
                            inviteNotLoginUserRv.setVisibility(View.VISIBLE);
                            noDataEmptyLl.setVisibility(View.GONE);

                            if (maxPage == 1) {
                                swipeRefreshLayout.finishRefresh();
                                inviteNotLoginAdapter.setDataList(inviteUserBean.getList());
                            } else {
                                swipeRefreshLayout.finishLoadMore();
                                inviteNotLoginAdapter.addAll(inviteUserBean.getList());
                            }
                        } else {
                            // An empty first page swaps the list for the empty layout. An empty
                            // later page only ends the load-more animation and leaves the rows
                            // already shown.
                            if (maxPage == 1) {
                                inviteNotLoginUserRv.setVisibility(View.GONE);
                                noDataEmptyLl.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.finishRefresh();
                            } else {
                                swipeRefreshLayout.finishLoadMore();
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Only a later page is rolled back. With maxPage at 3, a failure sets it
                        // to 2, so the next load-more asks for page 3 again. A failure on page 1
                        // leaves maxPage at 1.
                        ProgressDialog.cancel();
                        if (maxPage > 1) {
                            maxPage--;
                            swipeRefreshLayout.finishLoadMore();
                        }
                        // Only positive error codes show the message as a toast, and the same test
                        // is returned to the consumer.
                        if (errorCode > 0) {
                            AppToast.showShortText(InviteNotLoginFragment.this.mContext, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        inviteNotLoginUserRv = (RecyclerView) view.findViewById(R.id.inviteNotLoginUserRv);
        codeTv = (TextView) view.findViewById(R.id.codeTv);
        noDataEmptyLl = (LinearLayout) view.findViewById(R.id.noDataEmptyLl);
        inviteNotLoginAdapter = new InviteNotLoginAdapter(mContext);
        inviteNotLoginUserRv.setLayoutManager(new LinearLayoutManager(mContext));
        inviteNotLoginUserRv.setAdapter(inviteNotLoginAdapter);
        // With refresh off, the refresh layout only ever runs load-more.
        swipeRefreshLayout.setEnableRefresh(false);

        // The invite prompt ends with the current user's uid, which fills the %s placeholder.
        codeTv.setText(String.format("好友下载闲趣岛APP，用微信登陆，或注册时填写您的邀请码 %s", UserConfig.getInstance().getUid()));

        swipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request; a failed request steps it back. For example, after
            // page 1, the first load-more asks for page 2.
            maxPage++;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("page", maxPage);
            map.put("number", 20);
            map.put("type", 2);
            getInviteData(map);
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_invite_not_login;
    }

    @Override
    public void loadData() {
        // Reset before the request so the reply takes the page-1 branch and replaces whatever the
        // adapter already holds.
        maxPage = 1;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", maxPage);
        map.put("number", 20);
        map.put("type", 2);
        getInviteData(map);
    }
}
