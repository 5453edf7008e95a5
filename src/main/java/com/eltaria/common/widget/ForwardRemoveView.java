/*
 * Renders a forward whose source was removed. setData always hides the title and shows only the
 * nickname and the given content as passed. It sets no click listener. Children are looked up on
 * each call, so the layout's children must already exist.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;

/**
 * @Description: 转发被删除
 */
public class ForwardRemoveView extends LinearLayout {
    private TextView atNameTv;
    private TextView contentTv;
    private TextView titleTv;

    public ForwardRemoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String nickname, String content) {
        atNameTv = findViewById(R.id.atNameTv);
        titleTv = findViewById(R.id.titleTv);
        contentTv = findViewById(R.id.contentTv);

        titleTv.setVisibility(View.GONE);
        atNameTv.setText(nickname);
        contentTv.setText(content);
    }
}
