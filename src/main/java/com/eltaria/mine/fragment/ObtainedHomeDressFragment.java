/*
 * Shows the dresses a user owns in a two-column grid, built from a list and a dress type passed
 * through the arguments. initParams reads them, then initViews sets the empty view, puts a cancel
 * entry at the head of the list and hands the list to the adapter. Item taps go to the
 * DressClickInterface given to newInstance. Tapping the cancel entry sends a cancel request for
 * the stored dressType. setDefault only does its work once initViews has run, and it reports the
 * selected entry so the host can show a default preview.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.DressClickInterface;
import com.eltaria.mine.adapter.ObtainedHomeDressAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

/**
 * description: 获得装扮页面
 */
public class ObtainedHomeDressFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayout mEmptyView;
    private TextView purchaseDressTv;
    private List<DressDetailsBean> dressDetailsList;
    private ObtainedHomeDressAdapter obtainedHomeDressAdapter;
    private int dressType;

    private DressClickInterface onDressClickListener;

    /**
     * The cast means the list must be Serializable at run time, or it throws; the listener is kept
     * only in a field, not in the Bundle.
     */
    public static ObtainedHomeDressFragment newInstance(List<DressDetailsBean> data, int dressType, DressClickInterface onDressClickListener) {
        final Bundle args = new Bundle();
        args.putSerializable("dressData", (Serializable) data);
        args.putInt("dressType", dressType);
        final ObtainedHomeDressFragment fragment = new ObtainedHomeDressFragment();
        fragment.setOnDressClickListener(onDressClickListener);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initParams() {
        super.initParams();
        if (getArguments() != null) {
            dressDetailsList = (List<DressDetailsBean>) getArguments().getSerializable("dressData");

            // A missing dressType falls back to -1, which onCancelDressClickCallBack treats as no
            // type, so it sends no cancel request.
            dressType = getArguments().getInt("dressType", -1);
        }
    }


    /**
     * 取消佩戴
     *
     * @param id 装扮类型
     */
    public void cancelDress(int id) {
        // The request runs on the io scheduler and its result comes back on the main thread, so
        // the toasts can touch the UI. Only errors with a positive type show the server message,
        // and that same test is the boolean returned to ThrowableConsumer.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .cancelDress(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        AppToast.showShortText(mContext, "取消成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int type, String errorMsg) throws Exception {
                        if (type > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return type > 0;
                    }
                });
    }


    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        recyclerView = view.findViewById(R.id.recyclerView);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        purchaseDressTv = view.findViewById(R.id.purchaseDressTv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        obtainedHomeDressAdapter = new ObtainedHomeDressAdapter(mContext);
        recyclerView.setAdapter(obtainedHomeDressAdapter);
        // A cancel item already at the head of the list is not counted, so the empty view shows
        // when the user owns no dress even though the list then holds one entry. This also assumes
        // dressDetailsList is non-null, which only holds when arguments were supplied.
        boolean hasCancelItem = !dressDetailsList.isEmpty() && dressDetailsList.get(0).isDeleteDress();
        if (dressDetailsList.size() > (hasCancelItem ? 1 : 0)) {
            recyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }

        // 首位插入取消装扮项
        DressDetailsBean bean = new DressDetailsBean();
        // setDeleteDress(true) is the flag hasCancelItem tests; the entry carries id -1 and the
        // fragment's dressType.
        bean.setId(-1);
        bean.setName("取消装扮");
        bean.setDeleteDress(true);
        bean.setType(dressType);
        // Inserting at index 0 mutates the list from the arguments in place, which the host also
        // reads by adapter position; a list that already starts with the cancel item gets no
        // second one. Adapter positions are shifted by one relative to the server list.
        if (!hasCancelItem) {
            dressDetailsList.add(0, bean);
        }
        obtainedHomeDressAdapter.setDataList(dressDetailsList);

        obtainedHomeDressAdapter.setOnDressClickListener(new ObtainedHomeDressAdapter.OnDressClickListener() {
            @Override
            public void onDressClickCallBack(int index, DressDetailsBean dressData) {
                if (onDressClickListener != null) {
                    // The preview is requested before the click data is passed on. index is the
                    // adapter position, so with the cancel entry at 0 the first owned dress
                    // arrives as 1.
                    onDressClickListener.inDressPreview(index, dressData.getType());
                    onDressClickListener.dressClickData(index, dressData);
                }
            }

            @Override
            public void onCancelDressClickCallBack(int index) {
                // The tapped index is not used. The request always carries dressType and is
                // skipped when initParams fell back to -1.
                if(dressType!=-1){
                    cancelDress(dressType);
                }
            }
        });

        purchaseDressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen by its route path through ARouter, so the target is resolved at
                // run time.
                ARouter.getInstance().
                        build("/app/HomeWelcomeAnimationActivity").
                        navigation(mContext);
            }
        });


    }

    @Override
    public Object layout() {
        return R.layout.fragment_obtained_home_dress;
    }

    @Override
    public void loadData() {
    }

    public void setOnDressClickListener(DressClickInterface onDressClickListener) {
        this.onDressClickListener = onDressClickListener;
    }

    public void setDefault() {
        // Does nothing until initViews has created the adapter.
        if (obtainedHomeDressAdapter == null) {
            return;
        }

        // With an empty list the host gets position 0 and type -1.
        if (obtainedHomeDressAdapter.getDataList().isEmpty()) {
            if (onDressClickListener != null) {
                onDressClickListener.defaultPreView(0, -1);
            }
        } else {
            if (onDressClickListener != null) {
                int index = 0;
                // The loop does not stop at the first hit, so the last selected entry wins. If
                // entries 2 and 4 are selected, index ends as 4. If none is, index stays 0, which
                // after initViews is the cancel entry.
                for (int i = 0; i < obtainedHomeDressAdapter.getDataList().size(); i++) {
                    if (obtainedHomeDressAdapter.getDataList().get(i).isSelected()) {
                        index = i;
                    }
                }
                // The adapter is told the chosen position before the host is asked to preview that
                // entry's type.
                obtainedHomeDressAdapter.setTempIndex(index);
                onDressClickListener.defaultPreView(index, obtainedHomeDressAdapter.getDataList().get(index).getType());
            }
        }
    }

}
