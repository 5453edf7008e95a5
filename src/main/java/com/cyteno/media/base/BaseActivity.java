package com.cyteno.media.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

/**
 * Base of the media screens. onCreate runs initParams (false finishes the screen), sets the
 * layoutId() view, then initViews and loadData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mContext;
    /** Id of this showing of the page for page events; renewed on every start. */
    public String pageId;

    public abstract int layoutId();

    public boolean initParams() {
        return true;
    }

    public boolean initViews() {
        return true;
    }

    public boolean loadData() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (!initParams()) {
            finish();
            return;
        }
        setContentView(layoutId());
        initViews();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        pageId = UUID.randomUUID().toString();
    }

    /**
     * Colours the status bar. darkFont puts dark icons on a light bar; a transparent colour (0)
     * lets the layout draw under the bar.
     */
    public void setStatusBar(boolean darkFont, int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = window.getDecorView().getSystemUiVisibility();
        if (color == Color.TRANSPARENT) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }
}
