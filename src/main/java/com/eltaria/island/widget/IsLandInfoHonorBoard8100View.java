package com.eltaria.island.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.bean.IslandBean;
import com.eltaria.util.FontUtil;

/**
 * Honor board of the group info page: the group's places on the daily, weekly and total rankings.
 * A ranking the group is not on (0) is left out, and with none the board hides.
 */
public class IsLandInfoHonorBoard8100View extends LinearLayout {
    private final TextView titleTv;
    private final TextView rankTv;

    public IsLandInfoHonorBoard8100View(@NonNull Context context) {
        this(context, null);
    }

    public IsLandInfoHonorBoard8100View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleTv = new TextView(context);
        titleTv.setText("荣誉榜");
        rankTv = new TextView(context);
        addView(titleTv);
        addView(rankTv);
        updateFontSize();
    }

    public void setData(IslandBean islandBean) {
        StringBuilder builder = new StringBuilder();
        if (islandBean != null) {
            appendRank(builder, "日榜", islandBean.getDayRank());
            appendRank(builder, "周榜", islandBean.getRankingWeek());
            appendRank(builder, "总榜", islandBean.getRankingTotal());
        }
        if (builder.length() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        rankTv.setText(builder);
    }

    private static void appendRank(StringBuilder builder, String name, int rank) {
        if (rank <= 0) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("  ");
        }
        builder.append(name).append("第").append(rank).append("名");
    }

    public void updateFontSize() {
        titleTv.setTextSize(FontUtil.getFontSize(4));
        rankTv.setTextSize(FontUtil.getFontSize(2));
    }
}
