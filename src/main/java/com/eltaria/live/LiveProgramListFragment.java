/*
 * Shows a paged log of program-draw results for one live room, grouped under minute headers.
 * fetchData requests the entries after lastId. A refresh resets lastId to 0 so the next response
 * replaces the list, while load-more appends to it. Each page is grouped by minute in
 * groupByMinute and flattened into header rows (id 0), each followed by its entries.
 * ProgramListAdapter then picks a layout by whether an item's id is 0. The bottom button dismisses
 * the parent LiveProgramDialog, and its text depends on whether the first page had data.
 */
package com.eltaria.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.bean.ProgramTimeBean;
import com.eltaria.live.bean.ProgramTimeMainBean;
import com.eltaria.live.dialog.LiveProgramDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LiveProgramListFragment extends BaseFragment {
    LiveListBean.ListsBean liveBean;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ProgramListAdapter adapter;
    View emptyTv;
    TextView knowTv;
    /**
     * Paging cursor: 0 requests the first page, and after each non-empty page it is set to the id
     * of that page's last entry.
     */
    int lastId;

    public static LiveProgramListFragment newInstance(LiveListBean.ListsBean liveBean) {
        LiveProgramListFragment fragment = new LiveProgramListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveBean", liveBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();

        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyTv = root.findViewById(R.id.emptyTv);
        knowTv = root.findViewById(R.id.knowTv);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new ProgramListAdapter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the cursor makes the next response replace the list and reset the
                // empty view and button text, instead of appending.
                lastId = 0;
                fetchData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchData();
            }
        });
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent is cast to LiveProgramDialog; when there is no parent the result is
                // null and the click does nothing.
                LiveProgramDialog dialog = (LiveProgramDialog) getParentFragment();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.layout_live_program_list;
    }

    @Override
    public void loadData() {
        fetchData();
    }

    private void fetchData() {
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchProgramLogList(liveBean.getId(), lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ProgramTimeMainBean>(mContext) {
                    @Override
                    public void onSuccess(ProgramTimeMainBean data) throws Exception {
                        super.onSuccess(data);
                        // Both finish calls are made on every response because the same callback
                        // serves both refresh and load-more.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (data.list != null && data.list.size() > 0) {
                            // For example, entries with createdAt 125, 130 and 190 become header
                            // 120 with two entries, then header 180 with one entry.
                            Map<Long, List<ProgramTimeBean>> groupByMinuteMap = groupByMinute(data.list);
                            List<ProgramTimeBean> timeBeanList = new ArrayList<>();
                            for (Map.Entry<Long, List<ProgramTimeBean>> timeBeanEntry : groupByMinuteMap.entrySet()) {
                                // A header is a ProgramTimeBean with id 0 and createdAt set to the
                                // minute; the adapter tells headers apart by that id, so real
                                // entries must not have id 0.
                                timeBeanList.add(new ProgramTimeBean(0, timeBeanEntry.getKey()));
                                timeBeanList.addAll(timeBeanEntry.getValue());
                            }
                            if (lastId == 0) {
                                adapter.setDataList(timeBeanList);
                                emptyTv.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                knowTv.setText("去表演");
                            } else {
                                adapter.addAll(timeBeanList);
                            }
                            // The cursor comes from the last raw entry in data.list, not from the
                            // flattened list, which also contains headers.
                            lastId = data.list.get(data.list.size() - 1).id;
                        } else {
                            // An empty page after the first one leaves the current list and views
                            // unchanged.
                            if (lastId == 0) {
                                emptyTv.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                                knowTv.setText("知道了");
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        // After showing the message, the base class decides the remaining error
                        // handling and the return value.
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * The LinkedHashMap keeps minutes in the order they first appear, so headers follow the
     * server's order. Each page is grouped on its own, so a minute that spans two pages gets a
     * second header at the start of the later page.
     */
    private Map<Long, List<ProgramTimeBean>> groupByMinute(List<ProgramTimeBean> timeBeanList) {
        Map<Long, List<ProgramTimeBean>> groupByMinuteMap = new LinkedHashMap<>();
        for (ProgramTimeBean programTimeBean : timeBeanList) {
            // Integer division truncates createdAt (in seconds) to the start of its minute: 125 /
            // 60 * 60 = 120.
            long minute = programTimeBean.createdAt / 60 * 60;
            if (!groupByMinuteMap.containsKey(minute)) {
                groupByMinuteMap.put(minute, new ArrayList<ProgramTimeBean>());
            }
            groupByMinuteMap.get(minute).add(programTimeBean);
        }
        return groupByMinuteMap;
    }

    public class ProgramListAdapter extends ListBaseAdapter<ProgramTimeBean> {
        /**
         * Times are formatted as hour:minute in the device's default time zone and locale.
         */
        private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        public ProgramListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows (id 0) use view type 0, and every other row uses type 1.
            return getDataList().get(position).id == 0 ? 0 : 1;
        }

        @Override
        public int getLayoutId(int type) {
            if (type == 0) {
                return R.layout.item_live_program_time;
            } else {
                return R.layout.item_live_program_list;
            }
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ProgramTimeBean timeBean = getDataList().get(position);
            if (timeBean.id == 0) {
                TextView timeTv = (TextView) holder.getView(R.id.timeTv);
                // createdAt is in seconds, so it is multiplied by 1000 to get milliseconds; a
                // header value of 120 shows as 00:02 in UTC, converted to local time.
                timeTv.setText(timeFormat.format(new Date(timeBean.createdAt * 1000L)));
            } else {
                ImageView avatarIv = (ImageView) holder.getView(R.id.avatarIv);
                TextView nameTv = (TextView) holder.getView(R.id.nameTv);
                TextView descTv = (TextView) holder.getView(R.id.descTv);

                GlideUtil.loadIcon(mContext, timeBean.avatar, avatarIv);
                nameTv.setText(timeBean.nickname);
                // The description reads "drew 「program name」 in the program list".
                descTv.setText(String.format("在节目单中，抽中「%s」!", timeBean.programName));
            }
        }
    }
}
