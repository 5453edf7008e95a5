/*
 * Shows a bottom sheet with two tabs: a song catalogue and the list of songs already ordered.
 * onClick switches between them. initView finds the views, wires the tab and close clicks, hands
 * the activity to both list views and then calls initData. initData labels the ordered tab with
 * the current queue size and registers a listener with KTVRoomOrderSongManager, so later queue
 * changes relabel the tab and reload the wait list. The starting tab depends on the user's role:
 * audience members land on the ordered list, and everyone else lands on the catalogue.
 */
package com.eltaria.ktv.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.ktv.bean.OrderedSongInfo;
import com.eltaria.ktv.callback.IOrderSongListUpdate;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.manager.KTVRoomOrderSongManager;
import com.eltaria.ktv.widget.SongListView;
import com.eltaria.ktv.widget.WaitListView;
import com.eltaria.util.DensityUtil;

import java.util.List;

public class SongListDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private TextView mSongList;
    private TextView mWaitList;
    private View mVSongList;
    private View mVWaitList;
    private SongListView mSongListView;
    private WaitListView mWaitListView;

    @Override
    public int getLayoutResId() {
        return R.layout.ktv_dialog_song;
    }
    /**
     * Marks a tab as active with white text at 22sp; unSelectView is its counterpart at 18sp, and
     * onClick always applies one to each tab so only one looks active.
     */
    private void selectView(TextView textView) {
        textView.setTextColor(getContext().getResources().getColor(R.color.white));
        textView.setTextSize(22);
    }

    private void unSelectView(TextView textView) {
        textView.setTextColor(getContext().getResources().getColor(R.color.color_white_cc));
        textView.setTextSize(18);
    }

    public void initData() {
        List<OrderedSongInfo.OrderedSongItemInfo> list=KTVRoomOrderSongManager.getInstance().getOrderList();

        // The label caps the count at two digits: 5 queued songs show 已点(5), 150 show 已点(99+), and
        // a null list shows 已点(0).
        String waitCount="0";
        if (list!=null) {
            if(list.size()>99) {
                waitCount="99+";
            }else{
                waitCount=String.valueOf(list.size());
            }
        }
        mWaitList.setText("已点("+waitCount+")");
        // The callback applies the same 99+ rule to each queue the manager reports, then asks the
        // wait list to reload its rows.
        KTVRoomOrderSongManager.getInstance().setOrderSongListUpdate(new IOrderSongListUpdate() {
            @Override
            public void OrderSongListUpdate(List<OrderedSongInfo.OrderedSongItemInfo> list) {

                String countSize="0";
                if (list!=null) {
                    if(list.size()>99) {
                        countSize="99+";
                    }else{
                        countSize=String.valueOf(list.size());
                    }
                }
                mWaitList.setText("已点("+countSize+")");
                mWaitListView.notifyData();
            }
        });

        // performClick runs onClick, so the chosen tab gets both its styling and its visibility
        // changes; a null user info falls through to the catalogue tab.
        if(KTVRoomManager.getInstance().getmMyUserInfo()!=null&&KTVRoomManager.getInstance().getmMyUserInfo().isAudience() ){
            mWaitList.performClick();
        }else{
            mSongList.performClick();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The sheet takes 87% of the screen height reported by DensityUtil, truncated to an int;
        // for example, 800 gives 696.
        setHeight((int) (DensityUtil.getScreenDpHeight(mContext)* 0.87f));
        setShowHeight(true);
        mSongListView= (SongListView) rootView.findViewById(R.id.song_list_view);
        mWaitListView= (WaitListView) rootView.findViewById(R.id.wait_list_view);
        mSongList= (TextView) rootView.findViewById(R.id.song_list);
        mWaitList= (TextView) rootView.findViewById(R.id.wait_list);
        mVSongList=rootView.findViewById(R.id.v_song_list);
        mVWaitList=rootView.findViewById(R.id.v_wait_list);
        rootView.findViewById(R.id.closeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        mSongList.setOnClickListener(this);
        mWaitList.setOnClickListener(this);

        selectView(mSongList);
        unSelectView(mWaitList);
        mSongListView.setContext(getActivity());
        // When the wait list asks to order a song, the switch goes through performClick, so the
        // analytics event and visibility changes run exactly as for a user tap.
        mWaitListView.setContext(getActivity(), new WaitListView.OnWaitListViewListener() {
            @Override
            public void orderSong() {
                mSongList.performClick();
            }
        });
        // initData must run after the lookups above, because it writes to mWaitList, refreshes
        // mWaitListView and clicks one of the tabs.
        initData();
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.song_list) {// 歌单列表
            MobAgentUtils.addAgent(mContext, "xqd_livehouse_room_picksong_picktab");
            selectView(mSongList);
            unSelectView(mWaitList);
            // Each tab shows its own list and its own view pair while hiding the other tab's pair.
            mSongListView.setVisibility(View.VISIBLE);
            mVSongList.setVisibility(View.VISIBLE);
            mWaitListView.setVisibility(View.GONE);
            mVWaitList.setVisibility(View.GONE);

        } else if (id == R.id.wait_list) {// 已点
            MobAgentUtils.addAgent(mContext, "xqd_livehouse_room_picksong_historytab");
            selectView(mWaitList);
            unSelectView(mSongList);
            mSongListView.setVisibility(View.GONE);
            mWaitListView.setVisibility(View.VISIBLE);
            mVSongList.setVisibility(View.GONE);
            mVWaitList.setVisibility(View.VISIBLE);
        }
    }
}
