/*
 * Shows a notice for the group's star member with an avatar, text and a gift button, and removes
 * it after 15 seconds. Closing, whether by tap or by the timer, takes one path: hide the view,
 * tell the listener, and send a close request for the group. The shared handler holds the pending
 * timer. endTime, removal of a child, and any change to non-visible all clear it.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GroupChatRankNoticeView extends ConstraintLayout {
    /**
     * Created on the thread that builds the view, so the posted auto-close runs on that thread's
     * looper. It holds every pending callback of this view, and a timer from an earlier loadData
     * call stays queued until one of the clearing paths runs.
     */
    private Handler handler = new Handler();

    public GroupChatRankNoticeView(@NonNull Context context) {
        super(context);
    }

    public GroupChatRankNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_group_rank_notice, this);
    }

    public void loadData(String gid, boolean isNewStar, String avatar, String content, OnGroupChatRankListener listener) {

        ImageView avatarIv = findViewById(R.id.chatRankAvatarIv);
        TextView contentTv = findViewById(R.id.rankContentTv);
        TextView giftTv = findViewById(R.id.rankGiftTv);
        ImageView closeIv = findViewById(R.id.closeIv);

        GlideUtil.loadIcon(getContext(), avatar, avatarIv);
        // A null content shows as empty text instead of the string "null".
        contentTv.setText(content == null ? "" : content);

        giftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(),"qunzu_jinrimingxing_songli_click");

                if (listener != null) listener.onSendGift();
            }
        });

        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first also fires onVisibilityChanged with GONE, which clears the pending
                // auto-close. A manual close therefore cancels the timer, and the timer's own
                // click does not queue another.
                setVisibility(View.GONE);
                if (listener != null) listener.onHideRankNotice();

                // The close request goes out on every close, including the automatic one, using
                // the gid captured when loadData was called.
                RetrofitManager.getRetrofit().create(IChatApi.class)
                        .closeGroupStar(gid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(getContext()) {
                            @Override
                            public void onSuccess(String json) throws Exception {
                                super.onSuccess(json);
                            }
                        }, new ThrowableConsumer(getContext()) {

                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                return super.onErrorAll(code, msg);
                            }
                        });
            }
        });

        //消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timer reuses the close button's click path instead of repeating its steps,
                // so manual and automatic closes behave the same. The delay is 15 * 1000 = 15000
                // ms.
                closeIv.performClick();
            }
        }, 15 * 1000);

        // Showing the view after posting does not cancel the timer, because onVisibilityChanged
        // clears it only for values other than VISIBLE.
        setVisibility(View.VISIBLE);
    }

    public void endTime() {
        // Callers use this to drop the pending auto-close without hiding the view or sending the
        // close request.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // This runs when a child is removed from this layout, not when the layout itself is
        // detached. Either way it clears every queued callback.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE or GONE on this view or an ancestor cancels the auto-close. Becoming visible
        // again does not re-post it; only another loadData does.
        if (visibility != VISIBLE) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Implemented by the host screen. onHideRankNotice fires on every close, and onSendGift fires
     * on each gift tap.
     */
    public interface OnGroupChatRankListener {
        void onHideRankNotice();

        void onSendGift();
    }
}
