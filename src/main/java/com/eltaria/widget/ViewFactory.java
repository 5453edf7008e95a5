/*
 * Builds styled TextViews, image views and a tip block in code, and binds horizontal tag lists
 * into RecyclerViews. Most TextView builders follow one recipe: text size in sp, font padding off,
 * centred gravity, and padding worked out as a multiple of a dp unit converted through the display
 * metrics. The background is either a drawable resource or a pill-shaped GradientDrawable. The
 * bindRvTags overloads fill in defaults and all end in one method that installs a horizontal
 * LinearLayoutManager and an InterestTagAdapter, and for some tag states routes item clicks
 * through ARouter. createExtraView chooses a vertical or horizontal arrangement from the tip's
 * avatar and hands the two text lines to fillView. The class has no fields, so each call works
 * only from its arguments and the context.
 */
package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.UserTipsBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.List;

/**
 * Static builders for the tag, chip and label views used across screens. Each call returns a new,
 * unattached view, so callers own it and add it to a parent themselves.
 */
public class ViewFactory {

    /**
     * White 16sp text on a shape drawable background. The padding unit is 2dp converted to pixels,
     * so padding is 5 units by 3 units, which is 10dp by 6dp. At density 3.0 the unit is 6px,
     * giving 30px on the sides and 18px top and bottom.
     */
    public static TextView create7C63FBTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        // Turning font padding off removes the font's extra ascent and descent space, so the
        // chip's height comes from the line height and the explicit padding alone.
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setBackgroundResource(R.drawable.shape_ff7011_r);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        // Each padding value is cast to int after multiplying, so fractional pixels are dropped.
        // At density 2.625 the unit is 5.25px, and 5 units become 26px rather than 26.25.
        int paddingH = (int) (5.0f * unit) ;
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * The final text colour is the dark grey applied later. The border_white_r6 background and the
     * 10dp by 6dp padding make the result match createWhiteR6TextView.
     */
    public static TextView createBlueR6TextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#108EE9"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        textView.setBackgroundResource(R.drawable.border_white_r6);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * No background is set, so this is bold dark 16sp text over whatever the parent draws. Padding
     * uses the same 2dp unit, giving 10dp by 6dp.
     */
    public static TextView create282828TextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#282828"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * color goes straight to Color.parseColor, so it must be a form that method accepts, such as
     * "#RRGGBB", "#AARRGGBB" or a supported colour name. An unparseable string throws
     * IllegalArgumentException before the view is returned. No background is set.
     */
    public static TextView createDiyColorTextView(Context context, String text, String color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor(color));
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * Vertical padding is 6 units, not 3, so the chip is 10dp by 12dp in padding. At density 2.0
     * the unit is 4px, giving 20px on the sides and 24px top and bottom. The visible text colour
     * is the dark grey set later.
     */
    public static TextView createStroke707070TextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        textView.setBackgroundResource(R.drawable.stroke_707070_r);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (6.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * width and height are dp values turned into fixed pixel layout params by DisplayUtil.dip2px.
     * No padding is set, so the bold white text is centred in that box. Because single-line mode
     * is off, long text wraps inside the fixed size. resId can be any background drawable
     * resource.
     */
    public static TextView createCustomTextView(Context context, String text, int resId, int width, int height) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setSingleLine(false);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setIncludeFontPadding(false);
        textView.setBackgroundResource(resId);
        textView.setGravity(Gravity.CENTER);
        // These are plain ViewGroup.LayoutParams, which carry only a width and a height and no
        // margins.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.dip2px(context, width), DisplayUtil.dip2px(context, height));
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Primary-colour tag with a minimum width of 35 units, which is 70dp, or 420px at density 3.0.
     * This keeps a one-character label as wide as a short word. Padding is 6dp by 4dp.
     */
    public static TextView createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setBackgroundResource(R.drawable.shape_color_primary_r_no_padding);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth((int) (35.0f * unit));
        int paddingH = (int) (3.0f * unit);
        int paddingV = (int) (unit * 2.0f);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * Delegates with singleLine set to false, so long text wraps instead of being cut to one line.
     */
    public static TextView createTextView2(Context context, String text) {
        return createTextView2(context, text, false);
    }

    /**
     * Dark 17sp text on a light pill-shaped GradientDrawable, with 10dp by 4dp padding. A String
     * third argument selects a different overload, so only a boolean reaches this one.
     */
    public static TextView createTextView2(Context context, String text, boolean singleLine) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        textView.setText(text);
        textView.setSingleLine(singleLine);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (2.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A 1000px radius is far beyond half of any chip height. GradientDrawable limits the
        // radius to fit the shape, so both ends are drawn as full semicircles whatever the text
        // length.
        gradientDrawable.setCornerRadius(1000.0f);
        gradientDrawable.setColor(Color.parseColor("#F8F9FC"));
        // A fresh GradientDrawable is created for every view, so recolouring one view's background
        // later leaves the others unchanged.
        textView.setBackground(gradientDrawable);
        return textView;
    }

    /**
     * Same 70dp minimum width as createTextView, with white text on a gradient shape resource.
     * Horizontal padding is wider, 7 units or 14dp, and vertical padding is 6dp.
     */
    public static TextView createTextView3(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setBackgroundResource(R.drawable.shape_ff003f_ff5f55_r_);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth((int) (35.0f * unit));
        int paddingH = (int) (7.0f * unit);
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * Delegates with "#4D4D4D" as the text colour.
     */
    public static TextView createTextView4(Context context, String text) {
        return createTextView4(context, text, "#4D4D4D");
    }

    /**
     * Here the unit is 1dp instead of 2dp, so the multipliers read directly as dp: 8dp by 4dp,
     * which is 24px by 12px at density 3.0. Text is 18sp on a pale pill. color must be parseable
     * by Color.parseColor, or the call throws.
     */
    public static TextView createTextView4(Context context, String text, String color) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (8.0f * unit);
        int paddingV = (int) (4.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(1000.0f);
        gradientDrawable.setColor(Color.parseColor("#FFF2F0"));
        textView.setBackground(gradientDrawable);
        return textView;
    }


    /**
     * Same 1dp unit and 8dp by 4dp padding as createTextView4, but with 16sp text in a fixed
     * colour on a pale blue pill.
     */
    public static TextView createTextView5(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (8.0f * unit);
        int paddingV = (int) (4.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(1000.0f);
        gradientDrawable.setColor(Color.parseColor("#EBF4FF"));
        textView.setBackground(gradientDrawable);
        return textView;
    }

    /**
     * typeface is applied exactly as given. Padding comes from a 1dp unit, so it is 12dp by 6dp.
     * The shape resource background is set last; padding is applied explicitly first.
     */
    public static TextView createTextView6(Context context, String text, Typeface typeface) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTypeface(typeface);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (12.0f * unit);
        int paddingV = (int) (6.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setBackgroundResource(R.drawable.shape_7c63fb_r);
        return textView;
    }
    /**
     * Bold orange 16sp text with no background and 10dp by 6dp padding, the same metrics as
     * create282828TextView but a different colour.
     */
    public static TextView createPartyTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.parseColor("#ff7011"));
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * Dark grey text on the border_white_r6 resource with 10dp by 6dp padding, the same result as
     * createBlueR6TextView.
     */
    public static TextView createWhiteR6TextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        textView.setBackgroundResource(R.drawable.border_white_r6);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * Differs from createWhiteR6TextView only in the border drawable resource used as background.
     */
    public static TextView createWhiteR68CTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        textView.setBackgroundResource(R.drawable.border_8c8c8c_r6);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * White text on a pill whose fill is colorBg. The fill goes through Color.parseColor, so
     * colorBg must be a valid colour string or IllegalArgumentException is thrown. Padding is 10dp
     * by 4dp, and single-line mode is off, so text may wrap.
     */
    public static TextView createTextView2(Context context, String text, String colorBg) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setSingleLine(false);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (2.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(1000.0f);
        gradientDrawable.setColor(Color.parseColor(colorBg));
        textView.setBackground(gradientDrawable);
        return textView;
    }

    /**
     * x sets horizontal padding in 2dp units. x = 5 reproduces the overload above, and x = 8 at
     * density 3.0 gives 48px per side. Vertical padding stays at 2 units, or 4dp.
     */
    public static TextView createTextView2(Context context, String text, String colorBg, int x) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setSingleLine(false);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (x * unit);
        int paddingV = (int) (2.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(1000.0f);
        gradientDrawable.setColor(Color.parseColor(colorBg));
        textView.setBackground(gradientDrawable);
        return textView;
    }



    /**
     * Builds a tip block from tipsBean. marginY is in dp and becomes a negative top margin, which
     * pulls the block up over the content above it. With marginY 10 at density 3.0 the margin is
     * -30px, and 0 leaves the block where it is.
     */
    public static View createExtraView(Context context, UserTipsBean tipsBean, int marginY) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The cast to int comes before the negation, so fractional pixels are truncated toward
        // zero; 10.5px becomes a margin of -10.
        int px = -((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginY, context.getResources().getDisplayMetrics()));
        marginParams.setMargins(0, px, 0, 0);
        linearLayout.setLayoutParams(marginParams);
        // An avatar that is null or empty counts as absent and selects the centred vertical
        // layout.
        boolean isEmpty = TextUtils.isEmpty(tipsBean.getAvatar());
        if (isEmpty) {
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Without an avatar, the name and content lines go straight into the outer layout and
            // are centred horizontally as one column.
            fillView(context, linearLayout, tipsBean);
        } else {
            // The image and the text column sit side by side. The column gets
            // 10dp of left padding and is centred vertically.
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The image view is added before the text column, so it takes the left-hand slot of
            // the horizontal row.
            RoundRectImageView roundRectImageView = new RoundRectImageView(context);
            linearLayout.addView(roundRectImageView);
            LinearLayout textColumn = new LinearLayout(context);
            textColumn.setOrientation(LinearLayout.VERTICAL);
            textColumn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // 10dp, which is 30px at density 3.0, applied as the column's left padding so the gap
            // sits inside the column's own bounds.
            int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, context.getResources().getDisplayMetrics());
            textColumn.setPadding(px2, 0, 0, 0);
            textColumn.setGravity(Gravity.CENTER_VERTICAL);
            fillView(context, textColumn, tipsBean);
            linearLayout.addView(textColumn);
        }
        return linearLayout;
    }

