/*
 * Lists invited users who have logged in, requested with type 1 twenty at a time. The screen also
 * shows a headline count, a withdrawal-total line and a button to the earnings record screen.
 * Pull-to-refresh resets maxPage to 1 and load-more increments it before calling getInviteData.
 * Its success handler replaces or appends adapter rows depending on maxPage, and its error handler
 * ends the matching animation. Whenever a non-empty page arrives, the host InviteUserActivity is
 * told the total. Page-view and button-tap events are recorded through MobAgentUtils.
 */
package com.eltaria.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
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

public class InviteSuccessUserFragment extends BaseFragment {
    /**
     * Page most recently requested. The success and error handlers read it when the reply arrives,
     * so it must be set before each call to getInviteData.
     */
    private int maxPage = 1;
    private SmartRefreshLayout refreshLayout;
    private TextView inviteSizeTv, inviteSuccessAwardTv, checkAwardTv,notLoginTv;
    private LinearLayout successInviteLl,successLl;
    private RecyclerView inviteUserRv;
    private InviteUserAdapter inviteUserAdapter;
    private ConstraintLayout noDataCl;
    public static InviteSuccessUserFragment newInstance() {
        Bundle args = new Bundle();
        InviteSuccessUserFragment fragment = new InviteSuccessUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void getInviteData(Map<String,Object>map){
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getNewInviteList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonConsumer<InviteUserBean>) new JsonConsumer<InviteUserBean>(mContext) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(InviteUserBean inviteUserBean) {
                        // The count sits in its own coloured font tag between two fixed fragments.
                        // Html.fromHtml turns the tags into styling on the TextView.
                        String invite_size = "<font color='#1E1E1E' size='18px'>成功邀请</font><font color='#FA4013' size='18px'>"+inviteUserBean.getInvited_success_total()+"</font><font color='#1E1E1E' size='18px'>位好友登录闲趣岛</font>";
                        inviteSizeTv.setText(Html.fromHtml(invite_size));

                        // %d needs an integer argument, so the withdrawal amount is passed through
                        // Integer.valueOf before formatting.
                        inviteSuccessAwardTv.setText(String.format("以下好友已登录，成功提现%d元，快去互相关注吧", Integer.valueOf(inviteUserBean.getWithdrawal_money())));

                        // The two header texts above are updated on every reply, even an empty
                        // one. Only the list and the empty state depend on the page contents.
                        if (inviteUserBean.getList().size() > 0) {
                            // The empty-state and list containers are switched only on page 1. A
                            // later page keeps whichever one is showing and only appends rows.
                            if (maxPage == 1) {
                                noDataCl.setVisibility(View.GONE);
                                successLl.setVisibility(View.VISIBLE);

                                refreshLayout.finishRefresh();
                                inviteUserAdapter.setDataList(inviteUserBean.getList());
                            } else {
                                refreshLayout.finishLoadMore();
                                inviteUserAdapter.addAll(inviteUserBean.getList());
                            }

                            // Sent only for non-empty pages, so an empty reply leaves the
                            // activity's count as it was.
                            if (getActivity() instanceof InviteUserActivity){
                                ((InviteUserActivity) getActivity()).updateSuccessInviteUsers(inviteUserBean.getTotal());
                            }
                        } else {
                            // An empty first page shows noDataCl in place of the list. An empty
                            // later page just ends the load-more animation.
                            if (maxPage == 1) {
                                noDataCl.setVisibility(View.VISIBLE);
                                successLl.setVisibility(View.GONE);

                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        // Each failure ends the animation that started it. Page 1 ends the
                        // refresh. A later page is rolled back, for example from 3 to 2, so the
                        // next load-more asks for page 3 again.
                        if (maxPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            maxPage--;
                            refreshLayout.finishLoadMore();
                        }
                        if (errorCode > 0) {
                            AppToast.showShortText(InviteSuccessUserFragment.this.mContext, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        inviteSizeTv = (TextView) view.findViewById(R.id.inviteSizeTv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        inviteUserRv = (RecyclerView) view.findViewById(R.id.inviteUserRv);
        inviteSuccessAwardTv = (TextView) view.findViewById(R.id.inviteSuccessAwardTv);
        checkAwardTv = (TextView) view.findViewById(R.id.checkAwardTv);
        successInviteLl = (LinearLayout) view.findViewById(R.id.successInviteLl);
        notLoginTv = (TextView) view.findViewById(R.id.notLoginTv);
        inviteUserRv.setLayoutManager(new LinearLayoutManager(mContext));
        inviteUserAdapter = new InviteUserAdapter(mContext);
        inviteUserRv.setAdapter(inviteUserAdapter);

        // The not-logged-in label in this layout is hidden so that the logged-in section is the
        // one shown.
        notLoginTv.setVisibility(View.GONE);
        successInviteLl.setVisibility(View.VISIBLE);
        // successLl and noDataCl are read in the reply handler, so they must be bound here, before
        // any request can return.
        successLl = (LinearLayout) view.findViewById(R.id.successLl);
        noDataCl = (ConstraintLayout) view.findViewById(R.id.noDataCl);
        // Refresh resets maxPage before fetching so the reply replaces the list instead of
        // appending to it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            maxPage = 1;
            Map<String, Object> map = new HashMap<String,Object>();
            map.put("page", 1);
            map.put("number", 20);
            map.put("type",1);
            getInviteData(map);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request; a failed request steps it back so the next
            // load-more asks for the same page again.
            maxPage ++;
            Map<String, Object> map = new HashMap<String,Object>();
            map.put("page", maxPage);
            map.put("number", 20);
            map.put("type",1);
            getInviteData(map);
        });

        // Records a tap event, then opens the earnings record screen by its ARouter path.
        checkAwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_mine_invite_friends_login_cashlist");
                ARouter.getInstance().build("/app/EarningsRecordActivity").navigation(mContext);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_success_invite_user_list;
    }

    @Override
    public void loadData() {
        // Asks for page 1 with the same number and type as the listeners. maxPage is not touched
        // here, so the reply's branch follows whatever value it currently holds.
        Map<String, Object> map = new HashMap<String,Object>();
        map.put("page", 1);
        map.put("number", 20);
        map.put("type",1);
        getInviteData(map);
    }

    @Override
    public void onStart() {
        // Logs the page-view event on every start, including each return from a screen opened from
        // here.
        super.onStart();
        MobAgentUtils.addAgent(mContext,"xqd_mine_invite_friends_login");
    }

}
