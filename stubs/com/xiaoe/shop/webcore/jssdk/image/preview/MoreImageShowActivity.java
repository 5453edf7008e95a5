// Stand-in for the XiaoE shop web SDK (com.xiaoe.shop.webcore), not served by any registry: its image preview page.
package com.xiaoe.shop.webcore.jssdk.image.preview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the picture at "current_item" of the preview request ("images", a JSON array of urls) with
 * its place in the list; a tap on the picture steps to the next one.
 */
public class MoreImageShowActivity extends Activity {
    private JSONArray images;
    private int current;
    private ImageView imageView;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            images = new JSONArray(String.valueOf(getIntent().getStringExtra("images")));
        } catch (JSONException e) {
            images = new JSONArray();
        }
        current = getIntent().getIntExtra("current_item", 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        indexView = new TextView(this);
        imageView = new ImageView(this);
        imageView.setOnClickListener(v -> {
            current = (current + 1) % Math.max(1, images.length());
            show();
        });
        layout.addView(indexView);
        layout.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout);
        show();
    }

    private void show() {
        if (images.length() == 0) {
            indexView.setText("0/0");
            return;
        }
        indexView.setText((current + 1) + "/" + images.length());
        Glide.with(this).load(images.optString(current)).into(imageView);
    }
}
