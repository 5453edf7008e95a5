/*
 * Shows the goods of one live room's pack for the anchor, with an optional group row at the top
 * and a separate panel for the goods being explained. initParams reads the room bean and registers
 * a broadcast receiver and an activity-result launcher. initViews builds the list and observes the
 * view model's goods and explain results. loadData fetches the current page and the anchor's other
 * groups. The page field is shared by the load-more listener, refreshData and the goods observer:
 * the observer replaces the list when page is FIRST_PAGE and appends otherwise.
 */
package com.eltaria.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.OtherIslandBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.h5.WebActivity;
import com.eltaria.live.adapter.LiveAnchorPackAdapter;
import com.eltaria.live.bean.LiveGoodsMainBean;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.live.widget.LiveAnchorExplainGoodsView;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveAnchorPackFragment extends BaseFragment {

    private static final String TAG = LiveAnchorPackFragment.class.getSimpleName();

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView = null;
    private LiveAnchorExplainGoodsView explainGoodsView;
    private TextView addGroupTv, addGoodsTv;
    /**
     * Page numbers start at 1; refreshData and the goods observer compare page against this value
     * to choose between rebuilding and appending.
     */
    private final int FIRST_PAGE = 1;
    private int page = FIRST_PAGE;
    /**
     * Read from the arguments in initParams; its id goes into every goods request, the routing
     * extras and the web URLs below.
     */
    private LiveListBean.ListsBean liveBean;
    /**
     * Kept here as well as in the adapter, so isRemoveMode reports the last value set even before
     * the adapter exists.
     */
    private boolean removeMode = false;
    private LiveAnchorPackAdapter adapter;
    /**
     * Set only when a page-one response carries a usable group and never cleared, so it keeps the
     * last shown group if a later response has none.
     */
    private IslandBean currentIsland;
    /**
     * Filled asynchronously by getOtherGroups, so it is still null if the add-group button is
     * tapped before that response arrives.
     */
    OtherIslandBean mOtherIslandBean;

    private LiveViewModel liveViewModel;
    private View mEmptyView;
    ActivityResultLauncher launcher;


    /**
     * Runs the request on the io scheduler and delivers the result on the main thread; a null body
     * leaves any earlier mOtherIslandBean in place.
     */
    private void getOtherGroups(int uid){
        RetrofitManager.getRetrofit().create(IAppApi.class).getOtherGroups(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OtherIslandBean>(mContext) {
                    @Override
                    public void onSuccess(OtherIslandBean otherIslandBean) {
                        if (otherIslandBean==null) return;
                        mOtherIslandBean = otherIslandBean;

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Stores the room bean under the "liveBean" key that initParams reads back.
     */
    public static LiveAnchorPackFragment newInstance(LiveListBean.ListsBean bean) {

        Bundle args = new Bundle();

        LiveAnchorPackFragment fragment = new LiveAnchorPackFragment();
        args.putSerializable("liveBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_live_anchor_pack;
    }

    @Override
    public void initParams() {
        // If the arguments are missing or hold another type, the exception is printed and liveBean
        // stays null.
        try {
            liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers for two action suffixes; incoming actions are matched against the package name
        // plus that suffix. A single updated goods item is patched into the adapter, while a list
        // change reloads from page one.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((mContext.getPackageName() + ".refresh.live.goods").equals(intent.getAction())) {
                    LiveGoodsBean goods = (LiveGoodsBean) intent.getSerializableExtra("goodsInfo");
                    if (goods != null) {
                        adapter.updateData(goods);
                    }
                } else if ((mContext.getPackageName() + ".refresh.live.goods.list").equals(intent.getAction())) {
                    refreshData();
                }
            }
        }, ".refresh.live.goods", ".refresh.live.goods.list");
        // The launcher is created here because AndroidX requires registerForActivityResult to be
        // called before the fragment is started; addGoodsTv launches the goods web page through
        // it.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                Intent data = result.getData();
                // Only results carrying "goodsList" are handled. Its goods ids are sent to
                // setLiveGoods as strings, e.g. goods 12 and 40 give ["12", "40"]. A null list
                // becomes an empty one and is still sent. On success the list reloads from page
                // one.
                if (data.hasExtra("goodsList")) {
                    List<LiveGoodsBean> goodsBeans = (List<LiveGoodsBean>) data.getSerializableExtra("goodsList");
                    if (goodsBeans == null) {
                        goodsBeans = new ArrayList<>();
                    }
                    ArrayList<String> liveIds = new ArrayList<>();
                    for (final LiveGoodsBean goodsBean : goodsBeans) {
                        liveIds.add(String.valueOf(goodsBean.id));
                    }
                    liveViewModel.setLiveGoods(mContext, liveBean.getId(), liveIds, new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);
                            refreshData();
                        }
                    });

                }
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();

        // The view model is scoped to this fragment, so its goods and explain observables live as
        // long as this fragment does.
        liveViewModel = new ViewModelProvider(this, new LiveViewModel.Factory(getActivity().getApplication())).get(LiveViewModel.class);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        explainGoodsView = rootView.findViewById(R.id.explainGoodsView);
        addGroupTv = rootView.findViewById(R.id.addGroupTv);
        addGoodsTv = rootView.findViewById(R.id.addGoodsTv);
        mEmptyView = rootView.findViewById(R.id.emptyView);

        // Pull-to-refresh is off; only load-more is enabled. Reloading from the top goes through
        // refreshData instead.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        adapter = new LiveAnchorPackAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The adapter gets the view model and room id so its rows can issue their own requests for
        // this room.
        adapter.setLiveData(liveViewModel, liveBean.getId());

        liveViewModel.getGoodsMainObservable().observe(this, new Observer<LiveGoodsMainBean>() {
            @Override
            public void onChanged(LiveGoodsMainBean goodsMainBean) {
                // Ends the load-more spinner before the null check, so it stops even when no data
                // arrives.
                refreshLayout.finishLoadMore();
                if (goodsMainBean == null) {
                    return;
                }

                // Page one rebuilds the whole list (group row, goods, explain panel, empty state);
                // later pages only append goods.
                if (page == FIRST_PAGE) {
                    LiveGoodsBean explainGoods = null;

                    // holds the group (if any) followed by the goods
                    List dataList = new ArrayList<>();
                    IslandBean groupBean = goodsMainBean.group;
                    // The group row is added only if it has a gid, isEnabled is not 2, and it is
                    // neither unregistered nor forbidden.
                    if (groupBean != null && groupBean.getGid() != null && groupBean.getIsEnabled() != 2 && !groupBean.isUnregister() && !groupBean.isForbidden()) {
                        Log.d(TAG, " goodsMainBean has group id: " + groupBean.getGid());
                        dataList.add(goodsMainBean.group);
                        currentIsland =  goodsMainBean.group;
                    } else {
                        Log.d(TAG, " goodsMainBean no has group");
                    }
                    if (goodsMainBean.lists != null && !goodsMainBean.lists.isEmpty()) {
                        // When the room's live status is 1, the explaining id is zeroed and every
                        // item's isExplaining flag cleared. As a result the check below falls
                        // through and hides the explain panel.
                        if (liveBean.getLiveStatus() == 1) {
                            goodsMainBean.explainingGoodsId = 0;

                            for (LiveGoodsBean goodsBean : goodsMainBean.lists) {
                                goodsBean.isExplaining = false;
                            }
                        }
                        dataList.addAll(goodsMainBean.lists);
                    }
                    // Finds the explaining goods by id, shows it in the panel and takes it out of
                    // the list. For example, explainingGoodsId 40 with goods 12, 40, 55 shows 40
                    // in the panel and leaves the group plus 12 and 55 in the list.
                    if (goodsMainBean.explainingGoodsId > 0) {
                        if (goodsMainBean.lists != null && !goodsMainBean.lists.isEmpty()) {
                            for (LiveGoodsBean goodsBean : goodsMainBean.lists) {
                                if (goodsMainBean.explainingGoodsId == goodsBean.id) {
                                    explainGoods = goodsBean;
                                    break;
                                }
                            }
                        }

                        if (explainGoods != null) {
                            recyclerView.scrollToPosition(0);
                            explainGoodsView.setVisibility(View.VISIBLE);
                            explainGoodsView.setListener(new LiveAnchorExplainGoodsView.OnAnchorExplainGoodListener() {
                                @Override
                                public void jumpGoods(LiveGoodsBean goodsBean) {
                                    // Logs an analytics event whose type label is the sold-out one
                                    // only when the goods has a stock limit (hasStockLimit == 1)
                                    // and stock is 0.
                                    MobAgentUtils.addAgent(mContext, "xqd_exchange_widget_checksku",
                                            new Pair<String, String>("type",
                                                    (goodsBean.hasStockLimit == 1 && goodsBean.stock == 0 ? "售罄" : "正常")),
                                            new Pair<String, String>("pagename", "直播间"),
                                            new Pair<String, String>("id", String.valueOf(goodsBean.id))

                                    );

                                    // Opens the H5 goods detail page for this goods id, with the
                                    // room id as shop_source_id.
                                    String url = String.format(NetContants.getH5URL() + "/album/pages/shop/shopDetail" +
                                                    "?id=%d&shop_source_id=%s&app=2",
                                            goodsBean.id, String.valueOf(liveBean.getId()));
                                    ActivityConTroller.toPage(mContext, url, false);
                                }

                                @Override
                                public void toExplainGoods(LiveGoodsBean goodsBean) {
                                    // Asks the server to mark this goods as explained; the explain
                                    // observable below then reloads the list.
                                    liveViewModel.setExplainGoods(mContext, liveBean.getId(), goodsBean.id);

                                }
                            }).setData(explainGoods);
                        } else {
                            explainGoodsView.setVisibility(View.GONE);
                        }

                        dataList.remove(explainGoods);
                    } else {
                        explainGoodsView.setVisibility(View.GONE);
                    }
                    adapter.setDataList(dataList);
                    // The empty view replaces the refresh layout when the rebuilt list has neither
                    // a group nor any goods.
                    if (dataList.size()>0){
                        mEmptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    // An empty later page marks no more data; page is not rolled back, and
                    // refreshData clears the flag again.
                    if (goodsMainBean.lists != null && !goodsMainBean.lists.isEmpty()) {
                        adapter.addAll(goodsMainBean.lists);
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }
        });

        // Any explain result triggers a reload from page one, so the panel and list reflect the
        // new explaining goods.
        liveViewModel.getExplainGoodsObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                refreshData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is incremented before the fetch so the goods observer sees a value above
                // FIRST_PAGE and appends.
                page++;
                liveViewModel.fetchLiveGoods(mContext, liveBean.getId(), page);

            }
        });

        addGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mclive_pack_list_addgroup");
                if (currentIsland!=null){
                    // Both routes open the group picker with request type 2. They differ only in
                    // whether the current group is passed as the preselected one.
                    ARouter.getInstance().build("/app/PublishSelectIslandActivity").withSerializable("groupDataList",mOtherIslandBean).withSerializable("selectIslandBean",currentIsland).withInt("liveId",liveBean.getId()).withInt("requestType",2).navigation(mContext);
                }else {
                    ARouter.getInstance().build("/app/PublishSelectIslandActivity").withSerializable("groupDataList",mOtherIslandBean).withInt("liveId",liveBean.getId()).withInt("requestType",2).navigation(mContext);

                }

            }
        });

        addGoodsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobAgentUtils.addAgent(mContext, "xqd_mclive_pack_list_addsku");
                String url;
                // Builds the goods page URL with the room id as liveId and opens it through the
                // launcher, so the chosen goods come back to the result callback in initParams.
                url = Uri.parse(NetContants.getH5URL() + "/album/pages/shop/index").buildUpon()
                        .appendQueryParameter("liveId", String.valueOf(liveBean.getId())).build().toString();
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("Web", url);
                launcher.launch(intent);
            }
        });
    }

    @Override
    public void loadData() {
        // Fetches whatever page the field holds (FIRST_PAGE on first load) and the anchor's other
        // groups.
        MobAgentUtils.addAgent(mContext,"xqd_mclive_more_pack_list");
        liveViewModel.fetchLiveGoods(mContext, liveBean.getId(), page);
        // The stored uid is parsed as an int, so a non-numeric uid throws NumberFormatException
        // here.
        getOtherGroups(Integer.parseInt(UserConfig.getInstance().getUid()));
    }

    public boolean isRemoveMode() {
        return removeMode;
    }

    /**
     * The adapter is updated only if initViews has already created it.
     */
    public void setRemoveMode(boolean removeMode) {
        this.removeMode = removeMode;
        if (adapter != null)
            adapter.setRemoveMode(removeMode);
    }

    /**
     * Clears the no-more-data flag so load-more works again after an empty page. It then restarts
     * from page one, which makes the goods observer rebuild the list.
     */
    public void refreshData() {
        refreshLayout.setNoMoreData(false);
        page = FIRST_PAGE;
        liveViewModel.fetchLiveGoods(mContext, liveBean.getId(), page);
    }
}
