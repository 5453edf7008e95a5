/*
 * Shows the community photo wall as a two-column staggered grid, with data from
 * DiscoveryViewModel's LiveData and pages driven by SmartRefreshLayout's refresh and load-more
 * callbacks. Each callback sets the page counter and calls fetchPhotoWall. The observer then ends
 * the refresh or load-more, replaces or appends the adapter rows, and may request one express ad,
 * which bindAdListener appends after the newest page. A broadcast receiver finds rows by id and
 * updates praise state, deletions and follow state sent from elsewhere in the app. The summed
 * scroll distance decides whether the host MainActivity shows its back-to-top button.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.discovery.adapter.DiscoveryPhotoAdapter;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.ttad.TTAdManagerHolder;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 社区美图瀑布流Fragment，基于MVVM结构（DiscoveryViewModel）
 */
public class DiscoveryPhotoFragment extends BaseFragment {

    /**
     * 打印日志
     */
    private String TAG = DiscoveryPhotoFragment.class.getSimpleName();
    /**
     * 页码有关
     */
    private final int FIRST_PAGE = 1;
    private final int PAGE_SIZE = 20;
    /**
     * Current page: refresh resets it to FIRST_PAGE and load-more increments it before fetching.
     * The observer reads it to choose between replacing and appending rows, and between finishing
     * a refresh and finishing a load-more.
     */
    private int page = FIRST_PAGE;
    /**
     * 刷新组件
     */
    SmartRefreshLayout srl;
    RecyclerView recyclerView;
    /**
     * 发布按钮
     */
    private ImageView publishIv;

    /**
     * 关联适配器
     */
    private DiscoveryPhotoAdapter discoveryPhotoAdapter;

    /**
     * 接入的ViewModel
     * 通过它返回的LiveData数据，在Fragment里通过Observer刷新Adapter数据
     */
    public DiscoveryViewModel viewModel;

    /**
     * 点赞请求携带的参数
     */
    Map<String, String> praiseParams;

    /**
     * 滑动距离，用来确定滑动距离达到一定程度，显示回到顶部按钮
     */
    private int lastScrollDy = 0;

    /**
     * 接入TTSDK用来请求广告数据
     */
    public TTAdNative mTTAdNative;
    /**
     * Set in loadListAd to the screen width in pixels; it is halved and converted to dp for the ad
     * slot.
     */
    private float expressViewWidth;
    /**
     * Always ends up 0, whether the parse succeeds or the catch runs.
     */
    private float expressViewHeight;
    /**
     * Increased once for each ad row inserted, and reset to 0 on refresh.
     */
    private int byteAdIndex = 0;//已插入的广告计数

    /**
     * Sends the current page and type 1 to the view model. The result comes back later through the
     * observable registered in initViews, so viewModel must already be set.
     */
    private void fetchPhotoWall() {
        //请求美图列表
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("type", 1);
        viewModel.getPhotoWallList(mContext, paramsMap);
    }

