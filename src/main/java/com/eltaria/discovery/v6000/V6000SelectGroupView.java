/*
 * Shows a group row whose check icon toggles a selected flag each time its check area is tapped.
 * Child views are looked up in init rather than in the constructors, so init, or setGroupName,
 * which calls init when the views are still missing, must run after the layout's children exist.
 * refreshView maps the flag to a violet or grey icon.
 */
package com.eltaria.discovery.v6000;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;

/**
 * 选择分组预定义布局
 */
public class V6000SelectGroupView extends ConstraintLayout {

    private boolean isSelected;
    private TextView groupNameTv;
    private ImageView groupSelectIv;
    private ViewGroup groupCheckCl;

    public V6000SelectGroupView(@NonNull Context context) {
        super(context);
        isSelected = false;
    }

    public V6000SelectGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        isSelected = false;
    }

    /**
     * Needs init to have run first; before that, groupSelectIv is null.
     */
    private void refreshView() {
        groupSelectIv.setImageResource(isSelected ? R.mipmap.icon_check_violet_20 : R.mipmap.icon_check_grey_20);
    }

    /**
     * Each call also makes the view visible, rebinds the click listener and resets the flag to the
     * given value.
     */
    public void init(boolean isSelected) {
        setVisibility(VISIBLE);

        this.isSelected = isSelected;

        groupNameTv = findViewById(R.id.groupNameTv);
        groupCheckCl = findViewById(R.id.groupCheckCl);
        groupSelectIv = findViewById(R.id.groupSelectIv);

        groupCheckCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and redraws the icon; isSelect returns the new value.
                V6000SelectGroupView.this.isSelected = ! V6000SelectGroupView.this.isSelected;
                refreshView();
            }
        });

        refreshView();
    }

    public boolean isSelect() {
        return isSelected;
    }

    public void setGroupName(String name) {
        // On the first call this runs init with the current flag, which is false unless it was set
        // earlier.
        if (groupNameTv == null) {
            init(isSelected);
        }
        // A null or empty name leaves the previous text in place.
        if (!TextUtils.isEmpty(name)) {
            groupNameTv.setText(name);
        }
    }
}
