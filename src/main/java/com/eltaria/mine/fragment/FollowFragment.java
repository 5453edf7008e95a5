/*
 * Shows a paged list of either followed users (position 0, via getFollows) or fans (any other
 * position, via getFans), 20 per request with from set to 1. Pull-to-refresh, load-more and
 * onResume all go through getFollowList and the shared page field: page 1 replaces the adapter
 * data, later pages append, and a failure rolls the page back. onResume reloads page 1 behind a
 * progress dialog. The uid and nickname arguments choose the empty-state wording and button. Each
 * row's gift action opens either a chat or a gift dialog, depending on a message-status lookup.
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.base.BaseFragment;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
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
import com.eltaria.util.FollowLimitDialog;
import com.eltaria.utlis.UserMsgStatusUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注/粉丝列表Fragment
 */
public class FollowFragment extends BaseFragment implements ItemBtnClickListener {

    private static final String TAG = "FollowFragment";

    private LRecyclerView mRecyclerView = null;
    private FollowAdapter followAdapter;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager layoutManager;

    /**
     * Only load-more sets this flag, and every callback clears it. While it is true, refresh and
     * further load-more calls are skipped; onResume does not check it.
     */
    private boolean isFlowInfoLoading = false;
    private DiscoveryViewModel mViewModel;

    private static final int MAX_PAGENUM = 20;
    private int position;
    /**
     * Page index, starting at 1, shared by all three loaders. The callbacks read it to decide
     * between replacing and appending rows.
     */
    private int page = 1;

    private View mEmptyView;
    private View mNoNetWorkView;

    private int mPageType = 0;
    private TextView makeFriendsTv;
    private TextView tvTips;
    /**
     * Null unless the four-argument newInstance was used. It is concatenated into the tips shown
     * for another user's lists.
     */
    private String nickname;
    /**
     * Uid whose lists are shown. It is compared with the logged-in uid to choose the tips and the
     * make-friends button.
     */
    private String uid;

    /**
     * Defaults pageType to 0 and sets no nickname or uid, so initParams falls back to the
     * logged-in user's uid.
     */
    public static Fragment newInstance(int position) {
        return newInstance(position, 0);
    }

