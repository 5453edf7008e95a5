package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The input's "more" panel: its actions in a grid of four columns, each an icon over its title.
 */
public class InputMoreFragment extends Fragment {

    private static final int COLUMNS = 4;

    private List<InputMoreActionUnit> mInputMoreList = new ArrayList<>();
    private GridLayout mGrid;

    public void setActions(List<InputMoreActionUnit> actions) {
        mInputMoreList = actions == null ? new ArrayList<InputMoreActionUnit>() : actions;
        if (mGrid != null) {
            fill();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mGrid = new GridLayout(inflater.getContext());
        mGrid.setColumnCount(COLUMNS);
        int pad = dp(16);
        mGrid.setPadding(pad, pad, pad, pad);
        fill();
        return mGrid;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void fill() {
        mGrid.removeAllViews();
        int cellWidth = (getResources().getDisplayMetrics().widthPixels - dp(32)) / COLUMNS;
        for (final InputMoreActionUnit action : mInputMoreList) {
            LinearLayout cell = new LinearLayout(mGrid.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(cell.getContext());
            if (action.getIconResId() != 0) {
                icon.setImageResource(action.getIconResId());
            }
            cell.addView(icon, new LinearLayout.LayoutParams(dp(56), dp(56)));
            TextView title = new TextView(cell.getContext());
            if (action.getTitleId() != 0) {
                title.setText(action.getTitleId());
            }
            title.setTextColor(Color.parseColor("#666666"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            cell.addView(title);
            cell.setOnClickListener(action.getOnClickListener());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellWidth;
            params.bottomMargin = dp(12);
            mGrid.addView(cell, params);
        }
    }
}
