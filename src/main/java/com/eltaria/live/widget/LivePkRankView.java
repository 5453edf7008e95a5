/*
 * A two-sided top-three ranking strip. updateRank fills each side on its own: an empty or null
 * list shows that side's placeholder image, and otherwise it shows up to three avatar items. The
 * left items are mirrored so that first place sits nearest the centre. handResutData(true) swaps
 * both sides for a single result-data icon. Taps on either side's group or placeholder, and on the
 * icon, go to the optional OnRankClickListener.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;

import java.util.List;

/**
 * PK 排名展示控件（仅负责榜单）。
 *
 * 数据通过 {@link #updateRank(List, List)} 一次性更新。
 *
 * 点击事件通过 {@link OnRankClickListener} 回调。
 * 通过 {@link #handResutData(boolean)} 显示/隐藏数据详情图标。
 *
 */
public class LivePkRankView extends LinearLayout {

    /** 左侧排名分组布局 */
    private LinearLayout leftRankLayout;
    /** 右侧排名分组布局 */
    private LinearLayout rightRankLayout;
    /** 左侧无人榜单占位 */
    private ImageView leftEmptyIv;
    /** 右侧无人榜单占位 */
    private ImageView rightEmptyIv;
    /** PK 数据详情图标 */
    private ImageView resultDataIv;

    /** 左侧 3 个排名 item */
    private ConstraintLayout leftRank1;
    /**
     * On the left, leftRank1 shows the third list entry and leftRank3 the first, so the order is
     * mirrored against the right side.
     */
    private ConstraintLayout leftRank2;
    private ConstraintLayout leftRank3;

    /** 右侧 3 个排名 item */
    private ConstraintLayout rightRank1;
    private ConstraintLayout rightRank2;
    private ConstraintLayout rightRank3;

    /** 点击回调 */
    private OnRankClickListener onRankClickListener;

    public LivePkRankView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LivePkRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates the ranking layout into this view; every id looked up below must exist in it.
        inflate(getContext(), R.layout.layout_live_pk_rank, this);

        leftRankLayout = findViewById(R.id.leftRankLayout);
        rightRankLayout = findViewById(R.id.rightRankLayout);
        leftEmptyIv = findViewById(R.id.leftEmptyIv);
        rightEmptyIv = findViewById(R.id.rightEmptyIv);
        resultDataIv = findViewById(R.id.resultDataIv);

        leftRank1 = findViewById(R.id.leftRank1);
        leftRank2 = findViewById(R.id.leftRank2);
        leftRank3 = findViewById(R.id.leftRank3);
        rightRank1 = findViewById(R.id.rightRank1);
        rightRank2 = findViewById(R.id.rightRank2);
        rightRank3 = findViewById(R.id.rightRank3);

        // 左侧榜单点击（点击左侧排行区域，无人榜单占位图同样触发）
        leftRankLayout.setOnClickListener(v -> {
            // The null check means taps before a listener is set do nothing.
            if (onRankClickListener != null) onRankClickListener.onLeftRankClick();
        });
        rightRankLayout.setOnClickListener(v -> {
            if (onRankClickListener != null) onRankClickListener.onRightRankClick();
        });
        // The placeholders get their own listeners because an empty list hides the rank groups,
        // leaving the placeholder as the only tap target on that side.
        leftEmptyIv.setOnClickListener(v -> {
            if (onRankClickListener != null) onRankClickListener.onLeftRankClick();
        });
        rightEmptyIv.setOnClickListener(v -> {
            if (onRankClickListener != null) onRankClickListener.onRightRankClick();
        });

