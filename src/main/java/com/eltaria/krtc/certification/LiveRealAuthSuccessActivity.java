/*
 * Shows the result screen after a real-name submission, with a cover image loaded from the
 * "coverUrl" extra. The confirm button logs a done event with the page id and finishes the
 * activity, and onResume and onPause log page enter and leave events.
 */
package com.eltaria.krtc.certification;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.glide.GlideUtil;

/**
 * 实名认证
 */
@Route(path = "/app/LiveRealAuthSuccessActivity")
public class LiveRealAuthSuccessActivity extends BaseActivity {
    private ImageView coverIv;
    private String coverUrl;

    @Override
    public void initParams() {
        super.initParams();
        // Null when the extra is absent; it is passed as is to the image loader in initViews.
        coverUrl = getIntent().getStringExtra("coverUrl");
    }

    @Override
    public void initViews(View contentView) {
        contentView.findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addPageAgent(mContext,"xqd_live_realname_submitted_done",pageId);
                finish();
            }
        });
        // Binds the view before loading into it, since GlideUtil needs the target.
        coverIv = contentView.findViewById(R.id.coverIv);
        GlideUtil.loadIcon(mContext,coverUrl,coverIv);

    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_live_real_auth;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext,"xqd_live_leftpage_realname_submitted",pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext,"xqd_live_page_realname_submitted",pageId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
