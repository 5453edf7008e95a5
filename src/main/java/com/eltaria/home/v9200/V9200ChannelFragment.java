/*
 * Shows one channel's feed in a two-column staggered grid, fetched 10 items per page by channel
 * id. The page field is shared by the refresh and load-more listeners and by fetchData, which uses
 * it to choose between replacing and appending. A broadcast receiver keeps rows in step with
 * praise, detail, delete and block events raised elsewhere. Item clicks open either a video screen
 * or a detail screen. initViews must run before loadData, because fetchData uses the adapter, the
 * refresh layout and, outside the security-center mode, the banner view.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.home.v9600.ShareDialogHelper;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V9200ChannelFragment extends BaseFragment {

    /**
     * One-based. It is raised before each load-more fetch and lowered again if that fetch fails.
     */
    private int page = 1;
    /**
     * When true, the simpler layout is used, pull-to-refresh is off and the banner is never
     * touched; in this mode channelBannerView and appBarLayout stay null.
     */
    private boolean fromSecurityCenter;

    private SmartRefreshLayout srl;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private V9200ChannelBannerView channelBannerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    private V9200ChannelDynamicAdapter dynamicAdapter;

    private ChannelTabBean channelTabBean;
    private ShareDialogHelper shareDialogHelper;

    public DiscoveryViewModel discoveryViewModel;
    private static final String ARG_FROM_SECURITY_CENTER = "fromSecurityCenter";

    public static V9200ChannelFragment newInstance(ChannelTabBean data) {
        return newInstance(data, false);
    }

    /**
     * Both values go into the argument Bundle, which the Fragment keeps across recreation;
     * initParams reads them back.
     */
    public static V9200ChannelFragment newInstance(ChannelTabBean data, boolean fromSecurityCenter) {
        Bundle args = new Bundle();
        V9200ChannelFragment fragment = new V9200ChannelFragment();
        args.putSerializable("data", data);
        args.putBoolean(ARG_FROM_SECURITY_CENTER, fromSecurityCenter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        // fromSecurityCenter is filled from the arguments only in initParams, so the result
        // depends on that having run.
        return fromSecurityCenter ? R.layout.fragment_v9200_channel_simple : R.layout.fragment_v9200_channel;
    }

    @Override
    public void initParams() {
        super.initParams();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "data" entry leaves channelTabBean null, and fetchData reads
            // channelTabBean.channelId.
            channelTabBean = (ChannelTabBean) bundle.getSerializable("data");
            fromSecurityCenter = bundle.getBoolean(ARG_FROM_SECURITY_CENTER, false);
        }

        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each action is the package name plus one of the suffixes passed at registration
                // below, so a new event needs its suffix added in both places.
                if ((mContext.getPackageName() + ".refresh.discovery.praise").equals(intent.getAction())) {
                    // 用户点赞，取消点赞
                    String dynamicId = intent.getStringExtra("dynamicId");
                    // The extra key is spelled "parsieStatus" and must match the sender exactly.
                    boolean parsieStatus = intent.getBooleanExtra("parsieStatus", false);
                    if (!TextUtils.isEmpty(dynamicId))
                        refreshDataWhenPraise(dynamicId, parsieStatus);
                } else if ((mContext.getPackageName() + ".refresh.dynamic.detail_data").equals(intent.getAction())) {
                    // 用户在动态详情页点击了点赞/评论/收藏/转发数跟随按钮
                    DiscoveryDynamicEntity changeData = (DiscoveryDynamicEntity) intent.getSerializableExtra("dynamic_data");
                    if (changeData != null) {
                        DiscoveryDynamicEntity dynamicEntity = null;
                        int index = -1;
                        // Linear search by id; only the first matching row is updated.
                        for (int i = 0; i < dynamicAdapter.getDataList().size(); i++) {
                            DiscoveryDynamicEntity changeItem = dynamicAdapter.getDataList().get(i);
                            if (changeItem.getId() == changeData.getId()) {
                                dynamicEntity = changeItem;
                                index = i;
                                break;
                            }
                        }
                        // Copies only the counters and flags onto the row's own object, then
                        // rebinds it with no payload, so this path plays no praise animation.
                        if (index >= 0 && dynamicEntity != null) {
                            dynamicEntity.setPraise(changeData.getPraise());
                            dynamicEntity.setPraiseNum(changeData.getPraiseNum());
                            dynamicEntity.setCommentNum(changeData.getCommentNum());
                            dynamicEntity.setShareNum(changeData.getShareNum());
                            dynamicEntity.setFollow(changeData.isFollow());
                            dynamicEntity.setCollect(changeData.isCollect());
                            dynamicEntity.setPraises(changeData.getPraises());
                            dynamicAdapter.notifyItemChanged(index);
                        }
                    }
                } else if ((mContext.getPackageName() + ".refresh.discovery.delete").equals(intent.getAction())) {
                    // 删除动态
                    String dynamicId = intent.getStringExtra("dynamicId");
                    if (!TextUtils.isEmpty(dynamicId))
                        refreshDataWhenDelete(dynamicId);
                } else if ((mContext.getPackageName() + ".refresh.discovery.block.delete").equals(intent.getAction())) {
                    // 根据userId过滤黑名单
                    String uid = intent.getStringExtra("uid");
                    if (!TextUtils.isEmpty(uid))
                        refreshDataWhenBlockUser(uid);
                }
            }
        }, ".refresh.discovery.praise",
                ".refresh.dynamic.detail_data",
                ".refresh.discovery.delete",
                ".refresh.discovery.block.delete");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        shareDialogHelper = new ShareDialogHelper(this);
        discoveryViewModel = new ViewModelProvider(requireActivity(),
                new DiscoveryViewModel.Factory(requireActivity().getApplication())).get(DiscoveryViewModel.class);

        recyclerView = view.findViewById(R.id.recyclerView);
        srl = view.findViewById(R.id.refreshLayout);
        // In this mode onRefresh is empty and refresh is disabled, so only load-more moves the
        // page.
        if (fromSecurityCenter) {
            srl.setEnableRefresh(false);
            srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    page++;
                    fetchData();
                }
            });
        } else {
            appBarLayout = view.findViewById(R.id.scrollAppbar);
            channelBannerView = view.findViewById(R.id.v9200ChannelBannerView);
            srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Clears the no-more-data flag and resets to page 1 so that fetchData replaces
                    // the list instead of appending to it.
                    srl.setNoMoreData(false);
                    page = 1;
                    fetchData();
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    page++;
                    fetchData();
                }
            });
        }
        // Two columns, scrolling vertically.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(dynamicAdapter = new V9200ChannelDynamicAdapter(mContext));

        dynamicAdapter.setListener(new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View v, int type, int position, Object obj) {
                DiscoveryDynamicEntity dynamicEntity = dynamicAdapter.getDataList().get(position);
                // 2：点赞按钮
                if (type == 2) {
                    // Both tracking calls read the praise flag as it stands before the praise
                    // request is sent.
                    String wId = dynamicEntity.getId() + "";
                    boolean praise = dynamicEntity.getPraise();

                    V2RecAgentUtils.trackLike(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()),
                            "feed", "home",
                            dynamicEntity.getPraise());
                    if (praise) {
                        MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_contentflow_like", new Pair<>("wid", wId));
                    } else {
                        MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_contentflow_unlike", new Pair<>("wid", wId));
                    }
                    // 点赞
                    discoveryViewModel.praise(mContext, 1, String.valueOf(dynamicEntity.getId()));
                }

            }
        });
        dynamicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DiscoveryDynamicEntity dynamicEntity = dynamicAdapter.getDataList().get(position);
                MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_contentflow", new Pair<>("wid", String.valueOf(dynamicEntity.getId())));

                //数据大脑推送
                String datagrandId = dynamicEntity.getDatagrandId();
                List<AnnexEntity> annexEntityList = dynamicEntity.getPics();

                // A null or empty picture list, or a first attachment whose type is not 1, opens
                // the detail screen. A first attachment of type 1 opens the video screen.
                if (annexEntityList != null && annexEntityList.size() > 0) {
                    AnnexEntity annexEntity = annexEntityList.get(0);
                    if (annexEntity.getAnnexType() == 1) {
                        try {
                            List<DiscoveryDynamicEntity> vicList = new ArrayList<>();
                            // The clone keeps only the first attachment and leaves the row's own
                            // entity unchanged. If cloning throws, the exception is printed and
                            // nothing opens.
                            DiscoveryDynamicEntity discoveryDynamicEntity = dynamicEntity.clone();
                            List<AnnexEntity> subList = new ArrayList<>();
                            subList.add(annexEntity);
                            discoveryDynamicEntity.setPics(subList);
                            vicList.add(discoveryDynamicEntity);

                            RecAgentUtils.pushDatagrandBhv(9, datagrandId);

                            V2RecAgentUtils.trackClick(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()),
                                    "feed", "home");

                            ARouter.getInstance().build("/app/discovery/DiscoveryVideosActivity").withString("pageFrom", "首页-动态")
                                    .withSerializable("dynamic_data", (ArrayList<DiscoveryDynamicEntity>) vicList)
                                    .withInt("position", 0).withInt("page", 1).navigation();
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    } else {
                        RecAgentUtils.pushDatagrandBhv(2, datagrandId);

                        V2RecAgentUtils.trackClick(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()),
                                "feed", "home");

                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", String.valueOf(dynamicEntity.getId()))
                                .withString("pageFrom", "首页-动态").withString("datagrandIdV7100", dynamicEntity.getDatagrandId())
                                .withString("v2RequestId", dynamicEntity.getRequest_id()).navigation(mContext);

                    }
                } else {
                    RecAgentUtils.pushDatagrandBhv(2, datagrandId);

                    V2RecAgentUtils.trackClick(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()),
                            "feed", "home");

                    ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", String.valueOf(dynamicEntity.getId()))
                            .withString("pageFrom", "首页-动态").withString("datagrandIdV7100", dynamicEntity.getDatagrandId())
                            .withString("v2RequestId", dynamicEntity.getRequest_id()).navigation(mContext);
                }
            }
        });

    }

    @Override
    public void loadData() {
        // The first page is requested before the share dialog check.
        fetchData();
        shareDialogHelper.checkAndShow();
    }

    private void fetchData() {
        // The banner is filled only for page 1 outside the security-center mode, where the banner
        // view exists.
        if (page == 1 && !fromSecurityCenter) {
            channelBannerView.setData(channelTabBean);
        }
        // The request runs on the io scheduler and the callbacks run on the main thread, where the
        // adapter and refresh layout are touched.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getWorkChannelList(channelTabBean.channelId, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(getContext()) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity data) throws Exception {
                        // Both finish calls are made whichever gesture started the request.
                        srl.finishRefresh();
                        srl.finishLoadMore();
                        // A non-empty result replaces the list on page 1 and is appended
                        // otherwise. An empty or null list leaves the current rows in place, sets
                        // no-more-data and keeps the page number.
                        if (null != data.list && data.list.size() > 0) {
                            if (page == 1) {
                                dynamicAdapter.setDataList(data.list);
                            } else {
                                dynamicAdapter.addAll(data.list);
                            }
                        } else {
                            srl.setNoMoreData(true);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);
                        // This rolls the page back so a retry asks for the same page. For example,
                        // if page 3 fails, page drops to 2 and the next load-more requests 3
                        // again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        // A positive code shows the server message and returns true; every other
                        // code returns false without a toast.
                        if (code > 0) {
                            AppToast.showShortText(V9200ChannelFragment.this.mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Changes the count by one locally instead of refetching, so a repeated broadcast for the same
     * state changes it again. The "ACTION_PRAISE" payload makes the adapter play only the
     * animation.
     */
    public void refreshDataWhenPraise(String dynamicId, boolean dynamicStatus) {
        if (dynamicAdapter == null)
            return;
        DiscoveryDynamicEntity bean;
        int index;
        for (int i = 0, dataSize = dynamicAdapter.getDataList().size(); i < dataSize; i++) {
            bean = dynamicAdapter.getDataList().get(i);
            if (String.valueOf(bean.getId()).equals(dynamicId)) {
                if (dynamicStatus) {
                    bean.setPraiseNum(bean.getPraiseNum() + 1); // 点赞数+1
                } else {
                    bean.setPraiseNum(bean.getPraiseNum() - 1); // 点赞数-1
                }
                bean.setPraise(dynamicStatus);
                index = dynamicAdapter.getDataList().indexOf(bean);
                dynamicAdapter.notifyItemChanged(index, "ACTION_PRAISE");
                break;
            }
        }
    }

    /**
     * Only the first row with a matching id is removed; when no id matches, index stays -1 and the
     * list is left as it is.
     */
    public void refreshDataWhenDelete(String deleteId) {
        if (dynamicAdapter == null)
            return;
        DiscoveryDynamicEntity bean;
        int index = -1;
        for (int i = 0, n = dynamicAdapter.getDataList().size(); i < n; i++) {
            bean = dynamicAdapter.getDataList().get(i);
            if (String.valueOf(bean.getId()).equals(deleteId)) {
                index = dynamicAdapter.getDataList().indexOf(bean);
                dynamicAdapter.notifyItemRemoved(index);
                break;
            }
        }
        if (index >= 0 && !dynamicAdapter.getDataList().isEmpty()) {
            dynamicAdapter.getDataList().remove(index);
        }
    }

    /**
     * Keeps every row whose uid differs, in order, and replaces the whole list. For example, rows
     * by A, B, A with A blocked leave only B's row.
     */
    public void refreshDataWhenBlockUser(String blockUserId) {
        if (dynamicAdapter == null)
            return;
        List<DiscoveryDynamicEntity> blockList = new ArrayList<>();
        for (int i = 0, n = dynamicAdapter.getDataList().size(); i < n; i++) {
            DiscoveryDynamicEntity entity = dynamicAdapter.getDataList().get(i);
            if (!entity.getUid().equals(blockUserId)) {
                blockList.add(entity);
            }
        }
        dynamicAdapter.setDataList(blockList);
    }

    /**
     * The null checks let this be called before the views exist. autoRefresh waits 100 ms and then
     * goes through the same onRefresh path as a pull.
     */
    public void triggerRefresh() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, false);
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (srl != null) {
            srl.autoRefresh(100);
        }
    }
}
