/*
 * Shows a vertical list of visitors. Its rows arrive through setDataList, called from outside,
 * since loadData does nothing. initViews casts the host activity to MyVisitorActivity, so the
 * fragment must be hosted by that activity. The adapter's become-member callback opens a
 * VipPayDialogFragment. After a successful payment, buyVipUpdateData reloads the first page of 10
 * visitors and replaces the list.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.activity.MyVisitorActivity;
import com.eltaria.mine.adapter.MineVisitorAdapter;
import com.eltaria.mine.entity.VisitorBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.vipdialog.VipPayDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhoSeenFragment extends BaseFragment {


    /**
     * These views and the adapter belong to this instance and are replaced on each initViews.
     */
    private RecyclerView whoSeenRv;
    private MineVisitorAdapter mineVisitorAdapter;
    private LinearLayout emptyViewLl;

    public static WhoSeenFragment newInstance() {
        Bundle args = new Bundle();
        WhoSeenFragment fragment = new WhoSeenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_whoseen;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        whoSeenRv = view.findViewById(R.id.whoSeenRv);
        emptyViewLl = view.findViewById(R.id.emptyViewLl);
        mineVisitorAdapter = new MineVisitorAdapter(mContext);
        whoSeenRv.setLayoutManager(new LinearLayoutManager(mContext));
        whoSeenRv.setAdapter(mineVisitorAdapter);
        ((MyVisitorActivity) getActivity()).hideIcon(0);
        mineVisitorAdapter.setBecomeMember(() -> {
            VipPayDialogFragment dialogFragment = VipPayDialogFragment.newInstance();
            dialogFragment.setData(new ArrayList<>(), "我也要成为会员", true);
            dialogFragment.show(getChildFragmentManager(), "confirm_fragment");
            // Registered right after show; a successful payment triggers the first-page reload.
            dialogFragment.setPayResultSuccessCallBack(() -> {
                buyVipUpdateData();
            });
        });

    }

    /**
     * The follow status is applied even when data is empty. An empty list leaves the adapter and
     * both views as they were, so the empty view keeps its current visibility. Page 1 or lower
     * replaces the rows and later pages append, e.g. page 2 adds after page 1's rows. data must
     * not be null.
     */
    public void setDataList(List<VisitorBean.ListBean> data, int page, int followUpStatus) {
        mineVisitorAdapter.setFollowStatus(followUpStatus);
        if (data.size() > 0) {
            emptyViewLl.setVisibility(View.GONE);
            whoSeenRv.setVisibility(View.VISIBLE);
            if (page > 1) {
                mineVisitorAdapter.addAll(data);
            } else {
                mineVisitorAdapter.setDataList(data);
            }
        }
    }

    public void buyVipUpdateData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("number", 10);
        // Same page and size every time, so repeated calls always refetch only the first 10
        // visitors.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getVisitor(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VisitorBean>(mContext) {
                    @Override
                    public void onSuccess(VisitorBean visitorBean) {
                        // Passes page 1 so setDataList replaces the old rows instead of appending.
                        setDataList(visitorBean.getList(), 1, visitorBean.getFollowUpStatus());
                    }
                },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) {
                                // Only positive codes show their message and are reported as
                                // handled; other codes are left to the base consumer.
                                if (code > 0)
                                    AppToast.showShortText(mContext, msg);
                                return code > 0;
                            }
                        });
    }


    @Override
    public void loadData() {

    }

}