    /**
     * Adds two wrap-content TextViews in order, name then content, to the given group.
     * The 8dp top padding on the second view separates it from the name.
     */
    private static void fillView(Context context, ViewGroup viewGroup, UserTipsBean tipsBean) {
        TextView nameTv = new TextView(context);
        nameTv.setText(tipsBean.getName());
        nameTv.setTextColor(Color.WHITE);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
        nameTv.setTypeface(Typeface.DEFAULT_BOLD);
        // LinearLayout.LayoutParams fit here because both calls from createExtraView pass a
        // LinearLayout as the group.
        viewGroup.addView(nameTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView contentTv = new TextView(context);
        contentTv.setTextColor(Color.WHITE);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        // The 8dp gap is 24px at density 3.0. It is padding rather than a margin, so it counts
        // inside the content view's own height.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources().getDisplayMetrics());
        contentTv.setPadding(0, px, 0, 0);
        contentTv.setText(tipsBean.getContent());
        viewGroup.addView(contentTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * drawable is a drawable resource id loaded by setImageResource. The return type is View,
     * while createKtvImageView has the same body but returns ImageView, which saves callers a
     * cast.
     */
    public static View createImageView(Context context, int drawable) {
        ImageView iv = new ImageView(context);
        iv.setImageResource(drawable);
        return iv;
    }

    /**
     * Same body as createImageView, typed as ImageView so callers can set scale type or other
     * image properties directly.
     */
    public static ImageView createKtvImageView(Context context, int drawable) {
        ImageView iv = new ImageView(context);
        iv.setImageResource(drawable);
        return iv;
    }

    /**
     * Defaults layout to 8, and through the next overload tagState to 0, so tags built this way
     * are clickable.
     */
    public static void bindRvTags(RecyclerView rvTags, List<InterestingBean> interestList) {
        bindRvTags(rvTags, interestList, 8);
    }

    /**
     * Defaults tagState to 0, which keeps the click routing in the full overload enabled.
     */
    public static void bindRvTags(RecyclerView rvTags, List<InterestingBean> interestList, int layout) {
        bindRvTags(rvTags, interestList, layout, 0);
    }

    /**
     * Each call installs a new horizontal LinearLayoutManager and InterestTagAdapter, replacing
     * whatever the RecyclerView held before. Rebinding therefore discards the previous adapter and
     * its listener. layout and tagState are passed unchanged to the adapter constructor.
     */
    public static void bindRvTags(final RecyclerView rvTags, List<InterestingBean> interestList, int layout, int tagState) {
        rvTags.setLayoutManager(new LinearLayoutManager(rvTags.getContext(), LinearLayoutManager.HORIZONTAL, false));
        final InterestTagAdapter interestTagAdapter = new InterestTagAdapter(rvTags.getContext(), layout, tagState);
        rvTags.setAdapter(interestTagAdapter);
        interestTagAdapter.setDataList(interestList);
        // Only tagState 0 or 8 gets a click listener; with any other state, taps on tags do
        // nothing here.
        if (tagState == 0 || tagState == 8) {
            interestTagAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the adapter's current data list, so that list must hold
                    // InterestingBean items or the cast throws ClassCastException.
                    InterestingBean bean = (InterestingBean) interestTagAdapter.getDataList().get(position);
                    // Negative ids are built-in tags that open their own search screens
                    int tagId = Integer.parseInt(bean.getId());
                    // Ids -1, -4, -5 and -2 each open a fixed route. Every other value, including
                    // 0, -3 and all positive ids, falls through to the interest search with the
                    // bean attached; id 12, for example, opens SearchUserByInterestActivity with
                    // the extra "interest". The id string must parse as an int, or parseInt throws
                    // NumberFormatException inside the click handler.
                    if (tagId == -1) {
                        ARouter.getInstance().build("/app/SearchUserByCityActivity").navigation(rvTags.getContext());
                    } else if (tagId == -4) {
                        // The three SearchExperienceActivity routes differ only in the TITLE
                        // string extra they pass.
                        ARouter.getInstance().build("/app/SearchExperienceActivity").withString("TITLE", "战友").navigation(rvTags.getContext());
                    } else if (tagId == -5) {
                        ARouter.getInstance().build("/app/SearchExperienceActivity").withString("TITLE", "知青").navigation(rvTags.getContext());
                    } else if (tagId == -2) {
                        ARouter.getInstance().build("/app/SearchExperienceActivity").withString("TITLE", "同乡").navigation(rvTags.getContext());
                    } else {
                        // withParcelable needs InterestingBean to be Parcelable, and the bean
                        // travels under the key "interest".
                        ARouter.getInstance().build("/app/SearchUserByInterestActivity").withParcelable("interest", bean).navigation(rvTags.getContext());
                    }
                }
            });
        }
    }

