/*
 * Shows the packing list on the not-yet-live screen: selected groups (IslandBean) appear first,
 * then goods to sell (LiveGoodsBean), all in one RecyclerView, with an empty view when both lists
 * are empty. initParams reads the starting lists from the arguments and registers two listeners. A
 * broadcast receiver replaces the group with the one carried by a ".live.title" intent, and an
 * activity-result launcher replaces the goods list returned from the web shop page. initViews
 * wires the row-removal callbacks and the two add buttons. loadData fetches the user's groups, and
 * onDestroy broadcasts the final selection back out.
 */
package com.eltaria.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.OtherIslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.h5.WebActivity;
import com.eltaria.live.adapter.LiveAnchorPreparPackAdapter;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//直播未开播界面的打包状态界面
public class LiveAnchorPreparPackFragment extends BaseFragment {
    /**
     * Groups drawn above the goods. The receiver reduces this list to one selected group or
     * empties it. Its first element is what the add-group button and onDestroy treat as the
     * current selection.
     */
    private List<IslandBean> islandBeanList;
    private List<LiveGoodsBean> goodsBeanList;//待售商品

    /**
     * Stays null until getOtherGroups succeeds. The add-group button passes it on and searches its
     * created groups.
     */
    OtherIslandBean mOtherIslandBean;
    private LiveAnchorPreparPackAdapter adapter;
    private RecyclerView recyclerView = null;
    private TextView addGroupTv;
    private TextView addGoodsTv;
    private View mEmptyView;

