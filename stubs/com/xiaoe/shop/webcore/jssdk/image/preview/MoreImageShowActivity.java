// Stand-in for the XiaoE shop web SDK (com.xiaoe.shop.webcore), not served by any registry: its image preview page.
package com.xiaoe.shop.webcore.jssdk.image.preview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the preview request it was started with ("images", "current_item"); the SDK's viewer is not available.
 */
public class MoreImageShowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(String.valueOf(getIntent().getStringExtra("images")));
        setContentView(textView);
    }
}
