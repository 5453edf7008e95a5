/*
 * Shows one anti-fraud promotional image chosen by the "index" intent extra. getImageUrl maps the
 * index to a string resource. loadData prefixes that path with NetContants.getRemoteFileUrl() and
 * loads it into previewIv through GlideMediaUtil, so initViews must have bound previewIv first.
 */
package com.eltaria.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;

@Route(path = "/app/AntiFraudPreviewActivity")
public class AntiFraudPreviewActivity extends BaseActivity {
    private ImageView previewIv;


    /**
     * Indexes 0 to 4 each map to their own resource. Any other value falls back to the first
     * image, as does a missing extra, which defaults to 0.
     */
    private String getImageUrl(int index) {
        switch (index) {
            case 0:
                return mContext.getString(R.string.v9210AntiFraudPreview1);
            case 1:
                return mContext.getString(R.string.v9210AntiFraudPreview2);
            case 2:
                return mContext.getString(R.string.v9210AntiFraudPreview3);
            case 3:
                return mContext.getString(R.string.v9210AntiFraudPreview4);
            case 4:
                return mContext.getString(R.string.v9210AntiFraudPreview5);
            default:
                return mContext.getString(R.string.v9210AntiFraudPreview1);
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("防诈宣传");
        previewIv = findViewById(R.id.previewIv);
    }

    @Override
    public Object layout() {
        return R.layout.activity_anti_fraud_preview;
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        String imageUrl = getImageUrl(intent.getIntExtra("index", 0));
        GlideMediaUtil.loadIcon(
                mContext,
                NetContants.getRemoteFileUrl() + imageUrl,
                previewIv
        );
    }
}
