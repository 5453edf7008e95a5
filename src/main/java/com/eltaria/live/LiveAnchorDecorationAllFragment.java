/*
 * Shows the decoration shop as a two-column grid and lets the anchor buy an item and then apply it
 * straight away. loadData calls fetchData, which requests list kind 0 and hands the returned
 * live-avatar decorations to the adapter created in initViews. When the adapter reports button
 * type "3", buyDress runs. buyDress first checks the user's points and opens a recharge dialog if
 * they fall short. After a successful purchase it shows a confirm dialog whose confirm button
 * calls applyDress.
 */
package com.eltaria.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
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
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LiveAnchorDecorationAllFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Assigned only in initViews and filled by fetchData, so a fetch must not complete before
     * initViews has run or this is still null.
     */
    private LiveDecorationAdapter adapter;
    /**
     * Read back in initParams from the "liveBean" argument, which newInstance stores.
     */
    private LiveListBean.ListsBean liveBean;

    /**
     * Requests the shop list on an IO thread and handles the reply on the main thread, so the
     * adapter can be touched directly.
     */
    private void fetchData() {
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchDecorationList(0,6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftDressBean>(mContext) {
                    @Override
                    public void onSuccess(GiftDressBean bean) throws Exception {
                        // If the reply has no list wrapper, or its decoration list is null, the
                        // adapter is left untouched and any earlier items stay on screen. An empty
                        // list is still passed through.
                        if (bean.getList()!=null){
                            List<DressDetailsBean> giftDressList = bean.getList().getLiveAvatarDecoration();
                            if (giftDressList!=null){
                                adapter.setDataList(giftDressList);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive codes are handled here: the progress dialog is closed, the
                        // message is toasted and true is returned. A code of zero or below returns
                        // false, leaving it to ThrowableConsumer.
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Callers should create the fragment through this factory, because initParams reads
     * getArguments without a null check.
     */
    public static LiveAnchorDecorationAllFragment newInstance(LiveListBean.ListsBean liveBean) {
        LiveAnchorDecorationAllFragment fragment = new LiveAnchorDecorationAllFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveBean", liveBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bean returns before any dialog appears. Otherwise the progress dialog is shown, the
     * item is applied by id, and the dialog is closed on both outcomes. The grid is not reloaded
     * afterwards.
     */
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
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(mContext,msg);
                        }
                        // Any non-empty message is toasted whatever the code, but the error counts
                        // as handled only when the code is positive.
                        return code > 0;
                    }
                });
    }

    /**
     * Fetches the current points before buying. Example: with 50 points and an item priced 100, 50
     * < 100 opens the recharge dialog. With 100 points the test is false and the purchase request
     * goes out, so equal points are enough.
     */
    public void buyDress(DressDetailsBean bean){
        UserPointsUtil.fetchUserPoints(getContext(), false, new JsonConsumer<Long>(getContext()){
            @Override
            public void onSuccess(Long points) throws Exception {
                super.onSuccess(points);
                if (points<bean.getPoints()) {
                    AppToast.showCustomText1(mContext,"金币不足，充值金币后才能购买装扮哦~");
                    BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                    dialog.setGoldInsufficient(false);
                    dialog.setPagename("直播封面框");
                    dialog.setSkipFirstRushH5(true);
                    // After a successful recharge, buyDress runs again from the start. The points
                    // are fetched anew and compared again, rather than assuming the top-up covered
                    // the price.
                    dialog.setPayResultSuccessCallBack(() -> {
                        AppToast.showCustomText1(mContext,"充值成功");
                        buyDress(bean);
                    });
                    dialog.show(getChildFragmentManager(), "dialog");
                }else {
                    ProgressDialog.show(mContext,false);
                    RetrofitManager.getRetrofit().create(IAppApi.class)
                            .buyDecoration(bean.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(mContext) {
                                @Override
                                public void onSuccess(String bean2) throws Exception {
                                    ProgressDialog.cancel();
                                    // On purchase success this confirm dialog is built. Cancel
                                    // only dismisses it, while confirm calls applyDress with the
                                    // same bean, which shows its own progress dialog.
                                    ADialog.newBuilder()
                                            .with(mContext)
                                            .layoutId(R.layout.dialog_cancel_confirm)
                                            .width(0.8f)
                                            .viewText(R.id.titleTv,"购买成功")
                                            .viewText(R.id.tvContent,"是否立刻装扮直播间封面框， 吸引更多岛友观看")
                                            .viewText(R.id.tvCancel,"我再想想")
                                            .viewText(R.id.tvConfirm,"立即装扮")
                                            .viewOnClickDismissListener(R.id.tvCancel, null)
                                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                                @Override
                                                public void onClick(View dialogView, View clickedView) {
                                                    applyDress(bean);
                                                }
                                            })
                                            .show();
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
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_anchor_decoration_all;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        recyclerView=rootView.findViewById(R.id.recyclerView);
        // Two columns, with GridItemDecoration given the same span count of 2 and a 5dp gap
        // converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridItemDecoration(2, DisplayUtil.dip2px(mContext, 5)));
        // The adapter is built in mode 1, while the owned list uses mode 2. In the listener below,
        // only button type "3" is acted on and any other type is ignored.
        recyclerView.setAdapter(adapter=new LiveDecorationAdapter(mContext, 1));
        adapter.setListener(new LiveDecorationAdapter.OnAdapterListener() {
            @Override
            public void onBtnClick(DressDetailsBean bean,String type) {
                if ("3".equals(type)){
                    buyDress(bean);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The shop list loads here only. Unlike the owned list, it is not refetched on resume or
        // after applying.
        fetchData();
    }
}
