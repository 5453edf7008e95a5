package com.eltaria.island.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.bean.IsLandLevelInfoBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.util.FontUtil;

/**
 * Level section of the group info page: the group's level and name, its activity and how much
 * activity is still missing to the next level.
 */
public class IslandInfoGrade8100View extends LinearLayout {
    private final TextView levelTv;
    private final ProgressBar activeBar;
    private final TextView activeTv;

    public IslandInfoGrade8100View(@NonNull Context context) {
        this(context, null);
    }

    public IslandInfoGrade8100View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        levelTv = new TextView(context);
        activeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        activeTv = new TextView(context);
        addView(levelTv);
        addView(activeBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(activeTv);
        updateFontSize();
    }

    public void setData(IslandBean islandBean, IsLandLevelInfoBean levelInfo) {
        if (levelInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        levelTv.setText(String.format("Lv.%s %s", levelInfo.getLevel(), levelInfo.getLevelName() == null ? "" : levelInfo.getLevelName()));
        int total = levelInfo.getTotalActive();
        int diff = Math.max(0, levelInfo.getDiffActive());
        // The bar spans from 0 to the activity the next level needs.
        activeBar.setMax(Math.max(1, total + diff));
        activeBar.setProgress(total);
        if (diff > 0 && levelInfo.getNextLevel() != null) {
            activeTv.setText(String.format("活跃度%d，距Lv.%s %s还差%d", total, levelInfo.getNextLevel(),
                    levelInfo.getNextName() == null ? "" : levelInfo.getNextName(), diff));
        } else {
            activeTv.setText(String.format("活跃度%d", total));
        }
    }

    public void updateFontSize() {
        levelTv.setTextSize(FontUtil.getFontSize(4));
        activeTv.setTextSize(FontUtil.getFontSize(2));
    }
}
