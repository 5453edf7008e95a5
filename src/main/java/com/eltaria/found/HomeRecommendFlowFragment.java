/*
 * Shows the home recommendation feed as a two-column staggered list and keeps it in step with
 * changes made elsewhere in the app. Each load runs two requests in a chain.
 * loadHomeHighlightsData fetches extra cards and caches them by feed type in cacheCardMap, then
 * loadHomeDynamic fetches one page of dynamics and banners and merges it into the adapter's list.
 * insertSomeCard spaces the cached cards through that merged list, using counters that persist
 * across pages until refresh resets them. Broadcast receivers registered in initParams patch items
 * in place, and the click listeners set in initViews route each item type to its screen or action.
 */
package com.eltaria.found;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.entity.ParkBannerBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.found.adapter.FoundIndexSplendidAdapter;
import com.eltaria.found.entity.ParkGameBean;
import com.eltaria.home.bean.HomeFeedBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose single adapter holds every row, both server dynamics and injected cards, as
 * HomeFeedBean objects whose type code and payload object are set here.
 */
public class HomeRecommendFlowFragment extends BaseFragment {
    private String TAG = HomeRecommendFlowFragment.class.getSimpleName();
    private OnHomeFlowCallBack callBack;

    /**
     * Set only through loadMoreHighlightsData, so until that runs the request callbacks have no
     * layout to finish and skip that step.
     */
    private SmartRefreshLayout mSmartLayout;
    private RecyclerView homeSplendidRv;
    /**
     * Public and scoped to the host activity in initViews, so other fragments of the same activity
     * get this same instance.
     */
    public DiscoveryViewModel discoveryViewModel;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private MainViewModel mainViewModel;
    private FoundIndexSplendidAdapter foundIndexSplendidAdapter;

    /**
     * Page number sent to the dynamic feed request. Value 1 means a fresh list: cards are
     * prepended and the adapter is cleared. It is incremented after each successful page that had
     * a non-empty body, and refresh sets it back to 1.
     */
    private int currentPage = 1;

    /**
     * One Gson instance shared by all parsing in this fragment, covering banners, dynamics, group,
     * user and game cards.
     */
    private Gson gson = new Gson();
    /**
     * Extra cards waiting to be shown, keyed by feed type. "user" maps to a growing List of
     * PredestinedMember. Each other key holds the last object parsed for that type. Insertion
     * order is kept, but insertSomeCard picks a key at random, so order does not decide which card
     * comes next.
     */
    private HashMap<String, Object> cacheCardMap = new LinkedHashMap();
    /**
     * Index where the next cached card is spliced in, before adding cardInsertNum. It grows by
     * cardRangeNum after each attempt and keeps its value across pages until refresh.
     */
    private int cardStartIndex = 10;
    /**
     * Gap between spliced cards. The server role 1 sets this and cardStartIndex to 2, making cards
     * denser; otherwise they are 10 and 8.
     */
    private int cardRangeNum = 8;
    /**
     * Count of cards already placed ahead of later slots, including the elegant and game cards at
     * the top of page 1. It is added to cardStartIndex because every inserted card pushes later
     * rows down by one.
     */
    private int cardInsertNum = 0;
    /**
     * Role read from the first-page highlights response. refresh reuses it to choose the spacing
     * before the new response arrives.
     */
    private int insertRole = 0;

