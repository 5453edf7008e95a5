/*
 * Pops up a card inviting the viewer to join a streamer's fan club, then hides it on close, on
 * join or after five seconds. init shows the card only when none is showing and the viewer's
 * fandomLevel is not above 0. A follow-type card is shown at most once per view instance. hide
 * cancels the pending timer, so a timer left from one showing cannot close a later one.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.bean.LiveListBean;
import com.eltaria.net.glide.GlideUtil;

public class LiveFanClubTipsView extends ConstraintLayout {

    /**
     * Type codes passed to init; any value other than TYPE_FOLLOW_FAN gets the timer-style text.
     */
    public static int TYPE_FOLLOW_FAN = 1;
    public static int TYPE_TIMER_FAN = 2;

    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the view.
     */
    private final Handler handler = new Handler();
    private boolean isShowing = false;
    /**
     * Set on the first follow-type card and never cleared here, which blocks later follow-type
     * cards.
     */
    private boolean follow_fan_show = false;

    private ImageView avatarIv;
    private TextView titleTv;
    private TextView descTv;
    private TextView addFanClubTv;
    private ImageView closeIv;

    public LiveFanClubTipsView(@NonNull Context context) {
        super(context);

    }

    public LiveFanClubTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(context, R.layout.layout_live_fanclub_tips, this);
        avatarIv = root.findViewById(R.id.avatarIv);
        titleTv = root.findViewById(R.id.titleTv);
        descTv = root.findViewById(R.id.descTv);
        addFanClubTv = root.findViewById(R.id.addFanClubTv);
        closeIv = root.findViewById(R.id.closeIv);

        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Removing every callback cancels the five-second auto-hide as well as anything else posted to
     * this handler.
     */
    private void hide() {
        handler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
        isShowing = false;
    }

    public void init(LiveListBean.ListsBean liveInfo, int type, @NonNull OnLiveFanClubTipsListener listener) {
        // A second call while the card is up is ignored whatever its type. For example, a timer
        // card requested after the first one has hidden is shown again, but a second follow card
        // never is.
        if (!isShowing && (type != TYPE_FOLLOW_FAN || !follow_fan_show)) {
            // Viewers already in the fan club get nothing. This return happens before
            // follow_fan_show is set, so a follow card can still appear later.
            if (liveInfo.fandomLevel > 0) return;
            setVisibility(VISIBLE);

            GlideUtil.loadIcon(getContext(), liveInfo.getAvatar(), avatarIv);
            if (type == TYPE_FOLLOW_FAN) {
                follow_fan_show = true;
                titleTv.setText("谢谢你的关注");
                descTv.setText("可以加入我的粉丝团哦~");
            } else {
                titleTv.setText(liveInfo.getNickname());
                descTv.setText("加我的粉丝团，得专属守护牌");
            }
            // The join listener is replaced on each showing. It hides the card before notifying,
            // so the timer is cancelled first.
            addFanClubTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    listener.onAddFanClub();
                }
            });
            // Auto-hides after 5000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 5000);
            isShowing = true;
        }
    }


    public interface OnLiveFanClubTipsListener {
        public void onAddFanClub();
    }


}
