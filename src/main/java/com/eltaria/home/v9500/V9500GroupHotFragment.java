/*
 * Shows a recommended-group page: a header with two four-column grids (recommendation slots and
 * newly added groups), which are filled from the fragment arguments, above a list of groups
 * fetched by type "0". newInstance stores the two header lists in a Bundle. initViews builds all
 * three adapters, attaches the header to the main list adapter and fills the grids from that
 * Bundle; it must run before loadData or refreshData, because the response handlers use the
 * adapters and views it creates. A successful response replaces the list, may insert a native feed
 * ad at index 4, and shows the empty view only when the list and both grids are all empty. Taps on
 * a slot report a view, log an analytics event with a type label, then route through ARouter by
 * item type.
 */
package com.eltaria.home.v9500;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.NativeAd;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.v9200.V9200RecommendGroupAdapter;
import com.eltaria.island.bean.TypeIslandList;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐群
 * - 顶部推荐位 + 最新新加（各为四列网格）
 * - 下方推荐群列表
 */
public class V9500GroupHotFragment extends com.eltaria.base.component.BaseFragment {

    /**
     * Bundle keys under which newInstance stores the two header lists and initViews reads them
     * back.
     */
    private static final String KEY_POSITION_DATA = "positionData";
    private static final String KEY_NEW_ADD_DATA = "newAddData";
    /** 信息流广告插入位置 */
    private static final int AD_INSERT_POSITION = 4;

    private RecyclerView recyclerView;
    private androidx.core.widget.NestedScrollView emptySv;
    private V9200RecommendGroupAdapter adapter;

    private RecyclerView positionRv;
    private RecyclerView newAddRv;
    private V9500GroupHotHeaderAdapter positionAdapter;
    private V9500GroupHotHeaderAdapter newAddAdapter;

    /**
     * A null list is left out of the Bundle, so initViews finds no value under that key and leaves
     * that grid without data. The parameters are ArrayList because putSerializable needs a
     * Serializable value.
     */
    public static V9500GroupHotFragment newInstance(ArrayList<HotHeaderItemBean> positionList,
                                                    ArrayList<HotHeaderItemBean> newAddList) {
        Bundle args = new Bundle();
        if (positionList != null) {
            args.putSerializable(KEY_POSITION_DATA, positionList);
        }
        if (newAddList != null) {
            args.putSerializable(KEY_NEW_ADD_DATA, newAddList);
        }
        V9500GroupHotFragment fragment = new V9500GroupHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9500_group_hot;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();

        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptySv = rootView.findViewById(R.id.emptySv);

        adapter = new V9200RecommendGroupAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // 常驻添加 Header：包含推荐位/最新新加
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_v9500_group_hot_header, recyclerView, false);
        // Both grids live inside the inflated header rather than the fragment root, so they are
        // looked up on headerView.
        positionRv = headerView.findViewById(R.id.positionRv);
        newAddRv = headerView.findViewById(R.id.newAddRv);

        // The gap is 10 scaled-density units, so a density of 3.0 gives 30 px. The decoration's 4
        // columns match the GridLayoutManager span of 4 set below.
        int spacePx = (int) (DensityUtil.getScaledDensity(mContext) * 10f);
        positionRv.addItemDecoration(new GridItemDecoration(4, spacePx));
        newAddRv.addItemDecoration(new GridItemDecoration(4, spacePx));

        positionAdapter = new V9500GroupHotHeaderAdapter(mContext);
        newAddAdapter = new V9500GroupHotHeaderAdapter(mContext);
        positionRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        newAddRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        positionRv.setAdapter(positionAdapter);
        newAddRv.setAdapter(newAddAdapter);

