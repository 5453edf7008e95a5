/*
 * Bottom sheet for picking a sleep countdown of 0, 30, 60, 90 or 120 minutes. On setup it builds
 * the list, preselects the option matching SleepCountDownService.countdownTime, and listens for
 * tick broadcasts with id 6 to pass the remaining time to the adapter. Sure dismisses the sheet
 * and hands the selected minutes to the listener; cancel only dismisses. The receiver is
 * unregistered in onDestroy.
 */
package com.eltaria.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.found.adapter.SleepClockAdapter;
import com.eltaria.found.sleep.SleepConstant;
import com.eltaria.found.sleep.SleepCountDownService;
import com.eltaria.ktv.widget.dialog.BaseBottomSheetDialogFragment;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SleepClockFragment extends BaseBottomSheetDialogFragment {

    BroadcastManager broadcastManager;

    RecyclerView recyclerView;
    SleepClockAdapter adapter;
    List<Integer> dataList = new ArrayList<>();

    OnSleepClockListener mListener;
    /**
     * Minutes returned on sure; set by fetchData and then by each tapped row.
     */
    int selectClockValue;

    public static SleepClockFragment newInstance() {
        Bundle args = new Bundle();
        SleepClockFragment fragment = new SleepClockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SleepClockFragment addListener(OnSleepClockListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * Uses adapter, so it can only run after initView has created it, which is why initView calls
     * it last.
     */
    public void fetchData() {
        dataList.clear();
        dataList.add(0);
        dataList.add(30);
        dataList.add(60);
        dataList.add(90);
        dataList.add(120);

        Log.d("countdownTime", "countdownTime: " + SleepCountDownService.countdownTime);
        // Integer division truncates. 1,800,000 ms gives 30, which matches index 1. A countdown
        // already under way, such as 1,799,000 ms, gives 29, which matches no option.
        int selectClockValue = (int) (SleepCountDownService.countdownTime/(60*1000));
        adapter.setSelectId(getSelectIndex(selectClockValue));
        adapter.setDataList(dataList);

        // The matched option, not the remaining minutes, becomes the value that "sure" returns
        // unless a row is tapped. In the example above that value would be 0.
        this.selectClockValue = dataList.get(getSelectIndex(selectClockValue));
    }

    private int getSelectIndex(int value) {
        for (int i = 0; i < dataList.size(); i++) {
            // The Integer is unboxed here, so the comparison is by value.
            if (dataList.get(i) == value) {
                return i;
            }
        }
        // A value not in the list falls back to index 0, the 0-minute option.
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sleep_clock;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action==null){
                    return;
                }
                // Only broadcasts with id 6 carry millisUntilFinished, which the adapter uses to
                // show the running countdown.
                if (action.equals(getContext().getPackageName() + SleepConstant.SLEEP_MUSIC_ACTION)) {
                    int btnId = intent.getIntExtra(".notify_btn_id", 0);
                    if (btnId == 6){
                        long countdownTime = intent.getLongExtra("millisUntilFinished", 0);
                        if (adapter!=null){
                            adapter.updateTime(countdownTime);
                        }
                    }
                }
            }
        }, SleepConstant.SLEEP_MUSIC_ACTION);

        // The sheet height is the screen dp height divided by 1.8, e.g. 720 gives 400.
        setHeight((int) (DensityUtil.getScreenDpHeight(mContext) / 1.8f));
        setShowHeight(true);

        rootView.findViewById(R.id.cancelTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.sureTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the value even when it is 0, which the caller treats as
                // switching the countdown off.
                dismiss();
                if (mListener != null) {
                    mListener.onSleepClock(selectClockValue);
                }
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SleepClockAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                adapter.setSelectId(position);
                // The value is read from the adapter's own list at the tapped position.
                selectClockValue = adapter.getDataList().get(position);
            }
        });

        fetchData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further tick broadcasts from reaching an adapter that is no
        // longer shown.
        if (broadcastManager != null) {
            broadcastManager.unregister();
        }
    }

    public interface OnSleepClockListener {
        void onSleepClock(int selectClockValue);
    }
}
