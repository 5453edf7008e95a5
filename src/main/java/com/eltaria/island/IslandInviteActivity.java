/*
 * Shows the paged list of requests to join group gid and lets the current user record a decision
 * (status) on each one. initParams reads gid and an optional uid from the intent; initViews wires
 * the adapter, the refresh layout and two LiveData observers on IslandViewModel. Each refresh or
 * load-more calls getApplyList, which sends page, size, gid and uid to the view model, and the
 * list observer then replaces or appends rows and advances page. A decision is written into the
 * row's bean and redrawn at once, then committed, and the result observer shows a toast for status
 * 1 and runs the empty-state check.
 */
package com.eltaria.island;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.island.adapter.IslandInviteListAdapter;
import com.eltaria.island.bean.GroupInviteBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/app/IslandInviteActivity")
public class IslandInviteActivity extends BaseActivity {

    /**
     * Next 1-based page to request: reset to 1 by onRefresh and incremented only after a non-empty
     * page arrives, so after pages 1 and 2 load it holds 3.
     */
    int page = 1;
    /**
     * Sent to the server as "number", the row count per page.
     */
    final int pageSize = 20;
    /**
     * Defaults to 0 when the intent has no "gid" extra.
     */
    private int gid;
    /**
     * May be null; getApplyList only sends it when it is non-empty, and the adapter also receives
     * it.
     */
    private String uid;
    SmartRefreshLayout smartRefreshLayout;
    View emptyView;
    RecyclerView recyclerView;
    IslandInviteListAdapter inviteListAdapter;
    TextView rightTextView;

    IslandViewModel viewModel;