        positionAdapter.setOnItemClickListener(new com.eltaria.widget.listener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the index captured when V9500GroupHotHeaderAdapter bound the tapped
                // cell.
                HotHeaderItemBean data = positionAdapter.getDataList().get(position);
                // 上报推荐位点击
                reportPositionClick(data.id);
                // 埋点：类型参数取值为 红旗小组 / 聊天室 / 推荐1 / 推荐2 ...
                String type;
                if ("redGroup".equals(data.type)) {
                    type = "红旗小组";
                } else if ("chatRoom".equals(data.type)) {
                    type = "聊天室";
                } else {
                    // The label counts the "position"-type items from index 0 up to the tapped
                    // one, inclusive. For types [redGroup, position, chatRoom, position], tapping
                    // index 3 counts indices 1 and 3 and gives "推荐2". An item of any other type
                    // with no "position" item at or before it gives "推荐0".
                    int recommendIndex = 0;
                    for (int i = 0; i <= position; i++) {
                        if ("position".equals(positionAdapter.getDataList().get(i).type)) {
                            recommendIndex++;
                        }
                    }
                    type = "推荐" + recommendIndex;
                }
                MobAgentUtils.addAgent(mContext, "xqd_newgroup_tjicon_click",
                        new android.util.Pair<>("type", type));
                // 跳转
                if ("redGroup".equals(data.type)) {
                    ARouter.getInstance()
                            .build("/app/RedFlagGroupCategoryActivity")
                            .withBoolean("hideTitleText", true)
                            .navigation();
                } else if ("chatRoom".equals(data.type)) {
                    ARouter.getInstance()
                            .build("/app/RootRoomActivity")
                            .withBoolean("hideTitleText", true)
                            .navigation(mContext);
                } else if ("position".equals(data.type)) {
                    // Only "position" items pass an id and title, under source "position". An item
                    // whose type matches none of the three branches is reported and logged but
                    // opens nothing.
                    ARouter.getInstance()
                            .build("/app/V9500GroupPositionActivity")
                            .withString("source", "position")
                            .withInt("positionId", data.id)
                            .withString("title", data.title)
                            .navigation(mContext);
                }
            }
        });

        newAddAdapter.setOnItemClickListener(new com.eltaria.widget.listener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HotHeaderItemBean data = newAddAdapter.getDataList().get(position);
                // New-group cells open the group cover using gid, converted to a string; the
                // item's id field is not used here.
                ActivityConTroller.toGroupCover(mContext, String.valueOf(data.gid));
            }
        });

        // 最新群组更多：进入 V9500GroupPositionActivity，source=newest
        headerView.findViewById(R.id.addMoreTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the same activity that slots use, but with source "newest" and no
                // positionId.
                ARouter.getInstance()
                        .build("/app/V9500GroupPositionActivity")
                        .withString("source", "newest")
                        .withString("title", "最新群组")
                        .navigation(mContext);
            }
        });

        // Adding the header to the main list adapter makes both grids scroll together with the
        // group list.
        adapter.addHeaderView(headerView);

        // 从Bundle读取推荐位和最新新加数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These casts are unchecked. newInstance stored ArrayList<HotHeaderItemBean> under
            // these keys, and a key that is missing yields null, which leaves that grid without
            // data.
            List<HotHeaderItemBean> positionList = (List<HotHeaderItemBean>) bundle.getSerializable(KEY_POSITION_DATA);
            List<HotHeaderItemBean> newAddList = (List<HotHeaderItemBean>) bundle.getSerializable(KEY_NEW_ADD_DATA);
            if (positionList != null) {
                positionAdapter.setDataList(positionList);
            }
            if (newAddList != null) {
                newAddAdapter.setDataList(newAddList);
            }
        }
    }

    /**
     * 上报推荐位点击
     */
    private void reportPositionClick(int positionId) {
        // The call subscribes on the io scheduler with no callbacks. The response is discarded,
        // and an error goes to RxJava's global error handler rather than to this fragment. The
        // second argument is passed as given.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .recommendPositionPv(positionId, 2)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void loadData() {
        getHotGroupList();
    }

    /**
     * Only the group list is reloaded; the header grids keep the data read from the Bundle in
     * initViews.
     */
    public void refreshData() {
        getHotGroupList();
    }

    /**
     * 获取热门群列表（推荐群）
     */
    private void getHotGroupList() {
        IIslandApi api = RetrofitManager.getRetrofit().create(IIslandApi.class);
        api.getIslandListByType("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TypeIslandList>(mContext) {
                    @Override
                    public void onSuccess(TypeIslandList data) throws Exception {
                        boolean hasListData = data.getList() != null && !data.getList().isEmpty();
                        boolean hasHeaderData = hasHeaderData();
                        // A null or empty response leaves the adapter's current items in place
                        // rather than clearing them, and no ad is requested.
                        if (hasListData) {
                            adapter.setDataList(data.getList());
                            loadFeedAd(data.getList());
                        }
                        // If the list is empty but either grid has items, the list stays visible
                        // so the header still shows.
                        if (!hasListData && !hasHeaderData) {
                            recyclerView.setVisibility(View.GONE);
                            emptySv.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptySv.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Only positive error codes show their message. The same condition is
                        // returned to ThrowableConsumer.
                        if (errorCode > 0) {
                            AppToast.showCustomText1(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * The null checks keep this false before initViews has created the adapters. It is true if
     * either grid holds at least one item.
     */
    private boolean hasHeaderData() {
        return (positionAdapter != null && positionAdapter.getDataList() != null && !positionAdapter.getDataList().isEmpty())
                || (newAddAdapter != null && newAddAdapter.getDataList() != null && !newAddAdapter.getDataList().isEmpty());
    }

    /**
     * 加载信息流广告，插入推荐群列表
     * @param dataList 推荐群数据
     */
    private void loadFeedAd(List<IslandBean> dataList) {
        // An ad is requested only when at least five groups loaded. With exactly five, the ad is
        // inserted at index 4, after the first four entries.
        if (dataList.size() < 5) {
            // 数据不足5条，广告位不存在
            return;
        }
        if (UserConfig.getInstance().getIsVip()) {
            // VIP用户不展示广告
            return;
        }
        // One container is made for each load. It is given both to the ad manager, which renders
        // into it, and to the ad bean, so the list row can show it.
        FrameLayout adsContainer = new FrameLayout(mContext);
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("YOUR_AD_PLACEMENT_ID")
                .setPageFrom("group_hot_feed_ads")
                .setPreLoad(true)
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdLoad(MGAdsManager adsManager, Object data) {
                        // Only a NativeAd result becomes a list row; any other loaded object is
                        // ignored.
                        if (data != null && data instanceof NativeAd) {
                            NativeAd mNativeAd = (NativeAd) data;
                            IslandBean islandBean = new IslandBean();
                            islandBean.setShowType(1);
                            islandBean.setByteAds(mNativeAd);
                            islandBean.setAdsView(adsContainer);
                            if (adsManager != null) {
                                // The bean is kept on the manager so that onClose can remove this
                                // exact row later.
                                adsManager.setExternalObject(islandBean);
                            }
                            adapter.add(AD_INSERT_POSITION, islandBean);
                        }
                    }

                    @Override
                    public void onClose(MGAdsManager adsManager, Object data) {
                        // If no ad bean was stored on the manager, for example because the ad
                        // never loaded, nothing is removed.
                        if (adsManager != null && adsManager.getExternalObject() != null) {
                            IslandBean islandBean = (IslandBean) adsManager.getExternalObject();
                            adapter.remove(islandBean);
                        }
                    }
                })
                .loadNativeExpressAd(mContext, adsContainer);
    }
}
