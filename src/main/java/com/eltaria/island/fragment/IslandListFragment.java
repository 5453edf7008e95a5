/*
 * Shows a list of groups for one interest category, and the category's id decides how the list is
 * loaded, paged and headed. onCreate registers a join/exit broadcast receiver and three observers
 * on an activity-scoped IslandViewModel, and onCreateView builds the RecyclerView, its adapters
 * and the header. setInteresting then picks a view model request by category id and resets paging.
 * Results return through the list observer, which fills or extends the adapter, advances
 * currentPage and rebuilds the header. setInteresting calls viewModel directly, so it needs
 * onCreate to have run with an activity present.
 */
package com.eltaria.island.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.IslandListAdapter;
import com.eltaria.island.bean.IslandTitleBean;
import com.eltaria.island.bean.TypeIslandList;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 岛列表
 */
public class IslandListFragment extends Fragment {

    /**
     * First page number; currentPage is reset to this whenever a paged category is selected.
     */
    public static final int PAGE_START = 1;

    /**
     * Only TYPE_FIND_ISLAND is checked in this class, to decide whether results rebuild the
     * header; the value comes from the "TYPE" argument.
     */
    public static final int TYPE_FIND_ISLAND = 0;

    public static final int TYPE_RECOMMEND_ISLAND = 1;

    public static final int TYPE_SELECT_ISLAND = 2;

    /**
     * Selected category; it stays null until setInteresting runs, and the observers and header
     * code read its id.
     */
    private InterestingBean interestingBean;

    private LRecyclerView rv;

    /**
     * Top bean from the latest result when type is TYPE_FIND_ISLAND; the interest observer flips
     * its isSet flag and redraws the button.
     */
    private TypeIslandList.TopBean topBean;

    private IslandListAdapter islandListAdapter;

    /**
     * Wraps islandListAdapter so the header view can be added and removed, and so rv can drive
     * load-more around the plain list.
     */
    private LRecyclerViewAdapter lIslandListAdapter;

    /**
     * Inflated once in onCreateView; bindHeader attaches or detaches it, and hasHeader records
     * which state it is in.
     */
    private View headerView;

    private ItemClickListener itemClickListener;

    private IslandViewModel viewModel;

    /**
     * Page number sent with the next load-more request; it goes up by one after each non-empty
     * page for the paged ids.
     */
    private int currentPage = PAGE_START;

    /**
     * Set when a request is issued and cleared on every list result, so onLoadMore ignores
     * triggers while a page is still pending.
     */
    private boolean loading;

    /**
     * Adapter position of the last join tap, or -1 when none is pending; the join observer reads
     * it once and resets it.
     */
    private int joinPosition = -1;

    private int type; // 岛类型

    //广播管理器
    private BroadcastManager broadcastManager;

    private ImageView ivBg;

    private TextView tvInterest;

    private ImageView rrivHeader;

    /**
     * Context saved in onAttach so getContext still returns it after the fragment detaches.
     */
    private android.content.Context mContext;

    /**
     * Arguments may carry "TYPE"; without it, or without a bundle, onCreate leaves type at 0,
     * which is TYPE_FIND_ISLAND.
     */
    public static IslandListFragment newInstance(Bundle bundle) {
        IslandListFragment fragment = new IslandListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Falls back to the cached context when the fragment is detached, so late callbacks such as
     * fetchHomeBonus consumers still get a context once onAttach has run.
     */
    @Override
    public android.content.Context getContext() {
        android.content.Context context = super.getContext();
        return context == null ? mContext : context;
    }

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("TYPE", 0);
        }

