/*
 * Shows a paged list of followed rooms, with every request and result tied to the shared
 * currentPage counter. loadData fetches the current page, load-more raises the counter before
 * fetching, and a broadcast resets it to 1 and refetches. onSuccess then replaces the adapter data
 * on page 1 and appends on later pages. An empty first page swaps the list for the empty view.
 * Tapping a row either shows an intercept dialog, or, after a one-second double-click guard, logs
 * an event and enters the room.
 */
package com.eltaria.found.v6300;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.found.v6300.adapter.ParkMyKtvAdapter;
import com.eltaria.found.v6300.bean.MyFollowerKtvBean;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyKtvChatFragment extends BaseFragment {
    private NestedScrollView mEmptyView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView myParkKtvRv;

    private ParkMyKtvAdapter parkMyKtvAdapter;
    /**
     * A 1-based page number for the next or last request. The value 1 means results replace the
     * adapter data, and anything above 1 means they are appended.
     */
    private int currentPage = 1;

    public static MyKtvChatFragment newInstance() {
        Bundle bundle = new Bundle();
        MyKtvChatFragment fragment = new MyKtvChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // The receiver goes through the BaseFragment broadcastManager. It sets currentPage to 1
        // before fetching, so the result replaces the whole list instead of being appended to
        // stale rows.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (XActions.equals(mContext, ".update.park.bottom.view.data", action)) {
                    currentPage = 1;
                    fetchMyFollowerKtvList();
                }
            }
        }, ".update.park.bottom.view.data");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        mEmptyView = (NestedScrollView) view.findViewById(R.id.mEmptyView);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartLayout);
        myParkKtvRv = (RecyclerView) view.findViewById(R.id.myParkKtvRv);
        myParkKtvRv.setLayoutManager(new LinearLayoutManager(mContext));
        parkMyKtvAdapter = new ParkMyKtvAdapter(mContext);
        myParkKtvRv.setAdapter(parkMyKtvAdapter);

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request and lowered again if that page fails. It
                // is not lowered if the page comes back empty, so the next load-more skips ahead.
                currentPage = currentPage + 1;
                fetchMyFollowerKtvList();
            }
        });

        parkMyKtvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data list, so it has to match whatever
                // list was last set or appended.
                MyFollowerKtvBean.ListBean bean = parkMyKtvAdapter.getDataList().get(position);
                // If checkKtvFloat returns true for this room id, a dialog is shown and the method
                // returns before the click guard, so no event is logged and no room is entered.
                // Type 1 gets the chat-room wording, and every other type gets the singing-room
                // wording.
                if (KTVRoomManager.getInstance().checkKtvFloat(String.valueOf(bean.getKtvId()))) {
                    DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), bean.getType() == 1 ? "进入别的语聊房" : "进入别的唱歌房");
                    return;
                }
                // Taps that isFastDoubleClick reports within 1000 ms of an earlier one are
                // dropped.
                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    // Type 0 logs the singing-entry event, and every other type logs the
                    // chat-entry event. This split differs from the dialog's, which singles out
                    // type 1.
                    if (bean.getType() == 0) {
                        MobAgentUtils.addAgent(mContext, "new_gongyuan_wode_jinruchangge");
                    } else {
                        MobAgentUtils.addAgent(mContext, "new_gongyuan_wode_jinruliaotian");
                    }
                    KTVRoomManager.getInstance().loginRoom(getActivity(), bean.getKtvId());
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_park_my_ktv;
    }

    @Override
    public void loadData() {
        fetchMyFollowerKtvList();
    }

    private void fetchMyFollowerKtvList() {
        // The request runs on the io scheduler, and its callbacks run on the main thread because
        // they change views and the adapter.
        RetrofitManager.getRetrofit().create(IKTVApi.class).fetchMyFollowerKtvList(currentPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<MyFollowerKtvBean>(mContext) {
            @Override
            public void onSuccess(MyFollowerKtvBean bean) throws Exception {
                // The load-more footer is stopped first on every success, even when the page comes
                // back empty.
                smartRefreshLayout.finishLoadMore();
                if (bean != null && bean.getList().size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    if (currentPage == 1) {
                        parkMyKtvAdapter.setDataList(bean.getList());
                    } else {
                        parkMyKtvAdapter.addAll(bean.getList());
                    }
                } else {
                    // On page 1 an empty result hides the refresh layout and shows the empty view.
                    // On later pages only a toast appears and the rows already shown stay.
                    if (currentPage == 1) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    } else {
                        AppToast.showCustomText1(mContext, "没有更多了");
                    }
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                AppToast.showShortText(mContext, msg);
                smartRefreshLayout.finishLoadMore();
                // This undoes the increment made in onLoadMore, so the next load-more asks for the
                // same page again. Page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                // The boolean return value is left to ThrowableConsumer; finishLoadMore is also
                // called on this path, so a failed load-more is ended here.
                return code > 0;
            }
        });
    }
}
