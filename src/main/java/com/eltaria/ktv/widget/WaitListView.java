/*
 * A panel for the song wait list. It shows the ordered songs from KTVRoomOrderSongManager in a
 * RecyclerView. When that list is empty it shows an empty view with an order-song button instead.
 * setContext must be called first, because it stores the activity and listener, builds the
 * adapter, and then fills the view. notifyData later re-reads the shared order list and redraws.
 * The button label is built from KTVRoomManager's FreeNumBean, and a tap calls back to the host
 * through OnWaitListViewListener.
 */
package com.eltaria.ktv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.ktv.adapter.WaitListAdapter;
import com.eltaria.ktv.bean.FreeNumBean;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.manager.KTVRoomOrderSongManager;

/**
 * 等待列表
 */
public class WaitListView extends FrameLayout {

    private RecyclerView mWaitList;
    private View emptyView;
    private TextView orderSongTv;

    private WaitListAdapter mAdapter;

    public WaitListView(@NonNull Context context) {
        this(context, null);
    }

    public WaitListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.ktv_view_wait_list, this);
        mWaitList = view.findViewById(R.id.wait_list);
        emptyView = view.findViewById(R.id.emptyView);
        orderSongTv = view.findViewById(R.id.orderSongTv);
    }

    /**
     * This activity is handed to WaitListAdapter when the RecyclerView is set up.
     */
    FragmentActivity mFragmentActivity;

    /**
     * This picks one of two states from the shared order list: the empty view with an order-song
     * button, or the filled list. The non-empty case uses mAdapter, so initRecycleView must have
     * run first.
     */
    private void initData() {
        if (KTVRoomOrderSongManager.getInstance().getOrderList().isEmpty()) {
            mWaitList.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            FreeNumBean freeNumModel = KTVRoomManager.getInstance().getFreeNumBean();
            if (freeNumModel != null) {
                // The label picks the first quota with uses left, in the order daily free, VIP
                // free, bought. For example, free 0, vip 2 and vip_free_num 5 give "会员免费点歌(2/5)".
                // If all three are 0, or there is no FreeNumBean, the plain "点歌" label is shown.
                int num = freeNumModel.free.num;
                if (num > 0) {
                    orderSongTv.setText(String.format("每日免费点歌(%d/%d)", num, freeNumModel.show.user_free_num));
                } else {
                    num = freeNumModel.vip.num;
                    if (num > 0) {
                        orderSongTv.setText(String.format("会员免费点歌(%d/%d)", num, freeNumModel.show.vip_free_num));
                    } else {
                        num = freeNumModel.buy.num;
                        if (num > 0) {
                            orderSongTv.setText(String.format("点歌(%d)", num));
                        } else {
                            orderSongTv.setText("点歌");
                        }
                    }
                }
            } else {
                orderSongTv.setText("点歌");
            }

            // The click listener is set again on each empty refresh. A tap does nothing until
            // setContext has supplied a listener.
            orderSongTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.orderSong();
                }
            });
        } else {
            mWaitList.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            // The adapter gets the manager's list as it is now, so later changes to the list need
            // another notifyData call.
            mAdapter.setDataList(KTVRoomOrderSongManager.getInstance().getOrderList());
        }
    }

    private void initRecycleView() {
        mAdapter = new WaitListAdapter(mFragmentActivity);
        mWaitList.setLayoutManager(new LinearLayoutManager(getContext()));
        mWaitList.setAdapter(mAdapter);
    }

    public void notifyData() {
        initData();
    }

    private OnWaitListViewListener listener;

    /**
     * Order matters here: the adapter must exist before initData, which reads mAdapter when songs
     * are waiting. For the same reason, notifyData is only valid after this call.
     */
    public void setContext(FragmentActivity context, OnWaitListViewListener listener) {
        this.mFragmentActivity = context;
        this.listener = listener;
        initRecycleView();
        initData();
    }

    public interface OnWaitListViewListener {
        void orderSong();
    }
}
