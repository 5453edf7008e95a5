/*
 * Full-screen avatar preview. It is opened with an image URL in the intent, shows the image fitted
 * to the screen on a tinted background with the title bar hidden, and closes on a tap or back
 * press with no transition animation in either direction.
 */
package com.eltaria.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.glide.GlideUtil;

public class HeaderLargeActivity extends BaseActivity {
    private ImageView photoViewIv;
    private String avatarUrl;

    /**
     * The context must be an Activity, because it is cast to call overridePendingTransition(0, 0),
     * which suppresses the opening animation.
     */
    public static void startSelf(Context context, String avatarUrl) {
        Intent intent = new Intent(context, HeaderLargeActivity.class);
        intent.putExtra("avatarUrl", avatarUrl);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    public void initParams() {
        super.initParams();
        avatarUrl = getIntent().getStringExtra("avatarUrl");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(false, getResources().getColor(R.color.transparent));
        // The root view gets a background from a color resource, over a status bar set to
        // transparent.
        getTitleBarHelper().getRootView().setBackgroundColor(getResources().getColor(R.color.transparent96));
        photoViewIv = rootView.findViewById(R.id.photoViewIv);
        // Loads the URL scaled to fit center, with default_img as the fallback image.
        GlideUtil.loadImageFitCenter(this, avatarUrl, photoViewIv, 0, R.mipmap.default_img);
        photoViewIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_header_large;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onBackPressed() {
        // finish is called directly instead of super.onBackPressed, followed by
        // overridePendingTransition(0, 0) so the screen closes without animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
