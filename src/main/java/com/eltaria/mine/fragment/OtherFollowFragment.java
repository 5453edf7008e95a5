/*
 * Shows one user's follow list or fans list, chosen by the position argument, in a paged
 * LRecyclerView with pull-to-refresh and load-more. onResume and onRefresh fetch page 1 and the
 * load-more listener fetches the next page; getFollowList then replaces or appends rows depending
 * on page. page and isFlowInfoLoading are shared by these paths. Only load-more sets the flag, and
 * refresh and load-more both skip their request while it is set. The empty-state button follows
 * the shown user and forces a refresh, and a follow result from DiscoveryViewModel also refreshes
 * the list.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.mine.adapter.FollowAdapter;
import com.eltaria.mine.entity.UserFollowResponse;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherFollowFragment extends BaseFragment implements ItemBtnClickListener {


    private static final String TAG = "FollowFragment";
    /**
     * The same value goes into every request map under the key number.
     */
    private static final int MAX_PAGENUM = 20;//页面请求一次20个数据
    private DiscoveryViewModel mViewModel;
    private LRecyclerView mRecyclerView = null;
    private LinearLayoutManager layoutManager;//展示的布局样式
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private FollowAdapter followAdapter;
    /**
     * Set only by load-more and cleared by every response or error; while it is true,
     * pull-to-refresh and further load-more are ignored.
     */
    private boolean isFlowInfoLoading = false;
    /**
     * One-based page of the current request: at 1 the adapter contents are replaced, and any
     * higher page is appended.
     */
    private int page = 1;
    private View mEmptyView;
    private View mNoNetWorkView;
    /**
     * position picks the list (0 for follows, anything else for fans) and uid is the user whose
     * list is shown; both come from the arguments.
     */
    private int position, uid;
    private String nickname;
    private TextView makeFriendsTv;
    private TextView tvTips;

    /**
     * position 0 requests the follow list, any other value the fans list; both share paging state
     * and the empty view. A failed load-more takes the page back and clears isFlowInfoLoading, so
     * later load-more and refresh calls still run.
     */
    private void getFollowList(Map<String, Object> map, boolean isShowLoading) {
        if (isShowLoading) {
            ProgressDialog.show(mContext, true, "数据加载中");
        }
        if (position == 0) {
           // Follow list: the response arrives already mapped to UserFollowResponse.
           RetrofitManager.getRetrofit().create(IAppApi.class).getFollows(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new JsonConsumer<UserFollowResponse>(mContext) {
                       @Override
                       public void onSuccess(UserFollowResponse followResponse) {
                           ProgressDialog.cancel();
                           isFlowInfoLoading = false;
                           List<UserInfoBean> list = followResponse.list;
                           // An empty or missing page 1 clears the rows and shows the empty view.
                           // An empty later page only marks the end, so the footer stops asking
                           // for more.
                           if (null == list || 0 == list.size()) {

                               if (page == 1) {

                                   mEmptyView.setVisibility(View.VISIBLE);

                                   followAdapter.clear();

                                   mRecyclerView.refreshComplete(0);
                                   mLRecyclerViewAdapter.notifyDataSetChanged();

                               } else {
                                   mRecyclerView.setNoMore(true);
                               }
                               mRecyclerView.refreshComplete(0);
                           } else {
                               mEmptyView.setVisibility(View.GONE);

                               // Page 1 comes from a refresh or onResume, so the rows are
                               // replaced; higher pages come from load-more and are appended.
                               if (page == 1) {
                                   //替换列表
                                   followAdapter.setDatas(followResponse.list);
                               } else {
                                   //追加列表
                                   followAdapter.addAll(followResponse.list);
                               }

                               // Ends the refresh or load-more state, passing how many rows
                               // arrived.
                               mRecyclerView.refreshComplete(followResponse.list.size());
                           }
                       }
                   }, new ThrowableConsumer(mContext) {
                       @Override
                       public boolean onErrorAll(int code, String msg) throws Exception {
                           ProgressDialog.cancel();
                           // Refresh and onResume never set the flag, so when they fail page stays
                           // at 1. A failed load-more for page 3 goes back to 2, and the next
                           // load-more asks for 3 again.
                           if (isFlowInfoLoading && page > 1) {
                               page = page - 1;
                           }
                           isFlowInfoLoading = false;
                           mRecyclerView.refreshComplete(0);
                           if (code > 0) {
                               AppToast.showShortText(mContext, msg);
                           }
                           return code > 0;
                       }
                   });
        } else {
            // Fans list, requested with the same map; after parsing, the rows are handled as in
            // the follow list.
            RetrofitManager.getRetrofit().create(IAppApi.class).getOtherFans(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String result) throws Exception {
                            ProgressDialog.cancel();
                            isFlowInfoLoading = false;
                            // The fans endpoint returns raw JSON parsed here; a missing "list" is
                            // handled as an empty page.
                            JSONArray jsonArray = new JSONObject(result).optJSONArray("list");
                            List<UserInfoBean> list = jsonArray == null ? null : JSON.parseArray(jsonArray.toString(),
                                    UserInfoBean.class);
                            if (null == list || 0 == list.size()) {

                                if (page == 1) {

                                    mEmptyView.setVisibility(View.VISIBLE);

                                    followAdapter.clear();
                                    
                                    mRecyclerView.refreshComplete(0);
                                    mLRecyclerViewAdapter.notifyDataSetChanged();

                                } else {
                                    mRecyclerView.setNoMore(true);
                                }
                            } else {
                                mEmptyView.setVisibility(View.GONE);

                                if (page == 1) {
                                    //替换列表
                                    followAdapter.setDatas(list);
                                } else {
                                    //追加列表
                                    followAdapter.addAll(list);
                                }

                                mRecyclerView.refreshComplete(list.size());
                            }

                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            if (isFlowInfoLoading && page > 1) {
                                page = page - 1;
                            }
                            isFlowInfoLoading = false;
                            mRecyclerView.refreshComplete(0);
                            if (code > 0) {
                                AppToast.showShortText(mContext, msg);
                            }
                            return code > 0;
                        }
                    });
        }
    }

    /**
     * Packs the list choice, the user id and the nickname used in the empty-state texts into the
     * arguments that initParams reads back.
     */
    public static Fragment newInstance(int position, int uid, String nickname) {

        Fragment fragment = new OtherFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("uid", uid);
        bundle.putString("nickname", nickname);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public boolean initParams() {

        // Reads back the three values newInstance stored. getInt falls back to 0 for a missing
        // key, which selects the follow list.
        position = getArguments().getInt("position");
        uid = getArguments().getInt("uid");
        nickname = getArguments().getString("nickname");
        return true;
    }

    @Override
    public void initViews(View view) {

        mRecyclerView = (LRecyclerView) view.findViewById(R.id.mSearchList);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        tvTips = view.findViewById(R.id.tv_tips);
        makeFriendsTv = view.findViewById(R.id.makeFriendsTv);
        // Whether the list belongs to the current user is decided by comparing uid, as a string,
        // with the uid stored in UserConfig; that choice also picks the button text.
        makeFriendsTv.setText(TextUtils.equals(String.valueOf(uid), UserConfig.getInstance().getUid())?"去交友":"加关注");
        if (position == 0) {
            // On the follow list the button shows only for the user's own list. On the fans list
            // it always shows, and the tip text names nickname when the list is someone else's.
            makeFriendsTv.setVisibility(TextUtils.equals(String.valueOf(uid), UserConfig.getInstance().getUid())?View.VISIBLE:View.GONE);
            tvTips.setText(TextUtils.equals(String.valueOf(uid), UserConfig.getInstance().getUid())?"您还没有关注岛友哦~ 点击去交友，\n认识一下新朋友吧！":nickname + "还没有任何粉丝哦～");
        } else {
            makeFriendsTv.setVisibility(View.VISIBLE);
            tvTips.setText(TextUtils.equals(String.valueOf(uid), UserConfig.getInstance().getUid())?"您还没有粉丝哦~多多交友，可获得更多粉丝！":nickname + "还没有任何粉丝哦~点击加关注，\n成为" + nickname + "的第一位粉丝吧~");
        }
        // The tap is recorded under an event key, then uid is followed. On success the empty view
        // is hidden and forceToRefresh reloads the list; errors with a positive code show the
        // message.
        makeFriendsTv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_mine_attention");
            RetrofitManager.getRetrofit().create(IAppApi.class).follow(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String result) {
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.forceToRefresh();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            if (code > 0) {
                                AppToast.showShortText(mContext, msg);
                            }
                            return code > 0;
                        }
                    });
        });
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view hands off to onProxyResume.
        mNoNetWorkView.setOnClickListener(v -> onProxyResume());
        followAdapter = new FollowAdapter(mContext);
        followAdapter.setItemListener(this);

        // The LRecyclerView gets the wrapper, not followAdapter itself, which is why whole-list
        // redraws call mLRecyclerViewAdapter.notifyDataSetChanged.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(followAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mRecyclerView.setLoadingMoreProgressStyle(22);

        // Load-more is turned on here. setNoMore(true) later stops it at the last page until a
        // refresh or onResume clears the mark.
        mRecyclerView.setLoadMoreEnabled(true);

        mRecyclerView.setHeaderViewColor(R.color.white, R.color.dark, R.color.white);
        mRecyclerView.setFooterViewColor(R.color.white, R.color.dark, R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skipped while a load-more is pending, so a refresh cannot reset page under it.
                // page goes back to 1 and the end-of-list mark is cleared, so load-more works
                // again after a refresh.
                if (!isFlowInfoLoading) {
                    page = 1;
                    Map<String, Object> map = new HashMap<>();
                    map.put("uid", uid);
                    map.put("page", page);
                    map.put("number", MAX_PAGENUM);
                    map.put("from", 1);
                    mRecyclerView.setNoMore(false);
                    getFollowList(map, false);

                }

            }
        });

        mRecyclerView.setOnLoadMoreListener(loadMoreListener);

    }

    /**
     * Created with the fragment and registered in initViews. Its request map uses the same keys as
     * a refresh; only page is raised.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!isFlowInfoLoading) {
                // page is incremented before the request and rolled back if it fails, so a
                // failed page is asked for again. The flag is set after the call; with the
                // main-thread observer no callback can run before it.
                page++;
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("page", page);
                map.put("number", MAX_PAGENUM);
                map.put("from", 1);
                getFollowList(map, false);
                isFlowInfoLoading = true;
            }

        }
    };

    @Override
    public int layoutId() {
        return R.layout.layout_follow_list;
    }

    @Override
    public void loadData() {
        // The view model is scoped to this fragment and the observer to its lifecycle; any
        // non-null follow result calls mRecyclerView.refresh().
        mViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        mViewModel.getFollowResultObservable().observe(this, new Observer<FollowResultEntity>() {
            @Override
            public void onChanged(@Nullable FollowResultEntity entity) {
                if (entity != null) {
                    mRecyclerView.refresh();
                }
            }
        });
        // Every loadData stores a follower count of 0 and broadcasts FOLLOWER 0, for either list
        // and any uid.
        SpManager.getUserInstance().putInt("FOLLOWER_COUNT", 0);
        BroadcastManager.newBuilder(mContext, ".refresh.message.follower")
                .withInt("FOLLOWER", 0)
                .sendBroadCast();


    }


    @Override
    public void onBtnClick(View btnClickView, int position, int index, Object object) {
        // object is cast to UserInfoBean, so every item the adapter reports must be one. The user
        // detail screen opens with its uid as a string. The position parameter hides the field of
        // the same name here.
        UserInfoBean bean = (UserInfoBean) object;
        ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a network the no-network view takes the place of the empty view and no request
        // is sent.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
            return;
        }
        mNoNetWorkView.setVisibility(View.GONE);

        // Reloads from page 1, so the result replaces the rows loaded before.
        page = 1;
        Map<String, Object> map = new HashMap<>();

        map.put("uid", uid);
        map.put("page", page);
        map.put("number", MAX_PAGENUM);
        map.put("from", 1);
        // Unlike onRefresh, this path does not check isFlowInfoLoading. It clears the end-of-list
        // mark and shows the loading dialog.
        mRecyclerView.setNoMore(false);
        getFollowList(map, true);
    }
}
