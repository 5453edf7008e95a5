/*
 * Lists the decorations the anchor already owns in a two-column grid and lets them apply or remove
 * one. fetchData requests list kind 1 and either fills the adapter or switches to the empty text.
 * It runs from exeResume and again after each successful apply or cancel, so the grid follows the
 * server's state. Adapter button type "2" calls applyDress and type "4" calls cancelDress. Both
 * show the progress dialog and close it on success or failure.
 */
package com.eltaria.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.bean.GiftDressBean;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.live.adapter.LiveDecorationAdapter;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LiveAnchorDecorationOwerFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LiveDecorationAdapter adapter;
    /**
     * Shown in place of recyclerView when there is nothing to list; the code always sets one
     * visible and the other gone together.
     */
    private TextView emptyTv;
    private LiveListBean.ListsBean liveBean;

    /**
     * Same request as the shop list except that the first argument is 1. Replies arrive on the
     * main thread, so views can be toggled directly.
     */
    private void fetchData() {
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchDecorationList(1,6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftDressBean>(mContext) {
                    @Override
                    public void onSuccess(GiftDressBean bean) throws Exception {
                        if (bean.getList()!=null){
                            List<DressDetailsBean> giftDressList = bean.getList().getLiveAvatarDecoration();
                            // A null list and an empty list are treated alike. For example, a
                            // reply holding [] shows emptyTv and hides the grid, and the adapter
                            // keeps whatever items it had before.
                            if (giftDressList==null||giftDressList.isEmpty()){
                                emptyTv.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }else {
                                emptyTv.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setDataList(giftDressList);
                            }
                        }else {
                            // A missing list wrapper also falls back to the empty state.
                            emptyTv.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive codes close the dialog, toast the message and return true.
                        // A failed fetch leaves the current visibility of the grid and empty text
                        // unchanged.
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public static LiveAnchorDecorationOwerFragment newInstance(LiveListBean.ListsBean liveBean) {
        LiveAnchorDecorationOwerFragment fragment = new LiveAnchorDecorationOwerFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveBean", liveBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void exeResume() {
        fetchData();
    }

    public void applyDress(DressDetailsBean bean){
        if (bean==null){
            return;
        }
        ProgressDialog.show(mContext,false);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .applyDecoration(bean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String bean2) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(mContext,"装扮成功");
                        // Reloads the list so the newly applied item's state shows in the grid.
                        fetchData();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(mContext,msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * bean is only checked for null. The request sends the fixed value 6, the same second argument
     * fetchDecorationList uses, and carries no id from the bean.
     */
    public void cancelDress(DressDetailsBean bean){
        if (bean==null){
            return;
        }
        ProgressDialog.show(mContext,false);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .cancelDress(6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(mContext,"装扮取消成功");
                        // Reloads after removal so the grid no longer shows the item as applied.
                        fetchData();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(mContext,msg);
                        }
                        // The message is toasted for any code, but only a positive code reports
                        // the error as handled.
                        return code > 0;
                    }
                });
    }

    @Override
    public void initParams() {
        super.initParams();
        // Like the other tabs, this needs the arguments set by newInstance, or getArguments
        // returns null and this throws.
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_anchor_decoration_ower;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        recyclerView=rootView.findViewById(R.id.recyclerView);
        emptyTv=rootView.findViewById(R.id.emptyTv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridItemDecoration(2, DisplayUtil.dip2px(mContext, 5)));
        // The adapter is built in mode 2, while the shop uses mode 1. Button types other than "2"
        // and "4" fall through with no action.
        recyclerView.setAdapter(adapter=new LiveDecorationAdapter(mContext, 2));
        adapter.setListener(new LiveDecorationAdapter.OnAdapterListener() {
            @Override
            public void onBtnClick(DressDetailsBean bean,String type) {
                if ("2".equals(type)){
                    applyDress(bean);
                }else if ("4".equals(type)){
                    cancelDress(bean);
                }
            }
        });
    }

    @Override
    public void loadData() {

    }
}
