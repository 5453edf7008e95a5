package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.VipAutoRenewalInfoAdapter;
import com.eltaria.mine.entity.AutoRenewalInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 续费管理-自动续费：列出当前的微信自动续费签约，可关闭（确认后解约，再刷新列表）。
 */
public class VipRenewalInfoFragment extends BaseFragment {

    private RecyclerView renewalRv;
    private View emptyViewLl;
    private VipAutoRenewalInfoAdapter adapter;

    public static VipRenewalInfoFragment newInstance() {
        Bundle args = new Bundle();
        VipRenewalInfoFragment fragment = new VipRenewalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_vip_renewal_info;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        renewalRv = rootView.findViewById(R.id.renewalRv);
        emptyViewLl = rootView.findViewById(R.id.emptyViewLl);
        adapter = new VipAutoRenewalInfoAdapter(mContext);
        renewalRv.setLayoutManager(new LinearLayoutManager(mContext));
        renewalRv.setAdapter(adapter);
        adapter.setOnOffAutoRenewalListener(this::showCloseDialog);
    }

    @Override
    public void loadData() {
        fetchAutoList();
    }

    private void fetchAutoList() {
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchWechatAutoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AutoRenewalInfoBean>(mContext) {
                    @Override
                    public void onSuccess(AutoRenewalInfoBean bean) {
                        List<AutoRenewalInfoBean.ListBean> list = bean.getList();
                        adapter.setDataList(list == null ? new ArrayList<>() : list);
                        refreshEmpty();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        refreshEmpty();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    private void showCloseDialog(int agreementId) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, "关闭自动续费")
                .viewText(R.id.tvContent, "关闭后到期将不再自动扣费，会员权益到期后失效，确定关闭吗？")
                .viewText(R.id.tvCancel, "确定关闭")
                .viewText(R.id.tvConfirm, "再想想")
                .viewOnClickDismissListener(R.id.tvCancel, (v, dialog) -> unsign(agreementId))
                .viewOnClickDismissListener(R.id.tvConfirm, (v, dialog) -> {
                })
                .show();
    }

    private void unsign(int agreementId) {
        RetrofitManager.getRetrofit().create(IAppApi.class).unsignWechatAuto(agreementId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        AppToast.showShortText(mContext, "已关闭自动续费");
                        fetchAutoList();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    private void refreshEmpty() {
        boolean empty = adapter.getDataList().isEmpty();
        emptyViewLl.setVisibility(empty ? View.VISIBLE : View.GONE);
        renewalRv.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
