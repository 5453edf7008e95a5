/*
 * Lists invited users fetched with request type 2, 20 per page, with pull-to-refresh and
 * load-more, and switches between the list and an empty view. initViews binds the views, shows the
 * not-logged-in label, requests page 1 and sets the listeners. getInviteData runs the request on
 * an io thread and handles the result on the main thread, using maxPage to choose between
 * replacing and appending and to pick which indicator to finish. maxPage is raised before a
 * load-more request and lowered again when the request fails, so the next attempt asks for the
 * same page.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.activity.InviteUserActivity;
import com.eltaria.mine.adapter.InviteUserAdapter;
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

public class NotLoginInviteUserFragment extends BaseFragment {
    private TextView inviteSizeTv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView inviteUserRv;
    private InviteUserAdapter inviteUserAdapter;
    private TextView inviteSuccessAwardTv;
    private TextView checkAwardTv;
    private LinearLayout successInviteLl;
    private TextView notLoginTv;
    /**
     * Page last requested; 1 after a refresh, raised by load more and lowered on failure.
     */
    private int maxPage=1;
    private LinearLayout successLl;
    private ConstraintLayout noDataCl;


    public static NotLoginInviteUserFragment newInstance() {
        Bundle args = new Bundle();

        NotLoginInviteUserFragment fragment = new NotLoginInviteUserFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public void getInviteData(Map<String, Object> map) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getNewInviteList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InviteUserBean>(mContext) {
                    @Override
                    public void onSuccess(InviteUserBean inviteUserBean) {
                        // For a non-empty page, page 1 shows the list, hides the empty view and
                        // replaces the data; a later page appends its rows.
                        if (inviteUserBean.getList().size()>0){
                            if (maxPage==1){
                                noDataCl.setVisibility(View.GONE);
                                successLl.setVisibility(View.VISIBLE);
                                refreshLayout.finishRefresh();
                                inviteUserAdapter.setDataList(inviteUserBean.getList());
                            }else{
                                refreshLayout.finishLoadMore();
                                inviteUserAdapter.addAll(inviteUserBean.getList());
                            }
                            // The total is passed on only when the host is InviteUserActivity, and
                            // only for non-empty pages.
                            if (getActivity() instanceof InviteUserActivity){
                                ((InviteUserActivity) getActivity()).updateNotLoginInviteUsers(inviteUserBean.getTotal());
                            }
                        }else{
                            // An empty first page shows the empty view; an empty later page only
                            // stops the load-more spinner.
                            if (maxPage==1){
                                noDataCl.setVisibility(View.VISIBLE);
                                successLl.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                            }else{
                                refreshLayout.finishLoadMore();
                            }
                        }



                    }
                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (maxPage==1){
                            refreshLayout.finishRefresh();
                        }else{
                            maxPage--;
                            refreshLayout.finishLoadMore();
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        inviteSizeTv = view.findViewById(R.id.inviteSizeTv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        inviteUserRv = view.findViewById(R.id.inviteUserRv);
        inviteSuccessAwardTv =view.findViewById(R.id.inviteSuccessAwardTv);
        checkAwardTv =view.findViewById(R.id.checkAwardTv);
        successInviteLl = view.findViewById(R.id.successInviteLl);
        notLoginTv = view.findViewById(R.id.notLoginTv);

        inviteUserRv.setLayoutManager(new LinearLayoutManager(mContext));
        inviteUserAdapter = new InviteUserAdapter(mContext);
        inviteUserRv.setAdapter(inviteUserAdapter);
        // Shows the not-logged-in label and hides the success section.
        notLoginTv.setVisibility(View.VISIBLE);
        successInviteLl.setVisibility(View.GONE);
        // These views are bound before the first request below, because onSuccess toggles them.
        successLl=view.findViewById(R.id.successLl);
        noDataCl=view.findViewById(R.id.noDataCl);

        // The first request uses the same page, size and type as a refresh.
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("number", 20);
        map.put("type", 2);
        getInviteData(map);
        refreshLayout.setOnRefreshListener(refreshLayout-> {
            // Resetting to 1 makes the response replace the list and finish the refresh indicator.
            maxPage=1;
            Map<String, Object> map1 = new HashMap<>();
            map1.put("page", 1);
            map1.put("number", 20);
            map1.put("type", 2);
            getInviteData(map1);

        }

        );
        refreshLayout.setOnLoadMoreListener(refreshLayout-> {
            Map<String, Object> loadMoreMap = new HashMap<>();
            // The page is raised before the request and rolled back if it fails.
            loadMoreMap.put("page", ++maxPage);
            loadMoreMap.put("number", 20);
            loadMoreMap.put("type", 2);
            getInviteData(loadMoreMap);

        });
        // Opens the earnings record screen by its ARouter path.
        checkAwardTv.setOnClickListener(v->{
            ARouter.getInstance().build("/app/EarningsRecordActivity").navigation(mContext);
        });
    }

    /**
     * Left empty because initViews already starts the first request.
     */
    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.fragment_success_invite_user_list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the page-view event each time the fragment starts.
        MobAgentUtils.addAgent(mContext,"xqd_mine_invite_friends_notlogin");
    }
}
