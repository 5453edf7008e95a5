/*
 * Shows a group's honor page: a header with the creation date and two highlighted counts, plus a
 * paged list of honor entries. The gid comes from the arguments. loadData, pull-to-refresh and
 * load-more all call loadGroupHonorData, which reads the shared currentPage for three things:
 * which page to request, which refresh indicator to stop, and whether to replace or append list
 * rows. Refresh resets currentPage to 1 before the call and load-more increments it before the
 * call, so the request always carries the page being asked for.
 */
package com.eltaria.island.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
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
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.GroupHonorAdapter;
import com.eltaria.island.bean.GroupHonorV8300Bean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

public class GroupHonorFragment extends BaseFragment {
    private int gid;
    private TextView groupCreateTimeTv, honorCountTv, resetCountTv;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLl;

    /**
     * 1-based page of the latest request. Refresh sets it back to 1 and load-more moves it
     * forward.
     */
    private int currentPage = 1;
    private RecyclerView recyclerView;
    private GroupHonorAdapter adapter;

    public static GroupHonorFragment newInstance(int gid) {
        Bundle args = new Bundle();
        args.putInt("gid", gid);
        GroupHonorFragment fragment = new GroupHonorFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initParams() {
        super.initParams();
        // Reads the gid stored by newInstance. The arguments bundle must be present, and a missing
        // key yields 0.
        gid = getArguments().getInt("gid");
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();
        groupCreateTimeTv = root.findViewById(R.id.groupCreateTimeTv);
        honorCountTv = root.findViewById(R.id.honorCountTv);
        resetCountTv = root.findViewById(R.id.resetCountTv);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        emptyLl = root.findViewById(R.id.emptyLl);

        recyclerView = root.findViewById(R.id.recyclerView);
        adapter = new GroupHonorAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                currentPage = 1;
                loadGroupHonorData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request and is rolled back if the request fails.
                currentPage++;
                loadGroupHonorData();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_group_honor;
    }

    @Override
    public void loadData() {
        loadGroupHonorData();
    }

    /**
     * Requests page currentPage with a page size of 10, then updates the header, the empty view
     * and the adapter from the result on the main thread.
     */
    public void loadGroupHonorData() {


        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getGroupHonorList(gid, currentPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupHonorV8300Bean>(mContext) {
                    @Override
                    public void onSuccess(GroupHonorV8300Bean data) throws Exception {
                        // The page number shows which gesture started the request, so only that
                        // gesture's indicator is stopped.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (data == null) {
                            // The empty state is shown only for the first page. On later pages the
                            // rows already loaded stay visible.
                            if (currentPage == 1) {
                                emptyLl.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        if (data.getGroup() != null) {
                            GroupHonorV8300Bean.GroupBean group = data.getGroup();
                            // createdAt is multiplied by 1000L because Date takes milliseconds, so
                            // 1600000000 becomes 1600000000000. The long literal makes the
                            // multiplication run in long arithmetic.
                            groupCreateTimeTv.setText(String.format("本群创建时间：%s",
                                    DateUtil.convertDate(new Date(group.getCreatedAt() * 1000L), DateUtil.YYYY1MM2DD3)));
                            // Header counts are refreshed only when the group block is present;
                            // otherwise the previous texts stay.
                            setHonorText(honorCountTv, data.getRedTotal());
                            setRestCountText(resetCountTv,data.getRankTotal());
                        }
                        // An empty list on page 1 shows the empty view, while an empty later page
                        // leaves the list and the empty view untouched.
                        if (data.getHonorList().isEmpty()) {
                            if (currentPage == 1) {
                                emptyLl.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        // Page 1 replaces the adapter data so that a pull-to-refresh drops old
                        // rows; later pages append.
                        emptyLl.setVisibility(View.GONE);
                        if (currentPage == 1) {
                            adapter.setDataList(data.getHonorList());
                        } else {
                            adapter.addAll(data.getHonorList());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            // If page 3 fails, currentPage returns to 2, so the next load-more
                            // asks for page 3 again.
                            currentPage--;
                        }
                        // Positive codes show the server message and return true. Other codes
                        // return false without a toast.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Builds the honor-count text with the whole string in one colour and only the count digits in
     * another. The count follows a fixed prefix of five characters (four characters and a space),
     * so start is 5. For a count of 12 the highlighted span covers indices 5 to 7, end exclusive.
     */
    public void setHonorText(TextView textView, int count) {
        String targetText = String.valueOf(count);
        int targetColor = Color.parseColor("#EC1515");
        int otherColor = Color.parseColor("#1E1E1E");
        //目标字符串
        String honorText = "累计获得 " + targetText + " 次红旗小组荣誉";

        //创建字符串
        SpannableStringBuilder ssb = new SpannableStringBuilder(honorText);
        int start = 5;
        int end = targetText.length() + start;

        //多种颜色
        ssb.setSpan(new ForegroundColorSpan(otherColor), 0, honorText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(targetColor), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //应用
        textView.setText(ssb);
    }
    /**
     * Uses the same colouring as setHonorText, but here the count leads the text, so the span
     * starts at 0. A count of 120 highlights indices 0 to 3, end exclusive.
     */
    public void setRestCountText(TextView textView, int count) {
        String targetText = String.valueOf(count);
        int targetColor = Color.parseColor("#EC1515");
        int otherColor = Color.parseColor("#1E1E1E");
        //目标字符串
        String honorText = targetText + " 次登群组榜荣誉";

        //创建字符串
        SpannableStringBuilder ssb = new SpannableStringBuilder(honorText);
        int start = 0;
        int end = targetText.length() + start;

        //多种颜色
        ssb.setSpan(new ForegroundColorSpan(otherColor), 0, honorText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(targetColor), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //应用
        textView.setText(ssb);
    }
}
