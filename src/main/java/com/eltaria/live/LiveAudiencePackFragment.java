/*
 * Shows the goods list of one live room to a viewer, with an optional joinable group as the first
 * row and a pinned banner for the item being explained. newInstance packs the live item into the
 * arguments, and initParams reads it back and subscribes to two refresh broadcasts. initViews
 * builds the list and observes the view model's goods stream. loadData, load-more and refreshData
 * all request pages through fetchLiveGoods using the shared page counter, and the observer uses
 * that counter to decide whether a result replaces the list or is appended. liveBean must be set
 * by initParams before initViews or any fetch runs, since each of them reads its id.
 */
package com.eltaria.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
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
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.live.adapter.LiveAudiencePackAdapter;
import com.eltaria.live.bean.LiveGoodsMainBean;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.live.widget.LiveAudienceExplainGoodsView;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveAudiencePackFragment extends BaseFragment {
    private static final String TAG = LiveAudiencePackFragment.class.getSimpleName();
    /**
     * Page numbers start at 1, and the observer compares page against this value to choose between
     * rebuilding the list and appending to it.
     */
    private final int FIRST_PAGE = 1;
    /**
     * Shared by the load-more listener (increments), refreshData (reset) and the observer (reads
     * it when a result arrives, so it reflects the latest request).
     */
    private int page = FIRST_PAGE;

    private LiveViewModel liveViewModel;
    private LiveListBean.ListsBean liveBean;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView = null;
    private LiveAudiencePackAdapter adapter;
    private LiveAudienceExplainGoodsView explainGoodsView;
    private View mEmptyView;

    /**
     * The live item is stored under the key "liveBean", which initParams reads back; creating the
     * fragment another way leaves liveBean null.
     */
    public static LiveAudiencePackFragment newInstance(LiveListBean.ListsBean liveBean) {
        LiveAudiencePackFragment fragment = new LiveAudiencePackFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveBean", liveBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        // A missing argument or failed cast is only printed, leaving liveBean null, while every
        // later fetch and the adapter setup read its id.
        try {
            liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Actions are compared as package name plus suffix: a single-goods update patches that
        // item in the adapter, while a list refresh restarts paging from the first page.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((mContext.getPackageName() + ".refresh.live.goods").equals(intent.getAction())){
                    LiveGoodsBean goodsBean = (LiveGoodsBean) intent.getSerializableExtra("goodsInfo");
                    if (goodsBean != null) {
                        adapter.updateData(goodsBean);
                    }
                } else if ((mContext.getPackageName() + ".refresh.live.goods.list").equals(intent.getAction())){
                    refreshData();
                }
            }
        }, ".refresh.live.goods", ".refresh.live.goods.list");


    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        liveViewModel = new ViewModelProvider(this, new LiveViewModel.Factory(getActivity().getApplication())).get(LiveViewModel.class);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        explainGoodsView = rootView.findViewById(R.id.explainGoodsView);
        mEmptyView = rootView.findViewById(R.id.emptyView);

        // Pull-to-refresh is off; new first pages only come from loadData or the list-refresh
        // broadcast via refreshData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        adapter = new LiveAudiencePackAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // setListener returns the adapter, so setLiveData is chained to hand it the view model and
        // this room's id; group join taps are routed to joinGroup with the row position.
        adapter.setListener(new LiveAudiencePackAdapter.AudiencePackAdapterListener() {
            @Override
            public void onJoinGroup(int position, IslandBean group) {
                super.onJoinGroup(position, group);
                joinGroup(group, position);
            }
        }).setLiveData(liveViewModel, liveBean.getId());

        liveViewModel.getGoodsMainObservable().observe(this, new Observer<LiveGoodsMainBean>() {
            @Override
            public void onChanged(LiveGoodsMainBean goodsMainBean) {
                // Called for every emission, including null, so the load-more spinner always
                // stops.
                refreshLayout.finishLoadMore();
                if (goodsMainBean != null) {
                    if (page == FIRST_PAGE) {
                        // Untyped because it mixes one IslandBean row with LiveGoodsBean rows.
                        List goodsData = new ArrayList<>();

                        // The group row is shown only when it has a gid, isEnabled is not 2, and
                        // it is neither unregistered nor forbidden.
                        if (goodsMainBean.group != null && goodsMainBean.group.getGid() != null && goodsMainBean.group.getIsEnabled() != 2 && !goodsMainBean.group.isUnregister() && !goodsMainBean.group.isForbidden()) {
                            Log.d(TAG, " goodsMainBean has group id: " + goodsMainBean.group.getGid());
                            goodsData.add(goodsMainBean.group);
                        } else {
                            Log.d(TAG, " goodsMainBean no has group");
                        }
                        if (goodsMainBean.lists != null && !goodsMainBean.lists.isEmpty()) {
                            // For live status 1 all explaining flags are cleared and
                            // explainingGoodsId is zeroed, so the check below hides the banner.
                            if (liveBean.getLiveStatus() == 1) {
                                goodsMainBean.explainingGoodsId = 0;
                                for (LiveGoodsBean item : goodsMainBean.lists) {
                                    item.isExplaining = false;
                                }
                            }
                            goodsData.addAll(goodsMainBean.lists);
                        }

                        LiveGoodsBean explainingGoodsBean = null;
                        // The explaining id is looked up in this page's list; e.g. id 42 matching
                        // the third goods shows that item in the banner and drops it from the
                        // rows, leaving the group plus the other goods.
                        if (goodsMainBean.explainingGoodsId > 0) {
                            if (goodsMainBean.lists != null && !goodsMainBean.lists.isEmpty()) {
                                for (LiveGoodsBean goodsBean : goodsMainBean.lists) {
                                    if (goodsMainBean.explainingGoodsId == goodsBean.id) {
                                        explainingGoodsBean = goodsBean;
                                        break;
                                    }
                                }
                            }

                            if (explainingGoodsBean != null) {
                                // Scrolls back to the top so the banner and the head of the list
                                // are seen together.
                                recyclerView.scrollToPosition(0);
                                explainGoodsView.setVisibility(View.VISIBLE);
                                explainGoodsView.setListener(new LiveAudienceExplainGoodsView.OnExplainGoodListener(){
                                    @Override
                                    public void jumpGoods(LiveGoodsBean explainingGoods) {
                                        // The event's type is the sold-out label only when stock
                                        // is limited (hasStockLimit == 1) and stock is 0;
                                        // otherwise it is the normal label.
                                        MobAgentUtils.addAgent(mContext, "xqd_exchange_widget_checksku", new Pair<String, String>("type", explainingGoods.hasStockLimit == 1 && explainingGoods.stock == 0?"售罄":"正常"), new Pair<String, String>("pagename", "直播间"), new Pair<String, String>("id", String.valueOf(explainingGoods.id)));
                                        // The goods id fills %d and the live id is passed as
                                        // shop_source_id.
                                        String url = String.format(NetContants.getH5URL() + "/album/pages/shop/shopDetail?id=%d&shop_source_id=%s&app=2", explainingGoods.id, String.valueOf(liveBean.getId()));
                                        ActivityConTroller.toPage(mContext, url, false);
                                    }
                                }).setData(explainingGoodsBean);
                            } else {
                                explainGoodsView.setVisibility(View.GONE);
                            }
                            // When no item matched, explainingGoodsBean is null and nothing is
                            // removed.
                            goodsData.remove(explainingGoodsBean);
                        } else {
                            explainGoodsView.setVisibility(View.GONE);
                        }

                        adapter.setDataList(goodsData);
                        // The group row counts, so a group with no goods still shows the list
                        // instead of the empty view.
                        if (goodsData.size() > 0){
                            mEmptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty later page stops load-more; page keeps its incremented value
                        // until refreshData resets it.
                        if (goodsMainBean.lists != null && !goodsMainBean.lists.isEmpty()) {
                            adapter.addAll(goodsMainBean.lists);
                        } else {
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so the observer sees a non-first page and appends
                // the result.
                page++;
                liveViewModel.fetchLiveGoods(mContext, liveBean.getId(), page);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_live_audience_pack;
    }

    @Override
    public void loadData() {
        liveViewModel.fetchLiveGoods(mContext, liveBean.getId(), page);
    }

    @SuppressLint("CheckResult")
    private void joinGroup(final IslandBean group, final int position) {
        // The dialog is cancelled in both the success and the error callback.
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .joinIsland(group.getGid(), "", 2, String.valueOf(liveBean.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject dataObj = new JSONObject(data);
                        boolean joinStatus = dataObj.optBoolean("joinStatus");
                        String levelName = dataObj.optString("level");
                        // A refused join that carries a required level name shows the level-limit
                        // dialog and returns without marking the group joined.
                        if (!joinStatus && !TextUtils.isEmpty(levelName)) {
                            //弹升级弹框
                            IslandViewModel.showLevelLimitDialog(mContext, levelName);
                            MobAgentUtils.addAgent(mContext, "xqd_community_level_exposure", new Pair<String, String>("gradename", UserConfig.getInstance().getString("LEVEL_NAME")), new Pair<String, String>("restrictedname", group.getLevelName()));
                            return;
                        }
                        String chatRoomMsg = dataObj.optString("chatRoomMsg");
                        if (!TextUtils.isEmpty(chatRoomMsg)) {
                            AppToast.showCustomText1(mContext, chatRoomMsg);
                        }
                        // Marks the group joined locally and redraws only its row, then broadcasts
                        // the island id so other screens can update.
                        group.setIsJoin(1);
                        adapter.notifyItemChanged(position);
                        BroadcastManager.newBuilder(mContext, ".join.island").withString("ISLAND_ID", group.getGid()).sendBroadCast();
                        AppToast.makeShortToast(mContext, "加入群组成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive error codes are toasted here, and the return value is true
                        // exactly when this handler showed the message.
                        if (errorCode > 0) {
                            AppToast.makeShortToast(mContext, message);
                        }
                        return errorCode > 0;
                    }
                });
        // Logged when the request is sent, before its outcome is known.
        MobAgentUtils.addAgent(mContext, "xqd_livedetails_pack_jionin_group", new Pair<String, String>("uid", UserConfig.getInstance().getUid()), new Pair<String, String>("livename", liveBean.getTitle()));

    }

    /**
     * Clears the no-more-data flag so load-more works again, and resets page so the observer
     * replaces the whole list, group row and banner included.
     */
    public void refreshData() {
        refreshLayout.setNoMoreData(false);
        page = FIRST_PAGE;
        liveViewModel.fetchLiveGoods(mContext, liveBean.getId(), page);
    }
}