    /**
     * Recursively splices one random cached card per slot into newList, mutating it in place,
     * while the list is long enough and the cache is not empty. Example with defaults 10/8/0 and
     * 20 rows: 20 >= 10, so a card goes in at index 10, cardInsertNum becomes 1 and cardStartIndex
     * 18. Now with 21 rows, 21 >= 19 inserts at 19, giving 2 and 26. With 22 rows, 22 < 28 stops.
     * The next page resumes from 26, because the counters are fields.
     */
    private void insertSomeCard(List<HomeFeedBean> newList) {
        int size = newList.size();
        Log.d("insertSomeCard", "cacheCardMap size: " + cacheCardMap.size() + " cardStartIndex: " + cardStartIndex + " cardInsertNum: " + cardInsertNum);
        // Stops the recursion. Either every slot up to the list's length is filled, or nothing is
        // left to insert.
        boolean isInsert = size >= (cardStartIndex + cardInsertNum) && !cacheCardMap.isEmpty();
        Log.d("insertSomeCard", "isInsert: " + isInsert + " newList size:" + size);
        if (isInsert) {
            List<HomeFeedBean> feedList = new ArrayList<>();
            //取出缓存的字段 是随机添加内容还是随机插入内容
            ArrayList<String> feedTypes = new ArrayList<>(cacheCardMap.keySet());
            // Random choice among the remaining keys. By the time this runs, loadHomeDynamic has
            // already removed "elegant" and "game", so those are not drawn here.
            int i = new Random().nextInt(feedTypes.size());
            String feedType = feedTypes.get(i);
            // Only the first queued member becomes a card. The loop breaks after one item, and
            // remove(0) drops that same member. The key is deleted once the list runs dry, so a
            // "user" entry in the map is never an empty list.
            if ("user".equals(feedType)) {
                List<PredestinedMember> userInfoList = (List<PredestinedMember>) cacheCardMap.get("user");
                for (PredestinedMember bean : userInfoList) {
                    HomeFeedBean bannerFeedBean = new HomeFeedBean();
                    bannerFeedBean.type = 5;
                    bannerFeedBean.object = bean;
                    feedList.add(bannerFeedBean);
                    break;
                }
                //集合缓存中删除添加项
                userInfoList.remove(0);
                if (userInfoList.isEmpty()) {
                    cacheCardMap.remove("user");
                }
                Log.d("insertSomeCard", "newList add user");
            } else if ("ad".equals(feedType)) {
                HomeFeedBean bannerFeedBean = new HomeFeedBean();
                bannerFeedBean.type = 7;
                Object ad = cacheCardMap.get("ad");
                bannerFeedBean.object = ad;

                // Starts the ad request against this same bean object. onAdLoad later finds the
                // bean in the adapter by indexOf, so the bean itself must be the instance placed
                // in the list.
                loadListAd(bannerFeedBean);

                feedList.add(bannerFeedBean);
                cacheCardMap.remove("ad");
                Log.d("insertSomeCard", "newList add ad");
            } else if ("group".equals(feedType)) {
                HomeFeedBean bannerFeedBean = new HomeFeedBean();
                bannerFeedBean.type = 6;
                Object group = cacheCardMap.get("group");
                bannerFeedBean.object = group;
                feedList.add(bannerFeedBean);
                cacheCardMap.remove("group");
                Log.d("insertSomeCard", "newList add group");
            }

            // If the drawn key matches none of the branches, feedList stays empty and nothing is
            // removed. The index still advances below, so the list length check still ends the
            // recursion.
            if (!feedList.isEmpty()) {
                newList.addAll((cardStartIndex + cardInsertNum), feedList);
            }
            cardInsertNum++;
            cardStartIndex = (cardStartIndex + cardRangeNum);
            insertSomeCard(newList);
        }
    }

    /**
     * Loads one page of the dynamic feed for currentPage. On page 1 it prepends the cached elegant
     * and game cards and clears the adapter. It then merges the page into a copy of the adapter's
     * list, splices in cached cards and hands the result to the adapter. It runs only as the final
     * step of loadHomeHighlightsData, so the cache is already filled for this page.
     */
    private void loadHomeDynamic() {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchHomeFeedDynamic(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        super.onSuccess(json);
                        List<HomeFeedBean> homeFeedBeanList = new ArrayList<>();
                        // An empty body leaves the list, currentPage and the cache untouched. Only
                        // the refresh or load-more indicator is finished.
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonObject = new JSONObject(json);

                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HomeFeedBean bean = new HomeFeedBean();
                                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                                    Object feedObject;
                                    // A showType of 1 marks a banner, whose payload is a nested
                                    // JSON string under "value". Any other item is parsed whole as
                                    // a dynamic. These become type codes 3 and 1.
                                    if (jsonItem.optInt("showType") == 1) {
                                        feedObject = gson.fromJson(jsonItem.optString("value"), ParkBannerBean.class);
                                        bean.type = 3;
                                    } else {
                                        feedObject = gson.fromJson(jsonItem.toString(), DiscoveryDynamicEntity.class);
                                        bean.type = 1;
                                    }
                                    bean.object = feedObject;
                                    homeFeedBeanList.add(bean);
                                }
                            }
                            // Elegant goes to index 0 and game to index 1, each bumping
                            // cardInsertNum so later slots shift past them. add(1, …) needs at
                            // least one row already in front, either the elegant card or a parsed
                            // item.
                            if (currentPage == 1) {
                                if (cacheCardMap.containsKey("elegant")) {
                                    HomeFeedBean bean = new HomeFeedBean();
                                    bean.type = 2;
                                    bean.object = cacheCardMap.get("elegant");
                                    homeFeedBeanList.add(0, bean);
                                    cardInsertNum++;
                                    cacheCardMap.remove("elegant");
                                }
                                if (cacheCardMap.containsKey("game")) {
                                    HomeFeedBean bean = new HomeFeedBean();
                                    bean.type = 4;
                                    bean.object = cacheCardMap.get("game");
                                    homeFeedBeanList.add(1, bean);
                                    cardInsertNum++;
                                    cacheCardMap.remove("game");
                                }

                                // Clearing the exposure set and the list makes page 1 replace what
                                // was shown instead of appending to it.
                                foundIndexSplendidAdapter.clearExposeSet();
                                foundIndexSplendidAdapter.getDataList().clear();
                            } else {
                                // Elegant and game cards appear only at the top of page 1. On
                                // later pages they are dropped so insertSomeCard never draws them.
                                cacheCardMap.remove("elegant");
                                cacheCardMap.remove("game");
                            }

