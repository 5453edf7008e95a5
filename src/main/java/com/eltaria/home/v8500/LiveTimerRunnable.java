/*
 * When a live card's timer fires, this hides the card's animation, shows a cancel control and
 * counts down from 5 on the fragment's timerHandler, one tick per second. At zero it logs a card
 * click, opens the live room and resets the card two seconds later. Cancelling increments the
 * clickNum array shared with the caller, stores the count prefixed with today's date, and asks the
 * fragment to reset the card.
 */
package com.eltaria.home.v8500;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FastlyDotsClickUtils;

class LiveTimerRunnable implements Runnable {
    final View view;
    final int[] clickNum;
    final LiveListBean.ListsBean liveBean;
    final HomeDouFlowFragment fragment;

    public LiveTimerRunnable(HomeDouFlowFragment fragment, View view, int[] clickNum, LiveListBean.ListsBean liveItem) {
        this.fragment = fragment;
        this.view = view;
        this.clickNum = clickNum;
        this.liveBean = liveItem;
    }

    @Override
    public void run() {
        // Without a card view there is nothing to update, so the countdown never starts.
        if (view == null) {
            return;
        }
        ImageView animIv = view.findViewById(R.id.liveAnimIv);
        TextView liveStartTv = view.findViewById(R.id.liveStartTv);
        TextView cancelTv = view.findViewById(R.id.cancelTimer);
        animIv.setVisibility(View.GONE);
        cancelTv.setVisibility(View.VISIBLE);
        cancelTv.setOnClickListener(v -> {
            // Taps within 1000 ms of the last one are ignored, so a double tap counts once.
            if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                clickNum[0]++;
                SpManager.getUserInstance().putString("douflow_timer_count",
                        DateUtil.getCurrentDateNoLine() + "_" + clickNum[0]);
                fragment.resetLiveTimer(view);
            }
        });

        // Held in an array so the anonymous Runnable can change it. The label starts at 5, and
        // ticks at 1 to 4 seconds show 4, 3, 2 and 1. The fifth tick brings the count to 0 and
        // opens the live room about five seconds after run.
        int[] count = {5};
        liveStartTv.setText(String.format("%ss \u81ea\u52a8\u8fdb\u5165\u76f4\u64ad\u95f4", 5));
        fragment.timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count[0] = count[0] - 1;
                if (count[0] <= 0) {
                    // countdown finished: enter the live room
                    MobAgentUtils.addAgent(fragment.getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK,
                            new Pair<>("type", "live_recommend"), new Pair<>("id", String.valueOf(liveBean.getId())));
                    HomeFlowLiveManager.getInstance().jumpLive(fragment.getContext(), liveBean.getId());
                    // The card is reset two seconds after the jump.
                    fragment.timerHandler.postDelayed(() -> fragment.resetLiveTimer(view), 2000L);
                } else {
                    liveStartTv.setText(String.format("%ss \u81ea\u52a8\u8fdb\u5165\u76f4\u64ad\u95f4", count[0]));
                    // The tick re-posts itself each second until the count runs out.
                    fragment.timerHandler.postDelayed(this, 1000L);
                }
            }
        }, 1000L);
    }
}