    /**
     * Binds group tags with the adapter's own default colours and stroke setting, in the same
     * horizontal, non-reversed layout as bindRvTags.
     */
    public static void bindGroupRvTags(RecyclerView rvTags, List<IslandBean.TagBean> interestList) {
        rvTags.setLayoutManager(new LinearLayoutManager(rvTags.getContext(), LinearLayoutManager.HORIZONTAL, false));
        GroupTagAdapter interestTagAdapter = new GroupTagAdapter(rvTags.getContext());
        rvTags.setAdapter(interestTagAdapter);
        interestTagAdapter.setDataList(interestList);
    }

    /**
     * state and colorTxt are passed to setTagBgColor and setTagTextColor before the adapter is
     * attached and given data. No click listener is set in this path.
     */
    public static void bindGroupRvV2Tags(RecyclerView rvTags, List<IslandBean.TagBean> interestList, int state, int colorTxt) {
        rvTags.setLayoutManager(new LinearLayoutManager(rvTags.getContext(), LinearLayoutManager.HORIZONTAL, false));
        GroupTagAdapter interestTagAdapter = new GroupTagAdapter(rvTags.getContext());
        interestTagAdapter.setTagBgColor(state);
        interestTagAdapter.setTagTextColor(colorTxt);
        rvTags.setAdapter(interestTagAdapter);
        interestTagAdapter.setDataList(interestList);
    }

