/*
 * Builds a centered, non-cancelable dialog in code, with a bold title, a message and a row of two
 * equal-width buttons. Callers fill a Builder with texts, click listeners and an Activity context,
 * then call build(). onCreate sets up the window, has populate() add the title, message and button
 * row to a vertical layout, and sizes the window to 80% of the screen width. Each button dismisses
 * the dialog before calling its listener, if one is set. Back presses and outside touches do not
 * close it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class PermissionDialog extends Dialog {

    /**
     * Builder fields are read when onCreate runs, not copied here, so changes made before the
     * dialog is first shown still apply.
     */
    public final Builder options;

    public static class Builder {

        /**
         * Has no setter and is assigned directly. Null or empty makes createTitleView use a
         * built-in prompt.
         */
        public String title;

        public String message;
        public String positiveText;
        public View.OnClickListener positiveListener;
        public String negativeText;
        public View.OnClickListener negativeListener;
        public Context context;

        public PermissionDialog build() {
            // A dialog window needs an Activity's window token. A non-Activity context, or null,
            // fails here with IllegalArgumentException instead of later at show().
            if (!(context instanceof Activity)) throw new IllegalArgumentException("context must be Activity");
            return new PermissionDialog(context, this);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(final String text, final View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(final String text, final View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }


        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
    }

    public PermissionDialog(@NonNull Context context, Builder options) {
        super(context);
        this.options = options;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Zero width with weight 1 makes the two buttons split the row equally whatever their text
     * length. The 15dp padding is truncated to pixels: density 2.75 gives (int) 41.25 = 41 px.
     * isPositive only picks the colour: dark grey for positive, red for negative.
     */
    public final View createButton(Context context, float density, String text, boolean isPositive) {
        TextView button = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);

        button.setPadding((int) (15 * density), (int) (15 * density), (int) (15 * density), (int) (15 * density));

        button.setTextSize(15);
        button.setTextColor(Color.parseColor(isPositive ? "#333333" : "#F44336"));
        button.setTypeface(Typeface.DEFAULT_BOLD);
        if (!TextUtils.isEmpty(text)) button.setText(text);

        return button;
    }

    /**
     * 60dp of left padding against 20dp for the title indents the message 40dp further.
     */
    public final View createMessageView(Context context, float density, String text) {
        TextView button = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParams);

        button.setPadding((int) (60 * density), (int) (15 * density), (int) (20 * density), (int) (15 * density));

        button.setTextSize(15);
        button.setTextColor(Color.parseColor("#333333"));
        if (!TextUtils.isEmpty(text)) button.setText(text);

        return button;
    }

    /**
     * One dp wide, truncated (density 1.5 gives 1 px), and as tall as the button row.
     */
    public final View createDivider(Context context, float density) {
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) density, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        view.setBackgroundColor(Color.parseColor("#F0F0F0"));

        return view;
    }

    public final View createTitleView(Context context, float density, String text) {
        TextView button = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParams);

        button.setPadding((int) (20 * density), (int) (20 * density), (int) (20 * density), 0);

        button.setTextSize(18);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTypeface(Typeface.DEFAULT_BOLD);
        if (TextUtils.isEmpty(text)) {
            button.setText("允许以下权限否则无法使用该功能：");
        } else button.setText(text);

        return button;
    }

    /**
     * Child order is title, message, then button row, because the parent is the vertical layout
     * from onCreate.
     */
    public final void populate(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        Resources resources = parent.getResources();
        // Pixels per dp, for example 3.0 on a 480dpi screen. Every size below is a multiple of it.
        float densityMultiplier = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(10 * densityMultiplier);
        gd.setColor(Color.WHITE);

        parent.setBackground(gd);
        Context context = parent.getContext();
        parent.addView(createTitleView(context, densityMultiplier, this.options.title));
        parent.addView(createMessageView(context, densityMultiplier, this.options.message));

        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        GradientDrawable gdDivider = new GradientDrawable();
        gdDivider.setStroke((int) densityMultiplier, Color.parseColor("#F0F0F0"));

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gdDivider});
        // The stroke draws a full border. Negative insets push the left, right and bottom edges
        // outside the bounds, so only the top edge shows as a line above the buttons.
        layerDrawable.setLayerInset(0, (int) -densityMultiplier, 0, (int) -densityMultiplier, (int) -densityMultiplier);

        linearLayout.setBackground(layerDrawable);

        parent.addView(linearLayout);

        View positiveView = createButton(parent.getContext(), densityMultiplier, this.options.positiveText, true);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every click. A null listener only closes it.
                dismiss();
                if (PermissionDialog.this.options.positiveListener != null)
                    PermissionDialog.this.options.positiveListener.onClick(v);
            }
        });
        linearLayout.addView(positiveView);

        linearLayout.addView(createDivider(parent.getContext(), densityMultiplier));

        View negativeView = createButton(parent.getContext(), densityMultiplier, this.options.negativeText, false);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (PermissionDialog.this.options.negativeListener != null)
                    PermissionDialog.this.options.negativeListener.onClick(v);
            }
        });
        linearLayout.addView(negativeView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = this.getWindow();
        // requestFeature only works before any content is added, so it comes first and
        // setContentView comes later.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background leaves only populate's rounded white shape
        // visible. FLAG_DIM_BEHIND darkens the activity behind it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.format = PixelFormat.TRANSLUCENT;

        window.setAttributes(lp);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // Every key other than BACK returns false and goes on to normal handling.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Return true to disable the BACK button
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        LinearLayout content = new LinearLayout(this.options.context);
        content.setOrientation(LinearLayout.VERTICAL);

        this.populate(content);

        this.setContentView(content);

        // Must follow setContentView. A 1080 px wide screen gives 864 px, and the height wraps the
        // content.
        window.setLayout((int) (this.options.context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
