/*
 * Shows a live room's group card and its goods as one vertical list, built from the live bean
 * passed in the arguments. initParams reads the arguments and registers a receiver that updates a
 * goods item when a refreshed-goods broadcast arrives. initViews wires the adapter: its button
 * click joins a group, and its item click opens either the group detail page or a goods H5 page.
 * exeResume rebuilds the list on every resume and switches between the list and the empty view.
 * joinGroup calls the join API, marks the bean joined, redraws its row and broadcasts the join.
 */
package com.eltaria.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.live.adapter.LiveGroupGoodAdapter;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveGroupFragment extends BaseFragment {

    private static final String TAG = "LiveGroupFragment";

    private LiveListBean.ListsBean liveBean;
    private RecyclerView recyclerView = null;
    private String mLiveTitle = "", mLiveId="";
    /**
     * Holds mixed items: at most one IslandBean group entry, followed by LiveGoodsBean goods; the
     * click handlers branch on each item's runtime type.
     */
    List<Object> beanList = new ArrayList<>();
    private LiveGroupGoodAdapter adapter;

    private View mEmptyView;

    private TextView tvTips;

    /**
     * Packs the live bean, title and live id into the arguments; initParams reads them back under
     * these same keys, so the keys must stay in step.
     */
    public static LiveGroupFragment newInstance(LiveListBean.ListsBean liveBean, String title, String liveId) {
        LiveGroupFragment fragment = new LiveGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveBean", liveBean);
        bundle.putString("liveTitle", title);
        bundle.putString("mLiveId", liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        // The bean and title are read in one try block and the live id in another, so a failure in
        // the first still lets the live id be read; each field keeps its "" or null default if
        // reading fails.
        try {
            liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
            mLiveTitle = getArguments().getString("liveTitle", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mLiveId = getArguments().getString("mLiveId","");
        } catch (Exception e){
            e.printStackTrace();
        }

        // Only the action built from the package name plus ".refresh.live.goods" is handled; the
        // adapter it updates is assigned in initViews, so this relies on initViews having run
        // before a matching broadcast arrives.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String goodAction = mContext.getPackageName() + ".refresh.live.goods";
                if (goodAction.equals(intent.getAction())) {
                    LiveGoodsBean bean = (LiveGoodsBean) intent.getSerializableExtra("goodsInfo");
                    if (bean != null){
                        adapter.updateData(bean);
                    }
                }
            }
        }, ".refresh.live.goods");
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();

        recyclerView = root.findViewById(R.id.recyclerView);

        mEmptyView = root.findViewById(R.id.emptyView);
        tvTips =   mEmptyView.findViewById(R.id.tv_tips);

        if(tvTips!=null){
            tvTips.setText("暂无数据");
        }

        adapter = new LiveGroupGoodAdapter(mContext);

        // The gap between rows is 10 times the scaled density, so a density of 3.0 gives 30 px.
        RecyclerView.ItemDecoration spaceDecoration = new SpaceItemDecoration((int) (DensityUtil.getScaledDensity(mContext) * 10), RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(spaceDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The button callback acts only on the group item; it passes the item's index in the
        // adapter list so joinGroup can redraw just that row.
        adapter.setAnchor(0).setFillStyle(1).setItemBackground(R.drawable.border_white_e0e4ed_r8_).setListener(new LiveGroupGoodAdapter.OnLiveGroupGoodAdapterListener() {
            @Override
            public void onClickBtn(Object o) {
                if(o instanceof IslandBean) {
                    IslandBean bean = (IslandBean) o;
                    joinGroup(bean, adapter.getDataList().indexOf(o));
                }
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position is taken modulo the list size, so position 5 in a 3-item list
                // resolves to item 2.
                Object o = adapter.getDataList().get(position  % adapter.getDataList().size());
                if (o instanceof IslandBean) {
                    IslandBean bean = (IslandBean) o;
                    ARouter.getInstance().build("/app/IslandDetailActivity")
                            .withString("GID", bean.getGid())
                            .withInt("TAB_INDEX", 0)
                            .navigation(mContext);
                } else if (o instanceof LiveGoodsBean) {
                    LiveGoodsBean bean = (LiveGoodsBean) o;
                    // Logs a goods-check event whose type is "售罄" (sold out) when stock is limited
                    // (hasStockLimit == 1) and stock is 0, and "正常" otherwise.
                    MobAgentUtils.addAgent(getContext(), "xqd_exchange_widget_checksku",
                            new Pair<>("type", bean.hasStockLimit == 1 && bean.stock == 0 ? "售罄" : "正常"),
                            new Pair<>("pagename", "直播间"),
                            new Pair<>("id", String.valueOf(bean.id))
                    );

                    // The goods id fills %d and the live id fills shop_source_id, so id 12 with
                    // live id "34" gives
                    // ".../album/pages/shop/shopDetail?id=12&shop_source_id=34&app=2" after the H5
                    // host prefix.
                    String url = String.format(NetContants.getH5URL()+"/album/pages/shop/shopDetail?id=%d&shop_source_id=%s&app=2", bean.id, mLiveId);
                    ActivityConTroller.toPage(mContext, url,false, new String[0]);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.layout_live_group_list;
    }

    @Override
    public void exeResume() {
        super.exeResume();
        // The list is rebuilt from liveBean on each resume; clearing it first keeps repeated
        // resumes from adding duplicates.
        if (liveBean != null) {
            beanList.clear();
            // The group is listed only if it has a gid, isEnabled is not 2, and it is neither
            // unregistered nor forbidden.
            if (liveBean.groupData != null && liveBean.groupData.getGid() != null && liveBean.groupData.getIsEnabled() != 2 && !liveBean.groupData.isUnregister() && !liveBean.groupData.isForbidden())
                beanList.add(liveBean.groupData);

            if (liveBean.goodsList != null && !liveBean.goodsList.isEmpty())
                beanList.addAll(liveBean.goodsList);
        }

        // When liveBean is null the list is never filled, so the empty view is shown.
        if (beanList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setDataList(beanList);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * The progress dialog opened here is cancelled in both the success and the error callback; the
     * request runs on the IO thread and its results are delivered on the main thread, with "0"
     * sent as the live id when none was given.
     */
    private void joinGroup(IslandBean bean, int position) {

        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .joinIsland(bean.getGid(), "", 2, TextUtils.isEmpty(mLiveId)?"0":mLiveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();

                        JSONObject jsonObject = new JSONObject(s);
                        boolean joinStatus = jsonObject.optBoolean("joinStatus");
                        String level = jsonObject.optString("level");
                        // A false joinStatus together with a non-empty level is treated as a level
                        // restriction: the level dialog and an exposure event are shown, and the
                        // method returns without marking the group joined.
                        if (!joinStatus && !TextUtils.isEmpty(level)) {
                            IslandViewModel.showLevelLimitDialog(mContext, level);
                            MobAgentUtils.addAgent(mContext, "xqd_community_level_exposure",
                                    new Pair<>("gradename", UserConfig.getInstance().getString("LEVEL_NAME")),
                                    new Pair<>("restrictedname", bean.getLevelName())
                            );
                            return;
                        }

                        String chatRoomMsg = jsonObject.optString("chatRoomMsg");
                        if (!TextUtils.isEmpty(chatRoomMsg)) {
                            AppToast.showCustomText1(mContext, chatRoomMsg);
                        }

                        // Marks the group joined locally and redraws only its row, then broadcasts
                        // ".join.island" with the island id so other screens can update.
                        bean.setIsJoin(1);

                        adapter.notifyItemChanged(position);

                        BroadcastManager.newBuilder(mContext, ".join.island")
                                .withString("ISLAND_ID", bean.getGid())
                                .sendBroadCast();

                        AppToast.makeShortToast(mContext, "加入群组成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive error codes show their message, and the method returns
                        // true for those same codes.
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, msg);
                        }
                        return code > 0;
                    }
                });
        // The analytics event is logged as soon as the request is started, so it is recorded
        // whether or not the join succeeds.
        MobAgentUtils.addAgent(mContext,"xqd_livedetails_pack_jionin_group" ,
                new Pair<>("uid", UserConfig.getInstance().getUid()),
                new Pair<>("livename", mLiveTitle));
    }
}
