/*
 * Shows a vertical banner of group members whose birthday it is, turning to the next row on a
 * timer; each row has a send-gift button and a close button. init stores the group and the
 * listener, then passes the list to refreshData, which shows or hides the view, fills the adapter
 * and starts a 5-second handler timer when there is more than one row. Closing a row asks the
 * server; its reply either hides the whole notice through the listener or drops that row and
 * refreshes. The timer stops on detach, on child removal and when the view stops being visible.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.api.IChatApi;
import com.tencent.bean.GroupRelevantBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.utils.GroupAnnounceHelper;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class GroupUserBirthdayNoticeView extends ConstraintLayout {

    private ViewPager2 viewPager;
    private final String TAG = GroupUserBirthdayNoticeView.class.getSimpleName();
    private BirthdayAdapter adapter;
    /**
     * Kept so the tick can post itself again every 5 seconds; endTimer clears it from the handler.
     */
    private Runnable runnable;
    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the view,
     * and ticks run there.
     */
    private Handler handler = new Handler();
    private List<GroupRelevantBean.BirthdayUserList> mList;
    private IslandBean mIslandBean;

    public interface OnGroupUserBirthdayListener {
        void onHideBirthdayNotice();
        void onSendGift(GroupRelevantBean.BirthdayUserList bean);
    }
    private OnGroupUserBirthdayListener mListener;

    /**
     * Unlike the attribute constructor, this one inflates no layout and never looks up viewPager.
     */
    public GroupUserBirthdayNoticeView(@NonNull Context context) {
        super(context);
    }

    public GroupUserBirthdayNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_group_user_birthday_view, this);
        // In the layout editor preview the pager setup is skipped.
        if (isInEditMode()) {
            return;
        }
        viewPager = view.findViewById(R.id.viewPager);
        // Vertical orientation matches setCurrentItem, which drags by the pager height per row.
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
    }

    /**
     * Cancels the next pending tick by removing every callback and message on the handler.
     */
    private void endTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void init(IslandBean entity, List<GroupRelevantBean.BirthdayUserList> list, OnGroupUserBirthdayListener listener) {
        this.mListener = listener;
        this.mIslandBean = entity;
        refreshData(list, true);
    }

    /**
     * With a non-empty list it logs a show event, makes the view visible, builds an adapter when
     * there is none or when init is true, and pushes the rows into it. With a null or empty list
     * it deletes key 3 through GroupAnnounceHelper and hides the view.
     */
    private void refreshData(List<GroupRelevantBean.BirthdayUserList> list, boolean init) {
        mList = list;
        if (mList != null && mList.size() > 0) {
            MobAgentUtils.addAgent(getContext(), "xqd_show_group_birthday_banner");
            setVisibility(VISIBLE);
            // A refresh after a close passes false and reuses the adapter already set on the
            // pager.
            if (adapter == null || init) {
                adapter = new BirthdayAdapter(getContext());
                adapter.setListener(new BirthdayAdapter.OnUserBirthdayAdapterListener() {
                    @Override
                    public void onSendGift(GroupRelevantBean.BirthdayUserList bean) {
                        MobAgentUtils.addAgent(getContext(), "xqd_click_group_birthdaygift_banner");
                        if (mListener != null) {
                            mListener.onSendGift(bean);
                        }
                    }

                    @Override
                    public void onClose(GroupRelevantBean.BirthdayUserList bean) {
                        MobAgentUtils.addAgent(getContext(), "xqd_click_group_birthday_banner_close");
                        removeBirthdayUser(bean);
                    }
                });
                viewPager.setAdapter(adapter);
            }
            adapter.setDataList(mList);
            // A single row does not rotate; startTimer first clears any pending tick, so repeated
            // refreshes do not stack timers.
            if (mList.size() > 1) {
                startTimer();
            }
        } else {
            GroupAnnounceHelper.getInstance().deleteKey(3);
            setVisibility(GONE);
        }
    }

    /**
     * Sends the close request on the io scheduler and handles the reply on the main thread. On
     * success the timer stops first. An isClose of 1 hides the whole notice; any other value
     * removes this row and refreshes. For example, closing one of three rows leaves two and
     * rotation resumes, while closing the last row hides the view.
     */
    private void removeBirthdayUser(GroupRelevantBean.BirthdayUserList entity) {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .closeGroupUserBirthday(mIslandBean.getGid(), String.valueOf(entity.uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        super.onSuccess(str);
                        endTimer();
                        JSONObject json = new JSONObject(str);
                        if (json.optInt("isClose") == 1) {
                            mListener.onHideBirthdayNotice();
                        } else {
                            // remove uses equals, so only the first matching entry is dropped.
                            mList.remove(entity);
                            refreshData(mList, false);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        return super.onErrorAll(errorCode, errorMsg);
                    }
                });
    }


    /**
     * Holds the animated offset already applied, so each update drags only the change since the
     * previous frame.
     */
    int preValue = 0;

    /**
     * Moves the pager to item with an eased 500 ms fake drag. The animator runs from 0 to the
     * pager height times the distance in rows, and each frame drags by minus the change since the
     * last frame. Example: with a height of 120, going from row 2 to row 3 animates 0 to 120;
     * frames at 30 and then 75 drag by -30 and then -45.
     */
    public void setCurrentItem(int item) {
        // Reset so that the first frame's change is measured from 0.
        preValue = 0;
        int value = viewPager.getCurrentItem();
        ValueAnimator animator = ValueAnimator.ofInt(0, viewPager.getHeight() * (item - value));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                float mPreviousPos = value - preValue;
                viewPager.fakeDragBy(-mPreviousPos);
                preValue = value;
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // beginFakeDrag must run before any fakeDragBy call; endFakeDrag on the end event
                // lets the pager settle on a page.
                viewPager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewPager.endFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Every 5000 ms the tick ends any fake drag still open. On the last row it jumps back to row 0
     * without animation; otherwise it animates one row forward. It then posts itself again.
     * Example: with 3 rows the order is 0, 1, 2, then a jump back to 0.
     */
    private void startTimer() {
        endTimer();
        handler.postDelayed(runnable=new Runnable(){
            public void run() {
                // Closes a drag left open by an animation that did not finish, so the next
                // setCurrentItem can begin a new one.
                viewPager.endFakeDrag();
                int currentPosition = viewPager.getCurrentItem();
                if (currentPosition == adapter.getItemCount()-1) {
                    viewPager.setCurrentItem(0, false);
                } else {
                    setCurrentItem(currentPosition + 1);
                }
                handler.postDelayed(runnable, 5000);
            }
        }, 5000);
    }

    /**
     * Stops the timer so that no ticks run after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        endTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Removing any child view also stops the timer.
     */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        LogUtil.i(TAG + " onViewRemoved");
        endTimer();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.i(TAG + " onVisibilityChanged visibility: " + visibility);
        // Rotation restarts only when the view is visible and has more than one row; any other
        // visibility value stops it.
        if (visibility == VISIBLE && (adapter != null && adapter.getItemCount() > 1)) {
            startTimer();
        } else {
            endTimer();
        }
    }

    /**
     * Binds one birthday user per page: the avatar, a greeting with the nickname, a gift button
     * and a close button. Both buttons forward the row's bean to mAdapterListener.
     */
    static public class BirthdayAdapter extends ListBaseAdapter<GroupRelevantBean.BirthdayUserList> {
        OnUserBirthdayAdapterListener mAdapterListener;

        public interface OnUserBirthdayAdapterListener {
            void onSendGift(GroupRelevantBean.BirthdayUserList bean);
            void onClose(GroupRelevantBean.BirthdayUserList bean);
        }

        public BirthdayAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_group_user_birthday_view;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final GroupRelevantBean.BirthdayUserList entity = getDataList().get(position);

            ImageView chatRankAvatarIv = holder.getView(R.id.chatRankAvatarIv);
            TextView rankContentTv = holder.getView(R.id.rankContentTv);
            TextView rankGiftTv = holder.getView(R.id.rankGiftTv);
            ImageView closeIv = holder.getView(R.id.closeIv);

            GlideUtil.loadIcon(mContext, entity.avatar, chatRankAvatarIv);

            String nickName = entity.nickname;
            // Example: a seven-character nickname shows its first five characters plus "...";
            // names of five characters or fewer are shown whole.
            if (nickName.length() > 5) nickName = nickName.substring(0, 5) + "...";

            rankContentTv.setText(String.format("今天是“%s”生日,快去送祝福", nickName));
            rankGiftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat clicks that isFastDoubleClick reports within 1000 are dropped before
                    // they reach the listener; the close button below does the same.
                    if (FastlyDotsClickUtils.isFastDoubleClick(1000)) return;
                    if (mAdapterListener != null) {
                        mAdapterListener.onSendGift(entity);
                    }
                }
            });
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastlyDotsClickUtils.isFastDoubleClick(1000)) return;
                    if (mAdapterListener != null) {
                        mAdapterListener.onClose(entity);
                    }
                }
            });
        }

        public void setListener(OnUserBirthdayAdapterListener listener) {
            this.mAdapterListener = listener;
        }

    }
}
