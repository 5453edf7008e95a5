/*
 * Shows the charm records of the user whose uid arrives in the arguments, one month at a time and
 * ten per page. loadData and the month picker both request page 1 for the month held in timestamp,
 * and the load-more listener asks for the next page. All requests go through MineViewModel, and a
 * single observer handles every result. It uses currentPage to decide whether to replace
 * NewCharmAdapter's list, append to it, or show the empty view. Pull-to-refresh is turned off, so
 * load-more is the only gesture the SmartRefreshLayout provides.
 */
package com.eltaria.charm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.picker.Callback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftCharmFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView charmRv;
    private SmartRefreshLayout swipeRefreshLayout;
    private LinearLayout newRecordTimeLl;
    private TextView recordTimeTv;
    private MineViewModel mineViewModel;
    private NestedScrollView mEmptyView;
    private TextView charmOperateTv;

    /**
     * Taken from the arguments in initParams and sent as the uid of every request.
     */
    private String uid;
    /**
     * Page of the last request; the observer reads it to tell a first page from a later one.
     */
    private int currentPage = 1;
    private boolean isSelf = false;
    private NewCharmAdapter newCharmAdapter;
    /**
     * Month filter in epoch seconds, sent as monthTime.
     */
    private long timestamp;

    public static GiftCharmFragment newInstance(String uid) {
        GiftCharmFragment fragment = new GiftCharmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Reads the key that newInstance stores the uid under.
        uid = getArguments().getString("uid");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getActivity().getApplication())).get(MineViewModel.class);
        // A null or empty uid is compared as an empty string, so isSelf is true only when it
        // equals the current user's uid. The result is passed to the adapter's setShowEndIcon.
        isSelf = UserConfig.getInstance().getUid().equals(TextUtils.isEmpty(uid) ? "" : uid);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnableRefresh(false);

        newRecordTimeLl = rootView.findViewById(R.id.newRecordTimeLl);
        newRecordTimeLl.setOnClickListener(this);
        recordTimeTv = rootView.findViewById(R.id.recordTimeTv);
        charmRv = rootView.findViewById(R.id.charmRv);
        charmRv.setLayoutManager(new LinearLayoutManager(mContext));
        newCharmAdapter = new NewCharmAdapter(mContext);
        newCharmAdapter.setShowEndIcon(isSelf);
        charmRv.setAdapter(newCharmAdapter);
        mEmptyView = rootView.findViewById(R.id.mEmptyView);
        charmOperateTv = rootView.findViewById(R.id.charmOperateTv);
        charmOperateTv.setOnClickListener(this);
        // The label starts at the current month, matching the timestamp computed below.
        recordTimeTv.setText(DateUtil.getCurrentDate(DateUtil.YYYY_MM));
        Calendar calendar = Calendar.getInstance(); // 获取当前日期
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为1号

        // The day is set to the 1st but the time of day is kept, so timestamp is the current clock
        // time on the first of this month, in seconds.
        timestamp = calendar.getTimeInMillis()/1000;
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Map<String, Object> map = new HashMap<>();
                // The page is bumped before the request and is rolled back if the result is
                // empty or fails.
                currentPage++;
                // Same request shape as loadData, except for the incremented page.
                map.put("uid", uid);
                map.put("page", currentPage);
                map.put("number", 10);
                map.put("monthTime", timestamp);
                mineViewModel.getCharmRecordData(mContext, map);
            }
        });
        mineViewModel.getCharmRecordObservable().observe(this, (list) -> {
            // currentPage tells which indicator to stop: page 1 comes from loadData or the picker,
            // and higher pages come from load-more.
            if (currentPage == 1) {
                swipeRefreshLayout.finishRefresh();
            } else {
                swipeRefreshLayout.finishLoadMore();
            }
            if (list == null || list.size() == 0) {
                // An empty first page hides the list and shows the empty view, with the operate
                // button only on the current user's own uid. An empty later page undoes the
                // increment; for example, an empty page 3 sets currentPage back to 2, so the next
                // load-more asks for page 3 again.
                if (currentPage == 1) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    //用户自己的魅力进入
                    if (UserConfig.getInstance().getUid().equals(uid)) {
                        charmOperateTv.setVisibility(View.VISIBLE);
                    } else {
                        charmOperateTv.setVisibility(View.GONE);
                    }
                    swipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    currentPage--;
                }

            } else {
                // Both views are reset because an earlier empty month may have hidden the list.
                mEmptyView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // Page 1 replaces the list, so switching month drops the previous month's rows;
                // later pages append.
                if (currentPage == 1) {
                    newCharmAdapter.setDataList(list);
                } else {
                    newCharmAdapter.addAll(list);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_gift_charm;
    }

    @Override
    public void loadData() {
        // Resets paging so the observer treats the result as a fresh list.
        currentPage = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("page", currentPage);
        map.put("number", 10);
        map.put("monthTime", timestamp);
        mineViewModel.getCharmRecordData(mContext, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newRecordTimeLl: {
                MobAgentUtils.addAgent(mContext, "xqd_record_screen", new Pair<>("pagename", "魅力值记录"));
                // The picker opens on the current month's label. The chosen date's epoch seconds
                // become the new timestamp, and page 1 is requested for it.
                PickerDialogUtil.showRecordTimeDialog(mContext, DateUtil.getCurrentDate(DateUtil.YYYY_MM), new Callback<Date>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void callback(Date date, Integer integer) {
                        MobAgentUtils.addAgent(mContext, "xqd_record_screen_sure", new Pair<>("pagename", "魅力值记录"));
                        recordTimeTv.setText(new SimpleDateFormat("yyyy年  MM月").format(date));
                        currentPage = 1;
                        timestamp = date.getTime() / 1000;
                        Map<String, Object> map = new HashMap<>();
                        map.put("uid", uid);
                        map.put("page", currentPage);
                        map.put("number", 10);
                        map.put("monthTime", timestamp);
                        mineViewModel.getCharmRecordData(mContext, map);
                    }
                });
            }
            break;
            case R.id.charmOperateTv:
                // Opens MainActivity on tab 0 through ARouter.
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).navigation(mContext);
                break;
        }
    }
}
