/*
 * Shows a profile's groups as a horizontally paged strip and handles joining or opening a group
 * from it. init must run first: it binds the child views, builds the adapter and snap helper,
 * starts getUserGroup, and wires the join flow. getUserGroup fetches the groups off the main
 * thread. Back on the main thread it hides the whole view when there are none, or fills the title,
 * count and list. A tapped group is kept in mIslandBean, and the view model's join observer later
 * reads it to broadcast the join and open that group, so the tap callback and the observer share
 * this field.
 */
package com.eltaria.mine.v6100;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.discovery.entity.UserGroupInfoBean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.found.adapter.UserMainGroupV8100FixAdapter;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoGroupView extends ConstraintLayout {
    /**
     * Set in init; getUserGroup and every listener use it for requests, analytics, toasts and
     * navigation, so it stays null until init runs.
     */
    private Context mContext;
    private TextView titleTv, tvGroupNum, tvGroupMore;
    private RecyclerView recyclerViewGroup;
    private UserMainGroupV8100FixAdapter groupAdapter;
    private PagerSnapHelper snapHelper;
    /**
     * Last group tapped in the adapter; written by the join callback and read by the join observer
     * once the view model reports a result.
     */
    private UserGroupInfoBean.GroupBean mIslandBean;
    private UserInfoBean mUserInfoBean;
    /**
     * Kept with joinViewModel so a repeated init can detach the previous observer from the
     * previous view model before registering a new one; otherwise each init would add another
     * broadcast and navigation on every join result.
     */
    private Observer<String> joinObserver;
    private IslandViewModel joinViewModel;

    public UserInfoGroupView(@NonNull Context context) {
        super(context);
    }

    public UserInfoGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests the given uid's groups on the IO scheduler and handles the response on the main
     * thread; it relies on the views and adapter that init creates, so calling it earlier fails on
     * null fields.
     */
    public void getUserGroup(UserInfoBean mUserInfoBean) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getUserConcentrateInfo(mUserInfoBean.getUid(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserGroupInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserGroupInfoBean userGroupInfoBean) throws Exception {
                        // A null body, or a null or empty group list, hides the whole view and
                        // undoes the VISIBLE that init set.
                        if (userGroupInfoBean == null) {
                            setVisibility(GONE);
                            return;
                        }
                        if (userGroupInfoBean.getGroup() == null ||
                                userGroupInfoBean.getGroup().isEmpty()) {
                            setVisibility(GONE);
                            return;
                        }
                        setVisibility(VISIBLE);
                        // The "pagename" value comes from comparing the logged-in uid with the
                        // profile uid as strings, so the same event tells the user's own profile
                        // apart from someone else's.
                        MobAgentUtils.addAgent(
                                mContext,
                                "xqd_mine_profile_group_exposure_b",
                                new Pair<>("pagename", UserConfig.getInstance().getUid()
                                        .equals(String.valueOf(mUserInfoBean.getUid())) ?
                                        "我的" :
                                        "他人"));
                        // The more link appears only with at least two groups; for example, one
                        // group leaves it GONE and three groups show it.
                        tvGroupMore.setVisibility(
                                userGroupInfoBean.getGroup().size() >= 2 ?
                                        VISIBLE :
                                        GONE);
                        if (UserConfig.getInstance().getUid()
                                .equals(String.valueOf(mUserInfoBean.getUid()))) {
                            titleTv.setText("我的群组");
                        } else {
                            // On other users' profiles the title depends on gender: 1 and 2 each
                            // pick their own title, while 0 and any other value keep the default.
                            String desc = "TA的群组";
                            if (mUserInfoBean.getGender() == 0) {
                                desc = "TA的群组";
                            } else if (mUserInfoBean.getGender() == 1) {
                                desc = "他的群组";
                            } else if (mUserInfoBean.getGender() == 2) {
                                desc = "她的群组";
                            }
                            titleTv.setText(desc);
                        }
                        // The number in parentheses comes from the groups field of the bean stored
                        // by init, not from the fetched list size, so it can differ from the
                        // number of cards shown.
                        tvGroupNum.setText(String.format("(%d)", UserInfoGroupView.this.mUserInfoBean.getGroups()));
                        groupAdapter.setDataList(userGroupInfoBean.getGroup());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Positive server codes show the message and return true to mark the error
                        // handled; zero or negative codes return false without a toast.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * mContext must be a LifecycleOwner, because the join observer is registered against it
     * through a cast; a context that is not one throws ClassCastException.
     */
    public void init(Context context, UserInfoBean mUserInfoBean,
                     IslandViewModel mViewModel) {
        mContext = context;
        this.mUserInfoBean = mUserInfoBean;
        titleTv = findViewById(R.id.titleTv);
        tvGroupNum = findViewById(R.id.tvGroupNum);
        tvGroupMore = findViewById(R.id.tvGroupMore);
        // The title and count views are null-checked before their text size is set, but later
        // steps use recyclerViewGroup and tvGroupMore without checks, so the layout must contain
        // those ids.
        if (titleTv != null) {
            titleTv.setTextSize(FontUtil.getFontSize(3));
        }
        if (tvGroupNum != null) {
            tvGroupNum.setTextSize(FontUtil.getFontSize(3));
        }
        recyclerViewGroup = findViewById(R.id.recyclerViewGroup);
        groupAdapter = new UserMainGroupV8100FixAdapter(mContext);
        recyclerViewGroup.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL,
                false));
        recyclerViewGroup.setAdapter(groupAdapter);
        //添加翻页滚动效果
        if (snapHelper != null) {
            // Detaching the previous snap helper first lets init run more than once, since a
            // SnapHelper throws IllegalStateException when the RecyclerView already has a fling
            // listener set.
            snapHelper.attachToRecyclerView(null);
        }
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerViewGroup);
        setVisibility(View.VISIBLE);
        getUserGroup(mUserInfoBean);
        groupAdapter.setJoinGroupCallBack(islandBean -> {
            if (islandBean == null) return;
            this.mIslandBean = islandBean;
            MobAgentUtils.addAgent(
                    mContext,
                    "xqd_mine_profile_group_join_b",
                    new Pair<>("pagename",
                            UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid())) ?
                                    "我的" :
                                    "他人"));
            // A group whose isJoin is not 1 goes through the view model's join request; a joined
            // group opens the detail screen directly by its gid.
            if (mIslandBean.getIsJoin() != 1) {
                mIslandBean.getIsApply();
                //加入群组
                mViewModel.joinIsland(mContext, String.valueOf(mIslandBean.getGid()), true);
            } else {
                //直接进入
                ARouter.getInstance()
                        .build("/app/IslandDetailActivity")
                        .withString("GID",
                                String.valueOf(mIslandBean.getGid()))
                        .navigation(mContext);
            }
        });
        // The old observer is removed from the view model it was registered on, which may differ
        // from the one passed in now.
        if (joinObserver != null && joinViewModel != null) {
            joinViewModel.getNewJoinIslandObservable().removeObserver(joinObserver);
        }
        joinViewModel = mViewModel;
        mViewModel.getNewJoinIslandObservable()
                .observe((LifecycleOwner) mContext, joinObserver = result -> {
                    // Only the exact string "true" continues; a null, empty or other result is
                    // ignored, as is a result that arrives before any group was tapped.
                    if (TextUtils.isEmpty(result) || !"true".equals(result)) {
                        return;
                    }
                    if (mIslandBean == null) {
                        return;
                    }
                    // On success the gid is broadcast under the ".join.island" action for its
                    // receivers, and then the detail screen opens on tab index 0.
                    BroadcastManager.newBuilder(
                            mContext,
                            ".join.island")
                            .withString("ISLAND_ID",
                                    String.valueOf(mIslandBean.getGid()))
                            .sendBroadCast();
                    ARouter.getInstance()
                            .build("/app/IslandDetailActivity")
                            .withString("GID",
                                    String.valueOf(mIslandBean.getGid()))
                            .withInt("TAB_INDEX", 0)
                            .navigation(mContext);
                });
        tvGroupMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs with the same own-or-other pagename rule, then opens the full group list
                // with uid, nickname, gender text and pageType 1.
                MobAgentUtils.addAgent(
                        mContext,
                        "xqd_mine_profile_group_all_b",
                        new Pair<>("pagename",
                                UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid())) ?
                                        "我的" :
                                        "他人"));
                ARouter.getInstance()
                        .build("/app/UserGroupActivity")
                        .withInt("uid",
                                mUserInfoBean.getUid())
                        .withString("nickName",
                                mUserInfoBean.getNickname())
                        .withString("gender",
                                mUserInfoBean.getGenderHe())
                        .withInt("pageType",
                                1)
                        .navigation(mContext);
            }
        });
    }
}
