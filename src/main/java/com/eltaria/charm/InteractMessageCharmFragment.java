/*
 * Shows one month of charm details grouped by date, with no paging. loadData and the month picker
 * call MineViewModel.getCharmDetailedData with the month's timestamp in seconds. The observer
 * registered in initViews then either fills InteractMessageCharmAdapter or shows the empty view. A
 * link opens the charm rules page through the /app/WebActivity route.
 */
package com.eltaria.charm;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.picker.Callback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.mine.entity.InteractionCharmBean;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InteractMessageCharmFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView messageCharmRv;
    private SmartRefreshLayout swipeRefreshLayout;
    private LinearLayout newRecordTimeLl;
    private TextView recordTimeTv;
    private MineViewModel mineViewModel;
    private NestedScrollView noDataEmptyLl;

    private InteractMessageCharmAdapter interactMessageCharmAdapter;
    private TextView gotoCharmLinkTv;
    private long timestamp;
    private int currentPage = 1;

    public static InteractMessageCharmFragment newInstance() {
        InteractMessageCharmFragment fragment = new InteractMessageCharmFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getActivity().getApplication())).get(MineViewModel.class);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        newRecordTimeLl = rootView.findViewById(R.id.newRecordTimeLl);
        recordTimeTv = rootView.findViewById(R.id.recordTimeTv);
        messageCharmRv = rootView.findViewById(R.id.messageCharmRv);
        noDataEmptyLl = rootView.findViewById(R.id.noDataEmptyLl);
        gotoCharmLinkTv = rootView.findViewById(R.id.gotoCharmLinkTv);
        // setFlags replaces the paint's whole flag set with the underline flag, so anti-aliasing
        // has to be turned back on afterwards.
        gotoCharmLinkTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        gotoCharmLinkTv.getPaint().setAntiAlias(true);
        gotoCharmLinkTv.setOnClickListener(this);
        interactMessageCharmAdapter = new InteractMessageCharmAdapter(mContext);
        messageCharmRv.setLayoutManager(new LinearLayoutManager(mContext));
        messageCharmRv.setAdapter(interactMessageCharmAdapter);
        newRecordTimeLl.setOnClickListener(this);
        recordTimeTv.setText(DateUtil.getCurrentDate(DateUtil.YYYY_MM));
        Calendar calendar = Calendar.getInstance(); // 获取当前日期
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为1号

        // The day is set to the 1st but the time of day is kept, so this is the current clock time
        // on the first of this month, in epoch seconds.
        timestamp = calendar.getTimeInMillis()/1000;

        // Both gestures are off; the list changes only through loadData or the month picker.
        swipeRefreshLayout.setEnableRefresh(false);
        swipeRefreshLayout.setEnableLoadMore(false);

        mineViewModel.getCharmDetailedObservable().observe(this, new Observer<InteractionCharmBean>() {
            @Override
            public void onChanged(InteractionCharmBean bean) {
                // A null bean or an empty list shows the empty view. The adapter keeps its old
                // data but is hidden.
                if (bean != null && bean.getList().size() > 0) {
                    noDataEmptyLl.setVisibility(View.GONE);
                    messageCharmRv.setVisibility(View.VISIBLE);
                    interactMessageCharmAdapter.setDataList(bean.getList());
                } else {
                    noDataEmptyLl.setVisibility(View.VISIBLE);
                    messageCharmRv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_message_charm;
    }

    @Override
    public void loadData() {
        // Uses the timestamp set in initViews until the picker changes it.
        mineViewModel.getCharmDetailedData(mContext, timestamp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gotoCharmLinkTv:
                // Appends the rules path to the H5 base from NetContants and passes the result as
                // the Web extra.
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/common/h5/chaimRule")
                        .navigation(mContext);
                break;
            case R.id.newRecordTimeLl:
                PickerDialogUtil.showRecordTimeDialog(mContext, DateUtil.getCurrentDate(DateUtil.YYYY_MM), new Callback<Date>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void callback(Date date, Integer integer) {
                        // The label shows the picked year and month, and the request then uses the
                        // picked date's own epoch seconds.
                        recordTimeTv.setText(new SimpleDateFormat("yyyy年  MM月").format(date));
                        currentPage = 1;
                        timestamp = date.getTime() / 1000;
                        mineViewModel.getCharmDetailedData(mContext, timestamp);
                    }
                });
        }
    }
}