    public static DiscoveryPhotoFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryPhotoFragment fragment = new DiscoveryPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any earlier manager is unregistered first, so calling this twice does not leave two
     * receivers that would each flip the praise state.
     */
    @Override
    public void initParams() {
        super.initParams();
        if (broadcastManager != null) {
            broadcastManager.unregister();
            broadcastManager = null;
        }
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // The action is compared with the package name followed by each registered suffix.
                // A missing "picId" extra reads as 0 and is ignored by the > 0 check.
                if ((mContext.getPackageName() + ".refresh.photo.wall.praise").equals(action)) {
                    int mPhotoId = intent.getIntExtra("picId", 0);
                    if (mPhotoId > 0) {
                        DiscoveryPhotoWallEntity.Listbean listbean = null;
                        for (DiscoveryPhotoWallEntity.Listbean data : discoveryPhotoAdapter.getDataList()) {
                            if (data.objId == mPhotoId) {
                                listbean = data;
                                break;
                            }
                        }
                        if (listbean != null) {
                            listbean.isPraise = !listbean.isPraise;//反转
                            // The flag is flipped first and the count then follows the new value,
                            // e.g. false/5 becomes true/6 and true/6 becomes false/5.
                            listbean.praiseNum = (listbean.isPraise ? ++listbean.praiseNum : --listbean.praiseNum);//点赞数加减一
                            // The payload reaches the adapter's payload-aware bind, so only this
                            // row is rebound.
                            discoveryPhotoAdapter.notifyItemChanged(discoveryPhotoAdapter.getDataList().indexOf(listbean), "ACTION_PRAISE");
                        }
                    }
                } else if ((mContext.getPackageName() + ".delete.photo.wall.refresh").equals(action)) {
                    // Deletions read "photoId" rather than "picId", but are still matched against
                    // objId.
                    int mPhotoId = intent.getIntExtra("photoId", 0);
                    if (mPhotoId > 0) {
                        DiscoveryPhotoWallEntity.Listbean listbean = null;
                        for (DiscoveryPhotoWallEntity.Listbean data : discoveryPhotoAdapter.getDataList()) {
                            if (data.objId == mPhotoId) {
                                listbean = data;
                                break;
                            }
                        }
                        if (listbean != null) {
                            discoveryPhotoAdapter.getDataList().remove(listbean);
                            // A full rebind, because every row after the removed one moves up a
                            // position.
                            discoveryPhotoAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // This is a separate if, not part of the else chain, and it matches on id instead
                // of objId. Only the flag is flipped, with no notify, so a visible row shows the
                // new state only after it is next bound.
                if ((mContext.getPackageName() + ".refresh.photo.wall.follow").equals(action)) {
                    int mPhotoId = intent.getIntExtra("picId", 0);
                    if (mPhotoId > 0) {
                        DiscoveryPhotoWallEntity.Listbean listbean = null;
                        for (DiscoveryPhotoWallEntity.Listbean data : discoveryPhotoAdapter.getDataList()) {
                            if (data.id == mPhotoId) {
                                listbean = data;
                                break;
                            }
                        }
                        if (listbean != null) {
                            listbean.isFollow = !listbean.isFollow;//反转
                        }
                    }
                }
            }
        }, ".refresh.photo.wall.praise", ".delete.photo.wall.refresh", ".refresh.photo.wall.follow");
    }

