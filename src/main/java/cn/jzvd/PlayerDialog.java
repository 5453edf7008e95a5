/*
 * Builds a modal two-button confirmation dialog entirely in code. The dialog has a bold centred
 * title, a description, and a bottom row of two equal buttons with a thin divider between them.
 * The constructor is private, so the only way in is through Builder, which collects the texts,
 * listeners and Context and then calls show(). onCreate sets up the window, and initView then
 * reads the Builder fields to add the views in order to a vertical LinearLayout. Outside touches
 * and the Back key are both ignored, so only a button press closes the dialog.
 */
package cn.jzvd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class PlayerDialog extends Dialog {
    /**
     * Set once by the constructor; initView and onCreate read the texts, listeners and Context
     * directly from it.
     */
    private final Builder builder;

    /**
     * Width 0 with weight 1 makes the two buttons split the row width left after the divider.
     * Padding is 15 dp, which is 30 px at scale 2. isLeft only picks the text colour. A null or
     * empty text leaves a blank button that still responds to clicks.
     */
    private View getBtn(Context context, float scale, String text, boolean isLeft) {
        TextView textView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (15 * scale);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor(isLeft ? "#333333" : "#F44336"));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        return textView;
    }

    /**
     * Its top padding is the only gap under the title, because the title has no bottom padding.
     */
    private View getDescView(Context context, float scale, String text) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (scale * 20);
        int paddingV = (int) (scale * 15);
        textView.setPadding(padding, paddingV, padding, paddingV);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#333333"));
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        return textView;
    }

    private View getLineVertical(Context context, float scale) {
        View view = new View(context);
        // The width is scale truncated to an int, so roughly 1 dp: 1 px at scale 1.5 and 3 px at
        // scale 3.
        LayoutParams layoutParams = new LayoutParams((int) scale, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.parseColor("#F0F0F0"));
        return view;
    }

    private View getTitleView(Context context, float scale, String text) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (scale * 20);
        textView.setPadding(padding, padding, padding, 0);
        //标题
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // A null or empty title falls back to a fixed default string rather than an empty view.
        if (TextUtils.isEmpty(text)) {
            textView.setText("允许以下权限否则无法使用该功能：");
        } else {
            textView.setText(text);
        }
        return textView;
    }

    private void initView(ViewGroup parent) {
        // The order of the addView calls fixes the layout: title, description, then the row
        // holding the left button, the divider and the right button. A null parent gets nothing
        // added.
        if (parent == null) {
            return;
        }
        // The number of pixels in 1 dp on this display, for example 2.0 at 320 dpi. Every size
        // below is multiplied by it.
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics());
        //设置背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10 * scale);
        gradientDrawable.setColor(Color.WHITE);
        parent.setBackground(gradientDrawable);
        //添加标题
        parent.addView(getTitleView(parent.getContext(), scale, builder.title));
        //添加内容
        parent.addView(getDescView(parent.getContext(), scale, builder.desc));
        //末尾 左右按钮区域
        LinearLayout frameLayout = new LinearLayout(parent.getContext());
        frameLayout.setOrientation(LinearLayout.HORIZONTAL);
        //设置背景
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setStroke((int) scale, Color.parseColor("#F0F0F0"));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable1});
        int sc = (int) -scale;
        // The negative insets push the left, right and bottom edges of the stroked rectangle
        // outside the row's bounds. Only its top edge stays visible, as a separator above the
        // buttons. At scale 3 the stroke is 3 px wide and each hidden edge moves out by 3 px.
        layerDrawable.setLayerInset(0, sc, 0, sc, sc);
        frameLayout.setBackground(layerDrawable);
        parent.addView(frameLayout);
        //添加左边按钮
        View lb = getBtn(parent.getContext(), scale, builder.left, true);
        Dialog dialog = this;
        lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, and it is dismissed
                // even when no listener was given.
                dialog.dismiss();
                if (builder.leftListener != null) {
                    builder.leftListener.onClick(v);
                }
            }
        });
        frameLayout.addView(lb);
        frameLayout.addView(getLineVertical(parent.getContext(), scale));
        //添加右边按钮
        View rb = getBtn(parent.getContext(), scale, builder.right, false);
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (builder.rightListener != null) {
                    builder.rightListener.onClick(v);
                }
            }
        });
        frameLayout.addView(rb);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature must come before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the rounded corners of the white GradientDrawable
        // from initView show through.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSLUCENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back presses are consumed and do nothing. Together with the two setters above,
                // this means only the buttons can close the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        //设置内容
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        initView(layout);
        setContentView(layout);
        //设置宽度
        DisplayMetrics dm = builder.context.getResources().getDisplayMetrics();
        // The width is 80% of the screen width in pixels, so a 1080 px screen gives 864 px; the
        // height wraps the content.
        window.setLayout((int) (dm.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private PlayerDialog(@NonNull Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    /**
     * Each setter stores one or two fields and returns this, so the calls can come in any order.
     * with() must supply the Context before show() is called.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String desc;
        private String left;
        private String right;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;

        public Builder desc(String text) {
            this.desc = text;
            return this;
        }

        public Builder leftClick(String text, View.OnClickListener listener) {
            this.left = text;
            this.leftListener = listener;
            return this;
        }

        public Builder rightClick(String text, View.OnClickListener listener) {
            this.right = text;
            this.rightListener = listener;
            return this;
        }

        public void show() {
            // A null Context also fails this instanceof check and throws. Every call to show()
            // builds a new dialog from the current field values.
            if (!(context instanceof Activity)) {
                throw new IllegalArgumentException("context must be Activity");
            }
            new PlayerDialog(context, this).show();
        }

        public Builder title(String text) {
            this.title = text;
            return this;
        }

        public Builder with(Context context) {
            this.context = context;
            return this;
        }
    }

    public static PlayerDialog.Builder newBuilder() {
        return new PlayerDialog.Builder();
    }

}
