/*
 * Shows one full-screen capture fragment and routes what it produces. A caller starts it through
 * startSelf, which sets the TO_PREVIEW extra. initParams reads the extras, and initViews places
 * the fragment into fl_content. Key releases are passed on to the fragment. When complete is
 * called, the result either opens the preview activity, or goes back through the static listener
 * and the activity result before the activity finishes.
 */
package com.eltaria.gallery.veltatix;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltaria.base.component.BaseActivity;
import com.eltaria.gallery.R;
import com.eltaria.util.log.LogUtil;

/**
 * Description: 拍摄主页面
 */
public class ShootActivity extends BaseActivity implements PageControlListener {

    private String from;
    private boolean toPreview;
    private boolean withVideo;

    public interface OnShootListener {
        void onComplete(String path);
    }

    /**
     * Static so that the listener handed to startSelf, which has no activity instance yet, can be
     * read later in complete by the instance the system creates.
     */
    private static volatile OnShootListener sShootListener;


    public static void startSelf(Context context, boolean toPreviewPage) {
        Intent intent = new Intent(context, ShootActivity.class);
        intent.putExtra("TO_PREVIEW", toPreviewPage);
        context.startActivity(intent);
    }

    /**
     * Always sends TO_PREVIEW false, so complete reports through the listener and setResult
     * instead of opening the preview.
     */
    public static void startSelf(Context context, @Nullable OnShootListener listener) {
        Intent intent = new Intent(context, ShootActivity.class);
        intent.putExtra("TO_PREVIEW", false);
        context.startActivity(intent);
        sShootListener = listener;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.d("onKeyDown keyCode: "+keyCode);
        if (veltaTixFragment != null) {
            veltaTixFragment.caputreKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    private VeltaTixFragment veltaTixFragment;

    @Override
    public Object layout() {
        return R.layout.activity_container;
    }

    @Override
    public void initParams() {
        // Missing extras default to no preview and video enabled. Neither startSelf sets WithVideo
        // or from, so from stays null unless another caller's intent carries it.
        toPreview = getIntent().getBooleanExtra("TO_PREVIEW", false);
        withVideo = getIntent().getBooleanExtra("WithVideo", true);
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initViews(View view) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();

        veltaTixFragment = getVeltaTixFragment();
        // The "VeltaTix" tag is what getVeltaTixFragment looks up, so a fragment restored by the
        // system is reused instead of stacked twice.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, veltaTixFragment, "VeltaTix").commitNowAllowingStateLoss();
    }

    /**
     * New fragments are built from withVideo and from, so initParams must already have read those
     * fields.
     */
    private VeltaTixFragment getVeltaTixFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("VeltaTix");
        if (fragment instanceof VeltaTixFragment) {
            return (VeltaTixFragment) fragment;
        } else {
            return VeltaTixFragment.newInstance(withVideo, from);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void showBottomBar(boolean show) {

    }

    @Override
    public void complete(ShootBean bean) {
        // The preview branch leaves this activity open; only the other branch calls finish.
        if (toPreview) {
            VeltatixPreviewActivity.startSelf(mContext, bean.getPath(), bean.getBeautyId(), bean.getFilterId(), bean.getWidthRatio(), bean.getHeightRatio());
        } else {
            if (sShootListener != null) {
                sShootListener.onComplete(bean.getPath());
            }
            // The listener gets the path even when it is empty, but setResult runs only for a
            // non-empty path. Otherwise the caller receives the default canceled result.
            if (!TextUtils.isEmpty(bean.getPath())) {
                Intent data = new Intent();
                data.putExtra("PATH", bean.getPath());
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    @Override
    public void close() {
        finish();
    }
}
