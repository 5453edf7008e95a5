/*
 * Shows a same-city group card. refresh fetches group chat messages, picks a one- or two-row
 * horizontal grid, fills the header texts and click targets by the response type, then calls
 * autoScroll. The inner adapter reports Integer.MAX_VALUE items and wraps positions onto the
 * message list, so the steady 2-pixel scroll steps keep finding rows. autoScroll and stopScroll
 * share the runnable field, which holds the active scroll loop or null. The adapter reads
 * mGroupMsgBean.type, so mGroupMsgBean must be assigned before the adapter gets its data, as
 * onSuccess does.
 */
package com.eltaria.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.bean.MatchGroupMsgBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 同城匹配页面的 同城群查看
 */
public class MatchSameCityView extends RelativeLayout {

    /**
     * Recreated on every non-empty refresh; it binds rows by reading the outer mGroupMsgBean.
     */
    MatchCityAdapter adapter;

    TextView cityNameTv;
    TextView peopleNumTv;
    TextView rightBtnTv;
    RecyclerView recyclerView;
    /**
     * Last non-empty response; the click handlers and the adapter read gid and type from it, so it
     * must be set before setDataList runs.
     */
    MatchGroupMsgBean mGroupMsgBean;
    /**
     * The pending scroll step, or null once stopScroll has run; kept so a new loop can cancel the
     * old one.
     */
    private Runnable runnable;

