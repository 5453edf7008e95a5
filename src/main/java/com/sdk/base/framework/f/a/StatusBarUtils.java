package com.sdk.base.framework.f.a;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for the SDK's pages.
 */
public class StatusBarUtils {

   /**
    * Lays the page out under a transparent status bar, so the page's own top colour shows
    * through it.
    */
   public static void setTransparent(Activity activity) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
         return;
      }
      Window window = activity.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.setStatusBarColor(Color.TRANSPARENT);
   }
}
