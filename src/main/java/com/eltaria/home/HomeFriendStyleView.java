/*
 * Shows a horizontally paged, auto-advancing carousel of user cards that loops endlessly. init
 * pads the list with a copy of the last item in front and a copy of the first item at the end.
 * Once scrolling stops, the scroll listener jumps from either copy to its real twin, so paging
 * past an end looks seamless. A main-thread Handler advances currentPosition every three seconds
 * while isAutoPlay is set; init restarts that chain and onDetachedFromWindow stops it. Card taps
 * and the more link open the friend style screen, and the chat button sends a greeting before
 * opening a chat.
 */
package com.eltaria.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeFriendStyleView extends ConstraintLayout {

    private TextView titleTv;
    private TextView moreTv;
    private RecyclerView recyclerView;
    private HomeFriendsAdapter adapter;
    /**
     * Padded copy of the list given to init; the adapter is handed this same list, so adapter
     * indexes match currentPosition.
     */
    private List<UserInfoBean> mDataList = new ArrayList<>();
    private static final int AUTO_PLAY_MSG = 1;
    /**
     * Delay in milliseconds between auto-advance steps.
     */
    private static final int AUTO_PLAY_DELAY = 3000;
    /**
     * Adapter index of the card in view; init sets it to 1, the first real item.
     */
    private int currentPosition = 0;

    /**
     * Gates the auto-advance chain; a message that arrives while this is false is dropped without
     * being re-posted, which ends the chain.
     */
    private boolean isAutoPlay = true;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each step scrolls one card forward and queues the next step, so one message keeps
            // the loop running until isAutoPlay turns false or the messages are removed. A step
            // onto the trailing copy is resolved by the scroll listener, which jumps back to index
            // 1.
            if (msg.what == AUTO_PLAY_MSG) {
                if (isAutoPlay) {
                    currentPosition++;
                    recyclerView.smoothScrollToPosition(currentPosition);
                    mHandler.sendEmptyMessageDelayed(AUTO_PLAY_MSG, AUTO_PLAY_DELAY);
                }
            }
        }
    };
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper pagerSnapHelper;

    /**
     * Inflates nothing; the layout, adapter and listeners are set up only by the constructor
     * taking an AttributeSet, the one used when the view comes from XML.
     */
    public HomeFriendStyleView(@NonNull Context context) {
        super(context);
    }

    public HomeFriendStyleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_home_friends_style, this);
        titleTv = view.findViewById(R.id.titleTv);
        moreTv = view.findViewById(R.id.moreTv);
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper makes each fling settle on one whole card, which the position math run
        // when scrolling goes idle relies on.
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        adapter = new HomeFriendsAdapter(getContext());
        recyclerView.setAdapter(adapter);

        setMoreTvOnClickListener();

        setOnItemClickListenerHandle();

        setRecyclerListener();
    }

    private void setMoreTvOnClickListener() {
        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), "xqd_dyfc_viewmore_click");
                ARouter.getInstance().build("/app/FriendStyleActivity")
                        .navigation(getContext());
            }
        });
    }

    private void setOnItemClickListenerHandle() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the padded list, so tapping an edge copy reports the same user
                // as its real twin.
                UserInfoBean bean = adapter.getDataList().get(position);
                MobAgentUtils.addAgent(getContext(), "xqd_dyfc_homepagecover_click", new Pair<>("uid", bean.getUid() + ""));
                ARouter.getInstance().build("/app/FriendStyleActivity")
                        .withInt("fromUid", bean.getUid())
                        .navigation(getContext());
            }
        });
    }

    private void setRecyclerListener() {
        /**
         * 为了无限循环的效果，数据源在头部和尾部各多加一项，
         * 滑动停止时根据位置跳转
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When one card fills the view, the first and last visible positions are equal
                    // and the midpoint is that card; if cards 2 and 3 are both partly showing,
                    // integer division gives 2.
                    int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    currentPosition = (findFirstVisibleItemPosition + findLastVisibleItemPosition) / 2;
                    // Example: with [A, B, C] the padded list is [C, A, B, C, A]. Going idle on
                    // index 0, the copy of C, jumps to 3, the real C. Going idle on index 4, the
                    // copy of A, jumps to 1, the real A. scrollToPosition moves without animation,
                    // so the swap is not seen.
                    if (currentPosition == 0) { // 第一项和最后一项互换
                        currentPosition = mDataList.size() - 2;
                        recyclerView.scrollToPosition(currentPosition);
                    } else if (currentPosition == mDataList.size() - 1) {
                        currentPosition = 1;
                        recyclerView.scrollToPosition(currentPosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public class HomeFriendsAdapter extends ListBaseAdapter<UserInfoBean> {

        public HomeFriendsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_friend_style;
        }

        /**
         * Binding runs each time a row is shown or rebound, so the exposure report at the end
         * repeats on every bind of the same user.
         */
        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            UserInfoBean bean = getDataList().get(position);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView ageTv = holder.getView(R.id.ageTv);
            TextView currentCityTv = holder.getView(R.id.currentCityTv);
            TextView chatTv = holder.getView(R.id.chatTv);
            GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), avatarIv);
            nameTv.setText(bean.getNickname());
            ageTv.setText(bean.getAge() + "岁");
            String currentCity = bean.getCurrentCity();
            if (!TextUtils.isEmpty(currentCity)) {
                currentCityTv.setVisibility(VISIBLE);
                currentCityTv.setText("现居住地: " + currentCity);
            } else {
                currentCityTv.setVisibility(GONE);
            }
            // The listener captures this row's bean, so it is replaced on each bind and always
            // greets the user currently shown in the row.
            chatTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext, "xqd_dyfc_homepagechat_click",
                            new Pair<>("uid", bean.getUid() + ""));
                    // Casting the context to Activity requires this view to sit inside an
                    // Activity; a view model is created on each tap just to send the greeting.
                    new MainViewModel(((Activity) HomeFriendStyleView.this.getContext()).getApplication())
                            .greet(mContext, String.valueOf(bean.getUid()), bean.getNickname(), "风采用户问好", new JsonConsumer<String>(HomeFriendStyleView.this.getContext()) {
                                @Override
                                public void onSuccess(String s) throws Exception {
                                    super.onSuccess(s);
                                    // The chat opens on the main thread 500 ms after a successful
                                    // greeting. A reply of exactly "1001" adds the extra true
                                    // argument to toChatUser; any other reply, including an empty
                                    // one, uses the four-argument call.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!TextUtils.isEmpty(s) && "1001".equals(s)) {
                                                ActivityConTroller.toChatUser(HomeFriendsAdapter.this.mContext, String.valueOf(bean.getUid()), bean.getNickname(), "风采", true);
                                            } else {
                                                ActivityConTroller.toChatUser(HomeFriendsAdapter.this.mContext, String.valueOf(bean.getUid()), bean.getNickname(), "风采");
                                            }
                                        }
                                    }, 500);
                                }
                            });
                }
            });
            RecAgentUtils.exposeFriendStyle(mContext, String.valueOf(bean.getUid()), 1);
        }
    }

    /**
     * A list of two or more items is padded to size n + 2 and auto-plays; a single item is shown
     * as is, with auto-play off. A null or empty list hides the view and stops auto-play. Any
     * pending step is removed before a new one is queued, so repeated calls never run two step
     * chains at once.
     */
    public void init(List<UserInfoBean> list) {
        if (list != null && !list.isEmpty()) {
            setVisibility(VISIBLE);
            isAutoPlay = true;
            mDataList.clear();
            if (list.size() == 1) {
                mDataList.addAll(list);
                isAutoPlay = false;
            } else {
                mDataList.add(list.get(list.size() - 1));
                mDataList.addAll(list);
                mDataList.add(list.get(0));
            }
            adapter.setDataList(mDataList);
            currentPosition = 1;
            recyclerView.scrollToPosition(currentPosition);
            mHandler.removeMessages(AUTO_PLAY_MSG);
            mHandler.sendEmptyMessageDelayed(AUTO_PLAY_MSG, AUTO_PLAY_DELAY);
        } else {
            setVisibility(GONE);
            isAutoPlay = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag and all messages stops the step chain, so the handler no longer
        // scrolls a detached view.
        isAutoPlay = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