    /**
     * Only this constructor inflates the layout and finds the child views.
     */
    public MatchSameCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_match_same_city, this);
        cityNameTv = (TextView) inflate.findViewById(R.id.cityNameTv);
        peopleNumTv = (TextView) inflate.findViewById(R.id.peopleNumTv);
        rightBtnTv = (TextView) inflate.findViewById(R.id.rightBtnTv);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(null);
    }

    /**
     * Inflates nothing, so every view field stays null; autoScroll and stopScroll return early in
     * that case.
     */
    public MatchSameCityView(Context context) {
        super(context);
    }

    /**
     * Jumps back to the start, then scrolls the list 2 pixels right every 16 ms, about 125 pixels
     * per second (1000 / 16 × 2).
     */
    public void autoScroll() {
        if (recyclerView == null) return;
        // Cancel any running loop first; without this each call would add another loop and the
        // scroll speed would multiply.
        if (runnable != null) {
            recyclerView.removeCallbacks(runnable);
        }
        recyclerView.scrollTo(0, 0);
        recyclerView.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null)
                    recyclerView.scrollBy(2, 0);
                // Reposts itself, so the loop runs until stopScroll removes the callback.
                recyclerView.postDelayed(this, 16);
            }
        }, 16);
    }


    public void refresh() {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getGroupChatMsg().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MatchGroupMsgBean>(getContext()) {
                    @Override
                    public void onSuccess(MatchGroupMsgBean bean) throws Exception {
                        // An empty message list hides the whole card instead.
                        if (!bean.msgs.isEmpty()) {
                            recyclerView.setLayoutManager(null);
                            StaggeredGridLayoutManager mLayoutManager;
                            // More than four messages use two rows, otherwise one: 5 messages give
                            // two rows, 4 give a single row.
                            if (bean.msgs.size() > 4) {
                                mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
                            } else {
                                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                            }
                            recyclerView.setLayoutManager(mLayoutManager);
                            // A fresh adapter per refresh drops the items of the previous
                            // response.
                            adapter = new MatchCityAdapter(getContext());
                            recyclerView.setAdapter(adapter);
                            mGroupMsgBean = bean;
                            setVisibility(VISIBLE);

                            MobAgentUtils.addAgent(getContext(), "xqd_home_social_group_exposure");

                            // Type 1 shows a single group with its live member count, and both the
                            // button and the whole card open that group's chat; other types show a
                            // group count and a city picker button.
                            if (bean.type == 1) {
                                cityNameTv.setText(bean.name);
                                peopleNumTv.setText(String.format("%d人正在热聊", bean.number));
                                rightBtnTv.setText("进入群聊");
                                rightBtnTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobAgentUtils.addAgent(getContext(), "xqd_social_group_into");
                                        ActivityConTroller.toChatGroup(getContext(), String.valueOf(mGroupMsgBean.gid));
                                    }
                                });

                                setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityConTroller.toChatGroup(getContext(), String.valueOf(mGroupMsgBean.gid));
                                    }
                                });
                            } else {
                                // Clears a card click listener left by an earlier type-1 response.
                                setOnClickListener(null);

                                cityNameTv.setText(bean.name);
                                peopleNumTv.setText(String.format("%d个热聊群", bean.number));
                                rightBtnTv.setText("选择城市");
                                rightBtnTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobAgentUtils.addAgent(getContext(), "xqd_social_group_choice_city");
                                        // Opens the city chooser route with isUploadModifi set to
                                        // true.
                                        ARouter.getInstance().build("/login/LoginCityChooseActivity").withBoolean("isUploadModifi", true).navigation(getContext());
                                    }
                                });
                            }
                            adapter.setDataList(mGroupMsgBean.msgs);
                            // Restarts scrolling from position 0 for the new data.
                            autoScroll();
                        } else {
                            setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showCustomText1(getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Endless horizontal adapter: positions are folded onto the message list with a modulo, so the
     * looping scroll keeps finding items.
     */
    public class MatchCityAdapter extends ListBaseAdapter<MatchGroupMsgBean.Msgsbean> {

        public MatchCityAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_match_chat_user;
        }

        @Override
        public int getItemCount() {
            // Reported as effectively unlimited; binding depends on the data list being non-empty,
            // which refresh ensures before setting data.
            return Integer.MAX_VALUE;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Wraps the position: with 3 messages, position 7 binds message 7 % 3 = 1.
            MatchGroupMsgBean.Msgsbean msgsbean = getDataList().get(position % getDataList().size());
            FrameLayout rootFl = (FrameLayout) holder.getView(R.id.rootFl);

            // Type 1 rows show a user avatar and message text; other types show a group name and a
            // joined-people count.
            if (mGroupMsgBean.type == 1) {
                UserHeaderView headerIv = (UserHeaderView) holder.getView(R.id.headerIv);
                TextView groupNameTv = (TextView) holder.getView(R.id.groupNameTv);

                groupNameTv.setVisibility(View.GONE);
                headerIv.setVisibility(View.VISIBLE);
                headerIv.with()
                        .setAvatar(msgsbean.avatar)
                        .setShowVip(msgsbean.isShow)
                        .setUid(String.valueOf(msgsbean.uid))
                        .setDecoration(msgsbean.avatarDecoration)
                        .setAvatarStatus(msgsbean.avatarStatus)
                        .build();

                TextView contentTv = (TextView) holder.getView(R.id.contentTv);
                contentTv.setText(msgsbean.msg);
            } else {
                TextView groupNameTv = (TextView) holder.getView(R.id.groupNameTv);
                UserHeaderView headerIv = (UserHeaderView) holder.getView(R.id.headerIv);

                headerIv.setVisibility(View.GONE);
                groupNameTv.setVisibility(View.VISIBLE);
                groupNameTv.setText(msgsbean.getSuffName());

                TextView contentTv = (TextView) holder.getView(R.id.contentTv);
                contentTv.setText(String.format("%d人已加入", msgsbean.peopleNumber));
            }

            // Screen width minus 20 scaled units, e.g. 1080 − 20 × 3 = 1020 pixels at scaled
            // density 3.
            int maxWidth = (int) (DensityUtil.getScreenWidth(mContext) - 20 * DensityUtil.getScaledDensity(mContext));
            // A lone item is stretched to that width so it fills the strip; getWidth is 0 before
            // the first layout, so a freshly created row always qualifies.
            if (getDataList().size() == 1 && rootFl.getWidth() < maxWidth) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maxWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                rootFl.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Cancels the scroll loop and clears the runnable so the next autoScroll starts clean.
     */
    public void stopScroll() {
        if (recyclerView == null) return;
        if (runnable != null) {
            recyclerView.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
