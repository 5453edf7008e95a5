/*
 * Shows the horn types on sale in a two-column grid. initParams may first forward to another page
 * through ActivityConTroller when pageType is non-zero, and this list still builds afterwards.
 * loadData runs one fetch, drops the entry whose id equals customHornTypeId, and hands the list,
 * the whole TrumpetBean and the caller's parameter bean to the adapter. It adds an empty item when
 * isShowMore is set. Pull-to-refresh and load-more are turned off, so that single fetch fills the
 * page.
 */
package com.eltaria.trumpet;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.TrumpetParameterBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.trumpet.adapter.TrumpetListAdapter;
import com.eltaria.trumpet.entity.TrumpetBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

/**
 * Describe 小喇叭商店
 */
@Route(path = "/app/TrumpetListActivity")
public class TrumpetListActivity extends BaseActivity {

    private RecyclerView trumpetRv;

    /**
     * Requested page number; nothing here changes it, so each fetch asks for page 1.
     */
    private int page = 1;
    private TrumpetListAdapter trumpetListAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Caller context passed unchanged to the adapter for use by the items.
     */
    private TrumpetParameterBean trumpetParameterBean;
    private int pageType;
    private String pagePath;

    @Override
    public void onResume() {
        super.onResume();
        // 小喇叭商店页面展示时
        MobAgentUtils.addPageAgent(mContext, "xqd_show_newhorn_page", pageId);
    }

    @Override
    public void initParams() {
        super.initParams();
        //页面参数
        trumpetParameterBean = getIntent().getParcelableExtra("trumpetParameterBean");
        pageType = getIntent().getIntExtra("pageType", 0);
        pagePath = getIntent().getStringExtra("pagePath");
        // A non-zero pageType forwards to pagePath right after the extras are read; this activity
        // continues its own setup.
        if (pageType != 0) {
            ActivityConTroller.toPage(mContext, pagePath, false);
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("闲趣岛小喇叭");

        refreshLayout = findViewById(R.id.refreshLayout);
        // Both gestures are off because the list is loaded once.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        trumpetRv = findViewById(R.id.trumpetRv);

        // Two columns, with item decoration for the same span count and 11 dp spacing.
        trumpetRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        trumpetRv.addItemDecoration(new GridItemDecoration(2, DisplayUtil.dip2px(mContext, 11f)));
        trumpetListAdapter = new TrumpetListAdapter(mContext);
        trumpetRv.setAdapter(trumpetListAdapter);
    }

    @Override
    public Object layout() {
        return R.layout.activity_trumpetlist;
    }

    @Override
    public void loadData() {
        getTrumpetData();
    }


    public void getTrumpetData() {
        // 获取喇叭信息接口
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getTrumpetList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TrumpetBean>(mContext) {
                    @Override
                    public void onSuccess(TrumpetBean trumpetBean) throws Exception {
                        // A null bean or an empty list leaves the adapter untouched.
                        if (trumpetBean != null && trumpetBean.getList().size() > 0) {
                            List<TrumpetBean.ListBean> list = trumpetBean.getList();
                            // Removal goes through the iterator to avoid
                            // ConcurrentModificationException; e.g. customHornTypeId 5 with ids 3,
                            // 5, 7 leaves 3 and 7.
                            for (Iterator<TrumpetBean.ListBean> iterator = list.iterator(); iterator.hasNext(); ) {
                                TrumpetBean.ListBean listBean = iterator.next();
                                if (listBean.getId() == trumpetBean.getCustomHornTypeId()) {
                                    iterator.remove();
                                }
                            }
                            // getList() returns the same list filtered above, so the adapter
                            // receives it without the custom type.
                            trumpetListAdapter.setDataList(trumpetBean.getList());
                            trumpetListAdapter.setTrumpetBean(trumpetBean);
                            // 页面携带参数
                            trumpetListAdapter.setTrumpetParameterBean(trumpetParameterBean);
                            // 自定义显示
                            if (trumpetBean.isShowMore()) {
                                // 添加自定义类型
                                trumpetListAdapter.add(new TrumpetBean.ListBean());
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int e, String msg) throws Exception {
                        // Shows the server message only for positive codes and returns whether it
                        // did.
                        if (e > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return e > 0;
                    }
                });
    }
}