    @Override
    public void initParams() {
        super.initParams();
        gid = getIntent().getIntExtra("gid", 0);
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("申请入群名单");

        // The adapter gets this same view-model instance through setViewModel, so row commits and
        // the result observer below share one LiveData source.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);

        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        View emptyBtn = rootView.findViewById(R.id.emptyBtn);
        // The empty state here has no action, only the text set below.
        emptyBtn.setVisibility(View.GONE);
        TextView textView = rootView.findViewById(R.id.emptyDescTv);
        textView.setText("还没有申请呢~");

        inviteListAdapter = new IslandInviteListAdapter(mContext);
        inviteListAdapter.setUid(uid);
        inviteListAdapter.setViewModel(viewModel, new IslandInviteListAdapter.OnInviteAdapterListener() {
            @Override
            public void onInvite(int status, int position) {
                // A position past the last row is ignored, so a stale callback cannot index beyond
                // the list.
                if (position > inviteListAdapter.getDataList().size() - 1) {
                    return;
                }
                // Remembered so the result observer knows which status was sent; only inviteStatus
                // is read there.
                inviteStatus = status;
                invitePosition = position;
                GroupInviteBean bean = inviteListAdapter.getDataList().get(position);
                // The bean is stamped with the current user as handler and the new status, and the
                // row is redrawn before the server replies.
                bean.applyNickname = UserConfig.getInstance().getNickName();
                bean.applyUid = UserConfig.getInstance().getUid();
                bean.applyStatus = status;
                inviteListAdapter.notifyItemChanged(position);

                // The commit carries the request's applyId, the applicant's uid, this group's gid
                // and the chosen status.
                viewModel.commitInvite(mContext, bean.applyId, bean.uid, gid, status);
            }
        });
        inviteListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0 || position >= inviteListAdapter.getDataList().size()) return;
                // The numeric uid is turned into a String for the user-detail screen.
                ActivityConTroller.toUserDetail(mContext, String.valueOf(inviteListAdapter.getDataList().get(position).uid));
            }
        });
        // Vertical gap of 10 scaled pixels, e.g. 20 px at a scaledDensity of 2.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (mContext.getResources().getDisplayMetrics().scaledDensity * 10), RecyclerView.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(inviteListAdapter);

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getApplyList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page first makes the list observer replace the rows instead of
                // appending; load-more keeps the current page.
                page = 1;
                getApplyList();
            }
        });
        viewModel.getmGroupInviteResultObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String res) {
                // A null or empty result is ignored; any other value counts as a finished commit.
                if (!TextUtils.isEmpty(res)) {
                    if (inviteStatus == 1) {
                        AppToast.showCustomText1(mContext, "已同意入群");
                    }
                    // Only switches to the empty state when no rows remain.
                    refreshEmptyUI();
                }
            }
        });
        viewModel.getGroupInviteListObservable().observe(this, new Observer<List<GroupInviteBean>>() {
            @Override
            public void onChanged(List<GroupInviteBean> list) {
                // finishRefresh runs for every response, but finishLoadMore only in the non-empty
                // branch.
                smartRefreshLayout.finishRefresh();
                // An empty page marks the end of data; only on page 1 does the empty view replace
                // the list, so an empty later page keeps the rows already shown.
                if (list == null || list.size() <= 0) {
                    smartRefreshLayout.setNoMoreData(true);
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    smartRefreshLayout.finishLoadMore();
                    if (page == 1) {
                        inviteListAdapter.setDataList(list);
                    } else {
                        inviteListAdapter.addAll(list);
                    }
                    // For example, a first page of 20 rows leaves page at 2 for the next
                    // load-more.
                    page++;
                }
            }
        });
    }

    /**
     * Builds a title-bar button tagged "title_bar_confirm_btn", the tag refreshEmptyUI uses to
     * hide it; padding is 10 by 6 scaled pixels, e.g. 20 by 12 px at density 2.
     */
    private TextView getRightTextView() {
        rightTextView = new TextView(mContext);
        rightTextView.setText("全部通过");
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        rightTextView.setPadding((int) (10 * density), (int) (6 * density), (int) (10 * density), (int) (6 * density));
        rightTextView.setBackgroundResource(R.drawable.shape_white_r6_stroke_ededed);
        rightTextView.setTextSize(16);
        rightTextView.setTextColor(getResources().getColor(R.color.color_4D4D4D));
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setTag("title_bar_confirm_btn");
        return rightTextView;
    }

    /**
     * Does nothing on an empty list; otherwise shows a wait dialog and, on the computeIO executor,
     * calls commitAgreeInviteSync for each row in turn. Successful rows are collected in
     * successList; when the callback for the row at the last index arrives, success or error, the
     * dialog closes, the collected rows are removed and the empty-state check runs.
     */
    private void argeeAllInvite() {
        if (inviteListAdapter.getDataList().size() > 0) {
            ProgressDialog.showNoCount(mContext, true, "请等待");
            AppExecutors.getInstance().computeIO().execute(new Runnable() {
                @Override
                public void run() {
                    List<GroupInviteBean> beanList = inviteListAdapter.getDataList();
                    List<GroupInviteBean> successList = new ArrayList<>();
                    for (GroupInviteBean bean : beanList) {
                        viewModel.commitAgreeInviteSync(mContext, bean, gid, new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String res) throws Exception {
                                super.onSuccess(res);
                                successList.add(bean);
                                Log.d("argeeAllInvite", "succes index: " + beanList.indexOf(bean));
                                if (beanList.indexOf(bean) == beanList.size() - 1) {
                                    ProgressDialog.cancel();
                                    inviteListAdapter.getDataList().removeAll(successList);
                                    inviteListAdapter.notifyDataSetChanged();
                                    refreshEmptyUI();
                                }
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                Log.d("argeeAllInvite", "error index: " + beanList.indexOf(bean));
                                if (beanList.indexOf(bean) == beanList.size() - 1) {
                                    ProgressDialog.cancel();
                                    inviteListAdapter.getDataList().removeAll(successList);
                                    inviteListAdapter.notifyDataSetChanged();
                                    refreshEmptyUI();
                                }
                                // A positive code shows the server message as a toast, and the
                                // return value reports whether it was shown.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return code > 0;
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Acts only when the list is empty: hides the confirm button by its tag, shows emptyView and
     * hides recyclerView.
     */
    private void refreshEmptyUI() {
        if (inviteListAdapter.getDataList().size() == 0) {
            getTitleBarHelper().setVisible("title_bar_confirm_btn", View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private int inviteStatus, invitePosition;

    /**
     * A new map per call, so no key lingers between requests.
     */
    private void getApplyList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);

        params.put("number", pageSize);
        //求加入
        params.put("gid", gid);
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }

        viewModel.getGroupInviteList(mContext, params, false);
    }

    @Override
    public Object layout() {
        return R.layout.activity_island_invite;
    }

    /**
     * Left empty; the first load comes from autoRefresh in onResume.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs onRefresh, and with it a page-1 reload, on first display and again each time the
        // screen returns to the foreground.
        smartRefreshLayout.autoRefresh();
    }
}