        // resultDataIv 点击查看 PK 结果
        resultDataIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (onRankClickListener != null) {
                    onRankClickListener.onFindPKResult();
                }
            }
        });
    }

    // ========== 数据更新 ==========

    /**
     * 更新榜单数据。
     *
     * @param leftList 左侧排名列表（前3）
     * @param rightList 右侧排名列表（前3）
     */
    public void updateRank(List<RankUser> leftList, List<RankUser> rightList) {
        // The sides are independent, so one can show avatars while the other shows its
        // placeholder.
        updateLeftRank(leftList);
        updateRightRank(rightList);
    }

    /**
     * 显示/隐藏数据详情按钮。
     * @param show true=显示resultDataIv，false=隐藏
     */
    public void handResutData(boolean show) {
        // Passing false only hides the icon. The groups and placeholders hidden by an earlier true
        // call stay hidden until updateRank or reset sets them again.
        resultDataIv.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            // 显示数据详情时隐藏排名分组和空状态
            leftRankLayout.setVisibility(GONE);
            rightRankLayout.setVisibility(GONE);
            leftEmptyIv.setVisibility(GONE);
            rightEmptyIv.setVisibility(GONE);
        }
    }

    /** 重置状态 */
    public void reset() {
        // With null lists, both placeholders become visible and both groups are hidden; the item
        // views keep their old avatars because nothing refreshes them.
        updateLeftRank(null);
        updateRightRank(null);
        resultDataIv.setVisibility(GONE);
    }

    // ========== 左侧榜单 ==========

    private void updateLeftRank(List<RankUser> list) {
        // A null list and an empty list are treated alike and show the placeholder.
        boolean hasData = list != null && !list.isEmpty();
        // leftRankLayout 和 leftEmptyIv 互斥：有数据显示排名，无数据显示占位图
        leftRankLayout.setVisibility(hasData ? VISIBLE : GONE);
        leftEmptyIv.setVisibility(hasData ? GONE : VISIBLE);

        // 只在有数据时刷新 rank1/2/3
        if (hasData) {
            // The labels come from the position, not from RankUser.rank. Example: with two
            // entries, leftRank1 is hidden, leftRank2 shows entry 1 as "2" and leftRank3 shows
            // entry 0 as "1". Entries after the third are ignored.
            updateRankItem(leftRank1, list.size() >= 3 ? list.get(2) : null, 3);
            updateRankItem(leftRank2, list.size() >= 2 ? list.get(1) : null, 2);
            updateRankItem(leftRank3, list.size() >= 1 ? list.get(0) : null, 1);
        }
    }

    // ========== 右侧榜单 ==========

    private void updateRightRank(List<RankUser> list) {
        boolean hasData = list != null && !list.isEmpty();
        rightRankLayout.setVisibility(hasData ? VISIBLE : GONE);
        rightEmptyIv.setVisibility(hasData ? GONE : VISIBLE);

        if (hasData) {
            // The right side keeps list order, with rightRank1 showing the first entry.
            updateRankItem(rightRank1, list.size() >= 1 ? list.get(0) : null, 1);
            updateRankItem(rightRank2, list.size() >= 2 ? list.get(1) : null, 2);
            updateRankItem(rightRank3, list.size() >= 3 ? list.get(2) : null, 3);
        }
    }

    // ========== 公共排名 Item ==========

    /**
     * 刷新排名 item（用户为空时隐藏头像和名次）。
     * @param item 布局 root（ConstraintLayout）
     * @param user 用户信息
     * @param rank 排名数字
     */
    private void updateRankItem(ConstraintLayout item, RankUser user, int rank) {
        // Each item must contain avatarIv and rankTv views; a missing item is skipped.
        if (item == null) return;
        CircleImageView avIv = item.findViewById(R.id.avatarIv);
        TextView rankTv = item.findViewById(R.id.rankTv);

        // Only the avatar and the label are hidden; the item root keeps its visibility.
        if (user == null) {
            avIv.setVisibility(GONE);
            rankTv.setVisibility(GONE);
        } else {
            avIv.setVisibility(VISIBLE);
            rankTv.setVisibility(VISIBLE);
            // Passes the avatar string, the target view and a default header resource to
            // GlideUtil.loadIcon.
            GlideUtil.loadIcon(getContext(), user.avatar, avIv,R.mipmap.default_header_icon);
            rankTv.setText(String.valueOf(rank));
        }
    }

    // ========== Callback ==========

    public interface OnRankClickListener {
        /** 点击左侧排行榜区域（含无人榜单占位图） */
        void onLeftRankClick();
        /** 点击右侧排行榜区域（含无人榜单占位图） */
        void onRightRankClick();
        /** 点击 resultDataIv 查看 PK 结果 */
        void onFindPKResult();
    }

    public void setOnRankClickListener(OnRankClickListener listener) {
        this.onRankClickListener = listener;
    }

    // ========== 数据模型 ==========

    /** 排名用户信息 */
    public static class RankUser {
        /**
         * This view reads only avatar; uid, nickname, rank and score are carried for callers.
         */
        public String uid;
        public String nickname;
        public String avatar;
        /** 排名名次 */
        public int rank;
        public int score;

        /**
         * Leaves every String null and every number 0.
         */
        public RankUser() {}

        public RankUser(String uid, String nickname, String avatar, int rank, int score) {
            this.uid = uid;
            this.nickname = nickname;
            this.avatar = avatar;
            this.rank = rank;
            this.score = score;
        }
    }
}
