/*
 * Shows the user's gold-coin transaction history as a paged, pull-to-refresh list, filtered by
 * month and optionally by coin type. Every list load goes through getRecordList, which sends a map
 * of page, page size, month timestamp and optional type, then either replaces the adapter's data
 * (page 1) or appends to it. The fields page, pointsType, timestamp and isFlowInfoLoading are
 * shared state: pull-to-refresh, load-more, the type picker and the month picker each rewrite some
 * of them before building a request. The list first fills when onResume calls refresh; loadData
 * only shows the passed-in gold count and fetches the types the picker needs.
 */
package com.eltaria.gold;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.dialog.picker.Callback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gold.adapter.GoldRecordAdapter;
import com.eltaria.gold.bean.GoldRecordBean;
import com.eltaria.gold.bean.GoldRecordEntity;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.recyclerview.LinearDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: GoldRecordActivity
 * @Description:金币记录
 */
@Route(path = "/app/GoldRecordActivity")
public class GoldRecordActivity extends BaseActivity {
    private android.widget.TextView goldCountTV;
    private final static String TAG = "GoldRecordActivity";
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager layoutManager;
    private GoldRecordAdapter goldRecordAdapter;
    private TextView rechargeTv, whiteR6TextView, recordTimeTv;
    private View mEmptyView, mNoNetWorkView;
    private ImageView goldTipIv;
    private LinearLayout  recordTimeLl;
    private boolean isFlowInfoLoading = false;
    /**
     * Page number of the last request; 1 means the list is replaced rather than appended to.
     */
    private int page = 1;
    private static final int MAX_PAGENUM = 20;//每页条数
    /**
     * -1 means no type filter, in which case every request leaves pointsType out of its map.
     */
    private int pointsType = -1;
    /**
     * Start of the selected month in seconds since the epoch, sent as monthTime with every list
     * request.
     */
    private long timestamp;
    private String gold;
    private TextView goldTaskTv;
    /**
     * Coin types for the filter picker; stays null until getRecordType gets a non-empty list, and
     * the filter button does nothing while it is null or empty.
     */
    private List<GoldRecordBean> goldRecordBeanList;

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // This flag keeps a second request from starting while one is in flight. It is cleared
            // when the request succeeds or fails.
            if (!isFlowInfoLoading) {
                // The page advances before the request is built, so after page 1 has loaded the
                // next scroll asks for page 2 with the same type and month.
                page++;
                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("number", MAX_PAGENUM);
                if (pointsType!=-1) {
                    map.put("pointsType", pointsType);
                }
                map.put("monthTime", timestamp);
                getRecordList(map);
                isFlowInfoLoading = true;
            }
        }
    };

    private void getRecordList(Map<String, Object> map) {

        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getGoldRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GoldRecordEntity>(mContext){

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(GoldRecordEntity goldRecordEntity) {
                        isFlowInfoLoading = false;
                        // getLists() is dereferenced without a null check, so the response must
                        // carry a list, even an empty one.
                        if (goldRecordEntity != null && goldRecordEntity.getLists().size() > 0) {
                            // The count from the server replaces the value passed in through the
                            // intent.
                            goldCountTV.setText(goldRecordEntity.getPoints()+"");
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            if (page == 1) {
                                goldRecordAdapter.setDatas(goldRecordEntity.getLists());
                            } else {
                                goldRecordAdapter.addAll(goldRecordEntity.getLists());
                            }
                            // A page shorter than MAX_PAGENUM is taken as the last one; for
                            // example 13 items, being fewer than 20, turns off further load-more.
                            if (goldRecordEntity.getLists().size() < MAX_PAGENUM) {
                                mRecyclerView.setNoMore(true);
                            }
                            mRecyclerView.refreshComplete(goldRecordEntity.getLists().size());
                        } else {
                            // Zero tells the list the request ended with no new items; on page 1
                            // the empty view replaces the list, on later pages the footer switches
                            // to its no-more state.
                            mRecyclerView.refreshComplete(0);
                            if (page == 1) {
                                mRecyclerView.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        isFlowInfoLoading = false;
                        mRecyclerView.refreshComplete(0);
                        // A message is shown only for positive error codes, and the same test is
                        // the value handed back to ThrowableConsumer.
                        if (errorCode > 0) {
                            AppToast.showShortText(GoldRecordActivity.this.mContext, msg);
                        }
                        return errorCode > 0;
                    }
                });
    }
    private void getRecordType(){
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getGoldRecordType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GoldRecordBean>(mContext){

                    @Override
                    public void onSuccess(List<GoldRecordBean> lists) {
                        // An empty or null result leaves any earlier type list in place.
                        if (lists!=null&&lists.size()>0){
                            goldRecordBeanList=lists;

                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(GoldRecordActivity.this.mContext, msg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.activity_gold_record;
    }

    @Override
    public void initParams() {
        super.initParams();
        // The count passed in by the caller, shown by loadData until the first successful list
        // response overwrites it.
        gold=getIntent().getStringExtra("gold");
    }
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("金币记录");
        whiteR6TextView= ViewFactory.createDiyColorTextView(mContext,"筛选","#000000");
        //最多显示6个字符
        whiteR6TextView.setMaxEms(6);
        //文字过多时显示"..."
        whiteR6TextView.setEllipsize(TextUtils.TruncateAt.END);
        //改为仅显示一行
        whiteR6TextView.setMaxLines(1);
        Calendar curTime = Calendar.getInstance();
        curTime.add(Calendar.MONTH, 0);
        curTime.set(Calendar.DAY_OF_MONTH, 1);
        // Day is set to 1 while the time of day is kept, and milliseconds are divided by 1000 to
        // give seconds for monthTime.
        timestamp = curTime.getTimeInMillis()/1000;
        getTitleBarHelper().addView(whiteR6TextView, true, view1 -> {

            if (goldRecordBeanList == null || goldRecordBeanList.size()<=0){
                return;
            }
            // Tapping the filter once marks the tip as seen in user preferences and hides the tip
            // icon.
            SpManager.getUserInstance().putBoolean(SpContants.GOLD_RECORD_TIP, true);
            goldTipIv.setVisibility(View.GONE);
            PickerDialogUtil.showGoldRecordDialog(mContext, "请选择金币类型", new GoldRecordBean(), goldRecordBeanList,
                    (data, currentTabIndex) -> {
                        whiteR6TextView.setText(data.getPointsName());
                        // Choosing a type restarts paging at 1 and stores the type, so later
                        // load-more and month changes keep sending it.
                        page = 1;
                        pointsType=data.getPointsType();
                        Map<String, Object> map = new HashMap<>();
                        map.put("page", page);
                        map.put("number", MAX_PAGENUM);
                        map.put("pointsType", data.getPointsType());
                        map.put("monthTime", timestamp);
                        // No-more is cleared first, because an earlier short page may have
                        // switched the footer to its end state.
                        mRecyclerView.setNoMore(false);
                        getRecordList(map);
                    });
        });
        goldCountTV= findViewById(R.id.goldCountTV);

        mRecyclerView = view.findViewById(R.id.mSearchList);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        goldTipIv = view.findViewById(R.id.goldTipIv);
        // Calling onResume rechecks the network and, if it is up, triggers a refresh.
        mNoNetWorkView.setOnClickListener(view1 -> {
            onResume();
        });
        goldRecordAdapter=new GoldRecordAdapter(mContext);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(goldRecordAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager=new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置下拉刷新样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mRecyclerView.addItemDecoration(new LinearDivider(mContext, 1,1,Color.parseColor("#f5f5f5")));
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent,R.color.dark ,android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent,R.color.dark ,android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops any type filter: the button text goes back to its default
                // and pointsType to -1, while the selected month is kept.
                if (!isFlowInfoLoading) {
                    page = 1;
                    if (whiteR6TextView!=null){
                        whiteR6TextView.setText("筛选");
                    }
                    pointsType=-1;
                    Map<String, Object> map = new HashMap<>();
                    map.put("page", page);
                    map.put("number", MAX_PAGENUM);
                    map.put("monthTime", timestamp);
                    mRecyclerView.setNoMore(false);
                    getRecordList(map);
                }
            }
        });

        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
        goldTaskTv=findViewById(R.id.goldTaskTv);
        rechargeTv=findViewById(R.id.rechargeTv);
        goldTaskTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_coinns_recoordlist_level_taskllist");
                ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
            }
        });
        rechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_coinns_recoordlist_recharge");
                BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();

                dialog.setPagename("金币记录");
                dialog.show(getSupportFragmentManager(), "dialog");
                // After a successful payment the list reloads through the pull-to-refresh path,
                // which also clears the type filter.
                dialog.setPayResultSuccessCallBack(() -> {
                    if (mRecyclerView != null) {
                        mRecyclerView.refresh();
                    }
                });
            }
        });
        recordTimeLl=findViewById(R.id.recordTimeLl);
        recordTimeTv=findViewById(R.id.recordTimeTv);
        // The label starts at the current month, matching the timestamp set above.
        recordTimeTv.setText(DateUtil.getCurrentDate(DateUtil.YYYY_MM));
        recordTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_record_screen", new Pair<>("pagename", "金币记录"));
                PickerDialogUtil.showRecordTimeDialog(mContext, DateUtil.getCurrentDate(DateUtil.YYYY_MM), new Callback<Date>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void callback(Date data, Integer currentTabIndex) {

                        MobAgentUtils.addAgent(mContext,"xqd_record_screen_sure", new Pair<>("pagename", "金币记录"));
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年  MM月");
                        recordTimeTv.setText(simpleDateFormat.format(data));
                        // The picked date becomes the new monthTime in seconds; unlike
                        // pull-to-refresh, the current type filter is kept.
                        timestamp=data.getTime()/1000;
                        page = 1;
                        Map<String, Object> map = new HashMap<>();
                        map.put("page", page);
                        map.put("number", MAX_PAGENUM);
                        map.put("monthTime", timestamp);
                        if (pointsType!=-1) {
                            map.put("pointsType", pointsType);
                        }
                        mRecyclerView.setNoMore(false);
                        getRecordList(map);
                    }
                });
            }
        });
    }

    @Override
    public void loadData() {
        // The intent value is shown at once so the count is not blank before the list request
        // returns.
        if (!TextUtils.isEmpty(gold)){
            goldCountTV.setText(gold);
        }
        // Only the type list is fetched here; the record list itself loads from onResume.
        getRecordType();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobAgentUtils.addAgent(mContext,"xqd_coinns_recoordlist_back");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume either shows the no-network view or reloads the list from page 1 through
        // the refresh listener, which resets the type filter.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }



    }

    @Override
    public void onStart() {
        super.onStart();
        // Page-enter event, paired with the page-leave event sent in onStop.
        MobAgentUtils.addAgent(mContext,"xqd_page_coinns_recoordlist");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext,"xqd_leftpage_coinns_recoordlist");
    }

}
