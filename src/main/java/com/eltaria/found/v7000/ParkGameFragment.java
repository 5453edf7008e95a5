/*
 * Game tab page. Four shortcut labels open the sign-in, steps, water and gift screens, and a
 * two-column grid lists games fetched from the server. initViews binds the views, the adapter and
 * this click listener. loadData then requests the list through Retrofit and fills the adapter on
 * the main thread. Each resume logs a page-view event with the page id.
 */
package com.eltaria.found.v7000;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.found.adapter.ParkGameV7100Adapter;
import com.eltaria.found.entity.ParkGameBean;
import com.eltaria.found.entity.ParkHomeGameBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ParkGameFragment extends BaseFragment implements View.OnClickListener {
    private TextView earlyCheckTv;
    private TextView todayStepsTv;
    private TextView waterRecordTv;

    private TextView goldCoinMallTv;

    private RecyclerView recyclerView;

    private ParkGameV7100Adapter parkGameV7100Adapter;
    public static ParkGameFragment newInstance() {
        Bundle args = new Bundle();
        ParkGameFragment fragment = new ParkGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        earlyCheckTv = view.findViewById(R.id.earlyCheckTv);
        todayStepsTv = view.findViewById(R.id.todayStepsTv);
        waterRecordTv = view.findViewById(R.id.waterRecordTv);
        goldCoinMallTv = view.findViewById(R.id.goldCoinMallTv);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two columns, so for example six games fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        parkGameV7100Adapter = new ParkGameV7100Adapter(mContext);
        recyclerView.setAdapter(parkGameV7100Adapter);

        earlyCheckTv.setOnClickListener(this);
        todayStepsTv.setOnClickListener(this);
        waterRecordTv.setOnClickListener(this);
        goldCoinMallTv.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_park_game;
    }

    @Override
    public void loadData() {
        fetchGameData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page-view event on every resume, not only the first.
        MobAgentUtils.addPageAgent(mContext,"xqd_show_entertainment_game",pageId);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id: the first three shortcuts navigate by ARouter path,
        // and the gold coin mall goes through ActivityConTroller.goGiftPage with 1.
        switch (view.getId()){
            case R.id.earlyCheckTv:
                ARouter.getInstance().build("/app/MorningSignActivity").navigation(mContext);
                break;
            case R.id.todayStepsTv:
                ARouter.getInstance().build("/app/HealthyStepsActivity").navigation(mContext);

                break;
            case R.id.waterRecordTv:
                ARouter.getInstance().build("/app/DrinkWaterActivity").navigation(mContext);
                break;
            case R.id.goldCoinMallTv:
                ActivityConTroller.goGiftPage(mContext,1);
                break;
        }
    }

    private void fetchGameData() {
        // Requests the game list with argument 1. The call runs on the io scheduler and results
        // are delivered on the main thread, where the adapter can be updated.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchParkGames(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ParkHomeGameBean>(mContext) {
                    @Override
                    public void onSuccess(ParkHomeGameBean response) throws Exception {
                        List<ParkGameBean> dataList = response.list;
                        // A null or empty list leaves whatever the grid already shows; only a
                        // non-empty list replaces the adapter data.
                        if (dataList != null && !dataList.isEmpty()) {
                            parkGameV7100Adapter.setDataList(response.list);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive error codes show their message as a toast, and the method
                        // returns that same condition. For example, code 500 gives a toast and
                        // true, while code 0 or -1 gives neither.
                        if (code > 0) {
                            AppToast.showShortText(ParkGameFragment.this.mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
}
