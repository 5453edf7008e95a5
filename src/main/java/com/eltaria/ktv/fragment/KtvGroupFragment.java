/*
 * Shows the chat group bound to a KTV room as a list of zero or one items, and lets the viewer
 * join it or open its details. The RoomInfo comes in through newInstance's arguments and is read
 * back in initParams, which also registers a broadcast receiver that can swap in a newer RoomInfo
 * and reload. initViews has to run before loadData, because loadData uses the adapter,
 * RecyclerView and empty view that initViews creates. The join button runs joinGroup, which calls
 * the join API and, on success, marks the row joined and announces it by broadcast.
 */
package com.eltaria.ktv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.utils.KtvUtil;
import com.eltaria.live.adapter.LiveGroupGoodAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KtvGroupFragment extends BaseFragment {
    private static final String TAG = "LiveGroupFragment";
    private RecyclerView recyclerView = null;
    private LiveGroupGoodAdapter adapter;

    /**
     * Backing list handed to the adapter; loadData clears and refills it, so it never holds more
     * than one group.
     */
    List<Object> beanList = new ArrayList<>();
    /**
     * Stays null if the argument is missing or is not a RoomInfo; the broadcast receiver only ever
     * replaces it with a non-null value.
     */
    private RoomInfo roomInfo;

    private View mEmptyView;
    private TextView tvTips;
    private TextView titleTv;

    /**
     * Shows a blocking progress dialog, then joins the group on an IO thread and handles the reply
     * on the main thread; position is the row to refresh once the join succeeds.
     */
    private void joinGroup(IslandBean bean, int position) {
        ProgressDialog.show(mContext, false);
        IIslandApi api = RetrofitManager.getRetrofit().create(IIslandApi.class);
        // A blank room id is sent as "0"; roomInfo is non-null here because rows exist only after
        // loadData found a RoomInfo.
        api.joinIsland(bean.getGid(), "",  5, TextUtils.isEmpty(roomInfo.id) ? "0" : roomInfo.id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        // The dialog is cancelled first so every exit path clears it, the
                        // level-limit early return included.
                        ProgressDialog.cancel();

                        JSONObject object = new JSONObject(json);
                        boolean joinStatus = object.optBoolean("joinStatus");
                        String levelName = object.optString("level");
                        // A refused join that carries a level name shows the level-limit dialog
                        // and logs the user's level next to the group's required level, then
                        // returns without marking the group joined.
                        if (!joinStatus && !TextUtils.isEmpty(levelName)) {
                            IslandViewModel.showLevelLimitDialog(mContext, levelName);
                            MobAgentUtils.addAgent(mContext, "xqd_community_level_exposure",
                                    new Pair<>("gradename", UserConfig.getInstance().getString("LEVEL_NAME")),
                                    new Pair<>("restrictedname", bean.getLevelName()));
                            return;
                        }

                        // A chat-room message is only shown to the user; the join is still treated
                        // as successful.
                        String chatRoomMsg = object.optString("chatRoomMsg");
                        if (!TextUtils.isEmpty(chatRoomMsg)) {
                            AppToast.showCustomText1(mContext, chatRoomMsg);
                        }

                        // Updates the local item and redraws just its row, and the ".join.island"
                        // broadcast carries the group id so other listeners can react.
                        bean.setIsJoin(1);
                        adapter.notifyItemChanged(position);
                        BroadcastManager.newBuilder(mContext, ".join.island")
                                .withString("ISLAND_ID", bean.getGid()).sendBroadCast();
                        AppToast.makeShortToast(mContext, "加入群组成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive codes get a toast, and the method returns true exactly in
                        // that case.
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, msg);
                        }
                        return (code > 0);
                    }
                });
    }

    /**
     * The RoomInfo is stored as a Serializable under "roomInfo", the same key initParams reads
     * back.
     */
    public static KtvGroupFragment newInstance(RoomInfo roomInfo) {
        KtvGroupFragment fragment = new KtvGroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("roomInfo", roomInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        // A missing or wrong-typed argument is only logged, leaving roomInfo null so loadData
        // shows the empty view.
        try {
            roomInfo = (RoomInfo) getArguments().getSerializable("roomInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the bound room info changes, this receiver replaces roomInfo and reloads the list
        // without recreating the fragment; an intent with no "roomInfo" extra is ignored.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(mContext.getPackageName() + ".ktv.bind.group.roominfo")) {
                    Serializable roomInfo1 = intent.getSerializableExtra("roomInfo");
                    if (roomInfo1 != null) {
                        roomInfo = (RoomInfo) roomInfo1;
                        loadData();
                    }
                }
            }
        }, ".ktv.bind.group.roominfo");

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        titleTv = view.findViewById(R.id.titleTv);
        recyclerView = view.findViewById(R.id.recyclerView);
        mEmptyView = view.findViewById(R.id.emptyView);
        tvTips = mEmptyView.findViewById(R.id.tv_tips);
        if (tvTips != null)
            tvTips.setText("暂无数据");
        // The title depends on whether the current user's info reports host.
        if (KTVRoomManager.getInstance().getmMyUserInfo().isHost()) {
            titleTv.setText("绑定群组");
        } else {
            titleTv.setText("邀请您加入群组");
        }
        adapter = new LiveGroupGoodAdapter(mContext);
        // Gaps of 10 units scaled by screen density between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (10 * DensityUtil.getScaledDensity(mContext)), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The anchor flag passed to the adapter follows the same host check as the title: 1 for
        // host, 0 otherwise.
        adapter.setAnchor(KTVRoomManager.getInstance().getmMyUserInfo().isHost() ? 1 : 0)
                .setFillStyle(1)
                .setItemBackground(R.drawable.border_white_e0e4ed_r8_)
                .setPageType(2)
                .setListener(new LiveGroupGoodAdapter.OnLiveGroupGoodAdapterListener() {
                    @Override
                    public void onClickBtn(Object object) {
                        if (object instanceof IslandBean) {
                            // The callback only gives the item, so its row index is looked up by
                            // indexOf for notifyItemChanged in joinGroup.
                            joinGroup((IslandBean) object, adapter.getDataList().indexOf(object));
                        }
                    }
                })
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taking the position modulo the list size keeps the index in range, e.g.
                        // with one item every position maps to 0.
                        Object object = adapter.getDataList().get(position % adapter.getDataList().size());
                        if (object instanceof IslandBean) {
                            IslandBean groupBean = (IslandBean) object;
                            KtvUtil.jumpBindGroupDetailFromKtv(mContext, groupBean.getGid(), 1, true);
                        }
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.layout_ktv_group_list;
    }

    @Override
    public void loadData() {
        if (roomInfo != null) {
            beanList.clear();
            // A group is listed only if it has a gid, its enabled status is not 2, and it is
            // neither unregistered nor forbidden.
            if (roomInfo.groupData != null && roomInfo.groupData.getGid() != null && roomInfo.groupData.getIsEnabled() != 2 && !roomInfo.groupData.isUnregister() && !roomInfo.groupData.isForbidden()) {
                beanList.add(roomInfo.groupData);
            }
        }
        // When the list is empty the adapter keeps whatever list it had before, but the
        // RecyclerView is hidden and the empty view shown instead.
        if (beanList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setDataList(beanList);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }
}