        // Listens for both join and exit broadcasts; the join flag is true only for
        // ".join.island", so ".exit.island" marks matching rows as not joined.
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                String gid = intent.getStringExtra("ISLAND_ID");
                // Broadcasts without a group id cannot be matched to a row, so they are dropped.
                if (TextUtils.isEmpty(gid)) {
                    return;
                }
                traversalRefreshItem(gid,
                        XActions.equals(context, ".join.island", intent.getAction()));
            }
        }, ".join.island", ".exit.island");

        FragmentActivity activity = getActivity();
        // Without an activity the view model and all observers are skipped, and viewModel stays
        // null.
        if (activity == null) return;
        // Scoped to the activity, so fragments that ask the same activity for this view model
        // share one instance and its LiveData.
        viewModel = new ViewModelProvider(activity,
                new IslandViewModel.Factory(activity.getApplication())).get(IslandViewModel.class);
        viewModel.getTypeIslandListObservable().observe(this, new Observer<TypeIslandList>() {
            @Override
            public void onChanged(TypeIslandList typeIslandList) {
                // Cleared first so the next load-more can be issued whatever branch below handles
                // the result.
                loading = false;
                rv.refreshComplete(0);
                if (rv == null || islandListAdapter == null) return;
                // A null result is treated as an empty list, so the paged branches mark no-more
                // and the header is removed for lack of a top bean.
                if (typeIslandList == null) {
                    typeIslandList = new TypeIslandList();
                }

                // Exposure is reset on every result; only id "0" with a non-empty page turns it
                // back on.
                islandListAdapter.setExposureGroup(false);

                // Id "-1" is not paged and builds a mixed row list. A "最近浏览" title and the recent
                // groups come first, only when there are any. The "已加入群组" title is always added,
                // followed by the joined groups or the Integer -1 as a placeholder row. Example:
                // no recent groups and two joined ones give [title, g1, g2].
                if (TextUtils.equals(interestingBean.getId(), "-1")) {
                    // Setting a top bean here gives bindHeader a non-null top, so the "-1" header
                    // is shown.
                    typeIslandList.setTop(new TypeIslandList.TopBean("群组规范", R.mipmap.default_img));
                    List<Object> items = new ArrayList<>();
                    if (typeIslandList.getRecentlyList() != null &&
                            !typeIslandList.getRecentlyList().isEmpty()) {
                        items.add(new IslandTitleBean("最近浏览", false));
                        items.addAll(typeIslandList.getRecentlyList());
                    }

                    items.add(new IslandTitleBean("已加入群组", false));
                    if (typeIslandList.getMyList() != null &&
                            !typeIslandList.getMyList().isEmpty()) {
                        items.addAll(typeIslandList.getMyList());
                    } else {
                        items.add(-1);
                    }

                    islandListAdapter.setDataList(items);
                } else if (TextUtils.equals(interestingBean.getId(), "-2") ||
                        TextUtils.equals(interestingBean.getId(), "-3") ||
                        TextUtils.equals(interestingBean.getId(), "-4") ||
                        TextUtils.equals(interestingBean.getId(), "-5") ||
                        TextUtils.equals(interestingBean.getId(), "-6")) {
                    // Paged ids: the first page replaces the list and later pages are appended. An
                    // empty page marks no-more and clears the list only if it was the first page.
                    // Example: page 1 with items sets the list and moves to page 2; an empty page
                    // 2 keeps the list and ends load-more.
                    if (typeIslandList.getList() != null && !typeIslandList.getList().isEmpty()) {
                        if (currentPage == PAGE_START) {
                            islandListAdapter.setDataList(typeIslandList.getList());
                        } else {
                            islandListAdapter.addAll(typeIslandList.getList());
                        }
                        currentPage++;
                    } else {
                        rv.setNoMore(true);
                        if (currentPage == PAGE_START) {
                            islandListAdapter.setDataList(null);
                        }
                    }
                    // Ranking titles for "-3" and "-4" are set after the list is handled; they
                    // matter only when the header is bound below.
                    if (TextUtils.equals(interestingBean.getId(), "-3")) {
                        typeIslandList.setTop(new TypeIslandList.TopBean("同城排行榜", R.mipmap.default_img));
                    } else if (TextUtils.equals(interestingBean.getId(), "-4")) {
                        typeIslandList.setTop(new TypeIslandList.TopBean("同省排行榜", R.mipmap.default_img));
                    }
                } else if (TextUtils.equals("0", interestingBean.getId())) {
                    // Id "0" pages the same way as the branch above and also enables exposure
                    // tracking for non-empty pages.
                    if (typeIslandList.getList() != null && !typeIslandList.getList().isEmpty()) {
                        islandListAdapter.setExposureGroup(true);
                        if (currentPage == PAGE_START) {
                            islandListAdapter.setDataList(typeIslandList.getList());
                        } else {
                            islandListAdapter.addAll(typeIslandList.getList());
                        }
                        currentPage++;
                    } else {
                        rv.setNoMore(true);
                        if (currentPage == PAGE_START) {
                            islandListAdapter.setDataList(null);
                        }
                    }
                } else {
                    // Any other id gets the whole list in one result, with no paging.
                    islandListAdapter.setDataList(typeIslandList.getList());
                }

                // Only the find type rebuilds the header; bindHeader removes it when the top bean
                // is null.
                if (type == TYPE_FIND_ISLAND) {
                    topBean = typeIslandList.getTop();
                    bindHeader(topBean);
                }

                // Runs after the adapter has its data, so the delayed guide lookup can find join
                // buttons in the new rows.
                startNewTask();
            }
        });

        viewModel.getJoinIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean joined) {
                // joinPosition >= 0 limits this to joins started from this list; it is reset
                // before use so the same join is not replayed by a later emission.
                if (joined && islandListAdapter != null && joinPosition >= 0) {
                    IslandBean islandBean = islandListAdapter.getItemData(joinPosition);
                    joinPosition = -1;
                    if (islandBean != null) {
                        // Other listeners learn of the join through a broadcast, and the app then
                        // opens the group's detail page on its first tab.
                        BroadcastManager.newBuilder(mContext, ".join.island")
                                .withString("ISLAND_ID", islandBean.getGid())
                                .sendBroadCast();
                        ARouter.getInstance().build("/app/IslandDetailActivity")
                                .withString("GID", islandBean.getGid())
                                .withInt("TAB_INDEX", 0).navigation(mContext);
                    }

                }
            }
        });

        // 兴趣设置
        viewModel.getInterestedInObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSet) {
                // isSet true is stored as 1. The button is redrawn, and the new state is broadcast
                // with the category id so other screens can follow.
                if (topBean != null) {
                    topBean.setIsSet(isSet?1:0);
                    updateInterestBtn(topBean);
                    BroadcastManager.newBuilder(mContext, ".interested.in")
                            .withString("INTEREST_ID", interestingBean.getId())
                            .withBoolean("INTERESTED", isSet).sendBroadCast();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_island_list, container, false);

        // Vertical linear layout; the row views come from IslandListAdapter, and the wrapper adds
        // the header.
        rv = itemView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        islandListAdapter = new IslandListAdapter(getContext());
        islandListAdapter.setJoinListener(new IslandListAdapter.JoinListener() {
            @Override
            public void join(View v, int adapterPosition) {
                // The position is stored before the request so the join observer can find the same
                // row when the result arrives.
                joinPosition = adapterPosition;
                IslandBean islandBean = islandListAdapter.getItemData(adapterPosition);
                if (islandBean != null && viewModel != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_grouplist_join", new Pair<>("gid", islandBean.getGid()));
                    viewModel.joinIsland(mContext, islandBean.getGid(), true);
                }
            }
        });
        lIslandListAdapter = new LRecyclerViewAdapter(islandListAdapter);
        rv.setAdapter(lIslandListAdapter);
        // Has no effect if setInteresting has not run yet, because initRvLoadMore returns on a
        // null category.
        initRvLoadMore(interestingBean);

        // 创建 Header
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_island_header, rv, false);
        initHeader(headerView);
        islandListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                MobAgentUtils.addAgent(mContext, "xqd_chat_recommend_card",
                        new Pair<String, String>("pagename","islandlist"));
                // Rows for which getItemData returns null, and clicks made with no listener set,
                // are only logged and not forwarded.
                IslandBean islandBean = islandListAdapter.getItemData(position);
                if (islandBean != null) {
                    if (itemClickListener != null) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_discovergroupscard", new Pair<>("gid", islandBean.getGid()));
                        itemClickListener.itemClick(islandBean);
                    }
                }
            }
        });
        return itemView;
    }

    private TextView tvBonus;
    private ConstraintLayout clBonus;

    /**
     * Looks up the header's child views that bindHeader later changes; the bonus strip opens the
     * group extension page and stays hidden until fetchHomeBonus shows it.
     */
    private void initHeader(View head) {
        ivBg = head.findViewById(R.id.iv_bg);
        rrivHeader = head.findViewById(R.id.rriv_header);
        tvInterest = head.findViewById(R.id.tv_interest);

        clBonus = head.findViewById(R.id.clBonus);
        tvBonus = head.findViewById(R.id.tvBonus);
        clBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/GroupExtensionActivity").navigation(mContext);
            }
        });


    }

    /**
     * Pull-to-refresh is always off, and the no-more flag is reset for each new category. Only ids
     * "0", "-2" and "-6" get load-more; every other id turns it off. The listener keeps the bean
     * passed in, and each setInteresting call replaces it.
     */
    private void initRvLoadMore(InterestingBean interestingBean) {
        if (rv == null || interestingBean == null) return;
        rv.setPullRefreshEnabled(false);
        rv.setNoMore(false);
        if (TextUtils.equals("0", interestingBean.getId()) ||
                TextUtils.equals("-2", interestingBean.getId()) ||
                TextUtils.equals("-6", interestingBean.getId())) {
            rv.setLoadMoreEnabled(true);
            rv.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Stops overlapping requests, because loading is cleared only when the list
                    // observer receives a result.
                    if (loading) return;
                    if (TextUtils.equals("-2", interestingBean.getId())) {
                        viewModel.getNewIslandList(mContext, currentPage, false);
                    } else if (TextUtils.equals("-6", interestingBean.getId())) {
                        viewModel.getAuthGroupIslandList(mContext, currentPage, true);
                    } else if (TextUtils.equals("0", interestingBean.getId())) {
                        // Id "0" passes no page number here, unlike "-2" and "-6", which send
                        // currentPage.
                        viewModel.getTypeIslandList(mContext, interestingBean.getId(), true);
                    }
                    loading = true;
                }
            });
        } else {
            rv.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        if (broadcastManager != null) {
            // Unregistered here, not in onDestroyView, matching the registration in onCreate.
            broadcastManager.unregister();
        }
        super.onDestroy();
    }

    /**
     * Compares by reference, so passing the same object again does nothing, while a new bean with
     * the same id reloads. Each known id resets paging to the first page and sets loading. Any
     * other id only issues a full-list request and leaves currentPage and loading unchanged.
     */
    public void setInteresting(InterestingBean interestingBean) {

        if (this.interestingBean == interestingBean) {
            return;
        }
        this.interestingBean = interestingBean;
        initRvLoadMore(interestingBean);
        // The bonus strip belongs only to id "0"; other ids hide it right away if the header views
        // exist.
        if (TextUtils.equals(interestingBean.getId(), "0")) {
            fetchHomeBonus();
        } else {
            if (clBonus != null) {
                clBonus.setVisibility(View.GONE);
            }
        }
        if (TextUtils.equals(interestingBean.getId(), "-2")) {
            currentPage = PAGE_START;
            viewModel.getNewIslandList(mContext, PAGE_START, true);
            loading = true;
        } else if (TextUtils.equals(interestingBean.getId(), "-3")) {
            currentPage = PAGE_START;
            // "-3" and "-4" use the same request and differ only in its third argument, 0 or 1.
            viewModel.getSameCityIslandList(mContext, PAGE_START, 0, true);
            loading = true;
        } else if (TextUtils.equals(interestingBean.getId(), "-4")) {
            currentPage = PAGE_START;
            viewModel.getSameCityIslandList(mContext, PAGE_START, 1, true);
            loading = true;
        } else if (TextUtils.equals(interestingBean.getId(), "-5")) {
            currentPage = PAGE_START;
            viewModel.getHotintIslandList(mContext, true);
            loading = true;
        } else if (TextUtils.equals(interestingBean.getId(), "-6")) {
            currentPage = PAGE_START;
            viewModel.getAuthGroupIslandList(mContext, PAGE_START, true);
            loading = true;
        } else if (TextUtils.equals("0", interestingBean.getId())) {
            currentPage = PAGE_START;
            viewModel.getTypeIslandList(mContext, interestingBean.getId(), true);
            loading = true;
        } else {
            viewModel.getTypeIslandList(mContext, interestingBean.getId(), true);
        }
    }

    /**
     *  向服务器请求待领取的群组奖励数量
     */
    private void fetchHomeBonus() {
        // The request runs on the io scheduler and the result is handled on the main thread, where
        // the header views can be changed.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchHomeBonus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        int number = jsonObject.optInt("number", 0);
                        // The id is checked again because the category may have changed while the
                        // request was in flight. A missing "number" reads as 0 and hides the
                        // strip.
                        if (TextUtils.equals(interestingBean.getId(), "0") && number > 0) {
                            clBonus.setVisibility(View.VISIBLE);
                            // Example: number 3 shows "群组招募中，3个      待领取".
                            tvBonus.setText("群组招募中，" + number + "个" +
                                    "      待领取");
                        } else {
                            clBonus.setVisibility(View.GONE);
                        }
                    }
                },
                new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Adds nothing to the default error handling.
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * The label and selected state come from isSet > 0. A click sends the current state to
     * interestedIn, and the interest observer then flips isSet and calls this method again. The
     * click listener uses the topBean passed in, which is the same object the observer changes.
     */
    private void updateInterestBtn(TypeIslandList.TopBean topBean) {
        if (topBean == null || interestingBean == null || tvInterest == null)
            return;
        if (topBean.getIsSet() > 0) {
            tvInterest.setSelected(true);
            tvInterest.setText("已感兴趣");
        } else {
            tvInterest.setSelected(false);
            tvInterest.setText("设为兴趣");
        }
        tvInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_interest_foundisland_set_interest");
                viewModel.interestedIn(mContext, interestingBean.getId(), topBean.getIsSet() > 0, true);
            }
        });
    }

    /**
     * 按加入/退出状态刷新对应群组的列表项
     *
     * @param gid 群id
     * @param join 是否已加入
     */
    private void traversalRefreshItem(String gid, boolean join) {
        // Loops over every stored row and skips those for which getItemData returns null, such as
        // titles and placeholders.
        int size = islandListAdapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            IslandBean islandBean = islandListAdapter.getItemData(i);
            if (islandBean == null) continue;
            // Comparison binds tighter than ^, so this reads join ^ (isJoin > 0), which is true
            // only when the stored state differs. Example: join true and isJoin 0 give true ^
            // false, so isJoin becomes 1.
            if (gid.equals(islandBean.getGid()) && join ^ islandBean.getIsJoin() > 0) {
                islandBean.setIsJoin(join ? 1 : 0);
            }
        }
        // The whole list is redrawn even when no row changed.
        islandListAdapter.notifyDataSetChanged();
    }

    /**
     * With no category id or no top bean, the header is removed. Id "-1" always re-adds the header
     * with the level image and a web link. Ids other than "0" and "-2" to "-5" get an interest
     * header with an image built from the id and the interest button. The rest get a ranking
     * header.
     */
    private void bindHeader(TypeIslandList.TopBean topBean) {
        if (interestingBean == null || TextUtils.isEmpty(interestingBean.getId())
                || topBean == null) {
            if (headerView != null && hasHeader) {
                lIslandListAdapter.removeHeaderView();
                hasHeader = false;
            }
            return;
        }

        // 最近浏览
        if (TextUtils.equals("-1", interestingBean.getId())) {
            if (headerView != null) {
                // The header is removed and added again, so it is attached once even if it was
                // already shown.
                if (hasHeader) {
                    lIslandListAdapter.removeHeaderView();
                    hasHeader = false;
                }
                lIslandListAdapter.addHeaderView(headerView);
                hasHeader = true;
                ivBg.setImageResource(R.mipmap.ic_group_level);
                ivBg.setVisibility(View.VISIBLE);
                tvInterest.setVisibility(View.GONE);
                rrivHeader.setVisibility(View.GONE);
                ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", "https://articles.example/group-level")
                                .navigation(mContext);
                    }
                });
            }

            // 兴趣分类岛
        } else if (!TextUtils.equals("0", interestingBean.getId()) &&
                !TextUtils.equals("-2", interestingBean.getId()) &&
                !TextUtils.equals("-3", interestingBean.getId()) &&
                !TextUtils.equals("-4", interestingBean.getId()) &&
                !TextUtils.equals("-5", interestingBean.getId())) {
            if (headerView != null && !hasHeader) {
                lIslandListAdapter.addHeaderView(headerView);
                hasHeader = true;
            }
            ivBg.setVisibility(View.VISIBLE);
            ivBg.setOnClickListener(null);
            rrivHeader.setVisibility(View.GONE);
            tvInterest.setVisibility(View.VISIBLE);
            // The background is fetched from a URL formatted with the category id, so each
            // category has its own image.
            GlideMediaUtil.loadIcon(mContext, String.format("http://cdn.example/app/interest/bgimage/140/%s.png", interestingBean.getId()), ivBg);
            updateInterestBtn(topBean);
        // 排行榜
        } else {
            if (headerView != null && !hasHeader) {
                lIslandListAdapter.addHeaderView(headerView);
                hasHeader = true;
            }
            tvInterest.setVisibility(View.GONE);
            ivBg.setVisibility(View.VISIBLE);
            if (TextUtils.equals("-3", interestingBean.getId())) {
                rrivHeader.setVisibility(View.GONE);
                ivBg.setImageResource(R.mipmap.icon_rank_city_bg);
            } else if (TextUtils.equals("-4", interestingBean.getId())) {
                rrivHeader.setVisibility(View.GONE);
                ivBg.setImageResource(R.mipmap.icon_rank_province_bg);
            } else if (TextUtils.equals("-5", interestingBean.getId())) {
                // 热点榜不设置背景和头像
            } else {
                rrivHeader.setVisibility(View.VISIBLE);
                ivBg.setImageResource(R.mipmap.icon_rank_bg);
                // The frame padding is 10, 12, 10 and 8 units scaled by the display's scaled
                // density; with a scale of 3 it becomes 30, 36, 30 and 24 pixels.
                float scale = DensityUtil.getScaledDensity(mContext);
                rrivHeader.setPadding(
                        (int) (10f * scale), (int) (12f * scale),
                        (int) (10f * scale), (int) (8f * scale));
                rrivHeader.setBackgroundResource(R.mipmap.icon_header_frame);
                GlideMediaUtil.loadIcon(mContext, topBean.getImage(), rrivHeader);
            }

            // "-3" and "-4" log the same event and fall through to the ranking list. "-5" and "0"
            // open web pages and return. Any other id reaches the ranking list with 0.
            ivBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("-3", interestingBean.getId())) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_citylist");
                    } else if (TextUtils.equals("-4", interestingBean.getId())) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_citylist");
                    } else if (TextUtils.equals("-5", interestingBean.getId())) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_redflaglist");
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", NetContants.getH5URL() + "/album/pages/hotflag/index")
                                .navigation(mContext);
                        return;
                    } else if (TextUtils.equals("0", interestingBean.getId())) {
                        ActivityConTroller.toPage(getContext(), NetContants.getH5URL() + "/common/rankingList/group?tab=2");
                        return;
                    }
                    final int SAME_CITY = 1;
                    final int SAME_PROVINCE = 2;
                    int interestId = 0;
                    if (TextUtils.equals("-4", interestingBean.getId())) {
                        // Example: "-4" sends SAME_CITY=2 to the rank list, "-3" sends 1, and "-2"
                        // sends 0.
                        interestId = SAME_PROVINCE;
                    } else if (TextUtils.equals("-3", interestingBean.getId())) {
                        interestId = SAME_CITY;
                    }
                    ARouter.getInstance().build("/app/IslandRankListActivity")
                            .withInt("SAME_CITY", interestId).navigation(mContext);
                }
            });
        }
    }

    /**
     * Keeps addHeaderView and removeHeaderView paired so the header is never attached twice or
     * removed when absent.
     */
    private boolean hasHeader;

    /**
     * Runs only while the task guide is active on task id 116. After 100 ms, giving rv time to lay
     * out the new rows, it scans the visible children in order. It starts the guide on the first
     * SuperViewHolder row that has a tv_join view, then stops.
     */
    private void startNewTask() {
        if (!TaskGuideManager.getInstance().isStart()) return;
        if (TaskGuideManager.getInstance().getTaskId() == 116) {
            new Handler().postDelayed(() -> {
                if (rv.getChildCount() > 0) {
                    int count = rv.getChildCount();
                    for (int index = 0; index < count; index++) {
                        View view = rv.getChildAt(index);
                        RecyclerView.ViewHolder holder = rv.getChildViewHolder(view);
                        if (holder instanceof SuperViewHolder) {
                            View joinView = view.findViewById(R.id.tv_join);
                            if (joinView != null) {
                                TaskGuideManager.getInstance().startNewAddIslandTask(getActivity(), view.findViewById(R.id.tv_join));
                                break;
                            }
                        }
                    }
                }
            }, 100);

        }
    }

    /**
     * The listener receives taps only for rows that resolve to an IslandBean; it may be set before
     * or after the view exists.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Implemented by the host to react to a tapped group; the bean passed in is never null.
     */
    public interface ItemClickListener {

        void itemClick(@NonNull IslandBean islandBean);

    }

}
