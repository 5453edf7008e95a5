/*
 * Renders a forwarded voice card. setData shows the works title and text when present, plus the
 * nickname, and sets a click handler that picks a screen by forwardId. No annex field is bound to
 * any view here. Child views are found on each call, so setData needs the layout's children
 * present. Repeated calls overwrite the prior text and listener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.ForwardEntity;

/**
 * @Description: 语音
 */

public class ForwardVoiceView extends RelativeLayout {
    private ImageView voiceIv;
    private TextView atNameTv;
    private TextView titleTv;
    private TextView contentTv;

    public ForwardVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String nickname, final ForwardEntity forwardEntity) {
        final AnnexEntity annexEntity = forwardEntity.annex;
        final ForwardEntity.WorksBean worksEntity = forwardEntity.works;

        atNameTv = findViewById(R.id.atNameTv);
        titleTv = findViewById(R.id.titleTv);
        contentTv = findViewById(R.id.contentTv);
        voiceIv = findViewById(R.id.voiceIv);

        // TextUtils.isEmpty covers both null and "". Each branch sets visibility, so an empty
        // value on a later call hides the view again.
        if (!TextUtils.isEmpty(worksEntity.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(worksEntity.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(worksEntity.content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(worksEntity.content);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        atNameTv.setText(nickname);

        setOnClickListener(v -> {
            // A positive forwardId opens dynamic detail with the id passed as a string extra. Zero
            // or a negative id opens the web screen on forwardUrl with 0 for both transition
            // animations.
            if (forwardEntity.forwardId > 0) {
                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                        .withString("dynamic_id", String.valueOf(forwardEntity.forwardId))
                        .navigation(getContext());
            }else {
                ARouter.getInstance().build("/app/WebActivity")
                        .withTransition(0, 0)
                        .withString("Web", forwardEntity.forwardUrl)
                        .navigation(getContext());
            }
        });
    }
}
