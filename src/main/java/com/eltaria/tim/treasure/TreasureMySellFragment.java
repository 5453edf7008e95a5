/*
 * Shows the signed-in user's own sale listings in a paged, pull-to-refresh list and lets the user
 * cancel a listing. Fetches go through TreasureViewModel. currentPage decides whether a result
 * replaces the list (page 1) or is appended to it. onResume and the refresh broadcast both restart
 * at page 1. A cancel click stores the row id in cancelGiftId and asks for confirmation. The
 * cancel-result observer then uses that id to drop the row and sends a .treasure.mix.success
 * broadcast.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.StockTreasureBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.datasource.TreasureViewModel;
import com.eltaria.tim.R;
import com.eltaria.util.AppToast;

import java.util.HashMap;
import java.util.List;

/**
 * description: 我的出售界面
 */
public class TreasureMySellFragment extends BaseFragment {
    private RecyclerView mySellRv;
    private NestedScrollView emptyScrollView;
    private SmartRefreshLayout smartRefresh;
    private TreasureMySellAdapter treasureMySellAdapter;
    private TreasureViewModel viewModel;
    /**
     * Page number sent with each request. It also tells the data observer whether to replace or
     * append, and which refresh indicator to finish.
     */
    private int currentPage = 1;
    /**
     * Id of the listing whose cancellation was last requested. It is -1 until a cancel button is
     * tapped and is not reset after a cancel succeeds.
     */
    private int cancelGiftId = -1;

    public static TreasureMySellFragment newInstance() {
        return new TreasureMySellFragment();
    }

    /**
     * Requests one page of 10 listings filtered by the signed-in uid, with sort type 0. The result
     * comes back through getStockTreasureDataObservable, not as a return value.
     */
    public void getStockTreasureData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sell_uid", UserConfig.getInstance().getUid());
        params.put("page", currentPage);
        params.put("number", 10);
        params.put("sortType", 0);
        viewModel.getStockTreasureData(mContext, params);
    }

    @Override
    public void initParams() {
        super.initParams();
        // Another screen can ask this list to reload by sending this action. autoRefresh runs the
        // refresh listener, which resets to page 1.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                boolean xAction = XActions.equals(mContext, ".treasure.sells.success.refresh", action);
                //收到出售列表刷新广播后自动刷新
                if (xAction) {
                    // smartRefresh is only assigned in initViews, so it can still be null when the
                    // broadcast arrives.
                    if (smartRefresh != null) {
                        smartRefresh.autoRefresh();
                    }
                }
            }
        }, ".treasure.sells.success.refresh");
    }

    @Override
    public void initViews(View view) {
        //隐藏标题栏
        getTitleBarHelper().hideTitleBar();
        // The ViewModel is scoped to this fragment, so it comes from this fragment's own store.
        viewModel = new ViewModelProvider(this, new TreasureViewModel.Factory(getActivity().getApplication())).get(TreasureViewModel.class);
        mySellRv = view.findViewById(R.id.mySellRv);
        emptyScrollView = view.findViewById(R.id.emptyScrollView);
        smartRefresh = view.findViewById(R.id.smartRefresh);
        treasureMySellAdapter = new TreasureMySellAdapter(mContext);
        mySellRv.setLayoutManager(new LinearLayoutManager(mContext));
        mySellRv.setAdapter(treasureMySellAdapter);
        //刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getStockTreasureData();
            }
        });
        //加载更多
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before fetching, so the observer sees a page above 1 and
                // appends the result.
                currentPage += 1;
                getStockTreasureData();
            }
        });
        //出售回调
        treasureMySellAdapter.setCallback(new TreasureMySellAdapter.sellGiftInterface() {
            @Override
            public void sellGift(StockTreasureBean.ListsBean bean) {
                MobAgentUtils.addAgent(mContext, "xqd_treasurenative_sellcancel");
                // Stored because the cancel result only carries a string, and this id is what
                // matches it back to the row.
                cancelGiftId = bean.getId();
                //取消出售弹窗
                TreasureHuntDialogManage.getInstance().cancelOrderDialog(mContext, () -> {
                    viewModel.cancelGiftOrder(mContext, bean.getId());
                });
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_treasure_my_sell;
    }

    @Override
    public void loadData() {
        //我的出售数据
        viewModel.getStockTreasureDataObservable().observe(this, new Observer<StockTreasureBean>() {
            @Override
            public void onChanged(StockTreasureBean bean) {
                // The indicator is finished before the null check, so a null result still stops
                // the spinner.
                if (currentPage == 1) {
                    smartRefresh.finishRefresh();
                } else {
                    smartRefresh.finishLoadMore();
                }
                if (bean == null) return;
                // A non-empty first page shows the list and hides the empty view. A non-empty
                // later page is appended: for example, page 3 adds its items after the 20 already
                // shown.
                if (bean.getLists().size() > 0) {//数据不为空
                    if (currentPage == 1) {
                        emptyScrollView.setVisibility(View.GONE);
                        smartRefresh.setVisibility(View.VISIBLE);
                    }
                    //加载更多追加数据
                    if (currentPage == 1) {
                        treasureMySellAdapter.setDataList(bean.getLists());
                    } else {
                        treasureMySellAdapter.addAll(bean.getLists());
                    }
                } else {
                    // An empty first page swaps to the empty view. An empty later page leaves the
                    // current list untouched.
                    if (currentPage == 1) {
                        emptyScrollView.setVisibility(View.VISIBLE);
                        smartRefresh.setVisibility(View.GONE);
                    }
                }
            }
        });
        //取消出售回调
        viewModel.getCancelObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                // A null or empty result counts as no success, so nothing changes.
                if (!TextUtils.isEmpty(result)) {
                    AppToast.showShortText(mContext, "取消出售成功");
                    // Scans the current rows for the stored id and removes the match in place,
                    // without reloading from the server.
                    if (cancelGiftId != -1) {
                        List<StockTreasureBean.ListsBean> dataList = treasureMySellAdapter.getDataList();
                        if (dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (cancelGiftId == dataList.get(i).getId()) {
                                    treasureMySellAdapter.remove(i);
                                    treasureMySellAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                    // Sent through the app-wide context after a cancel succeeds.
                    BroadcastManager.newBuilder(TUIKit.getAppContext(), ".treasure.mix.success").sendBroadCast();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so the result replaces the list.
        currentPage = 1;
        getStockTreasureData();
    }
}
