/*
 * A card that shows one group from an IslandBean: its cover, name, member count and an optional
 * join button. All constructors chain into the three-argument one, which inflates the layout and
 * wires two clicks. A click on the card calls OnClickDetail with no data. A click on the join
 * button calls OnClickJoin with the bean then stored. initData stores the bean and redraws.
 * Listeners are read at click time, so they can be set in any order. The touch animation helpers
 * scale any view passed to them.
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

public class LiveAuthorGroupCardView extends LinearLayout {
    RoundRectImageView ivGroupCover;
    TextView tvGroupName;
    TextView tvGroupNUm;
    TextView tvGroupJoin;

    /**
     * Null until initData runs, so a join click before that passes null.
     */
    IslandBean mIslandBean;
    private OnClickDetail mOnClickDetail;
    private OnClickJoin mOnClickJoin;

    public LiveAuthorGroupCardView(Context context) {
        this(context, null);//首先父类的默认构造方法是没有的，只能调用至少含有一个参数的构造器,然后调用含有两个参数的构造器
    }

    public LiveAuthorGroupCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);//然后调用含有三个参数的构造器
    }

    public LiveAuthorGroupCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children to the card, so the returned
        // view is the card itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_author_card, this);
        ivGroupCover = (RoundRectImageView) view.findViewById(R.id.ivGroupCover);
        tvGroupName = (TextView) view.findViewById(R.id.tvGroupName);
        tvGroupNUm = (TextView) view.findViewById(R.id.tvGroupNUm);
        tvGroupJoin = (TextView) view.findViewById(R.id.tvGroupJoin);
        // The card click carries no data; a receiver that needs the group must keep its own
        // reference.
        this.setOnClickListener(v -> {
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


    /**
     * Needs mIslandBean to be set; the null checks cover only the views, not the bean.
     */
    private void updataUI(boolean isJoinInfo) {
        if (ivGroupCover != null) {
            GlideUtil.loadImage(getContext(), mIslandBean.getAvatar(), ivGroupCover, R.mipmap.icon_default_island);
        }
        if (tvGroupName != null) {
            tvGroupName.setText(String.valueOf(mIslandBean.getName()));
        }
        if (tvGroupNUm != null) {
            // A count of 12, for example, shows as "12人加入".
            tvGroupNUm.setText(String.valueOf(mIslandBean.getPeopleNumber()) + "人加入");
        }
        if (tvGroupJoin != null) {
            if (isJoinInfo) {
                // Any value of getIsJoin above 0 counts as joined, which disables the button and
                // labels it "已加入". Zero or below keeps it enabled with "立即加入".
                tvGroupJoin.setEnabled(mIslandBean.getIsJoin() <= 0);
                tvGroupJoin.setText(mIslandBean.getIsJoin() > 0 ? "已加入" : "立即加入");
                tvGroupJoin.setVisibility(VISIBLE);
            } else {
                // With isJoinInfo false the button is removed from the layout, not just hidden.
                tvGroupJoin.setVisibility(GONE);
            }
        }
    }


    public void initData(IslandBean bean) {
        // The one-argument form always shows the join button.
        initData(bean, true);
    }


    public void initData(IslandBean bean, boolean isJoinInfo) {
        mIslandBean = bean;
        updataUI(isJoinInfo);
    }


    public void setOnClickDetailListener(OnClickDetail onClickDetail) {
        mOnClickDetail = onClickDetail;
    }


    public void setOnClickJoinListener(OnClickJoin onClickJoin) {
        mOnClickJoin = onClickJoin;
    }

    public static interface OnClickDetail {
        void onDetail();
    }

    public static interface OnClickJoin {
        void onJoin(IslandBean islandBean);
    }


    /**
     * Shrinks the view to 88% over 300 ms with an overshoot. touchUpAnimation restores it, so
     * callers pair the two on press and release.
     */
    public void touchDownAnimation(View view) {
        view.animate().scaleX(0.88f).scaleY(0.88f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    public void touchUpAnimation(View view) {
        view.animate().scaleX(1f).scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();

    }


}