    /**
     * setLoadStroke is called after setAdapter but before setDataList, so the flag is set on the
     * adapter before the list is handed over.
     */
    public static void bindGroupRvTags(RecyclerView rvTags, List<IslandBean.TagBean> interestList, boolean isStroke) {
        rvTags.setLayoutManager(new LinearLayoutManager(rvTags.getContext(), LinearLayoutManager.HORIZONTAL, false));
        GroupTagAdapter interestTagAdapter = new GroupTagAdapter(rvTags.getContext());
        rvTags.setAdapter(interestTagAdapter);
        interestTagAdapter.setLoadStroke(isStroke);
        interestTagAdapter.setDataList(interestList);
    }

    /**
     * Near-black 16sp text on a pill filled with an eight-digit ARGB colour. Its leading 1a alpha
     * byte makes the fill mostly transparent over the parent's background. Padding is 10dp by 4dp.
     */
    public static TextView createSearchHistoryTextView(Context context, String text, boolean singleLine) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#1e1e1e"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setSingleLine(singleLine);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (2.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(1000.0f);
        gradientDrawable.setColor(Color.parseColor("#1aff7011"));
        textView.setBackground(gradientDrawable);
        return textView;
    }

    /**
     * Dark 18sp text on an opaque pale blue pill. It uses the same 2dp unit and 10dp by 4dp
     * padding as createSearchHistoryTextView.
     */
    public static TextView createSearchUidHistoryTextView(Context context, String text, boolean singleLine) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        textView.setText(text);
        textView.setSingleLine(singleLine);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (2.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(1000.0f);
        gradientDrawable.setColor(Color.parseColor("#ECF4FE"));
        textView.setBackground(gradientDrawable);
        return textView;
    }

    /**
     * Unlike the other builders, this one leaves font padding on and sets no padding or
     * background. The only styling besides colour and size is the typeface supplied by the
     * FontUtil singleton for this context.
     */
    public static TextView createWelcomeNumberDialogTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#576B95"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(context));
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Shows only bean.getName(). The bean's colour and id are not read, and no click handler is
     * attached. Padding uses a 1dp unit, so it is 6dp by 4dp, on a thin rounded border resource.
     */
    public static TextView createV6220InfoInterestTextView(Context context, InterestingBean bean, boolean singleLine) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(bean.getName());
        textView.setSingleLine(singleLine);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (6.0f * unit);
        int paddingV = (int) (4.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setBackgroundResource(R.drawable.border_dcdee0_r4);
        return textView;
    }

    /**
     * When the bean has a colour, it tints both text and background: the text uses the colour as
     * given, and the background uses the same colour with alpha 1A. For example, "#FF7011" gives
     * text #FF7011 and tint "#1AFF7011". substring(1) drops only the first character, so the
     * colour must be "#RRGGBB"; an "#AARRGGBB" value would build eleven characters and parseColor
     * would throw. A null or empty colour leaves the default text colour and an untinted white
     * background.
     */
    public static TextView createV6100InfoInterestTextView(Context context, InterestingBean bean, boolean singleLine) {
        TextView textView = new TextView(context);
        if (!TextUtils.isEmpty(bean.getColor())) {
            textView.setTextColor(Color.parseColor(bean.getColor()));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        textView.setText(bean.getName());
        textView.setSingleLine(singleLine);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (8.0f * unit);
        int paddingV = (int) (4.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setBackgroundResource(R.drawable.shape_white_r);
        if (!TextUtils.isEmpty(bean.getColor())) {
            Drawable drawable = textView.getBackground();
            if (drawable != null) {
                // mutate gives this view its own copy of the drawable state, so the tint does not
                // spread to other views that loaded the same resource.
                drawable.mutate();
            }
            textView.getBackground().setTint(Color.parseColor("#1A" + bean.getColor().substring(1)));
        }
        return textView;
    }

    /**
     * Grey 16sp text on a near-white pill, with single-line mode off so long labels wrap. Padding
     * is 10dp by 4dp.
     */
    public static TextView createRelationTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#707070"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setSingleLine(false);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (2.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(1000.0f);
        gradientDrawable.setColor(Color.parseColor("#F9F9F9"));
        textView.setBackground(gradientDrawable);
        return textView;
    }

    /**
     * Dark text on a pill whose fill carries an explicit FF alpha, so it is fully opaque. Padding
     * is 10dp by 8dp.
     */
    public static TextView createGroupMemberProfileTextView(Context context, String text, boolean singleLine) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setSingleLine(singleLine);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (4.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(1000.0f);
        gradientDrawable.setColor(Color.parseColor("#FFF7F8FA"));
        textView.setBackground(gradientDrawable);
        return textView;
    }

    /**
     * Grey 16sp text with no background and 10dp by 6dp padding, the same metrics as
     * create282828TextView but neither bold nor dark.
     */
    public static TextView createHealthTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#969799"));
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * Uses the same colour and tint rule as createV6100InfoInterestTextView, with the same
     * "#RRGGBB" requirement. Text is 16sp, padding is 8dp by 4dp, and the background is a rounded
     * resource. It also attaches a click handler that captures context and interestingBean.
     */
    public static TextView createInterestTextView(final Context context, final InterestingBean interestingBean, boolean singleLine) {
        TextView textView = new TextView(context);
        if (!TextUtils.isEmpty(interestingBean.getColor())) {
            textView.setTextColor(Color.parseColor(interestingBean.getColor()));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(interestingBean.getName());
        textView.setSingleLine(singleLine);
        textView.setIncludeFontPadding(false);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (4.0f * unit);
        int paddingV = (int) (2.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setBackgroundResource(R.drawable.shape_ffffff_r5);
        if (!TextUtils.isEmpty(interestingBean.getColor())) {
            Drawable drawable = textView.getBackground();
            if (drawable != null) {
                drawable.mutate();
            }
            textView.getBackground().setTint(Color.parseColor("#1A" + interestingBean.getColor().substring(1)));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vierw) {
                int interestId = Integer.parseInt(interestingBean.getId());
                // The id is parsed on each tap, so a non-numeric id throws at click time rather
                // than at build time. -1 opens city search and any positive id opens interest
                // search. Unlike bindRvTags, 0 and every other negative id do nothing on tap.
                if (interestId == -1) {
                    ARouter.getInstance().build("/app/SearchUserByCityActivity").navigation(context);
                } else if (interestId > 0) {
                    ARouter.getInstance().build("/app/SearchUserByInterestActivity").withParcelable("interest", interestingBean).navigation(context);
                }
            }
        });
        return textView;
    }

    public static TextView createTextView7(Context context, String text) {
        TextView textView = new TextView(context);
        // px is 5dp and serves as the unit for both the height and the width below.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, context.getResources().getDisplayMetrics());
        // Height is 7 units, which is 35dp, fixed regardless of text size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, px * 7);
        // The WRAP_CONTENT width passed to the constructor is overwritten here, so the width is fixed and
        // singleLine text longer than the width is cut off.
        layoutParams.width = (int) (((float) (DensityUtil.getScreenWidth(context) - (px * 12))) / 3.0f);
        // On a 1080px-wide screen at density 3.0, px is 15, so the width is (1080 - 180) / 3 =
        // 300px and the height is 105px. Three such views take 900px, 180px short of the screen
        // width.
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#1e1e1e"));
        textView.setBackgroundResource(R.drawable.border_white_1e1e1e_r);
        return textView;
    }

    /**
     * Orange 16sp text on a white rounded border resource, with 10dp by 6dp padding from the 2dp
     * unit.
     */
    public static TextView createTextViewR25(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#ff7011"));
        textView.setBackgroundResource(R.drawable.border_white_r25);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * 14sp near-black text on a grey rounded border, with 10dp by 6dp padding.
     */
    public static TextView createStroke4d4d4dTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#1E1E1E"));
        textView.setBackgroundResource(R.drawable.border_4d4d4d_r);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (5.0f * unit);
        int paddingV = (int) (3.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * White 15sp text on a rounded shape resource. Padding is set directly through
     * DisplayUtil.dip2px and is asymmetric: 8dp left, 5dp top, 7dp right and 4dp bottom.
     */
    public static TextView createTextViewBonusCover(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setBackgroundResource(R.drawable.shape_409eff_r5);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int px           = DisplayUtil.dip2px(context, 8f);
        int py           = DisplayUtil.dip2px(context, 5f);
        int interestRight = DisplayUtil.dip2px(context, 7f);
        textView.setPadding(px, py, interestRight, DisplayUtil.dip2px(context, 4f));
        return textView;
    }
    /**
     * Bold 15sp text whose colour comes from a colour resource, with no background. Padding is 5dp
     * on the sides and 4dp top and bottom, converted by DisplayUtil.dip2px.
     */
    public static TextView createCharmTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_4d4d4d));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DisplayUtil.dip2px(context, 5f), DisplayUtil.dip2px(context, 4f), DisplayUtil.dip2px(context, 5f), DisplayUtil.dip2px(context, 4f));
        return textView;
    }

    /**
     * 15sp text on a stroked, transparent-fill rounded resource. Padding is 10dp on the sides and
     * 4dp top and bottom, converted by DisplayUtil.dip2px.
     */
    public static TextView createTextViewNew(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_4d4d4d));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setBackgroundResource(R.drawable.shape_00000000_r5_stroke_e0e4ed);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        int paddingLeft = DisplayUtil.dip2px(context, 10f);
        int paddingRight = DisplayUtil.dip2px(context, 10f);
        textView.setPadding(paddingLeft, DisplayUtil.dip2px(context, 4f), paddingRight, DisplayUtil.dip2px(context, 4f));
        return textView;
    }

    /**
     * The same primary-colour chip as createTextView(Context, String), with a 70dp minimum width
     * and 6dp by 4dp padding, plus a left icon. drawableId is a drawable resource, and 0 means no
     * icon. The return type is View, so callers that need TextView methods must cast.
     */
    public static View createTextView(Context context, String text, int drawableId) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setBackgroundResource(R.drawable.shape_color_primary_r_no_padding);
        float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth((int) (35.0f * unit));
        int paddingH = (int) (unit * 3.0f);
        int paddingV = (int) (2.0f * unit);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        // The icon-to-text gap is 3dp, which is 9px at density 3.0, independent of the padding
        // unit.
        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, context.getResources().getDisplayMetrics()));
        // Intrinsic bounds size the icon from the drawable's own dimensions, so it does not scale
        // with the 17sp text.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        return textView;
    }
}
