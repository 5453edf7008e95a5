/*
 * Shows the list of profiles the user has browsed. Its rows arrive from outside through
 * setDataList, because loadData fetches nothing and only logs an analytics event. Deleting a row
 * goes through a confirmation dialog and then deleteVisit, which removes the row from the adapter
 * once the server succeeds. onStart and onStop log entry and exit events for the screen.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.VisitorMySeenAdapter;
import com.eltaria.mine.entity.VisitorBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV7200Manage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-我浏览的界面
 */
public class MySeenFragment extends BaseFragment {
    /**
     * These views belong to this instance and hold its most recently inflated layout.
     */
    private LinearLayout emptyViewLl;
    private LinearLayout dataViewLl;
    private RecyclerView mySeenRv;

    private VisitorMySeenAdapter visitorMySeenAdapter;

    public static MySeenFragment newInstance() {
        Bundle args = new Bundle();
        MySeenFragment fragment = new MySeenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 删除访客
     */
    public void deleteVisit(final int position, VisitorBean.ListBean listBean) {
        // Sends the record's id and uid to the server on an IO thread and handles the reply on the
        // main thread.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .delVisit(listBean.getId(), listBean.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonStr) throws JSONException {
                        // The reply is parsed as JSON, and the row at the position captured when
                        // the delete was requested is removed.
                        JSONObject result = new JSONObject(jsonStr);
                        int total = result.optInt("total");
                        visitorMySeenAdapter.remove(position);
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        // A message is shown only for a positive error code, and the same test is
                        // the return value.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });

    }


    @Override
    public Object layout() {
        return R.layout.fragment_myseen;
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().hideTitleBar();

        dataViewLl = v.findViewById(R.id.dataViewLl);
        emptyViewLl = v.findViewById(R.id.emptyViewLl);
        mySeenRv = v.findViewById(R.id.mySeenRv);
        // The adapter reports delete requests through the callback set below.
        visitorMySeenAdapter = new VisitorMySeenAdapter(mContext);
        mySeenRv.setLayoutManager(new LinearLayoutManager(mContext));
        mySeenRv.setAdapter(visitorMySeenAdapter);
        visitorMySeenAdapter.setOnDeleteVisitCallback(new VisitorMySeenAdapter.OnDeleteVisitCallback() {
            @Override
            public void OnDeleteVisitSuccess(int position, VisitorBean.ListBean listBean) {
                // A delete tap only opens the confirmation dialog. deleteVisit runs only after the
                // user confirms, with the row's position and data.
                DialogV7200Manage.getInstance().addConfirmDeleteVisitorCallback(() -> deleteVisit(position, listBean)).showDeleteVisitorDialog(mContext, 2);
            }

        });
    }
    @Override
    public void loadData() {
        // No fetch happens here. Rows come only from setDataList.
        MobAgentUtils.addAgent(mContext, "xqd_show_vistorother_page_visiblestate");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs screen entry every time the fragment starts, not just on first load.
        MobAgentUtils.addAgent(mContext, "xqd_vip_visitor_ilook_in");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs screen exit every time the fragment stops.
        MobAgentUtils.addAgent(mContext, "xqd_vip_visitor_ilook_out");

    }

    /**
     * Null or empty data is ignored and both containers stay as they are. Otherwise the data view
     * is shown. Page 1 replaces the rows and any other page appends them, so page 2 adds to what
     * page 1 loaded.
     */
    public void setDataList(List<VisitorBean.ListBean> data, int page) {
        if (data != null && !data.isEmpty()) {
            emptyViewLl.setVisibility(View.GONE);
            dataViewLl.setVisibility(View.VISIBLE);
            if (page == 1) {
                visitorMySeenAdapter.setDataList(data);
            } else {
                visitorMySeenAdapter.addAll(data);
            }
        }
    }
}
