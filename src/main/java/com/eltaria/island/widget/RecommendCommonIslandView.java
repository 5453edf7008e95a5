package com.eltaria.island.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.glide.GlideUtil;

import java.util.List;

/**
 * Card of recommended groups shown inside feeds (discovery, find friends, blind date): one row per
 * group with its avatar, name, member count and introduction. Tapping a row opens the group, its
 * chat when the user has joined, otherwise its cover page.
 */
public class RecommendCommonIslandView extends LinearLayout {
    /**
     * Where the card is shown: 1 discovery feed, 2 find friends, 3 blind date, 4 find friends'
     * recommend list.
     */
    private int pageFrom;

    public RecommendCommonIslandView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendCommonIslandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public RecommendCommonIslandView setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
        return this;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public RecommendCommonIslandView setBackgroundRes(@DrawableRes int resId) {
        setBackgroundResource(resId);
        return this;
    }

    /** Shows the groups, one row each; null entries are skipped. */
    public void init(List<IslandBean> islands) {
        removeAllViews();
        if (islands == null || islands.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (IslandBean island : islands) {
            if (island == null) {
                continue;
            }
            View row = inflater.inflate(R.layout.item_recommend_common_island, this, false);
            ImageView avatarIv = row.findViewById(R.id.groupAvatarIv);
            TextView nameTv = row.findViewById(R.id.groupNameTv);
            TextView numTv = row.findViewById(R.id.groupNumTv);
            TextView introTv = row.findViewById(R.id.groupIntroTv);
            TextView enterTv = row.findViewById(R.id.groupEnterTv);
            GlideUtil.loadImage(getContext(), island.getAvatar(), avatarIv, R.mipmap.default_icon);
            nameTv.setText(island.getName());
            numTv.setText(String.format("%d人", island.getPeopleNumber()));
            introTv.setText(island.getIntroduction());
            enterTv.setText(island.getIsJoin() == 1 ? "去聊天" : "去看看");
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityConTroller.toGroupAndCheckJoin(getContext(), island.getGid(), island.getIsJoin() == 1);
                }
            });
            addView(row);
        }
    }
}