    public static Fragment newInstance(int position, int pageType) {
        Fragment fragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Use this overload when showing another user's lists. The other overloads leave nickname null
     * and show the logged-in user's own lists.
     */
    public static Fragment newInstance(int position, int pageType,String nickname,String uId) {
        Fragment fragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("pageType", pageType);
        bundle.putString("nickname", nickname);
        bundle.putString("uid", uId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean initParams() {
        // Assumes the arguments Bundle exists; nickname stays null and uid falls back to the
        // logged-in uid when the short overload is used.
        position = getArguments().getInt("position");
        // getInt yields 0 when the key is absent.
        mPageType = getArguments().getInt("pageType");
        nickname = getArguments().getString("nickname");
        uid = getArguments().getString("uid", UserConfig.getInstance().getUid());
        return true;
    }

    @Override
    public void initViews(View parent) {
        mRecyclerView = parent.findViewById(R.id.mSearchList);
        mEmptyView = parent.findViewById(R.id.mEmptyView);
        makeFriendsTv = parent.findViewById(R.id.makeFriendsTv);
        tvTips = parent.findViewById(R.id.tv_tips);
        mNoNetWorkView = parent.findViewById(R.id.mNoNetWorkView);
        mNoNetWorkView.setOnClickListener((v) -> {
            onProxyResume();
        });
        followAdapter = new FollowAdapter(mContext);
        followAdapter.setItemListener(this);
        // Tells the adapter whether this is the follow tab (position 0).
        followAdapter.setFollowSource(position == 0);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(followAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setHeaderViewColor(R.color.white, R.color.dark, R.color.white);
        mRecyclerView.setFooterViewColor(R.color.white, R.color.dark, R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //设置下拉刷新监听
                if (isFlowInfoLoading)
                    return;
                page = 1;
                Map map = new HashMap();
                map.put("page", page);
                map.put("number", MAX_PAGENUM);
                // from is fixed at 1 in every request this class builds.
                map.put("from", 1);
                // Re-enables load-more, which an earlier empty page may have turned off with
                // setNoMore(true).
                mRecyclerView.setNoMore(false);
                getFollowList(map, false);
            }
        });
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
        if (position == 0) {
            // Another user's follow list hides the make-friends button; uid is never null here, as
            // initParams falls back to the logged-in uid.
            makeFriendsTv.setVisibility(TextUtils.equals(String.valueOf(uid), UserConfig.getInstance().getUid()) ? View.VISIBLE : View.GONE);
            tvTips.setText(TextUtils.equals(String.valueOf(uid), UserConfig.getInstance().getUid()) ? "您还没有关注岛友哦~ 点击去交友，\n认识一下新朋友吧！" : nickname + "还没有关注任何岛友哦～");
        } else {
            // The fans tab always shows the button. Example: when uid equals the logged-in uid,
            // the tip invites making friends. Otherwise it reads the nickname, followed by an
            // invitation to become that user's first fan.
            makeFriendsTv.setVisibility(View.VISIBLE);
            tvTips.setText(TextUtils.equals(String.valueOf(uid), UserConfig.getInstance().getUid()) ? "您还没有粉丝哦~多多交友，可获得更多粉丝！" : nickname + "还没有任何粉丝哦~点击加关注，\n成为" + nickname + "的第一位粉丝吧~");

        }
        makeFriendsTv.setOnClickListener((v) -> {
            // Logs the make-friends analytics event before routing to MainActivity with jumpTab 0.
            MobAgentUtils.addAgent(mContext, "xqd_mine_gomakefriends");//从我的页面跳转
            ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).navigation(mContext);
        });
        followAdapter.setOnSendGiftListener(new FollowAdapter.OnSendGiftListener() {
            @Override
            public void onSendGift(int pos, UserInfoBean userBean) {
                // A gift tap on a row first looks up that user's message status; a null row is
                // ignored.
                if (userBean == null) {
                    return;
                }

                UserMsgStatusUtil.fetchUserMsgStatus(mContext, String.valueOf(userBean.getUid()), new JsonConsumer<FriendlyBean>(mContext) {
                    @Override
                    public void onSuccess(FriendlyBean friendlyBean) throws Exception {
                        // If chat is limited or the status already lists gifts, the user goes
                        // straight to a chat with that uid and nickname. Only otherwise is the
                        // gift dialog opened.
                        if (friendlyBean.isLimitChat() || (friendlyBean.getGifts() != null && !friendlyBean.getGifts().isEmpty())) {
                            ChatInfoBuilder chatInfoBuilder = new ChatInfoBuilder();
                            chatInfoBuilder.setId(String.valueOf(userBean.getUid()));
                            chatInfoBuilder.setChatName(userBean.getNickname());
                            ActivityConTroller.toChatUser(mContext, chatInfoBuilder);
                            return;
                        }
                        new GiftManager.Builder()
                                .with(mContext)
                                .setUid(String.valueOf(userBean.getUid()))
                                .setNickName(userBean.getNickname())
                                .showGiftDialog();
                    }
                });
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.layout_follow_list;
    }

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {                         //实现加载更多的监听
            if (!isFlowInfoLoading) {
                // The page is raised before the request, and the error callback lowers it again,
                // so the next load-more retries a failed page.
                page++;
                Map map = new HashMap();
                map.put("page", page);
                map.put("number", MAX_PAGENUM);
                map.put("from", 1);
                getFollowList(map, false);
                // The flag is set after the call, but the callbacks are observed on the main
                // thread, where this listener is also running, so they cannot clear it first.
                isFlowInfoLoading = true;
            }
        }
    };

    @Override
    public void loadData() {

        mViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        // A non-null follow result from the view model starts a pull-to-refresh of page 1.
        mViewModel.getFollowResultObservable().observe(this, new Observer<FollowResultEntity>() {
            @Override
            public void onChanged(@Nullable FollowResultEntity followResultEntity) {
                if (followResultEntity != null)
                    mRecyclerView.refresh();
            }
        });
        //刷新关注页面
        SpManager.getUserInstance().putInt("FOLLOWER_COUNT", 0);
        // Together with the zeroed FOLLOWER_COUNT preference, this broadcast reports a follower
        // count of 0 to receivers of the follower refresh action.
        BroadcastManager.newBuilder(mContext, ".refresh.message.follower")
                .withInt("FOLLOWER", 0)
                .sendBroadCast();

    }

    @Override
    public void onBtnClick(View view, int type, int position, Object o) {
        // The item is cast without a check, so the adapter must pass UserInfoBean items. The view,
        // type and position arguments are not used.
        UserInfoBean userInfoBean = (UserInfoBean) o;
        //个人主页
        ActivityConTroller.toUserDetail(mContext, String.valueOf(userInfoBean.getUid()));
    }

    /**
     * Loads one page for the given map. Only onResume passes true for _showProgressDialog, so
     * refresh and load-more run without the dialog. Every callback cancels the dialog whether or
     * not one was shown.
     */
    private void getFollowList(Map<String, Object> map, boolean _showProgressDialog) {
        if (_showProgressDialog) {
            ProgressDialog.show(mContext, true, "数据加载中");
        }
        if (position == 0) { //我的关注
            RetrofitManager.getRetrofit().create(IAppApi.class)
                    .getFollows(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<UserFollowResponse>(mContext) {
                        @Override
                        public void onSuccess(UserFollowResponse userFollowResponse) {
                            ProgressDialog.cancel();
                            isFlowInfoLoading = false;
                            // For a null or empty list, page 1 clears the rows and shows the empty
                            // view, while later pages set the no-more footer. refreshComplete(0)
                            // then closes the indicator.
                            if (userFollowResponse.list == null || userFollowResponse.list.size() == 0) { //数据异常或者无记录
                                if (page == 1) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    followAdapter.clear();
                                    mRecyclerView.refreshComplete(0);
                                    mLRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    mRecyclerView.setNoMore(true);
                                }
                                mRecyclerView.refreshComplete(0);
                                return;
                            }
                            mEmptyView.setVisibility(View.GONE);
                            if (page == 1) {
                                // Example: page 1 with 20 items replaces the list; page 2 with 5
                                // items appends them, giving 25 rows, and refreshComplete(5)
                                // reports 5 new rows.
                                followAdapter.setDatas(userFollowResponse.list);
                            } else {
                                followAdapter.addAll(userFollowResponse.list);
                            }
                            mRecyclerView.refreshComplete(userFollowResponse.list.size());
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                            ProgressDialog.cancel();
                            isFlowInfoLoading = false;
                            // Example: a failed request for page 4 sets page back to 3, so the
                            // next load-more requests page 4 again. Page 1 stays at 1.
                            if (page > 1) page--;
                            mRecyclerView.refreshComplete(0);
                            // Only positive error codes show the server message and return true.
                            // Other codes return false silently.
                            if (errorCode > 0) {
                                AppToast.showShortText(mContext, errorMsg);
                            }
                            return errorCode > 0;
                        }
                    });
        } else { //我的粉丝
            RetrofitManager.getRetrofit().create(IAppApi.class)
                    .getFans(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            ProgressDialog.cancel();
                            isFlowInfoLoading = false;

                            // The fans response arrives as a raw string. The list array is pulled
                            // out with org.json and mapped to UserInfoBean by fastjson. A missing
                            // list key yields null, which is treated as an empty result.
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            List<UserInfoBean> userInfoBeans = jsonArray == null ? null : JSON.parseArray(jsonArray.toString(), UserInfoBean.class);
                            if (userInfoBeans == null || userInfoBeans.size() == 0) { //数据异常或者无记录
                                // An empty page 1 clears the rows and shows the empty view. An
                                // empty later page only sets the no-more footer before returning.
                                if (page == 1) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    followAdapter.clear();
                                    mRecyclerView.refreshComplete(0);
                                    mLRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    mRecyclerView.setNoMore(true);
                                }
                                return;
                            }
                            mEmptyView.setVisibility(View.GONE);
                            if (page == 1) {
                                followAdapter.setDatas(userInfoBeans);
                            } else {
                                followAdapter.addAll(userInfoBeans);
                            }
                            mRecyclerView.refreshComplete(userInfoBeans.size());
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                            ProgressDialog.cancel();
                            isFlowInfoLoading = false;
                            if (page > 1) page--;
                            mRecyclerView.refreshComplete(0);
                            if (errorCode > 0) {
                                AppToast.showShortText(mContext, errorMsg);
                            }
                            return errorCode > 0;
                        }
                    });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 unless offline. When offline, only the no-network view
        // is shown and the current rows stay.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
            return;
        }
        // This check runs before the reload, so it looks at the rows loaded earlier. On the follow
        // tab, with 2000 or more rows and the IS_FIRST_FOCUS preference false, the follow-limit
        // dialog is shown.
        if (position == 0 && !SpManager.getUserInstance().getBoolean(SpContants.IS_FIRST_FOCUS) && followAdapter != null && followAdapter.getDatas().size() >= 2000) {
            FollowLimitDialog.showFirstFollowDialog(mContext);
        }
        mNoNetWorkView.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        // Resetting the page and re-enabling load-more makes this a fresh page-1 load shown with
        // the progress dialog.
        page = 1;
        map.put("page", 1);
        map.put("number", MAX_PAGENUM);
        map.put("from", 1);
        mRecyclerView.setNoMore(false);
        getFollowList(map, true);
    }

}
