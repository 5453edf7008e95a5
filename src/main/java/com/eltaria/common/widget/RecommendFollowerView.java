/*
 * Shows a horizontal strip of recommended users, where each card has an avatar, a shortened name,
 * up to two interest tags, a follow button and a selection checkbox, plus a bottom button that
 * either follows every selected user at once or opens another screen. Data comes from
 * fetchReommendData, which loads up to three users and passes them to init, or from a caller that
 * invokes init directly; init wires the views once, and loadData then hides the strip or hands the
 * list to the inner adapter. The adapter flips a user's isFollow after a follow request succeeds
 * and rewrites the bottom button's label, and the button's click handler later reads that label to
 * choose its mode. Binding a card records its uid in the shared exposureSet and paramsSet, and a
 * delayed handler message sends the pending uids in one exposure request.
 */
package com.eltaria.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.InterestingBean;
import com.eltaria.discovery.entity.RecommendUserMainEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.island.bean.RecommendUserBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * info: 推荐关注达人view
 */
public class RecommendFollowerView extends LinearLayout {
    private String TAG = RecommendFollowerView.class.getSimpleName();
    /**
     * Users from the last init call; loadData reads this list to decide between hiding the strip
     * and filling the adapter.
     */
    List<RecommendUserBean> userList;
    DiscoveryRecommendFollowAdapter mMemberListAdapter;
    RecyclerView recyclerView;
    TextView titleMoreTv;
    TextView followAllTv;
    /**
     * Only the per-card follow path in the adapter calls this, after the bean has already been
     * updated; the follow-all path never calls it.
     */
    OnFollowListener mListener;
    String pageName;

    public interface OnFollowListener {
        void onFollow(RecommendUserBean userBean);
    }

    private int page = 1;
    private int pageNum = 3;

    /**
     * Uids already counted as exposed since the last clearSet; when a card with one of these uids
     * is bound again, nothing is added to paramsSet.
     */
    HashSet<String> exposureSet = new HashSet<>();
    /**
     * Uids waiting for the next exposure request; the adapter's handler sends them and then clears
     * this set.
     */
    HashSet paramsSet = new HashSet();


    /**
     * Only calls super. The child views are looked up in init, so init must run after the children
     * are attached, or the findViewById calls there return null.
     */
    public RecommendFollowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * When there is nothing to show, this collapses the view to zero height and sets it to GONE,
     * so it takes no space in its parent; otherwise it logs an exposure event, makes the view
     * visible and pushes the list into the adapter.
     */
    private void loadData() {
        if (userList == null || userList.size() == 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
            setVisibility(GONE);
            return;
        }
        MobAgentUtils.addAgent(getContext(), "xqd_community_recommend_user_exposure", new Pair<String, String>("pagename", pageName));
        setVisibility(VISIBLE);
        // A zero height, such as the one left by an earlier empty load, is reset to WRAP_CONTENT;
        // any other height is left alone.
        ViewGroup.LayoutParams restoreParams = getLayoutParams();
        if (restoreParams != null && restoreParams.height == 0) {
            restoreParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(restoreParams);
        }
        if (userList != null && userList.size() > 0) {
            mMemberListAdapter.setDataList(userList);
        }

    }

    /**
     * Empties both uid sets so that the next bind counts every user as newly exposed;
     * fetchReommendData calls this before it applies each result.
     */
    public void clearSet() {
        exposureSet.clear();
        paramsSet.clear();
    }

    /**
     * Requests recommended users with argument 3 on an IO thread and handles the result on the
     * main thread. An empty result goes through loadData, which hides the view; otherwise at most
     * the first three users are copied into a new list and passed to init with an empty page name.
     */
    public void fetchReommendData() {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchRecommendTalent(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendUserMainEntity>(getContext()) {
                    @Override
                    public void onSuccess(RecommendUserMainEntity response) throws Exception {
                        clearSet();
                        if (response == null || response.list.size() <= 0) {
                            loadData();
                            return;
                        }
                        ArrayList<RecommendUserBean> list;
                        // Example: if five users come back, min(3, 5) = 3, so items 0 to 2 are
                        // kept; with two users, both are kept.
                        list = new ArrayList<>(response.list.subList(0, Math.min(3, response.list.size())));
                        init(list, "", new OnFollowListener() {
                            @Override
                            public void onFollow(RecommendUserBean userBean) {
                                // Each follow change is sent as a local broadcast whose action is
                                // the package name plus ".DiscoveryFollowRefresh", carrying the
                                // uid and whether the user is now followed (isFollow equal to 1).
                                Intent intent = new Intent(getContext().getPackageName() + ".DiscoveryFollowRefresh");
                                intent.putExtra("uid", userBean.uid);
                                intent.putExtra("follow", userBean.isFollow == 1);
                                LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(intent);
                            }
                        });

                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return false;
                    }
                });
    }

