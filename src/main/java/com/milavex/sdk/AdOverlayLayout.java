/*
 * Builds a small ad overlay frame: addLogoAndClose places a 40x20 dp logo centred vertically on
 * the left edge and a square close icon at the top right, and attaches the caller's click listener
 * to the close icon.
 */
package com.milavex.sdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AdOverlayLayout extends FrameLayout {
    public AdOverlayLayout(Context context) {
        super(context);
    }

    public void addLogoAndClose(View.OnClickListener closeClickListener, int closeStyle) {
        ImageView logoView = new ImageView(getContext());
        logoView.setImageResource(R.drawable.milavex_image_ad_logo);
        int logoWidth = ScreenUtils2.dpToPx(40);
        int logoHeight = ScreenUtils2.dpToPx(20);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(logoWidth, logoHeight);
        logoParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        addView(logoView, logoParams);
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.milavex_image_ad_close);
        // The close icon is added before it is sized so the frame gives it
        // FrameLayout.LayoutParams, which the gravity cast below relies on.
        addView(closeView);
        ViewGroup.LayoutParams closeParams = closeView.getLayoutParams();
        // Close style 2 gets a 20dp icon; every other style gets 25dp.
        if (closeStyle != 2) {
            closeParams.width = ScreenUtils2.dpToPx(25);
            closeParams.height = ScreenUtils2.dpToPx(25);
        } else {
            closeParams.width = ScreenUtils2.dpToPx(20);
            closeParams.height = ScreenUtils2.dpToPx(20);
        }
        ((FrameLayout.LayoutParams) closeParams).gravity = Gravity.RIGHT;
        closeView.setLayoutParams(closeParams);
        closeView.setOnClickListener(closeClickListener);
    }
}