    /**
     * Joins the goods ids with commas and adds no trailing comma. For ids 3, 7 and 9 it returns
     * "3,7,9". An empty or null list gives an empty string.
     */
    private String getGoodsIds(){
        if (goodsBeanList == null) return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i<goodsBeanList.size();i++){
            sb.append(goodsBeanList.get(i).id);
            if (i!=goodsBeanList.size()-1){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static LiveAnchorPreparPackFragment newInstance(IslandBean islandBean,List<LiveGoodsBean> liveGoodsBeans){
        // A single group is wrapped in a mutable one-element list so later clear/add/remove calls
        // work. A null group stays null, and initParams later turns that into an empty list.
        return newInstance(islandBean == null? null: new ArrayList<>(Collections.singletonList(islandBean)),liveGoodsBeans);
    }
    public static LiveAnchorPreparPackFragment newInstance(List<IslandBean> islandBean,List<LiveGoodsBean> liveGoodsBeans){
        LiveAnchorPreparPackFragment fragment = new LiveAnchorPreparPackFragment();
        Bundle args = new Bundle();
        // Both lists are stored through a Serializable cast, so the list passed in must be
        // Serializable at runtime, or this cast throws.
        args.putSerializable("islandBeanList", (Serializable) islandBean);
        args.putSerializable("goodsBeanList", (Serializable) liveGoodsBeans);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initParams() {
        // If any argument read fails, the exception is only printed. The null checks below still
        // turn missing lists into empty ones, so every later loop can iterate without null guards.
        try {
            islandBeanList = (List<IslandBean>) getArguments().getSerializable("islandBeanList");
            if (islandBeanList==null){
                // Also accepts a single bean under the key "islandBean" when no list was given.
                IslandBean bean =((IslandBean) getArguments().getSerializable("islandBean"));
                islandBeanList = bean == null ? new ArrayList<>():new ArrayList<>(Collections.singletonList(bean));
            }
            goodsBeanList = (List<LiveGoodsBean>) getArguments().getSerializable("goodsBeanList");
        }catch (Exception E){
            E.printStackTrace();
        }
        if (islandBeanList==null){
            islandBeanList = new ArrayList<>();
        }
        if (goodsBeanList==null){
            goodsBeanList = new ArrayList<>();
        }
        // The action is the app package name plus ".live.title". Intents without a selectIsland
        // extra are ignored, so broadcasts that carry only goods leave the groups alone.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((mContext.getPackageName() + ".live.title").equals(intent.getAction())) {
                    if (!intent.hasExtra("selectIsland")) {
                        return;
                    }
                    IslandBean newIsland = (IslandBean) intent.getSerializableExtra("selectIsland");
                    // A selected island with a gid replaces the whole list. A null island, or one
                    // without a gid, clears the groups, so at most one group remains after any
                    // broadcast.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (newIsland != null && newIsland.getGid() != null) {
                                islandBeanList.clear();
                                islandBeanList.add(newIsland);
                            }else {
                                islandBeanList.clear();
                            }
                            syncAndRefresh();
                        }
                    };
                    // Once the views exist, the update is posted to the RecyclerView's message
                    // queue. Before that it runs at once; initData then returns early because the
                    // adapter is null, but the list is already updated for the first draw.
                    if (recyclerView!=null){
                        recyclerView.post(runnable);
                    }else {
                        runnable.run();
                    }
                }
            }
        }, ".live.title");
        // Only a RESULT_OK result that carries a goodsList extra replaces the goods, and it
        // replaces the whole list rather than merging. A null list becomes empty, and any other
        // result leaves the goods unchanged.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode()==Activity.RESULT_OK){
                    Intent data = result.getData();
                    if (data.hasExtra("goodsList")){
                        goodsBeanList = (List<LiveGoodsBean>) data
                                .getSerializableExtra("goodsList");
                        if (goodsBeanList==null){
                            goodsBeanList = new ArrayList<>();
                        }
                        initData();
                    }
                }
            }
        });
    }
    ActivityResultLauncher launcher;
    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        recyclerView = view.findViewById(R.id.recyclerView);
        addGroupTv = view.findViewById(R.id.addGroupTv);
        addGoodsTv = view.findViewById(R.id.addGoodsTv);
        mEmptyView = view.findViewById(R.id.emptyView);
        adapter = new LiveAnchorPreparPackAdapter(mContext);
        // Each callback removes only the first matching entry, then posts the redraw so it runs
        // after the adapter's current callback returns.
        adapter.setOnRemoveListener(new LiveAnchorPreparPackAdapter.OnRemoveListener() {
            @Override
            public void onRemoveGoods(LiveGoodsBean goodsBean) {
                if (goodsBeanList!=null&&goodsBean!=null){
                    for (int i = 0; i<goodsBeanList.size();i++){
                        // Goods are matched by id. Groups below are matched by gid with equals,
                        // and a group with a null gid is never removed.
                        if (goodsBeanList.get(i).id==goodsBean.id){
                            goodsBeanList.remove(i);
                            break;
                        }
                    }
                }
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        syncAndRefresh();
                    }
                });
            }

            @Override
            public void onRemoveGroup(IslandBean islandBean) {
                if (islandBeanList!=null && islandBean!=null && islandBean.getGid()!=null){
                    for (int i = 0; i<islandBeanList.size();i++){
                        if (islandBean.getGid().equals(islandBeanList.get(i).getGid())){
                            islandBeanList.remove(i);
                            break;
                        }
                    }
                }
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        syncAndRefresh();
                    }
                });
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        addGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_mclive_pack_list_addgroup");
                IslandBean islandBean = null;
                // Looks up the currently selected group, by the gid of the first entry, among the
                // user's created groups. The selection passed on stays null if the groups have not
                // loaded yet, no group is selected, or nothing matches.
                if (islandBeanList!=null&&!islandBeanList.isEmpty()&&mOtherIslandBean!=null && mOtherIslandBean.getCreateGroups() != null) {
                    String gid = islandBeanList.get(0).getGid();
                    for (IslandBean iterator : mOtherIslandBean.getCreateGroups()) {
                        if (iterator!=null&&iterator.getGid()!=null&&iterator.getGid().equals(gid)){
                            islandBean = iterator;
                            break;
                        }
                    }
                }
                ARouter.getInstance()
                        .build("/app/PublishSelectIslandActivity")
                        .withSerializable("groupDataList", mOtherIslandBean)
                        .withSerializable("selectIslandBean", islandBean)
                        .withInt("requestType", 2).navigation(mContext);
            }
        });
        addGoodsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_mclive_pack_list_addsku");
                // Builds the shop page address with liveId fixed to "0" and the current ids as
                // goodsIds. Uri.Builder percent-encodes the value, so ids 3 and 7 are sent as
                // goodsIds=3%2C7. The page's result returns through the launcher.
                String goodsH5Url = Uri.parse(NetContants.getH5URL()+ "/album/pages/shop/index").buildUpon()
                        .appendQueryParameter("liveId", "0")
                        .appendQueryParameter("goodsIds", getGoodsIds())
                        .build().toString();
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("Web", goodsH5Url);
                launcher.launch(intent);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_live_anchor_prepar_pack;
    }

    @Override
    public void loadData() {
        MobAgentUtils.addAgent(mContext,"xqd_mclive_more_pack_list");
        // The uid is parsed as an int for the request. The request runs on the IO thread and its
        // result is delivered on the main thread. initData draws the argument lists right away
        // without waiting for it.
        getOtherGroups(Integer.parseInt(UserConfig.getInstance().getUid()));
        initData();
    }

    private void initData() {
        // Requires initViews to have created the adapter. Earlier calls change nothing on screen.
        if (adapter == null) return;//必须在initViews之后调用
        // Builds one mixed list: groups first, then goods. One group and two goods give three rows
        // with the group at index 0. When both are empty, the RecyclerView is hidden and the empty
        // view is shown.
        List<Object> goodBeans = new ArrayList<>();
        if (islandBeanList!=null&&!islandBeanList.isEmpty()) {
            goodBeans.addAll(0, islandBeanList);
        }
        if (goodsBeanList!=null&& !goodsBeanList.isEmpty()) {
                goodBeans.addAll(goodsBeanList);
        }
        adapter.setDataList(goodBeans);
        if (goodBeans.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every change path (receiver, removals) goes through here. It simply rebuilds the adapter's
     * list from the two fields.
     */
    private void syncAndRefresh() {
        initData();
    }

    private void getOtherGroups(int uid) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getOtherGroups(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OtherIslandBean>(mContext){
                    @Override
                    public void onSuccess(OtherIslandBean bean) {
                        // A null body keeps any earlier value, so a failed refresh does not drop
                        // groups already loaded.
                        if (bean == null) {
                            return;
                        }
                        mOtherIslandBean = bean;
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        return i>0;
                    }
                });
    }

    private static final String TAG = "LiveAnchorPreparPackFragment";
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // The first group, or null when none, is sent as selectIsland together with both full
        // lists. This runs after super.onDestroy, so the broadcast goes out as the fragment is
        // torn down.
        IslandBean selectIsland = null;
        if (islandBeanList!=null &&!islandBeanList.isEmpty()){
            selectIsland = islandBeanList.get(0);
        }
        BroadcastManager.newBuilder(getContext(),".live.title")
                .withSerializable("selectIsland", selectIsland)
                .withSerializable("selectIslandList", (Serializable) islandBeanList)
                .withSerializable("goodsList", (Serializable) goodsBeanList)
                .sendBroadCast();
    }
}
