/*
 * Shows a paged list of graphic articles for one tag type, fetched through DiscoveryViewModel and
 * drawn by DiscoveryGraphisAdapter inside a SmartRefreshLayout. The page field drives paging: a
 * refresh sets it to 1, and each non-null result either replaces the list (page 1) or appends to
 * it, then advances page. Item button clicks lead to a praise request, a share-and-collect bottom
 * dialog, or the article's web page. A collect result comes back through an observer that reads
 * storeParasm, which the dialog's collect row fills just before calling storeDynamic. A broadcast
 * receiver registered in initParams copies counts edited on a detail screen into matching rows,
 * and onDestroy unregisters it.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLink;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.adapter.DiscoveryGraphisAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryGraphicsEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.TaskGuideManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance lists one tag type and owns its adapter, its ViewModel and its paging state.
 */
public class DiscoveryGraphisFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * One-based number of the next page to request; it only changes on refresh and after a
     * non-null result arrives.
     */
    int page = 1;
    /**
     * A load-more result shorter than this ends paging; for example, 20 requested and 12 returned
     * stops further load-more.
     */
    final int pageSize = 20;

    private DiscoveryGraphisAdapter graphisAdapter;
    private DiscoveryViewModel viewModel;
    int tagType;

    /**
     * The tag type goes into the arguments bundle so that it survives fragment recreation;
     * initParams reads it back.
     */
    public static DiscoveryGraphisFragment newInstance(int tagType) {
        Bundle bundle = new Bundle();
        DiscoveryGraphisFragment fragment = new DiscoveryGraphisFragment();
        bundle.putInt("tagType", tagType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        tagType = this.getArguments().getInt("tagType");
        broadcastManager = new BroadcastManager(mContext);
        // The receiver reads graphisAdapter, which initViews creates, so a broadcast is only
        // handled correctly after the views are set up.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The action string is prefixed with the package name, so only broadcasts from
                // this app's own detail screen match.
                if ((mContext.getPackageName() + ".refresh.dynamic.detail_data").equals(action)) {
                    DiscoveryDynamicEntity discoveryDynamicEntity =
                            (DiscoveryDynamicEntity) intent.getSerializableExtra("dynamic_data");
                    int targetPosition = -1;
                    for (int i = 0; i < graphisAdapter.getDataList().size(); i++) {
                        DiscoveryGraphicsEntity.DiscoveryGraphicsData item = graphisAdapter.getDataList().get(i);
                        // Only entries with show type 9 are matched, by article id; the first
                        // match gets its praise, comment, share and browse counts and its praise
                        // flag copied over.
                        if (discoveryDynamicEntity.getShowType() == 9 &&
                                item.id == discoveryDynamicEntity.getZixun().id) {
                            item.praiseNum = discoveryDynamicEntity.getZixun().praiseNum;
                            item.isPraise = discoveryDynamicEntity.getZixun().isPraise;
                            item.commentNum = discoveryDynamicEntity.getZixun().commentNum;
                            item.shareNum = discoveryDynamicEntity.getShareNum();
                            item.browserNum = discoveryDynamicEntity.getBrowseNum();
                            targetPosition = i;
                            break;
                        }
                    }
                    graphisAdapter.notifyItemChanged(targetPosition);
                }
            }
        }, ".refresh.dynamic.detail_data");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initParams, so the receiver does not outlive the
        // fragment.
        broadcastManager.unregister();
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        graphisAdapter = new DiscoveryGraphisAdapter(mContext);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(graphisAdapter);
        // Scoping the ViewModel to this fragment gives each tag tab its own LiveData, so one tab's
        // results never reach another.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(this.getActivity().getApplication()))
                .get(DiscoveryViewModel.class);
        // A null result is ignored, which leaves page unchanged and the refresh or load-more
        // indicator still running.
        viewModel.getGraphicsEntityObservable().observe(this, discoveryGraphicsEntity -> {
            if (discoveryGraphicsEntity != null) {
                // Page 1 means a first load or a refresh, so the list is replaced rather than
                // appended to.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    graphisAdapter.setDataList(discoveryGraphicsEntity.list);
                } else {
                    graphisAdapter.addAll(discoveryGraphicsEntity.list);
                    if (discoveryGraphicsEntity.list.size() < pageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Advancing after either branch makes the next load-more ask for the following
                // page; for example, the first load fetches 1 and leaves 2, then load-more fetches
                // 2 and leaves 3.
                page++;
            }
        });
        viewModel.getStoreDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Position and prior collect state come from the map saved when the dialog's
                // collect row was tapped, so this observer depends on that tap having happened
                // first.
                int position = Integer.parseInt(storeParasm.get("POSITION"));
                boolean isCollect = Boolean.valueOf(storeParasm.get("isCollect"));
                DiscoveryGraphicsEntity.DiscoveryGraphicsData graphicsData = graphisAdapter.getDataList().get(position);
                // The local flag is inverted whatever the server string says, and the
                // "ACTION_STORE" payload lets the adapter rebind only the collect part of the row.
                graphicsData.isCollect = !isCollect;
                graphisAdapter.notifyItemChanged(position, "ACTION_STORE");
                //必须是收藏&&收藏成功
                if (!isCollect && Boolean.valueOf(s)) {
                    ShareDynamicUtils.getInstance().showStoreSuccessDialog(mContext);
                } else {
                    AppToast.showCustomText1(mContext, "操作成功");
                }
            }
        });
        // A refresh resets page before fetching; load-more fetches whatever page the last result
        // left.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                fetchData(false);
            }
        });
        graphisAdapter.setOnItemListener(new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View view, int action, int position, Object otherArg) {
                // Action codes handled here are 2 for praise, 4 for the share menu and 1 for
                // opening the article; any other code does nothing.
                DiscoveryGraphicsEntity.DiscoveryGraphicsData graphicsData= graphisAdapter.getDataList().get(position);
                if (action == 2) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_pythoncontent_like");
                    //赞,踩逻辑
                    viewModel.praise(mContext, 4, String.valueOf(graphicsData.id));
                } else if (action == 4) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_pythoncontent_share");
                    showMoreMenu(graphicsData,position);
                } else if (action == 1) {
                    //埋点浏览的内容
                    Map<String, Object> bodyAreaParas=new HashMap<>();
                    bodyAreaParas.put("zixunId",graphicsData.id);
                    // The browse event is recorded with the article id before navigating to the
                    // article's share URL in the web activity.
                    viewModel.browseData(mContext, bodyAreaParas);
                    ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0).withString("Web", graphicsData.shareUrl).navigation(mContext);
                }
            }
        });
    }

    /**
     * Holds the row position and its collect state as strings between the collect tap and the
     * store observer; each tap replaces the whole map.
     */
    Map<String, String> storeParasm;

    /**
     * The collect row's icon and label reflect the item's collect state at the moment the menu
     * opens, and position is captured for the store observer.
     */
    private void showMoreMenu(DiscoveryGraphicsEntity.DiscoveryGraphicsData graphicsData, int position) {
        int storeIcon = graphicsData.isCollect ? R.mipmap.icon_cancel_store : R.mipmap.menu_store;
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_share)
                .gravity(Gravity.BOTTOM)
                .viewVisible(R.id.shareMoreView, View.GONE)
                .viewVisible(R.id.storeLl, View.VISIBLE)
                .viewText(R.id.storeTv, graphicsData.isCollect ? "取消收藏" : "收藏")
                .viewVisible(R.id.chatTv, View.VISIBLE)
                .viewVisible(R.id.copylinkTv, View.VISIBLE)
                .viewIcon(R.id.storeIv, BitmapFactory.decodeResource(getResources(), storeIcon))
                .viewOnClickDismissListener(R.id.copylinkTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {
                        ClipBoardUtil.copyTextToClipboard(mContext, "dynamic_detail_url", graphicsData.shareUrl);
                        AppToast.showCustomText(mContext, R.mipmap.success, "操作成功");
                    }
                })
                .viewOnClickDismissListener(R.id.storeLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View clickView) {
                        //收藏
                        storeParasm= new HashMap<>();
                        storeParasm.put("POSITION", String.valueOf(position));
                        storeParasm.put("isCollect", String.valueOf(graphicsData.isCollect));
                        // The map is filled before the request is sent, so it is ready when the
                        // observer fires.
                        viewModel.storeDynamic(mContext, String.valueOf(graphicsData.id), 4);
                    }
                })
                .viewOnClickDismissListener(R.id.chatTv, (dialogInterface, view) -> {
                    // Sends the article to a chosen conversation as a link message built by
                    // buildLink.
                    ARouter.getInstance().build("/tim/ConversationSelectActivity")
                            .withInt("TYPE", 0)
                            .withSerializable("CONTENT", buildLink(graphicsData))
                            .navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.discoveryTv, (dialogInterface, view) -> {
                    // Opens the publish screen prefilled with the article's cover, URL, title and
                    // summary for reposting.
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withBoolean("isActivityPublish", true)
                            .withString("defaultActivityTitle", "转发美文")
                            .withString("activityImageurl", graphicsData.coverUrl)
                            .withString("activityPath", graphicsData.shareUrl)
                            .withString("activityTitle", graphicsData.title)
                            .withString("activityDesc", graphicsData.shortContent)
                            .navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.wechatTv, (dialogInterface, view) -> {
                    // Sharing is skipped when there is no share URL; a successful share completes
                    // guide task 121.
                    if (!TextUtils.isEmpty(graphicsData.shareUrl)) {
                        ShareUtils.shareUrlToWechat(mContext, graphicsData.shareUrl, graphicsData.coverUrl, graphicsData.title, graphicsData.shortContent, success -> {
                            if (success) {
                                TaskGuideManager.getInstance().completeTask(getActivity(), 121,false);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (dialogInterface, view) -> {
                    // Same flow as the WeChat row, but shared to Moments.
                    if (!TextUtils.isEmpty(graphicsData.shareUrl)) {
                        ShareUtils.shareUrlToWechatMoments(mContext, graphicsData.shareUrl, graphicsData.coverUrl, graphicsData.title, graphicsData.shortContent, success -> {
                            if (success) {
                                TaskGuideManager.getInstance().completeTask(getActivity(), 121,false);
                            }
                        });
                    }
                }).viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
            @Override
            public void onClick(View dialog, View view) {

            }
        })
                .width(1.f)
                .show();
    }

    /**
     * Wraps the cover, title, summary and share URL into a link message for the conversation
     * picker.
     */
    private MessageLink buildLink(DiscoveryGraphicsEntity.DiscoveryGraphicsData graphicsData) {
        MessageLink messageLink = new MessageLink("", graphicsData.coverUrl, graphicsData.title, graphicsData.shortContent);
        messageLink.setUrl(graphicsData.shareUrl);
        return messageLink;
    }

    /**
     * Always requests the current page at the fixed page size; isLight is passed straight through
     * to the ViewModel.
     */
    public void fetchData(boolean isLight) {
        viewModel.fetchGraphisData(mContext, tagType, page, pageSize, isLight);
    }

    @Override
    public void loadData() {
        // The first load uses the initial page value of 1, so its result replaces the list.
        fetchData(false);
    }

    @Override
    public Object layout() {
        return R.layout.layout_fragment_graphis;
    }

    /**
     * autoRefresh triggers the onRefresh listener above, which resets page to 1 and refetches.
     */
    public void refresh() {
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }
}