    @Override
    public void initViews(View view) {
        //隐藏标题栏
        getTitleBarHelper().hideTitleBar();
        //初始化
        srl = (SmartRefreshLayout) view.findViewById(R.id.srl);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        publishIv = view.findViewById(R.id.publishIv);
        publishIv.setImageResource(R.mipmap.icon_publish_photowall);

        //配置列表
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        //配置viewModel
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        //2、初始化
        discoveryPhotoAdapter = new DiscoveryPhotoAdapter(mContext);
        //3、attach
        recyclerView.setAdapter(discoveryPhotoAdapter);

        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(true);

        // Must exist before the first loadListAd call, which the observer makes after data
        // arrives.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

        publishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPublishPhoto();
            }
        });

        discoveryPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Builds a preview window of up to 10 rows before the tapped one plus up to 10
                // from it. Example: position 3 of 50 gives subList(0,3) and subList(3,13), which
                // is 13 rows.
                ArrayList<DiscoveryPhotoWallEntity.Listbean> listbeans = new ArrayList<>();
                int size = discoveryPhotoAdapter.getDataList().size();
                listbeans.addAll(discoveryPhotoAdapter.getDataList().subList(Math.max(0, position - 10), position));
                listbeans.addAll(discoveryPhotoAdapter.getDataList().subList(position, Math.min(size, position + 10)));
                //预览列表中不包含广告，移除广告数据
                Iterator<DiscoveryPhotoWallEntity.Listbean> iterator = listbeans.iterator();
                while (iterator.hasNext()) {
                    DiscoveryPhotoWallEntity.Listbean next = iterator.next();
                    // Rows with dataType 2 are the ads added by bindAdListener.
                    if (next.getDataType() == 2) {
                        iterator.remove();
                    }
                }
                // The tapped view's on-screen bounds are passed on, together with zero transition
                // animations, so the preview screen can start its own enter effect from those
                // bounds.
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);

                ARouter.getInstance().build("/app/NicePhotoPreviewActivity")
                        .withParcelableArrayList("datalist",
                                listbeans)
                        .withInt("initPosition", listbeans.indexOf(discoveryPhotoAdapter.getDataList().get(position)))
                        .withInt("initPage", page)//初始页码
                        .withInt("pageType", 1)
                        .withParcelable("globalRect", rect)
                        .withTransition(0, 0)
                        .navigation(mContext);
            }
        });

        discoveryPhotoAdapter.setListener(new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View v, int btnFlag, int position, Object params) {
                // The params map comes from the adapter; the row position is stored in it as a
                // string under "POSITION". Rows with objType 1 go through the generic praise call
                // with type 5 and the row id, and all others use the photo-wall praise call with
                // CONTENT_ID.
                if (btnFlag == 2) {//点赞
                    praiseParams = (Map) params;
                    praiseParams.put("POSITION", position + "");
                    DiscoveryPhotoWallEntity.Listbean listbean = discoveryPhotoAdapter.getDataList().get(position);
                    if (listbean != null && listbean.objType == 1) {
                        viewModel.praise(mContext, 5, String.valueOf(listbean.id));
                    } else {
                        viewModel.praisePhotoWall(mContext, praiseParams.get("CONTENT_ID"));//美图点赞
                    }
                }
            }
        });

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the observer sees a page other than
                // FIRST_PAGE and appends.
                page++;
                //请求美图列表
                fetchPhotoWall();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Zeroing the distance first makes refreshScrollTopView hide the button. Clearing
                // no-more-data lets load-more work again after a previous end of list.
                lastScrollDy = 0;
                byteAdIndex = 0;
                refreshScrollTopView();
                page = FIRST_PAGE;
                srl.setNoMoreData(false);
                fetchPhotoWall();
            }
        });

        // Bound to this fragment's lifecycle, so updates stop while it is not active.
        viewModel.getPhotoWallEntityObservable().observe(this, new Observer<DiscoveryPhotoWallEntity>() {
            @Override
            public void onChanged(DiscoveryPhotoWallEntity entity) {
                //只有当返回null或者列表size==0时，停止底部加载
                if (page == FIRST_PAGE) {
                    // The first page always ends the refresh, whether or not it returned rows.
                    srl.finishRefresh();
                } else {
                    if (entity != null && entity.list.size() > 0) {
                        srl.finishLoadMore();
                    } else {
                        // A later page that is null or empty marks the end of the list.
                        srl.finishLoadMoreWithNoMoreData();
                    }
                }
                //配置数据
                if (entity != null && entity.list.size() > 0) {
                    if (page == FIRST_PAGE) {
                        discoveryPhotoAdapter.setDataList(entity.list);
                    } else {
                        discoveryPhotoAdapter.addAll(entity.list);
                    }

                    //广告逻辑
                    String channel = SpManager.getCommonInstance().getString("CHANNEL");

                    //未隐藏广告且不是华为/荣耀渠道时加载广告
                    if (UserConfig.getInstance().getShowVipAdInvisible() == 0 && !("huawei_appstore".equals(channel) || "honor_appstore".equals(channel))) {
                        // The current size is passed as the insert index, so the ad goes after the
                        // rows just added.
                        loadListAd(discoveryPhotoAdapter.getDataList().size());
                    }
                } else {
                    // Also runs when the first page is empty, which turns off load-more until the
                    // next refresh.
                    srl.setNoMoreData(true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d(TAG, "onScrolled dy: " + dy + "  lastScrollDy: " + lastScrollDy);
                // dy is positive scrolling down and negative scrolling up, so the sum tracks the
                // distance from the top, e.g. 1500 down then 400 up gives 1100.
                lastScrollDy += dy;
                refreshScrollTopView();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_discovery_photo;
    }

    /**
     * autoRefresh fires onRefresh, which resets the state and fetches the first page.
     */
    @Override
    public void loadData() {
        //通过srl刷新来完成数据请求
        srl.autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopScroll ends any fling, so no scroll events arrive while the page is hidden.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_prettypic", pageId);
        recyclerView.stopScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_prettypic", pageId);
        // The back-to-top button belongs to the activity and is shared, so it is checked again for
        // this page's scroll distance.
        refreshScrollTopView();
    }

    /**
     * The threshold is one screen height: with a 2340 px screen, a distance of 2400 shows the
     * button and 2000 hides it. The check runs only when the host is MainActivity.
     */
    private void refreshScrollTopView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (lastScrollDy >= DensityUtil.getScreenHeight(mContext)) {
                //显示
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                    @Override
                    public void onBackTop() {
                        //回到顶部
                        MobAgentUtils.addAgent(mContext, "xqd_community_bottom_backtop");
                        // Resetting before refresh() keeps the next scroll events from showing the
                        // button again at once.
                        lastScrollDy = 0;
                        refresh();
                    }
                }, 1);
            } else {
                //隐藏
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens photo selection for the signed-in user's uid and records a click event.
     */
    private void toPublishPhoto() {
        MobAgentUtils.addAgent(mContext, "xqd_communit_photo_release");
        ARouter.getInstance().build("/app/BaseUserPhotoWallSelectActivity")
                .withString("uid", UserConfig.getInstance().getUid())
                .navigation(mContext);
    }

    /**
     * Null checks let this run before initViews has bound the views, in which case it does
     * nothing.
     */
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (srl != null) {
            srl.autoRefresh();
        }
    }

    /**
     * 把广告插入到列表的指定位置并渲染
     */
    public void bindAdListener(List<TTNativeExpressAd> ads, int index) {

        // Nothing is inserted into an empty list, and an index beyond the size is dropped instead
        // of failing in List.add. For example, a refresh that shrinks the list before the ad
        // callback arrives leaves a stale index.
        if (discoveryPhotoAdapter.getDataList().size() == 0) {
            return;
        }
        if (index > discoveryPhotoAdapter.getDataList().size()) {
            return;
        }

        //遍历广告集合
        for (TTNativeExpressAd ad : ads) {
            //广告数据实体
            DiscoveryPhotoWallEntity.Listbean listbean = new DiscoveryPhotoWallEntity.Listbean();
            listbean.setByteAdData(ad);
            listbean.setDataType(2);//插入作为广告数据
            // Each ad in the batch goes in at the same index, so a later ad ends up in front of an
            // earlier one. The new row is then notified as inserted.
            discoveryPhotoAdapter.getDataList().add(index, listbean);
            discoveryPhotoAdapter.notifyItemInserted(index);
            // Rows after it are rebound, since the adapter's praise click reads the position
            // captured at bind time.
            if (index < discoveryPhotoAdapter.getDataList().size() - 1) {
                // The count runs from the new row to the end. Example: index 10 with size 21
                // rebinds 11 rows; index 20 with size 21 fails the check, since there is no row
                // after it.
                discoveryPhotoAdapter.notifyItemRangeChanged(index, (discoveryPhotoAdapter.getDataList().size() - index));
            }

            byteAdIndex++;

            // The callbacks only record analytics events for clicks, impressions and render
            // failures.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_prettypic_advert_click");
                }

                @Override
                public void onAdShow(View view, int type) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_prettypic_advert_exposure");
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_prettypic_noad");
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {

                }
            });
            // Rendering runs after the row is in the list, and the listener is already set so the
            // outcome is reported.
            ad.render();
        }
    }

    /**
     * byteInterval is the position where the ad row is inserted, not a spacing between ads.
     */
    public void loadListAd(int byteInterval) {
        try {
            expressViewWidth = ScreenUtils.getScreenWidth(mContext);
            String height = "0";
            expressViewHeight = Float.parseFloat(height);
        } catch (Exception e) {
            expressViewHeight = 0;
        }

        // One ad is requested per call, with a slot half the screen width in dp and a height of 0.
        AdSlot slot = new AdSlot.Builder().setCodeId("949655161")
                //是否支持DeepLink
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ScreenUtils.px2dip(mContext, expressViewWidth / 2), expressViewHeight)
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        // The callback is asynchronous; byteInterval is the list size when the request was made,
        // and bindAdListener checks it against the size at that time.
        mTTAdNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                MobAgentUtils.addAgent(mContext, "xqd_community_prettypic_error");//请求广告错误（区分于无广告）
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result inserts nothing and records no event, unlike onError.
                if (ads == null || ads.isEmpty()) {
                    return;
                }

                bindAdListener(ads, byteInterval);
            }

        });

    }

}
