/*
 * Displays one group card with a cover image, name, member count and join button filled from an
 * IslandBean. Taps on the card body and on the join button are reported through two separate
 * listener interfaces. Callers bind a bean with initData, which stores it and refreshes every
 * child view at once; the join listener later receives that same stored bean. Two helper methods
 * scale a passed view down and back up with an overshoot as press feedback.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.round.RoundRectImageView;

public class LiveGroupCardView extends LinearLayout {

    RoundRectImageView ivGroupCover;
    TextView tvGroupName;
    TextView tvGroupNUm;
    TextView tvGroupJoin;

    IslandBean mIslandBean;
    private OnClickJoin mOnClickJoin;
    private OnClickDetail mOnClickDetail;

    public LiveGroupCardView(Context context) {
        this(context, null);
    }

    public LiveGroupCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGroupCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's views to the card itself, so the
        // lookups below find them inside the card.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_card, this);
        ivGroupCover = itemView.findViewById(R.id.ivGroupCover);
        tvGroupName = itemView.findViewById(R.id.tvGroupName);
        tvGroupNUm = itemView.findViewById(R.id.tvGroupNUm);
        tvGroupJoin = itemView.findViewById(R.id.tvGroupJoin);

        // Taps anywhere on the card except the join button go to the detail listener; nothing
        // happens while no listener is set.
        setOnClickListener(v -> {
            if (mOnClickDetail != null) {
                mOnClickDetail.onDetail();
            }
        });

        tvGroupJoin.setOnClickListener(v -> {
            if (mOnClickJoin != null) {
                mOnClickJoin.onJoin(mIslandBean);
            }
        });
    }

    public void initData(IslandBean islandBean) {
        initData(islandBean, true);
    }

    /**
     * The bean is stored before the refresh because both the UI update and the later join callback
     * read mIslandBean.
     */
    public void initData(IslandBean islandBean, boolean showJoinBtn) {
        mIslandBean = islandBean;
        updataUI(showJoinBtn);
    }

    private void updataUI(boolean showJoinBtn) {
        if (ivGroupCover != null)
            GlideUtil.loadImage(getContext(), mIslandBean.getAvatar(), ivGroupCover, R.mipmap.icon_default_island);
        if (tvGroupName != null)
            tvGroupName.setText(String.valueOf(mIslandBean.getName()));
        if (tvGroupNUm != null) {
            tvGroupNUm.setText(String.valueOf(mIslandBean.getPeopleNumber()) + "人加入");
        }
        if (tvGroupJoin != null) {
            if (showJoinBtn) {
                // A positive isJoin value disables the button and shows the joined label; zero or
                // a negative value keeps it tappable with the join-now label.
                tvGroupJoin.setEnabled(mIslandBean.getIsJoin() > 0 ? false : true);
                tvGroupJoin.setText(mIslandBean.getIsJoin() > 0 ? "已加入" : "立即加入");
                tvGroupJoin.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE frees the button's space in the row.
                tvGroupJoin.setVisibility(View.GONE);
            }
        }
    }

    public void setOnClickJoinListener(OnClickJoin listener) {
        this.mOnClickJoin = listener;
    }

    public interface OnClickJoin {
        void onJoin(IslandBean islandBean);
    }

    public void setOnClickDetailListener(OnClickDetail listener) {
        this.mOnClickDetail = listener;
    }

    public interface OnClickDetail {
        void onDetail();
    }

    /**
     * 按下动画（点击动画）
     */
    public void touchDownAnimation(View v) {
        // Scales the given view, not necessarily this card, to 88% over 300 ms; touchUpAnimation
        // returns it to 1.0 with the same timing and interpolator.
        v.animate()
                .scaleX(0.88f) // X轴缩放到88%
                .scaleY(0.88f) // Y轴缩放到88%
                .setDuration(300) // 动画时长300ms
                .setInterpolator(new OvershootInterpolator()) // 使用回弹插值器
                .start();
    }

    /**
     * 恢复动画（放手动画）
     */
    public void touchUpAnimation(View v) {
        v.animate()
                .scaleX(1.0f) // 恢复原始大小
                .scaleY(1.0f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }
}
