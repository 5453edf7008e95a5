/*
 * Shows a paged two-column grid of exchangeable gifts, a line with the user's exchange count, and
 * a link to the exchange order list. getCharmList fetches one page of 10 on an IO thread and
 * handles the result on the main thread. Page 1 replaces the adapter data and ends a
 * pull-to-refresh, while later pages are appended and end a load-more. loadData, onResume and the
 * refresh listener all request page 1, and load-more requests the next page. Each successful
 * response also updates orderCount and asks the host GoldActivity to showExchangeSize.
 * showTipGuide highlights the first grid cell once and records in shared preferences that the
 * guide was shown.
 */
package com.eltaria.gold;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.utils.HorizontalItemDecoration;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.TaskGuideView;
import com.eltaria.gold.bean.GiftGoosEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PhysicalExchangeFragment extends BaseFragment implements View.OnClickListener {

    private SmartRefreshLayout srl;
    private RecyclerView rvExchange;
    private GridLayoutManager gridLayoutManager;
    private PhysicalExchangeAdapter physicalExchangeAdapter;
    private TextView tvExchangeRecord;
    /**
     * The field tracks the last requested page: refresh sets it to 1 and load-more pre-increments
     * it.
     */
    private int page = 1;
    /**
     * Holds the order count from the latest successful response and stays 0 until the first one
     * arrives.
     */
    private int orderCount;
    private TextView tvExchange;
    /**
     * Set when the user taps or dismisses the guide, so that the 3-second auto-close does nothing.
     */
    private boolean isGuideClick =false;
    private GoldActivity goldActivity;
    /**
     * An optional callback, set by setRefreshGold, that onResume uses to refresh the gold balance
     * text.
     */
    private refreshGold mRefreshGoldInterface;


    /**
     * The parameter page shadows the field, so the callbacks below decide between refresh and
     * load-more by the page this request asked for, not by the field's current value.
     */
    private void getCharmList(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("number", 10);
        RetrofitManager.getRetrofit()
                .create(IAppApi.class).getGiftGoosDate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftGoosEntity>(mContext) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(GiftGoosEntity o) {
                        if (o == null) return;
                        // Only a page-1 response replaces the list. Any later page is appended
                        // after the rows already shown.
                        if (page == 1) {
                            srl.finishRefresh();
                            physicalExchangeAdapter.setDatas(o.getList());
                        } else {
                            srl.finishLoadMore();
                            physicalExchangeAdapter.addAll(o.getList());
                        }

                        orderCount = o.getOrderCount();
                        // A positive count shows the order-list link and the count. Zero or less
                        // hides the link and shows an invitation to exchange.
                        if (orderCount > 0) {
                            tvExchangeRecord.setVisibility(View.VISIBLE);
                            tvExchange.setText("已兑换礼品数 " + orderCount);
                        } else {
                            tvExchangeRecord.setVisibility(View.GONE);
                            tvExchange.setText("还没有兑换过礼品，上面的礼品都可以用金币兑换哦~");
                        }
                        // Only a GoldActivity host is told to update, and the null check covers a
                        // fragment that is no longer attached.
                        goldActivity  = (GoldActivity) getActivity();
                        if (goldActivity != null) {
                            goldActivity.showExchangeSize();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String error) {
                        // The same page test as on success ends the matching spinner, so the
                        // layout does not keep spinning after an error.
                        if (page == 1) {
                            srl.finishRefresh();
                        } else {
                            srl.finishLoadMore();
                        }
                        // Only errors with a positive code show a toast, and the returned boolean
                        // is true in exactly those cases.
                        if (code > 0) {
                            AppToast.showShortText(PhysicalExchangeFragment.this.mContext, error);
                        }
                        return code > 0;
                    }
                });

    }


    /**
     * The arguments Bundle is left empty because the fragment reads no arguments.
     */
    public static PhysicalExchangeFragment newInstance() {
        PhysicalExchangeFragment fragment = new PhysicalExchangeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void exeResume() {
        super.exeResume();
    }

    public int getOrderCount() {
        return orderCount;
    }

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().hideTitleBar();
        rvExchange = contentView.findViewById(R.id.rv_exchange);
        tvExchange = contentView.findViewById(R.id.tv_exchange);
        srl = contentView.findViewById(R.id.srl);
        physicalExchangeAdapter = new PhysicalExchangeAdapter(mContext);
        tvExchangeRecord = contentView.findViewById(R.id.tv_exchange_record);
        tvExchangeRecord.setOnClickListener(this);
        // Two columns, with the decoration adding horizontal spacing built from the value 10.
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        rvExchange.setLayoutManager(gridLayoutManager);
        rvExchange.addItemDecoration(new HorizontalItemDecoration(10,mContext));
        rvExchange.setAdapter(physicalExchangeAdapter);
        // Refresh resets the page field to 1 before requesting, so the next load-more asks for
        // page 2.
        srl.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getCharmList(page);
        });
        // The pre-increment means that after page 1 the first load-more requests page 2.
        srl.setOnLoadMoreListener(refreshLayout -> getCharmList(++page));
    }

    @Override
    public Object layout() {
        return R.layout.fragment_physical_exchange;
    }

    @Override
    public void loadData() {
        // The request uses whatever page the field holds, which is 1 on first load.
        getCharmList(page);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_exchange_record:
                MobAgentUtils.addAgent(mContext, "xqd_coins_exchange_checkrecord");
                // Opens the H5 order list built from the same base URL that the gift detail pages
                // use.
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/integral/orderList", false);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the first page on every resume, so returning from an exchange page shows updated
     * counts and the gold balance is refreshed through the callback if one is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getCharmList(page);

        if(mRefreshGoldInterface!= null){
            mRefreshGoldInterface.refreshGoldText();
        }
    }


    public void setRefreshGold(refreshGold refreshGold) {
        mRefreshGoldInterface = refreshGold;
    }

    public interface refreshGold{
        void refreshGoldText();
    }


    public void showTipGuide() {
        // Posting waits until the RecyclerView has laid out, so position 0 can resolve to a view.
        // findViewByPosition still returns null if the list is empty.
        rvExchange.post(() -> {
            goldActivity = (GoldActivity) getActivity();
            RecyclerView.LayoutManager layoutManager = rvExchange.getLayoutManager();
            Objects.requireNonNull(layoutManager);
            View helpView = layoutManager.findViewByPosition(0);
            TaskGuideManager.getInstance().startNewTask(0);
            TaskGuideManager.getInstance().showNewGoldGiftGuide(getActivity(), helpView, new TaskGuideView.OnTaskGuideListener() {
                @Override
                public void onClickRect() {
                    // Tapping the highlight and dismissing the guide both end the task and store
                    // NEW_GOLD_GUIDE as true.
                    isGuideClick = true;
                    TaskGuideManager.getInstance().stopNewTask();
                    SpManager.getCommonInstance().putBoolean(SpContants.NEW_GOLD_GUIDE, true);
                }

                @Override
                public void onDismiss() {
                    isGuideClick = true;
                    TaskGuideManager.getInstance().stopNewTask();
                    SpManager.getCommonInstance().putBoolean(SpContants.NEW_GOLD_GUIDE, true);
                }
            });

            // If neither listener fired within 3000 ms, the guide view is cleared and the same
            // flag is stored.
            new Handler().postDelayed(()->{
                if (isGuideClick) return;
                TaskGuideManager.getInstance().clearTaskGuideView();
                TaskGuideManager.getInstance().stopNewTask();
                SpManager.getCommonInstance().putBoolean(SpContants.NEW_GOLD_GUIDE, true);
            },3000);

        });
    }

}
