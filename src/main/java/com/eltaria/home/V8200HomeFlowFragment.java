/*
 * Builds a two-column home feed that mixes paged posts with recommendation cards and ad slots, and
 * reports exposures and clicks. Each load first fetches a batch of cards into cacheCardMap and
 * then fetches one page of posts. The posts are appended to the adapter's list, and insertSomeCard
 * splices cached cards and ad slots in at fixed positions counted from dynamicItemCount.
 * currentPage, dynamicItemCount and cacheCardMap carry over from one load to the next and are
 * reset only by refresh, so a reload must go through refresh for paging to start over. Broadcasts
 * and item callbacks update or remove list entries in place, and scrolling drives exposure
 * reporting and two one-time dialogs.
 */
package com.eltaria.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.anythink.nativead.api.NativeAd;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.entity.ParkBannerBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.found.adapter.FoundIndexSplendidAdapter;
import com.eltaria.found.entity.ParkGameBean;
import com.eltaria.home.bean.HomeFeedAdsBean;
import com.eltaria.home.bean.HomeFeedBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.v9200.V9200DiscoveryFragment;
import com.eltaria.home.v9600.FontOptimizePopDialog;
import com.eltaria.home.v9600.ShareDialogHelper;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class V8200HomeFlowFragment extends BaseFragment {

    private String TAG = V8200HomeFlowFragment.class.getSimpleName();


    /**
     * Refresh layout inflated from this fragment's view; only load-more is enabled on it, and its
     * listener passes it on so it becomes mSmartLayout.
     */
    private SmartRefreshLayout srl;
    private RecyclerView homeSplendidRv;//首页卡片总流

    /**
     * Next page of posts to request; starts at 1, advances only after a non-empty response and
     * goes back to 1 in refresh. Page 1 also clears the adapter list before appending.
     */
    private int currentPage = 1;
    //精选页数据
    private FoundIndexSplendidAdapter foundIndexSplendidAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Set only by loadMoreHighlightsData, so it stays null until the first load-more and the
     * finish calls in the load callbacks are skipped for the initial load.
     */
    private SmartRefreshLayout mSmartLayout;
    /**
     * Scoped to the hosting activity, so other fragments of that activity share it; used here to
     * send praise requests.
     */
    public DiscoveryViewModel discoveryViewModel;
    private MainViewModel mainViewModel;

    private Gson gson = new Gson();


    /**
     * Cards from the latest card fetch, keyed by feedType. There is one card per key because a
     * later feed of the same type overwrites the earlier one. insertSomeCard removes each card as
     * it places it, and the map is cleared before every fetch, so cards that were never placed are
     * dropped.
     */
    private HashMap<String, Object> cacheCardMap = new LinkedHashMap<>();
    /**
     * Length of the feed list, cards and ads included, before the newest insertSomeCard pass.
     * insertSomeCard counts its slot positions from here, and getCardTypesForPage uses it to
     * choose which card types to ask for.
     */
    private int dynamicItemCount = 0;

    private ShareDialogHelper shareDialogHelper; // 分享弹窗管理器
    /**
     * Set once the last visible position reaches 9. refresh does not clear it, so the share check
     * runs at most once per fragment instance.
     */
    private boolean hasScrolledToTenth = false; // 是否已滚动到第10条数据（防重复触发）
    /**
     * One-shot guard of the same kind for the font dialog at position 6, but refresh resets it.
     */
    private boolean hasScrolledToSixth = false;

    // 复用的数组，避免频繁创建对象
    private int[] lastVisiblePositions;

    /**
     * Callback base whose only method has an empty body, so a subclass overrides just what it
     * needs.
     */
    public abstract static class OnHomeFlowCallBack {
        public void onRefreshFriendStyleTop(List<UserInfoBean> userInfoBeans) {
        }
    }

    /**
     * Creates the fragment with no arguments; all of its state comes from the network loads.
     */
    public static V8200HomeFlowFragment newInstance() {
        V8200HomeFlowFragment fragment = new V8200HomeFlowFragment();
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_home_recommend_flow;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Registers one receiver for five action suffixes. onReceive compares the full action as
        // package name plus suffix, so each suffix must appear in both places.
        broadcastManager.register(new XReceiver() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onReceive(Context context, Intent intent) {
                // A praise toggle made elsewhere moves the matching post's count by one; an empty
                // id is ignored.
                if ((mContext.getPackageName() + ".refresh.discovery.praise").equals(intent.getAction())) {
                    String dynamicId = intent.getStringExtra("dynamicId");
                    boolean parsieStatus = intent.getBooleanExtra("parsieStatus", false);
                    if (!TextUtils.isEmpty(dynamicId)) {
                        refreshDataWhenPraise(dynamicId, parsieStatus);
                    }
                } else if ((mContext.getPackageName() + ".refresh.dynamic.detail_data").equals(intent.getAction())) {
                    //动态详情更新动态数据
                    DiscoveryDynamicEntity discoveryDynamicEntity = (DiscoveryDynamicEntity) intent.getSerializableExtra("dynamic_data");
                    if (discoveryDynamicEntity == null) {
                        return;
                    }
                    HomeFeedBean bean = null;
                    int position = -1;
                    // Linear search for the first post with the same id. The index advances at the
                    // bottom of the loop, so break leaves both i and bean on the match.
                    for (int i = 0; i < foundIndexSplendidAdapter.getDataList().size(); ) {
                        bean = foundIndexSplendidAdapter.getDataList().get(i);
                        if ((bean.object instanceof DiscoveryDynamicEntity) && ((DiscoveryDynamicEntity) bean.object).getId() == discoveryDynamicEntity.getId()) {
                            position = i;
                            break;
                        }
                        i++;
                    }


                    // Without this check, bean would still hold the last list item after a search
                    // with no match, and that item would be overwritten.
                    if (position < 0) {
                        return;
                    }

                    // Copies the counters and flags onto the list's own entity so the adapter
                    // shows them, then redraws only that row.
                    if (bean != null && bean.object instanceof DiscoveryDynamicEntity) {
                        DiscoveryDynamicEntity item = (DiscoveryDynamicEntity) bean.object;
                        item.setPraise(discoveryDynamicEntity.getPraise());
                        item.setPraiseNum(discoveryDynamicEntity.getPraiseNum());
                        item.setCommentNum(discoveryDynamicEntity.getCommentNum());
                        item.setShareNum(discoveryDynamicEntity.getShareNum());
                        item.setFollow(discoveryDynamicEntity.isFollow());
                        item.setCollect(discoveryDynamicEntity.isCollect());
                        item.setPraises(discoveryDynamicEntity.getPraises());
                        foundIndexSplendidAdapter.notifyItemChanged(position);
                    }
                } else if ((mContext.getPackageName() + ".refresh.discovery.delete").equals(intent.getAction())) {
                    String dynamicId = intent.getStringExtra("dynamicId");
                    if (!TextUtils.isEmpty(dynamicId)) {
                        refreshDataWhenDelete(dynamicId);
                    }
                } else if ((mContext.getPackageName() + ".refresh.discovery.block.delete").equals(intent.getAction())) {
                    // Blocking a user removes every post by that user; see
                    // refreshDataWhenBlockUser.
                    String uid = intent.getStringExtra("uid");
                    if (!TextUtils.isEmpty(uid)) {
                        refreshDataWhenBlockUser(uid);
                    }
                } else if ((mContext.getPackageName() + ".adjust.font.scale").equals(intent.getAction())) {
                    // 字体大小改变时刷新列表
                    foundIndexSplendidAdapter.notifyDataSetChanged();
                }
            }
        }, ".refresh.discovery.praise"
                , ".refresh.dynamic.detail_data"
                , ".refresh.discovery.delete"
                , ".refresh.discovery.block.delete"
                , ".adjust.font.scale"
        );
    }

    /**
     * 曝光屏幕内可见的卡片，并上报阅读数据
     */
    private void exposeVisibleCards() {
        // Does nothing until initViews has built the list, adapter and layout manager.
        if (homeSplendidRv == null || foundIndexSplendidAdapter == null || staggeredGridLayoutManager == null) {
            return;
        }
        
        // 获取当前可见的第一个和最后一个item位置
        int[] firstVisiblePositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        // Passing null makes the layout manager allocate fresh arrays, one per span. This local
        // array is separate from the reused field of the same name.
        int[] lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        
        // Reads exactly two entries, which matches the two spans set in initViews. Example: spans
        // report first positions 4 and 3 and last positions 9 and 10, so positions 3 to 10 are
        // scanned.
        int firstVisible = Math.min(firstVisiblePositions[0], firstVisiblePositions[1]);
        int lastVisible = Math.max(lastVisiblePositions[0], lastVisiblePositions[1]);
        
        // 遍历所有可见item
        for (int i = firstVisible; i <= lastVisible; i++) {
            // Skips negative positions and any position past the end of the list.
            if (i >= 0 && i < foundIndexSplendidAdapter.getDataList().size()) {
                HomeFeedBean item = foundIndexSplendidAdapter.getDataList().get(i);
                if (item.object == null) {
                    continue;
                }
                
                // 1. 记录曝光

                String cardType = "";
                // Only types 1, 4, 5, 8 and 9 get an analytics label. For any other type the label
                // stays empty and exposeMobAgent is not called.
                switch (item.type) {
                    case 1:
                        cardType = "动态";
                        break;

                    case 4:
                        cardType = "游戏";
                        break;
                    case 5:
                        cardType = "个人卡片";
                        break;
                    case 8:
                        // 直播广场
                        cardType = "直播";
                        break;
                    case 9:
                        cardType = "交友每日推荐";
                        break;
                }

                // 使用adapter方法记录曝光
                if (!TextUtils.isEmpty(cardType)) {
                    foundIndexSplendidAdapter.exposeMobAgent(cardType, getExposeId(item.object));
                }
                // 2. 动态卡片单独上报，不再走下面的卡片上报
                if (item.type == 1 && item.object instanceof DiscoveryDynamicEntity) {
                    // 动态卡片使用指定的卡片类型
                    DiscoveryDynamicEntity dynamicEntity = (DiscoveryDynamicEntity) item.object;
                    // i就是当前position（从0开始）
                    foundIndexSplendidAdapter.exposeCardV2(dynamicEntity.getRequest_id(), String.valueOf(dynamicEntity.getId()), "feed", "home", i);
                    // Posts are reported only through the per-request exposure, with the list
                    // position i. The continue keeps them out of the card-type report below.
                    continue;
                }
                // 3. 上报其他类型卡片阅读（游戏卡片不上报）
                {
                    // Every remaining type except games is reported by its getCardType name, ad
                    // slots included. Example: an ad slot at position 7 holds a HomeFeedAdsBean,
                    // which getExposeId maps to "0", so it is reported as (7, "ad_recommend",
                    // "0").
                    if (item.type != 4) {
                        // 非动态卡片和非游戏卡片按卡片类型上报
                        String cardTypeStr = getCardType(item.type);


                        foundIndexSplendidAdapter.exposeCard(i, cardTypeStr, getExposeId(item.object));
                    }
                }
            }
        }
    }

    /**
     * 获取卡片类型字符串
     */
    private String getCardType(int type) {
        // Maps the HomeFeedBean item type to the string sent by exposeCard; any type outside 1 to
        // 9 becomes "unknown".
        switch (type) {
            case 1:
                return "video_recommend"; // 视频推荐
            case 2:
                return "user_style"; // 用户形象
            case 3:
                return "activity_recommend"; // 活动推荐
            case 4:
                return "game_recommend"; // 游戏推荐
            case 5:
                return "user_recommend"; // 用户推荐
            case 6:
                return "group_recommend"; // 群组推荐
            case 7:
                return "ad_recommend"; // 广告推荐
            case 8:
                return "live_recommend"; // 直播广场
            case 9:
                // 交友每日推荐卡片
                return "friend_card_recommend";
            default:
                return "unknown";
        }
    }
    private String getCardTypeForTracking(Object object, int itemType) {
        // Checked before the instance tests because the daily friend card holds a
        // PredestinedMember, which would otherwise be labelled as a single-person card.
        if(itemType == 9) {
            return "交友每日推荐";
        }


        if (object instanceof DiscoveryDynamicEntity) {
            return "动态";
        } else if (object instanceof com.eltaria.bean.PredestinedMember || object instanceof com.eltaria.bean.UserInfoBean) {
            return "单人卡片";
        } else if (object instanceof com.eltaria.bean.LiveListBean.ListsBean) {
            return "直播";
        } else if (object instanceof com.eltaria.found.entity.ParkGameBean) {
            return "游戏";
        } else if (object instanceof com.eltaria.widget.flow.TopicEntity) {
            return "话题";
        } else if (object instanceof com.eltaria.common.entity.ParkBannerBean) {
            return "活动";
        }
        // Island groups and ad slots fall through to null, and the click handler then sends no
        // card-type event.
        return null;
    }

    /**
     * 根据已加载的动态数量获取对应页次的卡片类型数据
     */
    private String getCardTypesForPage() {

        // Chooses card types by how many items were already placed. With none placed it asks for
        // the first-page set, with exactly 10 it adds game and live, and with any other count it
        // asks for live and user only. Example: a first page of 10 posts leaves dynamicItemCount
        // at 10, so the second load asks for "game,live,user"; a first page of 9 never requests
        // that set.
        if (dynamicItemCount == 0) {
            return "activity,friend-card,user";
        } else if (dynamicItemCount == 10) {
            return "game,live,user";
        }


        // 后续页次传递直播,个人卡片
        return "live,user";
    }

    //获取埋点的ID
    private String getExposeId(Object object) {
        // Id used for exposure reporting, chosen by entity type; topics, ad slots and any other
        // object give "0".
        if (object instanceof DiscoveryDynamicEntity) {
            return String.valueOf(((DiscoveryDynamicEntity) object).getId());
        } else if (object instanceof PredestinedMember) {
            return ((PredestinedMember) object).getUid();
        } else if (object instanceof UserInfoBean) {
            return String.valueOf(((UserInfoBean) object).getUid());
        } else if (object instanceof IslandBean) {
            return String.valueOf(((IslandBean) object).getGid());
        } else if (object instanceof LiveListBean.ListsBean) {
            return String.valueOf(((LiveListBean.ListsBean) object).getId());
        } else if (object instanceof ParkGameBean) {
            return String.valueOf(((ParkGameBean) object).getGameId());
        } else if (object instanceof ParkBannerBean) {
            return String.valueOf(((ParkBannerBean) object).getId());
        }
        return "0";

    }

    /**
     * 在动态列表中插入推荐卡片和广告
     *
     * @param dynamicEntities 动态卡片列表
     */
    private void insertSomeCard(List<HomeFeedBean> dynamicEntities) {
        // Scans only the part of the list added since the last pass. tempIndex is a position in
        // the list as it stood before this pass, and insterNum shifts it by the number of items
        // already inserted in this pass.
        int index = dynamicItemCount;
        int size = dynamicEntities.size() - dynamicItemCount;
        // 广告
        boolean isADs = !UserConfig.getInstance().getIsVip() && UserConfig.getInstance().getIslandAge() != 1;
        int insterNum = 0;
        for (int i = 0; i < size; i++) {
            String keyVal = null;
            int type = 0;
            int tempIndex = index + i;
            // Slot rules by pre-insertion position: friend card at 3, topic or else activity at 4,
            // game at 11, a user card at 9 and then every 8 (17, 25, ...), and a live card at 13
            // and then every 8 (21, 29, ...). The 11 test comes before the user rule, and a slot
            // whose card is not cached gets nothing.
            if (tempIndex == 3) {
                if (null != cacheCardMap.get("friend-card")) {
                    keyVal = "friend-card";
                    type = 9;
                }

            } else if (tempIndex == 4) {
                if (null != cacheCardMap.get("topic")) {
                    keyVal = "topic";
                    type = 3;
                } else if (null != cacheCardMap.get("activity")) {
                    keyVal = "activity";
                    type = 3;
                }

            } else if (tempIndex == 11) {
                keyVal = "game";
                type = 4;
            } else if (tempIndex >= 9 && (tempIndex - 9) % 8 == 0) {
                keyVal = "user";
                type = 5;
            } else if (tempIndex >= 13 && (tempIndex - 13) % 8 == 0) {
                keyVal = "live";
                type = 8;
            }
            // remove both places the card and takes it out of the cache, so each cached card is
            // used at most once.
            if (!TextUtils.isEmpty(keyVal) && null != cacheCardMap.get(keyVal)) {
                HomeFeedBean card = new HomeFeedBean();
                card.type = type;
                card.object = cacheCardMap.remove(keyVal);
                // Example: on a first page of 10 posts with every card cached and ads on, the
                // friend card goes in at 3, the topic at 4+1=5, the ad for slot 5 at 5+2=7 and the
                // user card for slot 9 at 9+3=12, leaving a 14-item list.
                dynamicEntities.add(tempIndex + insterNum, card);
                ++insterNum;
            }
            // Ad slots sit at pre-insertion positions 5, 13, 21 and so on. At 13 a live card is
            // inserted first, so the ad lands right after it. The slot starts empty, and
            // loadListAd fills it when the ad arrives.
            if (isADs && tempIndex >= 5 && (tempIndex - 5) % 8 == 0) {
                HomeFeedBean card = new HomeFeedBean();
                card.type = 7;
                card.object = new HomeFeedAdsBean();
                dynamicEntities.add(tempIndex + insterNum, card);
                ++insterNum;
                loadListAd(card);
            }
        }
        // Afterwards dynamicItemCount equals the list length before this pass's insertions, so the
        // next pass begins its scan at the first item inserted here.
        dynamicItemCount = dynamicItemCount + size;
    }

    //获取动态数据
    private void loadHomeDynamic() {
        // Fetches one page of posts for currentPage; both callbacks run on the main thread.
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchHomeFeedDynamic(currentPage)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        super.onSuccess(response);
                        List<HomeFeedBean> homeFeedBeans = new ArrayList<>();
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject1 = new JSONObject(response);
                            String request_id = jsonObject1.optString("request_id");
                            JSONArray jsonArray = jsonObject1.optJSONArray("list");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HomeFeedBean feedBean = new HomeFeedBean();
                                    JSONObject optJSONObject = jsonArray.getJSONObject(i);
                                    // showType为1的数据不加入动态列表
                                    if (optJSONObject.optInt("showType") != 1) {
                                        // Each entry is parsed as a post, tagged with the page's
                                        // request_id when one is present, and wrapped as type 1;
                                        // entries with showType 1 were dropped by the check above.
                                        Object feedObject = gson.fromJson(optJSONObject.toString(), DiscoveryDynamicEntity.class);

                                        if (!TextUtils.isEmpty(request_id) && feedObject instanceof DiscoveryDynamicEntity) {
                                            ((DiscoveryDynamicEntity) feedObject).setRequest_id(request_id);
                                        }
                                        feedBean.type = 1;
                                        feedBean.object = feedObject;
                                        homeFeedBeans.add(feedBean);
                                    }
                                }
                            }
                            // Page 1 clears the adapter's list first so a reload starts empty;
                            // this relies on refresh having also reset dynamicItemCount to 0.
                            if (currentPage == 1) {
                                foundIndexSplendidAdapter.getDataList().clear();
                            }
                            // Works on a copy so insertSomeCard can insert freely before the
                            // adapter receives the whole list.
                            List<HomeFeedBean> data = new ArrayList<>(foundIndexSplendidAdapter.getDataList());
                            // 将数据添加到data列表中
                            data.addAll(homeFeedBeans);
                            // 插入推荐卡片和广告
                            insertSomeCard(data);
                            foundIndexSplendidAdapter.updateData(data);

                            // 如果是首页加载，添加完成后延迟一点时间再曝光可见卡片，确保RecyclerView已完成布局
                            if (currentPage == 1) {
                                // Waits a second before reporting what is on screen, because no
                                // scroll event has yet triggered exposure.
                                homeSplendidRv.postDelayed(() -> {
                                    exposeVisibleCards();
                                }, 1000);
                            }

                            // Advances only when the response body is non-empty; an empty body
                            // leaves both the page number and the list untouched.
                            ++currentPage;
                        }
                        if (mSmartLayout != null) {
                            // Reads currentPage after the increment above, so after a non-empty
                            // response it is at least 2 here and finishLoadMore runs.
                            if (currentPage == 1) {
                                mSmartLayout.finishRefresh();
                            } else {
                                mSmartLayout.finishLoadMore();
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // On failure currentPage has not advanced, so the next load-more requests
                        // the same page again.
                        if (mSmartLayout != null) {
                            if (currentPage == 1) {
                                mSmartLayout.finishRefresh();
                            } else {
                                mSmartLayout.finishLoadMore();
                            }
                        }
                        return super.onErrorAll(code, message);
                    }

                });
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        // Activity-scoped, unlike mainViewModel below, which is tied to this fragment.
        discoveryViewModel = new ViewModelProvider(requireActivity(),
                new DiscoveryViewModel.Factory(requireActivity().getApplication())).get(DiscoveryViewModel.class);
        mainViewModel = new ViewModelProvider(this,
                new MainViewModel.Factory(requireActivity().getApplication())).get(MainViewModel.class);
        srl = rootView.findViewById(R.id.srl);
        homeSplendidRv = rootView.findViewById(R.id.homeSplendidRv);
        foundIndexSplendidAdapter = new FoundIndexSplendidAdapter(mContext);
        // Two spans; exposeVisibleCards reads exactly two span entries and depends on this count.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        homeSplendidRv.setLayoutManager(staggeredGridLayoutManager);
        homeSplendidRv.setAdapter(foundIndexSplendidAdapter);

        // 初始化分享弹窗管理器
        shareDialogHelper = new ShareDialogHelper(this);


        // Reports exposure on every scroll event in either direction; the one-time dialog checks
        // below run only while scrolling down.
        homeSplendidRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                
                // 在滚动时实时曝光可见的卡片
                exposeVisibleCards();
                
                // 只在向下滚动时触发
                if (dy <= 0) {
                    return;
                }

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                // 初始化复用数组（如果需要）
                int spanCount = layoutManager.getSpanCount();
                // Sizes the reused buffer to the span count once, so findLastVisibleItemPositions
                // fills it without allocating a new array.
                if (lastVisiblePositions == null || lastVisiblePositions.length < spanCount) {
                    lastVisiblePositions = new int[spanCount];
                }

                // 监测是否到达第10条数据
                if (!hasScrolledToTenth) {
                    layoutManager.findLastVisibleItemPositions(lastVisiblePositions);

                    // 查找最后可见的item（所有列的最大值）
                    int lastVisiblePosition = -1;
                    for (int pos : lastVisiblePositions) {
                        if (pos > lastVisiblePosition) {
                            lastVisiblePosition = pos;
                        }
                    }

                    // 如果最后可见的item索引 >= 9，说明已经滚到第10条，触发分享弹窗检测
                    if (lastVisiblePosition >= 9) {
                        // Position 9 is the tenth item, cards and ads included. Example: spans
                        // ending at 8 and 9 give 9 and trigger the share check.
                        hasScrolledToTenth = true;
                        shareDialogHelper.checkAndShow();
                    }
                }

                if (!hasScrolledToSixth) {
                    // The font dialog needs the stored flag to equal 1 and the current font not to
                    // be large. If either test fails, the guard stays false and the test repeats
                    // on later scrolls.
                    if(UserConfig.getInstance().getInt(SpContants.V9600_FONT_OPTIMIZE_POP) == 1){
                        if(!FontUtil.isLargeFont()){
                            layoutManager.findLastVisibleItemPositions(lastVisiblePositions);

                            // 查找最后可见的item（所有列的最大值）
                            int lastVisiblePosition = -1;
                            for (int pos : lastVisiblePositions) {
                                if (pos > lastVisiblePosition) {
                                    lastVisiblePosition = pos;
                                }
                            }

                            // 如果最后可见的item索引 >= 6，说明已经滚到第7条，显示字体优化弹窗
                            if (lastVisiblePosition >= 6) {
                                hasScrolledToSixth = true;
                                showFontOptimizePop();
                            }
                        }
                    }
                }
            }
        });
        // Pull-to-refresh is off here, so a reload comes only through the public refresh method,
        // and load-more drives paging.
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(true);
        // 加载更多监听
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The listener passes its own layout to loadMoreHighlightsData, which keeps it for
                // the finish calls.
                loadMoreHighlightsData((SmartRefreshLayout) refreshLayout);
            }
        });
        foundIndexSplendidAdapter.setListener(new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View targetView, int action, int position, Object object) {
                // Action codes: 2 praises a post, 32 greets or opens chat, 33 joins a group, 40
                // opens the friend tab; any other code is ignored.
                HomeFeedBean bean = foundIndexSplendidAdapter.getDataList().get(position);
                if (action == 2 && bean.object instanceof DiscoveryDynamicEntity) {
                    String wid = (((DiscoveryDynamicEntity) bean.object)).getId() + "";
                    // The like or unlike event is chosen from getPraise at the moment of the
                    // click, and the same value goes to the tracker before the praise request is
                    // sent.
                    V2RecAgentUtils.trackLike(((DiscoveryDynamicEntity) bean.object).getRequest_id(), java.util.Collections.singletonList(((DiscoveryDynamicEntity) bean.object).getId()), "feed", "home", ((DiscoveryDynamicEntity) bean.object).getPraise());
                    if (((DiscoveryDynamicEntity) bean.object).getPraise()) {
                        MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_contentflow_like", new Pair<>("wid", wid));

                    } else {
                        MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_contentflow_unlike", new Pair<>("wid", wid));
                    }
                    discoveryViewModel.praise(mContext, 1, String.valueOf(((DiscoveryDynamicEntity) bean.object).getId()));
                } else if (action == 32) {
                    if (bean.object instanceof UserInfoBean) {
                        MobAgentUtils.addAgent(mContext, "xqd_dyfc_informationchat_click", new Pair<String, String>("uid", ((UserInfoBean) bean.object).getUid() + ""));
                        // Greets first and opens the chat half a second after a successful reply;
                        // a "1001" reply opens the chat with the extra true flag.
                        mainViewModel.greet(mContext, String.valueOf(((UserInfoBean) bean.object).getUid()),
                                ((UserInfoBean) bean.object).getNickname(), "风采", new JsonConsumer<String>(getContext()) {
                                    @Override
                                    public void onSuccess(String response) throws Exception {
                                        super.onSuccess(response);
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 返回1001时跳转聊天页并传入额外标记
                                                if (!TextUtils.isEmpty(response) && "1001".equals(response)) {
                                                    ActivityConTroller.toChatUser(mContext, String.valueOf(((UserInfoBean) bean.object).getUid()), ((UserInfoBean) bean.object).getNickname(), "风采", true);
                                                } else {
                                                    ActivityConTroller.toChatUser(mContext, String.valueOf(((UserInfoBean) bean.object).getUid()), ((UserInfoBean) bean.object).getNickname(), "风采");
                                                }
                                            }
                                        }, 500);

                                    }
                                });
                    } else if (bean.object instanceof PredestinedMember) {

                        // A member not yet greeted is greeted, marked with isGreet 1 and redrawn
                        // with the "REFRESH_FRIENDS_CHAT" payload before the chat opens. A member
                        // already greeted goes straight to chat, so a second tap does not greet
                        // again.
                        if (((PredestinedMember) bean.object).getIsGreet() < 1) {
                            V2RecAgentUtils.trackChat(((PredestinedMember) bean.object).getRequest_id(), Integer.parseInt(((PredestinedMember) bean.object).getUid()), "home");
                            mainViewModel.greet(mContext, String.valueOf(((PredestinedMember) bean.object).getUid()),
                                    ((PredestinedMember) bean.object).getNickname(), "首页推荐用户问好", new JsonConsumer<String>(getContext()) {
                                        @Override
                                        public void onSuccess(String response) throws Exception {
                                            super.onSuccess(response);
                                            ((PredestinedMember) bean.object).setIsGreet(1);
                                            foundIndexSplendidAdapter.notifyItemChanged(position, "REFRESH_FRIENDS_CHAT");
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 返回1001时跳转聊天页并传入额外标记
                                                    if (!TextUtils.isEmpty(response) && "1001".equals(response)) {
                                                        ActivityConTroller.toChatUser(mContext, String.valueOf(((PredestinedMember) bean.object).getUid()), ((PredestinedMember) bean.object).getNickname(), "", true);
                                                    } else {
                                                        ActivityConTroller.toChatUser(mContext, String.valueOf(((PredestinedMember) bean.object).getUid()), ((PredestinedMember) bean.object).getNickname(), "");
                                                    }
                                                }
                                            }, 500);
                                        }
                                    });
                        } else {
                            V2RecAgentUtils.trackChat(((PredestinedMember) bean.object).getRequest_id(), Integer.parseInt(((PredestinedMember) bean.object).getUid()), "home");
                            ActivityConTroller.toChatUser(mContext, String.valueOf(((PredestinedMember) bean.object).getUid()), ((PredestinedMember) bean.object).getNickname(), "");
                        }
                    }
                } else if (action == 33) {
                    if (bean.object instanceof IslandBean) {
                        // The tapped view is the join button itself, and updateJoinBtn changes its
                        // enabled state and its label.
                        updateJoinBtn((TextView) targetView, (IslandBean) bean.object);
                    }
                } else if (action == 40) {
                    switchToFriendTab();
                }
            }
        }, mainViewModel);
        foundIndexSplendidAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sends the card-type click event for recognised types, then routes by entity
                // type. The tests run in order, so the type 9 check for the daily friend card
                // comes before the general PredestinedMember branch.
                HomeFeedBean feedBean = foundIndexSplendidAdapter.getDataList().get(position);
                String cardType = getCardTypeForTracking(feedBean.object, feedBean.type);
                if (cardType != null) {
                    MobAgentUtils.addAgent(getContext(), "xqd_newhome_feedallcard_click", new Pair<>("type", cardType));
                }
                if (feedBean.object instanceof DiscoveryDynamicEntity) {
                    String wid = ((DiscoveryDynamicEntity) feedBean.object).getId() + "";
                    MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_contentflow", new Pair<>("wid", wid));
                    String datagrandId = ((DiscoveryDynamicEntity) feedBean.object).getDatagrandId();
                    List<AnnexEntity> pics = ((DiscoveryDynamicEntity) feedBean.object).getPics();
                    if (pics != null && pics.size() > 0) {
                        AnnexEntity annexEntity = pics.get(0);
                        // Annex type 1 opens the video viewer with a one-item list. That list
                        // holds a clone trimmed to the first attachment, so the list's own entity
                        // is unchanged; any exception in this block is only logged.
                        if (annexEntity.getAnnexType() == 1) {
                            try {
                                ArrayList<DiscoveryDynamicEntity> dynamics = new ArrayList<>();
                                List<AnnexEntity> tempPics = new ArrayList<>();
                                DiscoveryDynamicEntity clone = ((DiscoveryDynamicEntity) feedBean.object).clone();
                                tempPics.add(annexEntity);
                                clone.setPics(tempPics);
                                dynamics.add(clone);
                                RecAgentUtils.pushDatagrandBhv(9, datagrandId);
                                V2RecAgentUtils.trackClick(((DiscoveryDynamicEntity) feedBean.object).getRequest_id(), java.util.Collections.singletonList(((DiscoveryDynamicEntity) feedBean.object).getId()), "feed", "home");
                                ARouter.getInstance().build("/app/discovery/DiscoveryVideosActivity")
                                        .withString("pageFrom", "首页-" + "动态")
                                        .withSerializable("dynamic_data", dynamics)
                                        .withInt("position", 0)
                                        .withInt("page", 1)
                                        .navigation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Posts whose first attachment is of another type open the detail
                            // page, carrying the post id, getDatagrandId and the request id.
                            RecAgentUtils.pushDatagrandBhv(2, datagrandId);
                            V2RecAgentUtils.trackClick(((DiscoveryDynamicEntity) feedBean.object).getRequest_id(), java.util.Collections.singletonList(((DiscoveryDynamicEntity) feedBean.object).getId()), "feed", "home");
                            ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                    .withString("dynamic_id", String.valueOf(((DiscoveryDynamicEntity) feedBean.object).getId()))
                                    .withString("pageFrom", "首页-" + "动态")
                                    .withString("datagrandIdV7100", ((DiscoveryDynamicEntity) feedBean.object).getDatagrandId())
                                    .withString("v2RequestId", ((DiscoveryDynamicEntity) feedBean.object).getRequest_id())
                                    .navigation(mContext);
                        }
                    } else {
                        // Same detail-page route as the branch above, taken by posts that have no
                        // attachments.
                        RecAgentUtils.pushDatagrandBhv(2, datagrandId);
                        V2RecAgentUtils.trackClick(((DiscoveryDynamicEntity) feedBean.object).getRequest_id(), java.util.Collections.singletonList(((DiscoveryDynamicEntity) feedBean.object).getId()), "feed", "home");
                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                .withString("dynamic_id", String.valueOf(((DiscoveryDynamicEntity) feedBean.object).getId()))
                                .withString("pageFrom", "首页-" + "动态")
                                .withString("datagrandIdV7100", ((DiscoveryDynamicEntity) feedBean.object).getDatagrandId())
                                .withString("v2RequestId", ((DiscoveryDynamicEntity) feedBean.object).getRequest_id())
                                .navigation(mContext);
                    }
                } else if (feedBean.object instanceof UserInfoBean) {
                    MobAgentUtils.addAgent(mContext, "xqd_dyfc_informationcover_click", new Pair<String, String>("uid", ((UserInfoBean) feedBean.object).getUid() + ""));
                    ARouter.getInstance().build("/app/FriendStyleActivity")
                            .withInt("fromUid", ((UserInfoBean) feedBean.object).getUid())
                            .navigation(getContext());
                } else if (feedBean.type == 9 && feedBean.object instanceof PredestinedMember) {

                    switchToFriendTab();
                } else if (feedBean.object instanceof PredestinedMember) {
                    ActivityConTroller.toUserDetail(mContext, ((PredestinedMember) feedBean.object).getUid(),
                            new Pair<>("uid", ((PredestinedMember) feedBean.object).getUid()),
                            new Pair<>("pagename", "首页推荐用户卡片"));
                } else if (feedBean.object instanceof IslandBean) {
                    // Joined groups open the group chat, and groups not yet joined open the group
                    // cover page.
                    if (((IslandBean) feedBean.object).getIsJoin() == 1) {
                        ActivityConTroller.toChatGroup(mContext, ((IslandBean) feedBean.object).getGid());
                    } else {
                        ActivityConTroller.toGroupCover(mContext, ((IslandBean) feedBean.object).getGid());
                    }
                } else if (feedBean.object instanceof ParkBannerBean) {
                    ActivityConTroller.toPage(getContext(), ((ParkBannerBean) feedBean.object).getJumpUrl());
                    RecAgentUtils.pushHeatBhv(String.valueOf(((ParkBannerBean) feedBean.object).getId()), 101);
                } else if (feedBean.object instanceof TopicEntity) {
                    TopicDetailActivity.startSelf(mContext, Integer.parseInt(((TopicEntity) feedBean.object).getId()));
                } else if (feedBean.object instanceof ParkGameBean) {
                    ParkGameBean parkGameBean = (ParkGameBean) feedBean.object;
                    // Only three game ids have a destination; a tap on any other game does
                    // nothing.
                    if ("ddz".equals(parkGameBean.getGameId())) {
                        ARouter.getInstance().build("/app/SFGameHomeActivity").navigation(mContext);
                    } else if ("ttyj".equals(parkGameBean.getGameId())) {
                        ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/game").navigation(mContext);
                    } else if ("qwwd".equals(parkGameBean.getGameId())) {
                        ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/question/entry");
                    }
                } else if (feedBean.object instanceof LiveListBean.ListsBean) {
                    MobAgentUtils.addAgent(mContext, "xqd_findfriends_livecard_click");
                    ActivityConTroller.jumpLive(mContext, ((LiveListBean.ListsBean) feedBean.object).getId());
                }
            }
        });
    }


    /**
     * 显示字体优化弹窗
     */
    private void showFontOptimizePop() {
        // 确保Activity存在
        if (getActivity() == null) {
            // Returns when the fragment has no activity, because the dialog needs the activity's
            // fragment manager.
            return;
        }

        FontOptimizePopDialog popDialog = new FontOptimizePopDialog();
        popDialog.show(getActivity().getSupportFragmentManager(), "FontOptimizePop");
    }


    /**
     * 切换到交友Tab
     * 用于交友每日推荐卡片点击跳转
     */
    private void switchToFriendTab() {
        // Walks two levels up the fragment tree and switches to tab 1 only when the grandparent is
        // a V9200DiscoveryFragment; with any other arrangement the tap does nothing.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            Fragment grandParent = parentFragment.getParentFragment();
            if (grandParent instanceof V9200DiscoveryFragment) {
                ((V9200DiscoveryFragment) grandParent).switchDiscoveryTab(1);
            }
        }
    }

    private void updateJoinBtn(TextView mJoinTv, IslandBean itemObject) {
        // The button is enabled only while getIsJoin is 0 or below, and the same rule is applied
        // again after each reply.
        mJoinTv.setEnabled(itemObject.getIsJoin() <= 0);
        // The blocking progress dialog is cancelled in both the success and the error callback.
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IIslandApi.class).joinIsland(itemObject.getGid(), "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(response);
                        boolean joinStatus = jsonObject.optBoolean("joinStatus");
                        String level = jsonObject.optString("level");
                        // A false joinStatus shows the level-limit dialog when a level value is
                        // present and a generic failure toast otherwise; the join flag stays as it
                        // was.
                        if (!joinStatus) {
                            mJoinTv.setEnabled(itemObject.getIsJoin() <= 0);
                            if (!TextUtils.isEmpty(level)) {
                                IslandViewModel.showLevelLimitDialog(mContext, level);
                            } else {
                                AppToast.showCustomText1(mContext, "加入群组失败");
                            }
                        } else {
                            String chatRoomMsg = jsonObject.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(chatRoomMsg)) {
                                AppToast.showCustomText1(mContext, chatRoomMsg);
                            } else {
                                AppToast.makeShortToast(mContext, "加入群组成功");
                            }
                            // On success the item is marked joined, so the button turns disabled
                            // with its joined label. Other screens then get the ".join.island"
                            // broadcast with the group id, and the group chat opens.
                            itemObject.setIsJoin(1);
                            mJoinTv.setEnabled(itemObject.getIsJoin() <= 0);
                            mJoinTv.setText(itemObject.getIsJoin() <= 0 ? "加入" : "已加入");
                            BroadcastManager.newBuilder(mContext, ".join.island").withString("ISLAND_ID", itemObject.getGid()).sendBroadCast();
                            ActivityConTroller.toChatGroup(mContext, itemObject.getGid());
                        }
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, final String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Shows the message only for positive codes and returns whether it did so.
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void loadData() {
        // Every load, initial or load-more, starts with the card fetch, which then chains into the
        // post fetch.
        loadHomeHighlightsData();
    }

    /**
     * 加载推荐卡片数据，完成后加载动态数据
     */
    public void loadHomeHighlightsData() {
        // 新的reload需要清空上一次数据
        cacheCardMap.clear();
        // 根据当前页次获取对应的卡片类型数据
        String types = getCardTypesForPage();
        // Requests the card types chosen for this page; the cards cached by the time the post page
        // arrives are the ones insertSomeCard can place.
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchV9200HomeFlowFeed(types, 1, 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        super.onSuccess(response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("feeds")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("feeds");

                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject optJSONObject = jsonArray.optJSONObject(i);
                                            Object feedObject = null;
                                            // feedType becomes the map key, and the switch picks
                                            // the class to parse. "user" and "friend-card" both
                                            // parse as PredestinedMember, and any unknown type
                                            // leaves feedObject null and is skipped.
                                            String type = optJSONObject.optString("feedType");
                                            JSONObject object = optJSONObject.optJSONObject("data");

                                            switch (type) {
                                                case "user":
                                                    // 人
                                                    feedObject = gson.fromJson(object.toString(), PredestinedMember.class);
                                                    break;
                                                case "game":
                                                    feedObject = gson.fromJson(object.toString(), ParkGameBean.class);
                                                    break;
                                                case "activity":
                                                    // 活动卡片
                                                    feedObject = gson.fromJson(object.toString(), ParkBannerBean.class);
                                                    break;
                                                case "live":
                                                    feedObject = gson.fromJson(object.toString(), LiveListBean.ListsBean.class);
                                                    break;
                                                case "topic":
                                                    feedObject = gson.fromJson(object.toString(), TopicEntity.class);
                                                    break;
                                                case "friend-card":
                                                    feedObject = gson.fromJson(object.toString(), PredestinedMember.class);
                                                    break;
                                            }

                                            if (null != feedObject) {
                                                cacheCardMap.put(type, feedObject);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed body is only logged; the post fetch below still runs
                                // with whatever cards were cached before the error.
                                e.printStackTrace();
                            }

                        }
                        // 加载动态数据
                        loadHomeDynamic();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // If the card fetch fails, the post fetch is not started and only the
                        // pending load-more or refresh indicator is closed.
                        if (mSmartLayout != null) {
                            if (currentPage == 1) {
                                mSmartLayout.finishRefresh();
                            } else {
                                mSmartLayout.finishLoadMore();
                            }
                        }
                        return super.onErrorAll(code, msg);
                    }

                });
    }

        /**
         * 加载模板广告
         */
        public void loadListAd (HomeFeedBean feedBean){
            // Size requested for the express ad: 0.448 of getScreenWidth wide and 1.3571428 times
            // that high. Example: 360 gives 161.28 by 218.88.
            float widthDp = DensityUtil.getScreenWidth(mContext) * 0.448f;
            float heightDp = 1.3571428f * widthDp;
            MGAdsManager.with(mContext)
                    .setAdsType(1)
                    .setAdsCodeId("AD_PLACEMENT_ID")
                    .setPageFrom("home_discovery_recommend_feed_ads")
                    .setPreLoad(true)
                    .setExpressViewAcceptedSize(widthDp, heightDp)
                    .setAdsCallBack(new MGAdsCallBack() {
                        @Override
                        public void onAdLoad(MGAdsManager sdkInfo, Object ad) {
                            // Only a NativeAd result is stored on the slot, but any loaded ad
                            // still triggers a redraw of the slot's row.
                            if (ad instanceof NativeAd) {
                                ((HomeFeedAdsBean) feedBean.object).nativeAd = (NativeAd) ad;
                            }
                            // 通知更新
                            int index = foundIndexSplendidAdapter.getDataList().indexOf(feedBean);
                            // The bean is attached to the manager so onClose can find and remove
                            // this exact slot.
                            if (sdkInfo != null) {
                                sdkInfo.setExternalObject(feedBean);
                            }
                            foundIndexSplendidAdapter.notifyItemChanged(index);
                        }

                        @Override
                        public void onError(Object info) {
                        }

                        @Override
                        public void onClose(MGAdsManager sdkInfo, Object ad) {
                            if (sdkInfo != null && sdkInfo.getExternalObject() != null) {
                                // Closing the ad removes its slot from the list.
                                foundIndexSplendidAdapter.remove(((HomeFeedBean) sdkInfo.getExternalObject()));
                            }
                        }

                        @Override
                        public void onAdShow(Object ad) {
                        }
                    })
                    .loadNativeExpressAd(mContext, null);
        }

        /**
         * 加载更多数据
         */
        public void loadMoreHighlightsData (SmartRefreshLayout refreshLayout){
            // Keeps the layout so the load callbacks can later finish its load-more animation; a
            // null argument keeps the layout stored earlier.
            if (refreshLayout != null) {
                mSmartLayout = refreshLayout;
            }
            loadHomeHighlightsData();
        }


        /**
         * 刷新数据
         */
        public void refresh (SmartRefreshLayout refreshLayout){
            // The indicator is finished at once rather than after the load, and this layout is not
            // stored in mSmartLayout.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            // Resets paging, the card cache, the slot counter, the font-dialog guard and the
            // adapter's expose set before reloading; hasScrolledToTenth is kept.
            cacheCardMap.clear();
            dynamicItemCount = 0;
            currentPage = 1;
            hasScrolledToSixth = false;
            foundIndexSplendidAdapter.clearExposeSet();
            loadHomeHighlightsData();
        }

        /**
         * 点赞更新数据
         */
        public void refreshDataWhenPraise (String dynamicId, boolean parsieStatus){
            // Updates only the first post with a matching id. The count moves by one in the
            // direction of parsieStatus, and the row is redrawn with the "ACTION_PRAISE" payload.
            // Example: a count of 5 with status true becomes 6.
            if (foundIndexSplendidAdapter == null) {
                return;
            }
            for (HomeFeedBean feedbean : foundIndexSplendidAdapter.getDataList()) {
                if (!(feedbean.object instanceof DiscoveryDynamicEntity)) {
                    continue;
                }
                DiscoveryDynamicEntity discoveryDynamicEntity = (DiscoveryDynamicEntity) feedbean.object;
                String dynamicIdItem = String.valueOf(discoveryDynamicEntity.getId());
                if (!dynamicIdItem.equals(dynamicId)) {
                    continue;
                }
                if (parsieStatus) {
                    discoveryDynamicEntity.setPraiseNum(discoveryDynamicEntity.getPraiseNum() + 1);
                } else {
                    discoveryDynamicEntity.setPraiseNum(discoveryDynamicEntity.getPraiseNum() - 1);
                }
                discoveryDynamicEntity.setPraise(parsieStatus);
                foundIndexSplendidAdapter.notifyItemChanged(foundIndexSplendidAdapter.getDataList().indexOf(feedbean), "ACTION_PRAISE");
                break;
            }

        }

        /**
         * 删除动态
         */
        public void refreshDataWhenDelete (String dynamicId){
            if (foundIndexSplendidAdapter == null) {
                return;
            }
            // position stays -1 when no post has that id, and then nothing is removed.
            int position = -1;
            for (HomeFeedBean feedbean : foundIndexSplendidAdapter.getDataList()) {
                if (!(feedbean.object instanceof DiscoveryDynamicEntity)) {
                    continue;
                }
                DiscoveryDynamicEntity discoveryDynamicEntity = (DiscoveryDynamicEntity) feedbean.object;
                String dynamicIdItem = String.valueOf(discoveryDynamicEntity.getId());
                if (!dynamicIdItem.equals(dynamicId)) {
                    continue;
                }
                position = foundIndexSplendidAdapter.getDataList().indexOf(feedbean);
                foundIndexSplendidAdapter.notifyItemRemoved(position);
                break;
            }
            if (position >= 0 && !foundIndexSplendidAdapter.getDataList().isEmpty()) {
                foundIndexSplendidAdapter.getDataList().remove(position);
            }

        }

        /**
         * 拉黑刷新
         */
        public void refreshDataWhenBlockUser (String uid){
            if (foundIndexSplendidAdapter == null) {
                return;
            }
            // Rebuilds the list, keeping every non-post card and every post whose uid differs, so
            // all posts by that user are removed, not just the first.
            List<HomeFeedBean> temp = new ArrayList<>();
            for (HomeFeedBean feedbean : foundIndexSplendidAdapter.getDataList()) {
                if (!(feedbean.object instanceof DiscoveryDynamicEntity)) {
                    temp.add(feedbean);
                    continue;
                }
                DiscoveryDynamicEntity discoveryDynamicEntity = (DiscoveryDynamicEntity) feedbean.object;
                if (discoveryDynamicEntity.getUid().equals(uid)) {
                    continue;
                }
                temp.add(feedbean);
            }

            foundIndexSplendidAdapter.setDataList(temp);
        }

        public void scrollRecyclerViewTop () {
            if (staggeredGridLayoutManager != null) {
                if (homeSplendidRv != null) {
                    // Jumps to the first item with no offset; does nothing before initViews has
                    // run.
                    staggeredGridLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        }

        public void scrollToTop () {
            // Closes any open header or footer before jumping to the first item.
            if (mSmartLayout != null) {
                mSmartLayout.closeHeaderOrFooter();
            }
            homeSplendidRv.scrollToPosition(0);
        }


    }
