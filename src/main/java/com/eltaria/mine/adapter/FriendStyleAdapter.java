/*
 * Mixed list adapter: entries that are UserInfoBean get view type 1 and layout_friend_style, all
 * others the countdown layout. The countdown row shows hours, minutes and seconds until the next
 * local 12:00, refreshed by a Runnable that reposts itself every second on one Handler. The row's
 * text views and lastDifferenceMillis are shared state between bind and each tick. When noon is
 * reached or reset is tapped, every callback on the Handler is removed and the listener is told.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.FriendsStylesUserBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.mine.FriendStyleDetailView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.Calendar;

public class FriendStyleAdapter extends ListBaseAdapter<Object> {
    /**
     * Hour, minute and second views of the countdown row bound most recently; updateCountdown
     * writes into them, so a countdown row must be bound before it first runs.
     */
    private TextView[] tvs = new TextView[3];
    private Handler handler = new Handler();
    private OnFriendStyleListener listener;
    private FriendStyleDetailView friendStyleDetailView;
    /**
     * Countdown from the previous tick in milliseconds; 0 means there was no earlier tick, which
     * removeTimer restores.
     */
    private long lastDifferenceMillis;

    public interface OnFriendStyleListener {
        void onOpenVip();

        void onResetFind();

        void onRefresh();
    }

    /**
     * Each run updates the digits and then reposts itself 1000 ms later, so ticking goes on until
     * the Handler's callbacks are removed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
            handler.postDelayed(this, 1000);
        }
    };

    public FriendStyleAdapter(Context context, OnFriendStyleListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for UserInfoBean entries and 2 for anything else; getLayoutId maps these two
        // numbers to layouts.
        if (getDataList().get(position) instanceof UserInfoBean) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.layout_friend_style;
        } else {
            return R.layout.layout_friend_style_timer;
        }
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        Object bean = getDataList().get(position);
        if (bean instanceof FriendsStylesUserBean) {
            friendStyleDetailView = (FriendStyleDetailView) holder.getView(R.id.friendStyleDetailView);
            friendStyleDetailView.init(bean, false);
        } else {
            tvs[0] = (TextView) holder.getView(R.id.tv_hour);//时
            tvs[1] = (TextView) holder.getView(R.id.tv_minute);//分
            tvs[2] = (TextView) holder.getView(R.id.tv_second);//秒
            // VIP status is read again on every bind: VIP users see only the reset button, other
            // users only the open-VIP block.
            holder.getView(R.id.openVipCl).setVisibility(UserConfig.getInstance().getIsVip() ? View.GONE : View.VISIBLE);
            holder.getView(R.id.vipResetFindTv).setVisibility(UserConfig.getInstance().getIsVip() ? View.VISIBLE : View.GONE);
            holder.getView(R.id.openVipTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_dyfc_detailpage_openbutton_click");
                    listener.onOpenVip();
                }
            });
            holder.getView(R.id.vipResetFindTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards to resetFindTv's handler, so both buttons run removeTimer before
                    // onResetFind.
                    holder.getView(R.id.resetFindTv).performClick();
                }
            });
            holder.getView(R.id.resetFindTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeTimer();
                    listener.onResetFind();
                }
            });
            // Updating once before posting shows correct digits at once instead of after the first
            // tick.
            updateCountdown();
            handler.post(runnable);
        }
    }

    public void removeChildTimer() {
        // friendStyleDetailView is set only after a FriendsStylesUserBean row has been bound;
        // before that this field is null.
        friendStyleDetailView.removeChildTimer();
    }

    public void removeTimer() {
        // A null token removes every pending callback and message on this Handler, which ends the
        // runnable loop; zeroing lastDifferenceMillis keeps the next tick from comparing against a
        // stale value.
        handler.removeCallbacksAndMessages(null);
        lastDifferenceMillis = 0;
    }

    private void updateCountdown() {
        Calendar currentCal = Calendar.getInstance();
        Calendar targetCal = Calendar.getInstance();
        targetCal.set(Calendar.HOUR_OF_DAY, 12);
        targetCal.set(Calendar.MINUTE, 0);
        targetCal.set(Calendar.SECOND, 0);
        targetCal.set(Calendar.MILLISECOND, 0);

        // Past noon the target becomes tomorrow's 12:00, e.g. at 13:30:00 the difference is 22.5 h
        // and shows 22:30:00.
        if (currentCal.after(targetCal)) {
            targetCal.add(Calendar.DATE, 1);
        }

        long differenceMillis = targetCal.getTimeInMillis() - currentCal.getTimeInMillis();
        // The difference only grows between ticks when noon was crossed and the target jumped a
        // day ahead, e.g. 1,000 ms before and about 86,399,000 ms now; the > 0 check keeps the
        // first tick from matching.
        boolean passedTarget = lastDifferenceMillis > 0 && differenceMillis > lastDifferenceMillis;
        lastDifferenceMillis = differenceMillis;

        // This branch is reached when the current time falls exactly on the target millisecond
        // or noon was passed since the previous tick. It stops the ticking, shows 00 in every
        // field and asks the listener to refresh.
        if (differenceMillis <= 0 || passedTarget) {
            handler.removeCallbacksAndMessages(null);
            for (TextView textView : tvs) {
                textView.setText("00");
            }
            listener.onRefresh();
        } else {
            // Worked example: 3,723,000 ms gives 1 h, 2 min and 3 s, shown as 01, 02 and 03.
            long hours = differenceMillis / (1000 * 60 * 60);
            long minutes = (differenceMillis % (1000 * 60 * 60)) / (1000 * 60);
            long seconds = (differenceMillis % (1000 * 60)) / 1000;
            tvs[0].setText(String.format("%02d", hours));
            tvs[1].setText(String.format("%02d", minutes));
            tvs[2].setText(String.format("%02d", seconds));
        }
    }

}
