/*
 * Binds the cards of a looping carousel of live and KTV rooms. The channel of a card decides which
 * status view is shown and animated, which tag text and colour it gets, and whether a tap enters a
 * KTV room through KTVRoomManager or opens a live room. Running animators are kept in each view's
 * tag, so bindAnimator and the shared attach listener can cancel them on rebind or detach and
 * start them again when the view returns to a window.
 */
package com.eltaria.found.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.mine.entity.HomeFoundTopBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class FoundTopLiveOrKtvAdapter extends ListBaseAdapter<HomeFoundTopBean.ListBean> {
    public FoundTopLiveOrKtvAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_live_ktv;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Positions can run past the end of the list because getItemCount may report
        // Integer.MAX_VALUE, so the index wraps: with 5 items, position 7 binds item 2. An empty
        // list reports zero items, so this is never reached with size zero.
        HomeFoundTopBean.ListBean bean = getDataList().get(position % mDataList.size());
        ConstraintLayout clhand=(ConstraintLayout)holder.getView(R.id.handInfoCl);
        CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.ktvOrLiveBgIv);
        TextView tv_tag = (TextView) holder.getView(R.id.tagTv);
        TextView tv_name = (TextView) holder.getView(R.id.topTitleTv);

        ImageView playImageView = (ImageView) holder.getView(R.id.playIv);
        ImageView playNotePlayImageView = (ImageView) holder.getView(R.id.iconPlayIv);
        GlideMediaUtil.loadIcon(mContext,R.drawable.home_live_ktv_play,playNotePlayImageView);

        GlideMediaUtil.loadIcon(mContext, bean.getCover(), circleImageView);
        ImageView statusLineViewLive = (ImageView) holder.getView(R.id.statusLineViewLive);
        View statusLineView = holder.getView(R.id.statusLineView);
        // A channel that contains "ktv" anywhere counts as a singing room, and every other channel
        // takes the live branch.
        if (bean.getChannel().contains("ktv")) {
            statusLineView.setVisibility(View.VISIBLE);
            statusLineViewLive.setVisibility(View.GONE);
            tv_tag.setText("唱歌");
            tv_tag.setBackgroundResource(R.drawable.shape_ed6a0b_r8);
            // Each bind replaces the animator held by the view, and the hidden view's one is cancelled.
            bindAnimator(statusLineViewLive, null);
            doKtvAnimation(statusLineView);
        } else {
            statusLineView.setVisibility(View.GONE);
            statusLineViewLive.setVisibility(View.VISIBLE);
            tv_tag.setText("直播");
            tv_tag.setBackgroundResource(R.drawable.shape_ff5f55_r8);
            bindAnimator(statusLineView, null);
            doLiveAnimation(statusLineViewLive);
        }
        // Only the title "唱歌" with type 1 is shown as "语聊". Any other title, or any other type, is
        // shown unchanged.
        if("唱歌".equals(bean.getTitle())) {
            if (bean.getType()==1){
                tv_name.setText("语聊");
            }else {
                tv_name.setText(bean.getTitle());
            }
        } else {
            tv_name.setText(bean.getTitle());
        }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(bean.getTitle())){
                    MobAgentUtils.addAgent(mContext, "xqd_lohas_live",new Pair<>("name", bean.getTitle()));

                }
                if (bean.getChannel().contains("ktv")){
                    // When checkKtvFloat is true for this room id, a dialog is shown instead of
                    // entering the room. The dialog text refers to a voice-chat room when type is
                    // 1 and to a singing room otherwise. When it is false, loginRoom enters the
                    // room by id.
                    if (KTVRoomManager.getInstance().checkKtvFloat(String.valueOf(bean.getId()))) {
                        DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, bean.getType() == 1 ? "进入别的语聊房" : "进入别的唱歌房");
                    } else {
                        KTVRoomManager.getInstance().loginRoom(mContext, bean.getId());
                    }
                }else {
                    ActivityConTroller.jumpLive(mContext, bean.getId());
                }
            }
        });
    }

    /**
     * Spins the live status ring one full turn every 6 seconds at constant speed, with no end, by
     * writing the animated angle to the view's rotation.
     */
    private void doLiveAnimation(ImageView statusLineViewLive) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.f, 360.f);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(6000L);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animValue = (float) valueAnimator.getAnimatedValue();
                statusLineViewLive.setRotation(animValue);
            }
        });
        bindAnimator(statusLineViewLive, valueAnimator);
    }

    /**
     * Pulses the KTV status view from 70 dp down to 60 dp and back every 3 seconds, with no end.
     * Each frame writes the pixel value to both width and height and sets the layout params again,
     * which requests a new layout and keeps the view square.
     */
    private void doKtvAnimation(View statusLineView) {
        ValueAnimator animator = ValueAnimator.ofInt(DisplayUtil.dip2px(mContext, 70), DisplayUtil.dip2px(mContext, 60), DisplayUtil.dip2px(mContext, 70));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = statusLineView.getLayoutParams();
                layoutParams.width = currentValue;
                layoutParams.height = currentValue;
                statusLineView.setLayoutParams(layoutParams);
            }
        });
        bindAnimator(statusLineView, animator);
    }

    /**
     * On attach, the listener starts the tagged animator unless it is already started. A detach
     * cancels the animator, which makes isStarted false again, so a recycled view that scrolls
     * back into the window resumes its animation.
     */
    private final View.OnAttachStateChangeListener mAnimAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            Object tag = v.getTag();
            if (tag instanceof ValueAnimator && !((ValueAnimator) tag).isStarted()) {
                ((ValueAnimator) tag).start();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            Object tag = v.getTag();
            if (tag instanceof ValueAnimator) {
                ((ValueAnimator) tag).cancel();
            }
        }
    };

    /**
     * Cancels the animator already in the tag, so two animators never drive one view. Removing the
     * listener before adding it keeps exactly one registration however often the view is rebound.
     * The new animator starts at once, so a later attach finds it started and leaves it alone.
     */
    private void bindAnimator(View view, ValueAnimator animator) {
        Object old = view.getTag();
        if (old instanceof ValueAnimator) {
            ((ValueAnimator) old).cancel();
        }
        view.setTag(animator);
        view.removeOnAttachStateChangeListener(mAnimAttachListener);
        view.addOnAttachStateChangeListener(mAnimAttachListener);
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public int getItemCount() {
        // With more than 4 items the list is effectively endless, which relies on the wrapping in
        // onBindItemHolder. With 4 or fewer, each item is shown once.
        return mDataList.size() > 4 ? Integer.MAX_VALUE : mDataList.size();
    }
}
