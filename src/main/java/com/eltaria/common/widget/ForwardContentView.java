/*
 * Renders a plain-text forward from separate values rather than an entity: a nickname, an optional
 * title and content, and a click handler chosen by forwardId. setData looks up its child views on
 * every call, so it needs the layout's children to exist already.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;

/**
 * @Description: 纯文本
 */
public class ForwardContentView extends RelativeLayout {
    private TextView atNameTv;
    private TextView titleTv;
    private TextView contentTv;

    public ForwardContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String forwardUrl, int forwardId, String nickname, String title, String content) {
        atNameTv = findViewById(R.id.atNameTv);
        titleTv = findViewById(R.id.titleTv);
        contentTv = findViewById(R.id.contentTv);

        atNameTv.setText(nickname);
        // A null or empty title hides the view. Setting visibility in both branches keeps repeated
        // calls consistent.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // forwardId and forwardUrl are captured parameters. A positive id opens the
                // dynamic detail route with the id as a string extra. Otherwise the web route
                // receives forwardUrl with 0 for both transition animations.
                if (forwardId > 0) {
                    ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                            .withString("dynamic_id", String.valueOf(forwardId))
                            .navigation(getContext());

                }else {
                    ARouter.getInstance().build("/app/WebActivity")
                            .withTransition(0, 0)
                            .withString("Web", forwardUrl)
                            .navigation(getContext());
                }
            }
        });
    }
}
