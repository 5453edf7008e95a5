/*
 * Shows the morning challenge award history: summary totals plus a paged list of records, fed by
 * FoundViewModel's LiveData. Pull-to-refresh, load-more and onResume each request a page through
 * fetchMorningRecordData with currentPage. The single observer registered in loadData reads the
 * same currentPage to decide whether to replace or append rows and which refresh indicator to
 * stop. Because it reads the field when the result arrives, it checks the current page at that
 * moment, not the page that was requested.
 */
package com.eltaria.found.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.found.adapter.MorningRecordAdapter;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.MorningRecordBean;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;

@Route(path = "/app/MorningRecordActivity")
public class MorningRecordActivity extends BaseActivity {

    private FoundViewModel foundViewModel;

    private TextView coinsTv;
    private TextView participationNumberTv;
    private TextView finishNumberTv;
    private TextView rateTv;
    private RecyclerView recordRv;
    private SmartRefreshLayout refreshLayout;
    private TextView topUnitTv;

    private MorningRecordAdapter morningRecordAdapter;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("获奖记录");
        // The ViewModel is created here, and loadData uses it, so loadData depends on initViews
        // having run first.
        foundViewModel = new ViewModelProvider(this, new FoundViewModel.Factory(getApplication())).get(FoundViewModel.class);
        coinsTv = (TextView) findViewById(R.id.coinsTv);
        participationNumberTv = (TextView) findViewById(R.id.participationNumberTv);
        finishNumberTv = (TextView) findViewById(R.id.finishNumberTv);
        rateTv = (TextView) findViewById(R.id.rateTv);
        recordRv = (RecyclerView) findViewById(R.id.recordRv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        topUnitTv = (TextView) findViewById(R.id.topUnitTv);
        morningRecordAdapter = new MorningRecordAdapter(mContext);
        recordRv.setLayoutManager(new LinearLayoutManager(mContext));
        recordRv.setAdapter(morningRecordAdapter);

        participationNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        finishNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        rateTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        coinsTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the observer replace the list and stop the refresh
                // indicator, not the load-more one.
                currentPage = 1;
                foundViewModel.fetchMorningRecordData(mContext, currentPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request, so from page 1 this asks for page 2 and
                // the result is appended.
                currentPage++;
                foundViewModel.fetchMorningRecordData(mContext, currentPage);

            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_morning_record;
    }

    @Override
    public void loadData() {
        foundViewModel.getMorningRecordObservation().observe(this, new Observer<MorningRecordBean>() {
            @Override
            public void onChanged(MorningRecordBean morningRecordBean) {
                // A null result is ignored, so neither the views nor the refresh indicators are
                // touched.
                if (morningRecordBean == null) return;
                // The number is formatted in ten-thousands, and the unit label switches at the
                // same threshold: 9999 is labelled "金币" and 10000 is labelled "万金币".
                coinsTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(morningRecordBean.getIncomePoint(), ""));
                topUnitTv.setText(morningRecordBean.getIncomePoint() < 10000 ? "金币" : "万金币");
                participationNumberTv.setText(String.valueOf(morningRecordBean.getAllTotal()));
                finishNumberTv.setText(String.valueOf(morningRecordBean.getSuccessTotal()));
                // The rate is shown as a percentage, so a value of 75 renders as "75%".
                rateTv.setText(String.valueOf(morningRecordBean.getSuccessRate()) + "%");
                // An empty page changes nothing in the adapter, so rows already shown stay in
                // place.
                if (morningRecordBean.getList().size() > 0) {
                    if (currentPage == 1) {
                        morningRecordAdapter.setDataList(morningRecordBean.getList());
                    } else {
                        morningRecordAdapter.addAll(morningRecordBean.getList());
                    }
                }
                // The page number tells which gesture started the request, and that gesture's
                // indicator is stopped.
                if (currentPage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * The page number is shared by both listeners, the observer and onResume. It starts at 1, so
     * the first result replaces the list.
     */
    private int currentPage = 1;

    @Override
    public void onStart() {
        super.onStart();
        // The exposure event is tagged with the base class's pageId and is logged each time the
        // screen starts.
        MobAgentUtils.addPageAgent(mContext, "xqd_health_morningrecord_exposure", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches from page 1 on every resume so the observer rebuilds the list rather than
        // appending the last page again.
        currentPage = 1;
        foundViewModel.fetchMorningRecordData(mContext, currentPage);
    }

}