                            // Works on a copy of the whole current list plus the new page, so slot
                            // positions count every row already displayed.
                            List<HomeFeedBean> newList = new ArrayList<>(foundIndexSplendidAdapter.getDataList());
                            newList.addAll(homeFeedBeanList);
                            insertSomeCard(newList);
                            foundIndexSplendidAdapter.updateData(newList);
                            currentPage++;
                        }
                        if (mSmartLayout != null) {
                            if (currentPage == 1) {
                                mSmartLayout.finishRefresh();
                            } else {
                                mSmartLayout.finishLoadMore();
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    // On failure the page number is unchanged. The same page is requested again on
                    // the next load, and the indicator matching currentPage is stopped.
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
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

    public static HomeRecommendFlowFragment newInstance() {
        return new HomeRecommendFlowFragment();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_home_recommend_flow;
    }

    //更新加入按钮
    private void updateJoinBtn(TextView joinTV, IslandBean bean) {
        joinTV.setEnabled(bean.getIsJoin() > 0 ? false : true);
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IIslandApi.class).joinIsland(bean.getGid(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject object = new JSONObject(result);
                        boolean joinStatus = object.optBoolean("joinStatus");
                        String level = object.optString("level");
                        // A rejected join restores the button from the bean's unchanged state. It
                        // shows the level limit dialog when the server sends a level, otherwise a
                        // fixed toast.
                        if (!joinStatus) {
                            joinTV.setEnabled(bean.getIsJoin() > 0 ? false : true);
                            if (!TextUtils.isEmpty(level)) {
                                IslandViewModel.showLevelLimitDialog(mContext, level);
                            } else {
                                AppToast.showCustomText1(mContext, "\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25");
                            }
                        } else {
                            String chatRoomMsg = object.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(chatRoomMsg)) {
                                AppToast.showCustomText1(mContext, chatRoomMsg);
                            } else {
                                AppToast.makeShortToast(mContext, "\u52a0\u5165\u7fa4\u7ec4\u6210\u529f");
                            }
                            // Marks the bean joined so the button stays disabled and relabeled on
                            // rebind. It broadcasts the group id so other screens can update, then
                            // opens the group chat.
                            bean.setIsJoin(1);
                            joinTV.setEnabled(bean.getIsJoin() > 0 ? false : true);
                            joinTV.setText(bean.getIsJoin() > 0 ? "\u5df2\u52a0\u5165" : "\u52a0\u5165");

                            BroadcastManager.newBuilder(mContext, ".join.island")
                                    .withString("ISLAND_ID", bean.getGid())
                                    .sendBroadCast();

                            ActivityConTroller.toChatGroup(mContext, bean.getGid());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive codes show the server message, and the return value
                        // reports whether this override handled the error.
                        if (code > 0) AppToast.makeShortToast(mContext, msg);
                        return code > 0;
                    }
                });
    }

    @Override
    public void initParams() {
        super.initParams();
        // One receiver handles five action suffixes. Each branch compares the full action, package
        // name plus suffix, so the registration apparently prefixes the suffixes the same way.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((mContext.getPackageName() + ".refresh.discovery.praise").equals(intent.getAction())) {
                    String dynamicId = intent.getStringExtra("dynamicId");
                    boolean parsieStatus = intent.getBooleanExtra("parsieStatus", false);
                    if (!TextUtils.isEmpty(dynamicId)) {
                        refreshDataWhenPraise(dynamicId, parsieStatus);
                    }
                } else if ((mContext.getPackageName() + ".refresh.dynamic.detail_data").equals(intent.getAction())) {
                    // Detail screens send back a full dynamic, and its counters and flags are
                    // copied onto the entity already in the list. The adapter keeps its object,
                    // and only that row is rebound.
                    DiscoveryDynamicEntity data = (DiscoveryDynamicEntity) intent.getSerializableExtra("dynamic_data");
                    if (data != null) {

                        int findIndex = -1;
                        HomeFeedBean foundSplendidBean = null;
                        for (int i = 0; i < foundIndexSplendidAdapter.getDataList().size(); i++) {
                            foundSplendidBean = foundIndexSplendidAdapter.getDataList().get(i);
                            Object object = foundSplendidBean.object;
                            if (object instanceof DiscoveryDynamicEntity && ((DiscoveryDynamicEntity) object).getId() == data.getId()) {
                                findIndex = i;
                                break;
                            }
                        }

                        if (findIndex >= 0 && foundSplendidBean != null) {
                            if (foundSplendidBean.object instanceof DiscoveryDynamicEntity) {
                                DiscoveryDynamicEntity object = (DiscoveryDynamicEntity) foundSplendidBean.object;
                                object.setPraise(data.getPraise());
                                object.setPraiseNum(data.getPraiseNum());
                                object.setCommentNum(data.getCommentNum());
                                object.setShareNum(data.getShareNum());
                                object.setFollow(data.isFollow());
                                object.setCollect(data.isCollect());
                                object.setPraises(data.getPraises());
                                foundIndexSplendidAdapter.notifyItemChanged(findIndex);
                            }
                        }
                    }
                } else if ((mContext.getPackageName() + ".refresh.discovery.delete").equals(intent.getAction())) {
                    String dynamicId = intent.getStringExtra("dynamicId");
                    if (!TextUtils.isEmpty(dynamicId)) {
                        refreshDataWhenDelete(dynamicId);
                    }
                } else if ((mContext.getPackageName() + ".refresh.discovery.block.delete").equals(intent.getAction())) {
                    String uid = intent.getStringExtra("uid");
                    if (!TextUtils.isEmpty(uid)) {
                        refreshDataWhenBlockUser(uid);
                    }
                }  else if ((mContext.getPackageName() + ".adjust.font.scale").equals(intent.getAction())) {
                    // Font scale changes affect every row's text, so the whole list is rebound.
                    foundIndexSplendidAdapter.notifyDataSetChanged();
                }
            }
        }, ".refresh.discovery.praise", ".refresh.dynamic.detail_data", ".refresh.discovery.delete", ".refresh.discovery.block.delete", ".adjust.font.scale");
    }

    @Override
    public void initViews(View homeView) {
        getTitleBarHelper().hideTitleBar();
        // The discovery model is shared through the activity, while the main model is scoped to
        // this fragment.
        discoveryViewModel = new ViewModelProvider(requireActivity(), new DiscoveryViewModel.Factory(requireActivity().getApplication())).get(DiscoveryViewModel.class);
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(requireActivity().getApplication())).get(MainViewModel.class);
        homeSplendidRv = homeView.findViewById(R.id.homeSplendidRv);

        //初始化 精彩
        foundIndexSplendidAdapter = new FoundIndexSplendidAdapter(mContext);
        // Two columns stacked vertically. Items of different height fill whichever column is
        // shorter.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        homeSplendidRv.setLayoutManager(staggeredGridLayoutManager);
        homeSplendidRv.setAdapter(foundIndexSplendidAdapter);

        foundIndexSplendidAdapter.setListener(new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View view, final int type, final int position, Object o) {
                final HomeFeedBean bean = foundIndexSplendidAdapter.getDataList().get(position);
                if (type == 2 && bean.object instanceof DiscoveryDynamicEntity) {
                    String wid = "" + ((DiscoveryDynamicEntity) bean.object).getId();
                    // The event name is chosen from the praise state before the request is sent.
                    // The list itself is updated when the praise broadcast reaches
                    // refreshDataWhenPraise.
                    if (((DiscoveryDynamicEntity) bean.object).getPraise()) {
                        MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_contentflow_like", new Pair<String, String>("wid", wid));
                    } else {
                        MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_contentflow_unlike", new Pair<String, String>("wid", wid));
                    }
                    discoveryViewModel.praise(mContext, 1, String.valueOf(((DiscoveryDynamicEntity) bean.object).getId()));
                } else if (type == 32) {
                    if (bean.object instanceof UserInfoBean) {
                        MobAgentUtils.addAgent(mContext, "xqd_dyfc_informationchat_click", new Pair<String, String>("uid", "" + ((UserInfoBean) bean.object).getUid()));
                        mainViewModel.greet(mContext, String.valueOf(((UserInfoBean) bean.object).getUid()), ((UserInfoBean) bean.object).getNickname(), "\u98ce\u91c7",
                                new JsonConsumer<String>(getContext()) {
                                    @Override
                                    public void onSuccess(String result) throws Exception {
                                        super.onSuccess(result);
                                        // Opening the chat waits 500 ms after a successful greet.
                                        // A result of exactly "1001" makes toChatUser receive an
                                        // extra true argument.
                                        Handler mHandler = new Handler(Looper.getMainLooper());
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(result) && "1001".equals(result)) {
                                                    ActivityConTroller.toChatUser(mContext, String.valueOf(((UserInfoBean) bean.object).getUid()), ((UserInfoBean) bean.object).getNickname(), "\u98ce\u91c7", true);
                                                } else {
                                                    ActivityConTroller.toChatUser(mContext, String.valueOf(((UserInfoBean) bean.object).getUid()), ((UserInfoBean) bean.object).getNickname(), "\u98ce\u91c7");
                                                }
                                            }
                                        }, 500L);
                                    }
                                });
                    } else if (bean.object instanceof PredestinedMember) {
                        // Greets only once. After success isGreet is set to 1 and the row gets a
                        // partial refresh with the "REFRESH_FRIENDS_CHAT" payload. Members already
                        // greeted go straight to the chat.
                        if (((PredestinedMember) bean.object).getIsGreet() < 1) {
                            mainViewModel.greet(mContext, String.valueOf(((PredestinedMember) bean.object).getUid()), ((PredestinedMember) bean.object).getNickname(), "\u9996\u9875\u63a8\u8350\u7528\u6237\u95ee\u597d",
                                    new JsonConsumer<String>(getContext()) {
                                        @Override
                                        public void onSuccess(String result) throws Exception {
                                            super.onSuccess(result);
                                            ((PredestinedMember) bean.object).setIsGreet(1);
                                            foundIndexSplendidAdapter.notifyItemChanged(position, "REFRESH_FRIENDS_CHAT");

                                            Handler mHandler = new Handler(Looper.getMainLooper());
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!TextUtils.isEmpty(result) && "1001".equals(result)) {
                                                        ActivityConTroller.toChatUser(mContext, String.valueOf(((PredestinedMember) bean.object).getUid()), ((PredestinedMember) bean.object).getNickname(), "", true);
                                                    } else {
                                                        ActivityConTroller.toChatUser(mContext, String.valueOf(((PredestinedMember) bean.object).getUid()), ((PredestinedMember) bean.object).getNickname(), "");
                                                    }
                                                }
                                            }, 500L);
                                        }
                                    });
                        } else {
                            ActivityConTroller.toChatUser(mContext, String.valueOf(((PredestinedMember) bean.object).getUid()), ((PredestinedMember) bean.object).getNickname(), "");
                        }
                    }
                } else if (type == 33) {
                    if (bean.object instanceof IslandBean) {
                        updateJoinBtn((TextView) view, (IslandBean) bean.object);
                    }
                }
            }
        }, mainViewModel);

        foundIndexSplendidAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeFeedBean bean = foundIndexSplendidAdapter.getDataList().get(position);
                Object feedObject = bean.object;
                if (feedObject instanceof DiscoveryDynamicEntity) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_contentflow", new Pair<String, String>("wid", String.valueOf(((DiscoveryDynamicEntity) bean.object).getId())));
                    String datagrandId = ((DiscoveryDynamicEntity) bean.object).getDatagrandId();
                    List<AnnexEntity> pics = ((DiscoveryDynamicEntity) bean.object).getPics();
                    if (pics != null && pics.size() > 0) {
                        AnnexEntity annexEntity = pics.get(0);
                        // Annex type 1 opens the video player. It gets a clone of the dynamic
                        // holding only its first attachment, wrapped in a one-item list at
                        // position 0 and page 1, so the original entity is not changed. A failing
                        // clone is caught and nothing opens.
                        if (annexEntity.getAnnexType() == 1) { //视频
                            ArrayList<DiscoveryDynamicEntity> dataList = new ArrayList<>();
                            try {
                                DiscoveryDynamicEntity obj1 = ((DiscoveryDynamicEntity) bean.object).clone();
                                List<AnnexEntity> annexList = new ArrayList<>();
                                annexList.add(annexEntity);
                                obj1.setPics(annexList);
                                dataList.add(obj1);
                                RecAgentUtils.pushDatagrandBhv(9, datagrandId);
                                ARouter.getInstance().build("/app/discovery/DiscoveryVideosActivity")
                                        .withString("pageFrom", "\u9996\u9875-\u52a8\u6001")
                                        .withSerializable("dynamic_data", dataList)
                                        .withInt("position", 0)
                                        .withInt("page", 1)
                                        .navigation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            RecAgentUtils.pushDatagrandBhv(2, datagrandId);
                            ARouter.getInstance().build("/app/HomeDynamicDetailActivity")
                                    .withString("dynamic_id", String.valueOf(((DiscoveryDynamicEntity) bean.object).getId()))
                                    .withString("pageFrom", "\u9996\u9875-\u52a8\u6001")
                                    .withString("datagrandIdV7100", ((DiscoveryDynamicEntity) bean.object).getDatagrandId())
                                    .navigation(mContext);
                        }
                    } else {
                        RecAgentUtils.pushDatagrandBhv(2, datagrandId);
                        ARouter.getInstance().build("/app/HomeDynamicDetailActivity")
                                .withString("dynamic_id", String.valueOf(((DiscoveryDynamicEntity) bean.object).getId()))
                                .withString("pageFrom", "\u9996\u9875-\u52a8\u6001")
                                .withString("datagrandIdV7100", ((DiscoveryDynamicEntity) bean.object).getDatagrandId())
                                .navigation(mContext);
                    }
                } else if (feedObject instanceof UserInfoBean) {
                    MobAgentUtils.addAgent(mContext, "xqd_dyfc_informationcover_click", new Pair<String, String>("uid", "" + ((UserInfoBean) bean.object).getUid()));
                    ARouter.getInstance().build("/app/FriendStyleActivity").withInt("fromUid", ((UserInfoBean) bean.object).getUid()).navigation(getContext());
                } else if (feedObject instanceof PredestinedMember) {
                    ActivityConTroller.toUserDetail(mContext, ((PredestinedMember) bean.object).getUid(), new Pair("uid", ((PredestinedMember) bean.object).getUid()), new Pair("pagename", "\u9996\u9875\u63a8\u8350\u7528\u6237\u5361\u7247"));
                } else if (feedObject instanceof IslandBean) {
                    // Members with isJoin of exactly 1 go to the chat. Everyone else sees the
                    // group cover.
                    if (((IslandBean) bean.object).getIsJoin() == 1) {
                        ActivityConTroller.toChatGroup(mContext, ((IslandBean) bean.object).getGid());
                    } else {
                        ActivityConTroller.toGroupCover(mContext, ((IslandBean) bean.object).getGid());
                    }
                } else if (feedObject instanceof ParkBannerBean) {
                    ActivityConTroller.toPage(getContext(), ((ParkBannerBean) bean.object).getJumpUrl());
                    RecAgentUtils.pushHeatBhv(String.valueOf(((ParkBannerBean) bean.object).getId()), 101);
                } else if (feedObject instanceof ParkGameBean) {
                    ParkGameBean parkGameBean = (ParkGameBean) feedObject;
                    // Only three game ids have a route. Any other id does nothing when tapped.
                    if ("ddz".equals(parkGameBean.getGameId())) {
                        ARouter.getInstance().build("/app/SFGameHomeActivity").navigation(mContext);
                    } else if ("ttyj".equals(parkGameBean.getGameId())) {
                        ARouter.getInstance().build("/app/WebActivity").withString("Web",
                                NetContants.getH5URL() + "/game").navigation(mContext);
                    } else if ("qwwd".equals(parkGameBean.getGameId())) {
                        ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/question/entry");
                    }

                }
            }
        });
    }

    @Override
    public void loadData() {
        loadHomeHighlightsData();
    }

    /**
     * Clears the card cache and fetches the highlight cards. The dynamic page is then requested in
     * the success callback, so cards are always cached before insertSomeCard runs. Load-more goes
     * through this method too, so every page gets a freshly fetched set of cards.
     */
    public void loadHomeHighlightsData() {
        cacheCardMap.clear();
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchHomeFlowFeed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        super.onSuccess(json);
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Role and elegantHome are read only on page 1. Role then
                                // overrides the spacing fields for the rest of the session.
                                if (jsonObject.has("role")) {
                                    if (currentPage == 1) {
                                        insertRole = jsonObject.optInt("role");
                                        if (insertRole == 1) {
                                            cardStartIndex = 2;
                                            cardRangeNum = 2;
                                        }
                                    }

                                }
                                if (jsonObject.has("elegantHome")) {
                                    if (currentPage == 1) {
                                        JSONArray jsonArray = jsonObject.optJSONArray("elegantHome");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            Type listType = new TypeToken<List<UserInfoBean>>() {
                                            }.getType();
                                            List<UserInfoBean> infoBeans = gson.fromJson(jsonArray.toString(), listType);
                                            // callBack has no null check, so setCallBack must run
                                            // before the first page returns a non-empty
                                            // elegantHome.
                                            callBack.onRefreshFriendStyleTop(infoBeans);
                                        }
                                    }
                                }
                                if (jsonObject.has("feeds")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("feeds");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // A feed without a "data" object throws on toString.
                                            // The catch below then skips the remaining feeds, but
                                            // loadHomeDynamic still runs.
                                            JSONObject feed = jsonArray.optJSONObject(i);
                                            String feedType = feed.optString("feedType");
                                            Object feedObject = null;
                                            JSONObject jsonObject1 = feed.optJSONObject("data");
                                            switch (feedType) {
                                                case "group":
                                                    feedObject = gson.fromJson(jsonObject1.toString(), IslandBean.class);
                                                    break;
                                                case "elegant":
                                                    feedObject = gson.fromJson(jsonObject1.toString(), UserInfoBean.class);
                                                    break;
                                                // User feeds collect into one list, so
                                                // insertSomeCard can hand them out one per slot.
                                                // Every other type keeps only its last entry because
                                                // put replaces it.
                                                case "user":
                                                    feedObject = cacheCardMap.get("user");
                                                    List list;
                                                    if (feedObject instanceof List) {
                                                        list = (List) feedObject;
                                                    } else {
                                                        list = new ArrayList<PredestinedMember>();
                                                    }
                                                    PredestinedMember data = gson.fromJson(jsonObject1.toString(), PredestinedMember.class);
                                                    list.add(data);
                                                    feedObject = list;
                                                    break;
                                                case "game":
                                                    feedObject = gson.fromJson(jsonObject1.toString(), ParkGameBean.class);
                                                    break;
                                            }
                                            // Unknown feed types leave feedObject null and are not
                                            // cached.
                                            if (feedObject != null) {
                                                cacheCardMap.put(feedType, feedObject);
                                            }


                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Called outside the try and regardless of an empty body, so a failed
                        // parse still loads the dynamic page, just without cards.
                        loadHomeDynamic();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // If the highlight request fails, the dynamic request is never made. Only
                        // the indicator is stopped.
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
     * Requests a native express ad into a detached FrameLayout, with the feed bean as the link
     * between the ad and its row. On load the bean is attached as the manager's external object
     * and its row is rebound. On close that same bean is removed from the adapter.
     */
    public void loadListAd(HomeFeedBean feedBean) {
        FrameLayout parentView = new FrameLayout(mContext);
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("YOUR_AD_CODE_ID")
                .setPageFrom("home_feed_ads")
                .setPreLoad(true)
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdLoad(MGAdsManager mgAdsManager, Object obj) {
                        int indexPos = foundIndexSplendidAdapter.getDataList().indexOf(feedBean);
                        if (mgAdsManager != null) {
                            mgAdsManager.setExternalObject(feedBean);
                        }
                        foundIndexSplendidAdapter.notifyItemChanged(indexPos);
                    }

                    @Override
                    public void onAdShow(Object obj) {
                        // The show event is recorded only for one distribution channel.
                        if (ToolsUtils.isDouYinChannel()) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango", new Pair<String, String>("type", "\u9996\u9875-\u4fe1\u606f\u6d41\u5e7f\u544a"));
                        }
                    }

                    @Override
                    public void onClose(MGAdsManager mgAdsManager, Object obj) {
                        if (mgAdsManager != null && mgAdsManager.getExternalObject() != null) {
                            foundIndexSplendidAdapter.remove((HomeFeedBean) mgAdsManager.getExternalObject());
                        }
                    }

                    @Override
                    public void onError(Object obj) {

                    }
                })
                .loadNativeExpressAd(mContext, parentView);
    }


    /**
     * Keeps the given layout so the request callbacks can finish load-more or refresh. A null
     * argument keeps the previous layout.
     */
    public void loadMoreHighlightsData(SmartRefreshLayout mSmartLayout) {
        if (mSmartLayout != null) {
            this.mSmartLayout = mSmartLayout;
        }
        loadHomeHighlightsData();
    }

    /**
     * Stops the indicator right away rather than after the request, and does not store the layout.
     * It resets the cache, page and insertion counters, takes the spacing from the last known
     * role, and reloads from page 1.
     */
    public void refresh(SmartRefreshLayout mSmartLayout) {
        if (mSmartLayout != null) {
            mSmartLayout.finishRefresh();
        }
        cacheCardMap.clear();
        cardInsertNum = 0;
        currentPage = 1;
        if (insertRole == 1) {
            cardStartIndex = 2;
            cardRangeNum = 2;
        } else {
            cardStartIndex = 10;
            cardRangeNum = 8;
        }
        loadHomeHighlightsData();
    }

    /**
     * Builds a filtered copy and swaps it in with setDataList. The null check covers broadcasts
     * that arrive before initViews creates the adapter.
     */
    public void refreshDataWhenBlockUser(String uid) {
        if (foundIndexSplendidAdapter == null) {
            return;
        }
        List<HomeFeedBean> newDatas = new ArrayList<>();
        for (HomeFeedBean bean : foundIndexSplendidAdapter.getDataList()) {
            if (bean.object instanceof DiscoveryDynamicEntity) {
                // Dynamics by the blocked uid are dropped; cards and ads stay. getUid() is assumed
                // non-null here.
                if (!((DiscoveryDynamicEntity) bean.object).getUid().equals(uid)) {
                    newDatas.add(bean);
                }
            } else {
                newDatas.add(bean);
            }
        }

        foundIndexSplendidAdapter.setDataList(newDatas);
    }

    public void refreshDataWhenDelete(String dynamicId) {
        if (foundIndexSplendidAdapter == null) {
            return;
        }
        // Boxed Integer, so the removal below needs intValue(). Passing the Integer itself would
        // call remove(Object) and match nothing.
        Integer findIndex = -1;
        for (HomeFeedBean bean : foundIndexSplendidAdapter.getDataList()) {
            if (bean.object instanceof DiscoveryDynamicEntity) {
                if (String.valueOf(((DiscoveryDynamicEntity) bean.object).getId()).equals(dynamicId)) {
                    findIndex = foundIndexSplendidAdapter.getDataList().indexOf(bean);
                    // Only the first dynamic with this id is handled. The removal is announced
                    // inside the loop, and the data is removed after the loop ends, so the list is
                    // not changed while it is being iterated.
                    foundIndexSplendidAdapter.notifyItemRemoved(findIndex);
                    break;
                }
            }
        }

        if (findIndex >= 0 && !foundIndexSplendidAdapter.getDataList().isEmpty()) {
            foundIndexSplendidAdapter.getDataList().remove(findIndex.intValue());
        }
    }

    /**
     * Adjusts the matching dynamic's count by one in the reported direction and sets its flag.
     * That row then gets a partial refresh with the "ACTION_PRAISE" payload.
     */
    public void refreshDataWhenPraise(String dynamicId, boolean parsieStatus) {
        if (foundIndexSplendidAdapter == null) {
            return;
        }
        for (HomeFeedBean bean : foundIndexSplendidAdapter.getDataList()) {
            if (bean.object instanceof DiscoveryDynamicEntity) {
                if (String.valueOf(((DiscoveryDynamicEntity) bean.object).getId()).equals(dynamicId)) {
                    if (parsieStatus) {
                        ((DiscoveryDynamicEntity) bean.object).setPraiseNum(((DiscoveryDynamicEntity) bean.object).getPraiseNum() + 1);
                    } else {
                        ((DiscoveryDynamicEntity) bean.object).setPraiseNum(((DiscoveryDynamicEntity) bean.object).getPraiseNum() - 1);
                    }
                    ((DiscoveryDynamicEntity) bean.object).setPraise(parsieStatus);
                    int position = foundIndexSplendidAdapter.getDataList().indexOf(bean);
                    foundIndexSplendidAdapter.notifyItemChanged(position, "ACTION_PRAISE");
                    break;
                }
            }
        }
    }

    public void scrollRecyclerViewTop() {
        // Both fields are set in initViews, so calls made earlier do nothing.
        if (staggeredGridLayoutManager != null && homeSplendidRv != null) {
            staggeredGridLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    public void setCallBack(OnHomeFlowCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Abstract with a no-op method, so a host overrides only what it uses. It is called when page
     * 1 returns elegantHome users.
     */
    public static abstract class OnHomeFlowCallBack {
        public void onRefreshFriendStyleTop(List<UserInfoBean> infoBeans) {

        }
    }
}
