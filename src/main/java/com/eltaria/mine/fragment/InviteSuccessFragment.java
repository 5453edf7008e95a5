/*
 * Shows the first page of invited users requested with type 1, twenty items, and passes totals
 * from each reply up to the host activity. loadData is the only caller of getInviteData here and
 * always asks for page 1, since refresh is disabled and no load-more listener is set. maxPage is
 * never changed in this class, so the reply handler always takes its page-1 branch: it either
 * replaces the adapter's data or shows the empty layout.
 */
package com.eltaria.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.activity.InvitationUserActivity;
import com.eltaria.mine.adapter.InviteSuccessAdapter;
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

public class InviteSuccessFragment extends BaseFragment {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView inviteSuccessUserRv;
    private InviteSuccessAdapter inviteSuccessAdapter;
    private LinearLayout noDataEmptyLl;

    public static InviteSuccessFragment newInstance() {

        Bundle args = new Bundle();

        InviteSuccessFragment fragment = new InviteSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays 1 for the life of the fragment, because nothing in this class modifies it.
     */
    private int maxPage = 1;

    public void getInviteData(Map<String, Object> map) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getNewInviteList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonConsumer<InviteUserBean>) new JsonConsumer<InviteUserBean>(mContext) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(InviteUserBean inviteUserBean) {
                        // Visibility is toggled on the whole refresh layout, not just the list, so
                        // an empty reply hides the container along with its rows.
                        if (inviteUserBean.getList().size() > 0) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            noDataEmptyLl.setVisibility(View.GONE);

                            if (maxPage == 1) {
                                swipeRefreshLayout.finishRefresh();
                                inviteSuccessAdapter.setDataList(inviteUserBean.getList());
                            } else {
                                swipeRefreshLayout.finishLoadMore();
                                inviteSuccessAdapter.addAll(inviteUserBean.getList());
                            }
                        } else {
                            if (maxPage == 1) {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                noDataEmptyLl.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.finishRefresh();
                            } else {
                                swipeRefreshLayout.finishLoadMore();
                            }
                        }

                        // Runs for empty and non-empty lists alike, so the activity's totals are
                        // updated even when no invited user is listed. Outside
                        // InvitationUserActivity the totals are dropped. The withdrawal amount
                        // becomes a String by concatenation with an empty string.
                        if (getActivity() instanceof InvitationUserActivity) {
                            ((InvitationUserActivity) getActivity()).updateObtainMoney(inviteUserBean.getWithdrawal_money() + "", inviteUserBean.getInvited_success_total(), inviteUserBean.getInvited_url(), inviteUserBean.getInvitedActivity());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // There is no page to roll back here. The dialog is cancelled and, for
                        // positive error codes, the message is shown as a toast; that same test is
                        // returned.
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(InviteSuccessFragment.this.mContext, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        inviteSuccessUserRv = (RecyclerView) view.findViewById(R.id.inviteSuccessUserRv);
        noDataEmptyLl = (LinearLayout) view.findViewById(R.id.noDataEmptyLl);
        inviteSuccessAdapter = new InviteSuccessAdapter(mContext);
        inviteSuccessUserRv.setLayoutManager(new LinearLayoutManager(mContext));
        inviteSuccessUserRv.setAdapter(inviteSuccessAdapter);
        // Pull-to-refresh is disabled and no load-more listener is registered, so this screen
        // never fetches beyond the first page.
        swipeRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_invite_success;
    }

    @Override
    public void loadData() {
        // The page is fixed at 1, matching the unchanging maxPage that the reply handler checks.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", 1);
        map.put("number", 20);
        map.put("type", 1);
        getInviteData(map);
    }
}