    /**
     * Stores the list, listener and page name on every call. The child views are found, the
     * horizontal list is set up and the click listeners are attached only on the first call, while
     * the adapter is still null; loadData then shows or hides the strip.
     */
    public void init(List<RecommendUserBean> userList, String pageName, OnFollowListener listener) {
        this.userList = userList;
        this.mListener = listener;
        this.pageName = pageName;
        if (mMemberListAdapter == null) {
            recyclerView = findViewById(R.id.recyclerView);
            titleMoreTv = findViewById(R.id.titleMoreTv);
            followAllTv = findViewById(R.id.followAllTv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            HashMap<String, Integer> map = new HashMap<>();
            map.put("right_decoration", 10);
            recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map, getContext()));
            mMemberListAdapter = new DiscoveryRecommendFollowAdapter(getContext());
            recyclerView.setAdapter(mMemberListAdapter);
            mMemberListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads the uid from the adapter's current list at click time, so it uses
                    // whatever list the latest setDataList installed.
                    ActivityConTroller.toUserDetail(getContext(), mMemberListAdapter.getDataList().get(position).uid);
                }
            });
            titleMoreTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/IntelligentActivity").navigation();
                }
            });
            followAllTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's label is also its mode: while it reads "全部关注", a click follows
                    // the selected users who are not yet followed; any other label opens the list
                    // screen.
                    if (followAllTv.getText().toString().equals("全部关注")) {
                        MobAgentUtils.addAgent(getContext(), "xqd_community_recommend_user_followall", new Pair<String, String>("pagename", pageName));
                        List<RecommendUserBean> datalist = mMemberListAdapter.getSelectList();
                        // A set, so each uid is sent once; beans whose isFollow is not 0 are
                        // skipped. Example: three beans selected, one of them with isFollow 1,
                        // gives two uids and two requests.
                        HashSet<String> uids = new HashSet<>();
                        for (RecommendUserBean userBean : datalist) {
                            if (userBean.isFollow == 0) {
                                uids.add(userBean.uid);
                            }
                        }
                        // With no uid to send, the click does nothing: no dialog is shown and no
                        // request is made.
                        if (uids.size() > 0) {
                            ProgressDialog.show(getContext(), false, "请等待...");
                            // The request observables are built off the main thread; the dialog
                            // shown just before stays up until the combined result or an error
                            // arrives.
                            AppExecutors.getInstance().computeIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<Observable<okhttp3.ResponseBody>> observableArrayList = new ArrayList<>();
                                    Iterator<String> iterator = uids.iterator();
                                    while (iterator.hasNext()) {
                                        String uid = iterator.next();
                                        Observable<okhttp3.ResponseBody> observable = RetrofitManager.getRetrofit()
                                                .create(IDiscoveryApi.class)
                                                .followAddOrCancel(uid, 1);
                                        observableArrayList.add(observable);
                                    }
                                    // zip emits once, after every follow request has produced a
                                    // response, and fails as soon as any request fails; the
                                    // combiner passes the array of responses through without using
                                    // it.
                                    Observable.zip(observableArrayList, new Function<Object[], Object>() {
                                        @Override
                                        public Object apply(Object[] objects) throws Exception {
                                            return objects;
                                        }
                                    }).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(result -> {
                                                ProgressDialog.cancel();
                                                // On success only the items whose uids were sent
                                                // are marked as followed.
                                                Iterator<RecommendUserBean> iterator1 = mMemberListAdapter.getDataList().iterator();
                                                while (iterator1.hasNext()) {
                                                    RecommendUserBean sentBean = iterator1.next();
                                                    if (uids.contains(sentBean.uid)) {
                                                        sentBean.isFollow = 1;
                                                    }
                                                }
                                                mMemberListAdapter.notifyDataSetChanged();
                                                // After a successful batch, this label puts the
                                                // button into its navigate mode.
                                                followAllTv.setText("查看更多达人");
                                            }, error -> {
                                                // On failure only the dialog is closed: no bean
                                                // changes and the label stays "全部关注", so another
                                                // click retries the same selection.
                                                ProgressDialog.cancel();
                                            });

                                }
                            });
                        }
                    } else {
                        // Any label other than "全部关注", such as the "查看更多达人" set after following,
                        // leads here and opens the same route as titleMoreTv.
                        MobAgentUtils.addAgent(getContext(), "xqd_interest_attention_recommend_more");
                        MobAgentUtils.addAgent(getContext(), "xqd_community_recommend_user_all", new Pair<String, String>("pagename", pageName));
                        ARouter.getInstance().build("/app/IntelligentActivity").navigation();
                    }
                }
            });

        }
        // Runs on every init call, including later calls that skip the setup above, so a new list
        // always reaches the adapter or hides the view.
        loadData();
    }

    /**
     * Inner, non-static adapter: it reads the outer view's uid sets, pageName, listener and
     * followAllTv directly.
     */
    public class DiscoveryRecommendFollowAdapter extends ListBaseAdapter<RecommendUserBean> {
        /**
         * Beans ticked for follow-all; contains and remove match them through the bean's equals.
         */
        List<RecommendUserBean> selectList = new ArrayList<>();

        /**
         * Debounces exposure reporting: each new uid resets message 1001 to fire 1.5 seconds
         * later, so a burst of binds ends in one request. Example: three cards bound within a
         * second produce a single recordExposure call with three uids. The no-argument Handler
         * uses the looper of the thread that builds the adapter.
         */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // The uids are copied into an array before the set is cleared, so uids bound after
                // this point start a new batch.
                if (paramsSet.size() > 0) {
                    recordExposure(paramsSet.toArray());
                    paramsSet.clear();
                }

            }
        };

        public DiscoveryRecommendFollowAdapter(Context context) {
            super(context);
            selectList.clear();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_dynamic_follow_user;
        }

        public List<RecommendUserBean> getSelectList() {
            return selectList;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            RecommendUserBean userBean = mDataList.get(position);
            ViewGroup rootView = (ViewGroup) holder.getView(R.id.rootView);
            UserHeaderView headIV = (UserHeaderView) holder.getView(R.id.headIV);
            TextView nameTv = (TextView) holder.getView(R.id.nameTv);
            RecyclerView tagsView = (RecyclerView) holder.getView(R.id.tags);
            TextView contentTv = (TextView) holder.getView(R.id.contentTv);
            TextView followTv = (TextView) holder.getView(R.id.followTv);
            ImageView selectIv = (ImageView) holder.getView(R.id.selectIv);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // Card width is the screen width minus 15 units on each side, scaled by
            // getScaledDensity, then divided by 2.2 so that two cards and part of a third fit.
            // Example: 1080 px with a scale of 3 gives (1080 − 90) / 2.2 = 450 px.
            float screenWidth = DensityUtil.getScreenWidth(mContext) - 15 * 2 * DensityUtil.getScaledDensity(mContext);
            // A root with no layout params yet gets new FrameLayout params; otherwise only the
            // width changes and the other params are kept.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams((int) (screenWidth / 2.2f), ViewGroup.LayoutParams.WRAP_CONTENT);

            } else {
                layoutParams.width = (int) (screenWidth / 2.2f);
            }
            rootView.setLayoutParams(layoutParams);
            //设置标签
            if (userBean.interests != null && userBean.interests.size() > 0) {
                // At most the first two tags are bound, taken from interests when that list is
                // present and from interestTags otherwise; when neither has tags, tagsView keeps
                // whatever it showed before.
                ViewFactory.bindRvTags(tagsView, userBean.interests.size() > 2 ? userBean.interests.subList(0, 2) : userBean.interests, 5, 6);
            } else if (userBean.interestTags != null && userBean.interestTags.size() > 0) {
                ViewFactory.bindRvTags(tagsView, userBean.interestTags.size() > 2 ? userBean.interestTags.subList(0, 2) : userBean.interestTags, 5, 6);
            }
            //设置介绍
            contentTv.setVisibility(View.GONE);

            headIV.with()
                    .setType(userBean.type)
                    .setAvatar(userBean.avatar)
                    .setIsLive(userBean.isLive)
                    .setLiveUrl(userBean.liveId)
                    .setUid(String.valueOf(userBean.uid))
                    .setShowVip(userBean.isShow)
                    .setDecoration(userBean.avatarDecoration)
                    .setAvatarStatus(userBean.avatarStatus)
                    .setShowDefaultDecoration(true)
                    .build();
            // Names longer than six characters are cut to six and followed by "...": "abcdefghij"
            // shows as "abcdef...".
            if (userBean.nickname != null && userBean.nickname.length() > 6)
                nameTv.setText(userBean.nickname.substring(0, 6) + "...");
            else
                nameTv.setText(userBean.nickname);
            // Gender 1 gets the male icon; every other value, including 0, gets the female icon.
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, userBean.gender == 1 ? R.mipmap.icon_card_male : R.mipmap.icon_card_female, 0);
            // Only isFollow 1 hides the checkbox, and INVISIBLE keeps its space in the layout; any
            // other value shows it ticked or unticked depending on whether the bean is in
            // selectList.
            if (userBean.isFollow == 1) {
                selectIv.setVisibility(View.INVISIBLE);
            } else {
                selectIv.setVisibility(View.VISIBLE);
                if (selectList.contains(userBean)) {
                    selectIv.setImageResource(R.mipmap.icon_check_v9200_selected);
                } else {
                    selectIv.setImageResource(R.mipmap.icon_check_v9200_unselected);
                }
                selectIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling rebinds every card through notifyDataSetChanged, so each
                        // checkbox image is redrawn from selectList.
                        if (selectList.contains(userBean)) {
                            selectList.remove(userBean);
                            notifyDataSetChanged();
                        } else {
                            selectList.add(userBean);
                            notifyDataSetChanged();
                        }

                    }
                });
            }


            initFollowView(followTv, userBean);
            headIV.setOnClickListener(v ->
                    ActivityConTroller.toUserDetail(mContext, String.valueOf(userBean.uid)));

            followTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_interest_attention_recommend_attention");
                    MobAgentUtils.addAgent(getContext(), "xqd_community_recommend_user_follow", new Pair<String, String>("pagename", pageName));
                    follow(userBean);
                }
            });
            // Each uid is queued at most once between clearSet calls, however often its card is
            // rebound while scrolling.
            if (!exposureSet.contains(userBean.uid)) {
                exposureSet.add(userBean.uid);

                paramsSet.add(userBean.uid);
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 1500);
            }


        }


        /**
         * Sends the uids as a JSON array under "userIds"; writing them to a string and parsing it
         * back turns the Object array into a fastjson JSONArray. The success body is ignored.
         */
        public void recordExposure(Object[] uids) {
            Map<String, Object> params = new HashMap<>();
            JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(uids));
            params.put("userIds", jsonArray);
            RetrofitManager.getRetrofit()
                    .create(IDiscoveryApi.class)
                    .recordExposure(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String response) {

                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            return code > 0;
                        }
                    });
        }

        /**
         * Toggles the follow state of one user: action 1 when isFollow is 0, otherwise action 2.
         * Local state changes only in onSuccess, so a failed request leaves the card as it was.
         */
        public void follow(RecommendUserBean userBean) {
            RetrofitManager.getRetrofit()
                    .create(IDiscoveryApi.class)
                    .followAddOrCancel(userBean.uid, userBean.isFollow == 0 ? 1 : 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String response) {
                            ProgressDialog.cancel();
                            MobAgentUtils.addAgent(getContext(), "xqd_home_feed_attention_attention");
                            // isFollow 1 and 2 both count as followed and become 0; any other
                            // value becomes 1. Example: 2 becomes 0, and the card shows "+关注"
                            // again.
                            if (userBean.isFollow == 1 || userBean.isFollow == 2)
                                userBean.isFollow = 0;
                            else
                                userBean.isFollow = 1;
                            notifyDataSetChanged();
                            if (mListener != null) {
                                mListener.onFollow(userBean);
                            }
                            if (userBean.isFollow == 1) {
                                AppToast.showCustomText1(getContext(), "关注成功");
                            } else {
                                AppToast.showCustomText1(getContext(), "取消关注");
                            }
                            // Recomputes the bottom button from the whole list: it shows "查看更多达人"
                            // only when no user has isFollow 0, and goes back to "全部关注" as soon as
                            // one is unfollowed.
                            boolean isAll = true;
                            for (RecommendUserBean userBean : mMemberListAdapter.getDataList()) {
                                if (userBean.isFollow == 0) {
                                    isAll = false;
                                    break;
                                }
                            }
                            if (isAll) {
                                followAllTv.setText("查看更多达人");
                            } else {
                                followAllTv.setText("全部关注");
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            if (code > 0)
                                AppToast.showShortText(mContext, msg);
                            return code > 0;
                        }
                    });
        }

        private void initFollowView(TextView textView, RecommendUserBean userBean) {
            //isFollow 为 1 或 2 时显示已关注
            if (userBean.isFollow == 1 || userBean.isFollow == 2) {
                textView.setBackgroundResource(R.drawable.shape_f7f8fa_r);
                textView.setTextColor(Color.parseColor("#4D4D4D"));
                textView.setText("已关注");
            } else {
                // Any value other than 1 or 2, including 0, gets the orange "+关注" style.
                textView.setBackgroundResource(R.drawable.border_ff7011_r);
                textView.setTextColor(Color.parseColor("#FF7011"));
                textView.setText("+关注");
            }
        }

        @Override
        public void setDataList(Collection<? extends RecommendUserBean> list) {
            // Runs on every loadData call that has data, so ticks the user removed earlier are put
            // back for the new list.
            super.setDataList(list);
            // Every item handed to the adapter starts out selected, so "全部关注" follows the whole
            // list unless the user unticks some. Earlier selections are cleared first.
            selectList.clear();
            selectList.addAll(list);
        }


    }


}
