package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.VisitorInterface;
import com.eltaria.mine.activity.VisitorWhoHasSeenMeAdapter;
import com.eltaria.mine.entity.VisitorBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.VipPayManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 访客页-谁看过我：分页加载访客（头像模糊，开通会员后可见），总人数和头像交给宿主页（VisitorInterface）。
 * 点击任意访客弹出开通会员，支付成功后进入完整的访客页。
 */
public class VisitorWhoHasSeenMeFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout srl;
    private RecyclerView visitorRv;
    private View emptyViewLl;
    private VisitorWhoHasSeenMeAdapter adapter;
    private int page = 1;

    public static VisitorWhoHasSeenMeFragment newInstance() {
        Bundle args = new Bundle();
        VisitorWhoHasSeenMeFragment fragment = new VisitorWhoHasSeenMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_visitor_who_has_seen_me;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        srl = rootView.findViewById(R.id.srl);
        visitorRv = rootView.findViewById(R.id.visitorRv);
        emptyViewLl = rootView.findViewById(R.id.emptyViewLl);
        adapter = new VisitorWhoHasSeenMeAdapter(mContext);
        visitorRv.setLayoutManager(new LinearLayoutManager(mContext));
        visitorRv.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> showOpenVip());
        srl.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getVisitors();
        });
        srl.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getVisitors();
        });
    }

    @Override
    public void loadData() {
        page = 1;
        getVisitors();
    }

    private void showOpenVip() {
        new VipPayManager.Builder()
                .setDefaultPrivilegeIndex(2)
                .setPageFromName("我的访客")
                .setMainOpenMember(true)
                .setFragmentManager(getChildFragmentManager())
                .addPaymentSuccessListener(() -> ARouter.getInstance().build("/app/MyVisitorActivity")
                        .withBoolean("isHideBottomBtn", true)
                        .navigation(mContext, new FinishNavigationCallback(mContext)))
                .showVipDialog();
    }

    private void getVisitors() {
        final int requestPage = page;
        Map<String, Object> params = new HashMap<>();
        params.put("page", requestPage);
        params.put("number", PAGE_SIZE);
        RetrofitManager.getRetrofit().create(IAppApi.class).getVisitor(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VisitorBean>(mContext) {
                    @Override
                    public void onSuccess(VisitorBean visitorBean) {
                        srl.finishRefresh();
                        srl.finishLoadMore();
                        List<VisitorBean.ListBean> list = visitorBean.getList();
                        if (requestPage == 1) {
                            adapter.setDataList(list == null ? new ArrayList<>() : list);
                        } else if (list != null) {
                            adapter.addAll(list);
                        }
                        // A page shorter than PAGE_SIZE is the last one.
                        srl.setEnableLoadMore(list != null && list.size() >= PAGE_SIZE);
                        boolean empty = adapter.getDataList().isEmpty();
                        emptyViewLl.setVisibility(empty ? View.VISIBLE : View.GONE);
                        visitorRv.setVisibility(empty ? View.GONE : View.VISIBLE);
                        if (getActivity() instanceof VisitorInterface) {
                            VisitorInterface host = (VisitorInterface) getActivity();
                            host.visitorTotal(visitorBean.getTotal());
                            List<String> avatars = new ArrayList<>();
                            for (VisitorBean.ListBean bean : adapter.getDataList()) {
                                avatars.add(bean.getAvatar());
                            }
                            host.visitorAvatars(avatars);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        srl.finishRefresh();
                        srl.finishLoadMore();
                        // A failed load-more keeps the page number where it was.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
}
