/*
 * Builds a page frame from R.layout.layout_base, with a title bar above a content area, and lets
 * callers fill it. The constructor inflates the frame and, when asked, puts a tinted back button
 * into the left container. Clicking that button calls onBackPressed on the fragment's activity or
 * on the context. Buttons are made as tagged image or text views and placed in left or right
 * containers, which are inflated from ViewStubs on first use. Later calls find views by tag in the
 * root tree to change visibility, text, color or clickability, while setDarkStyle and
 * setLightStyle repaint the bar and replace the shared default text colors.
 */
package com.eltaria.base.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.eltaria.base.R;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.widget.MediumTextView;

public class TitleBarHelper {
    /**
     * Horizontal padding, in dp, on each side of image buttons; with a display density of 2.0 this
     * becomes 14 px per side.
     */
    private static final int DISTANCE = 7;
    /**
     * Text size in sp for text buttons; BTN_BACK_FONT_SIZE is used only for the back view built in
     * init.
     */
    private static final int BTN_FONT_SIZE = 15;
    private static final int BTN_BACK_FONT_SIZE = 17;

    /**
     * Tags that the hide, show and set methods pass to findViewWithTag; this class itself sets
     * only the back tag, on the view that init creates.
     */
    public static final String TAG_TITLE_BAR = "_title_bar";
    public static final String TAG_TITLE_BAR_BACK = "_title_bar_back";
    public static final String TAG_TITLE_BAR_TITLE = "_title_bar_title";

    private Context context;
    private View mRootView;
    /**
     * The bar inside mRootView, found once in init and returned by getTitleBarRootView.
     */
    private View mTitleBarRootView;
    /**
     * Both containers start null and are filled from ViewStubs on first use by getContainer, or by
     * init for the left one when a back view is wanted; a stub can be inflated only once, so the
     * cached reference has to be reused.
     */
    private LinearLayout mLeftContainer;
    private LinearLayout mRightContainer;
    private MediumTextView mTvTitle;
    private TextView backView;
    /**
     * Default colors for text buttons. The pressed state is listed first because a ColorStateList
     * picks the first matching state set, and the empty set matches everything else. The style
     * methods replace this list, but views already built keep the list they were given.
     */
    private ColorStateList TEXT_COLOR = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
            new int[]{Color.parseColor("#666666"), Color.parseColor("#4D4D4D")});


    public TitleBarHelper(Context context, Fragment fragment, boolean needBack) {
        init(context, fragment, needBack);
    }

    public TitleBarHelper(Activity context, boolean needBack) {
        init(context, null, needBack);
    }

    /**
     * Builds a pressed/normal list from two color resources, or returns the current TEXT_COLOR
     * when either id is 0 or below; the short addTextView overload passes 0, 0 to get the default.
     */
    private ColorStateList getColorStateList(Resources res, @ColorRes int normal, @ColorRes int pressed) {
        if (normal > 0 && pressed > 0) {
            return new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{res.getColor(pressed), res.getColor(normal)});
        }
        return TEXT_COLOR;
    }

    /**
     * Returns the container for one side, inflating its stub on the first request. On the right,
     * the first call decides which stub is used: isSecondary picks titlebar_vs_right2, and once
     * mRightContainer is set, later isSecondary values are not looked at.
     */
    private LinearLayout getContainer(boolean isRight, boolean isSecondary) {
        if (isRight) {
            if (mRightContainer == null) {
                ViewStub stub = isSecondary ? (ViewStub) mRootView.findViewById(R.id.titlebar_vs_right2) : (ViewStub) mRootView.findViewById(R.id.titlebar_vs_right);
                mRightContainer = (LinearLayout) stub.inflate();
            }
            return mRightContainer;
        } else {
            if (mLeftContainer == null) {
                mLeftContainer = (LinearLayout) ((ViewStub) mRootView.findViewById(R.id.titlebar_vs_left)).inflate();
            }
            return mLeftContainer;
        }
    }

    /**
     * Shows the pressed bitmap when the view is pressed or selected and the normal bitmap
     * otherwise; the empty state set goes last because the first matching entry wins. Each call
     * decodes fresh bitmaps from the resources.
     */
    private Drawable getDrawable(Resources res, @DrawableRes int normal, @DrawableRes int pressed) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(res, BitmapFactory.decodeResource(res, pressed)));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(res, BitmapFactory.decodeResource(res, pressed)));
        stateListDrawable.addState(new int[]{}, new BitmapDrawable(res, BitmapFactory.decodeResource(res, normal)));
        return stateListDrawable;
    }

    /**
     * The image button fills the bar height, and its width is the drawable plus DISTANCE dp of
     * padding on the left and right; the int cast truncates the dp-to-px result.
     */
    private ImageView getImageView(Drawable drawable, String tag) {
        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DISTANCE, context.getResources().getDisplayMetrics());
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(drawable);
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        iv.setPadding(distance, 0, distance, 0);
        iv.setTag(tag);
        return iv;
    }

    private TextView getTextView(String text, String tag, ColorStateList color) {
        return getTextView(text, tag, BTN_FONT_SIZE, color);
    }

    /**
     * The frame is inflated with no parent, so nothing is attached here; the caller has to put
     * getRootView() on screen. With needBack, the left stub is inflated directly and the back view
     * becomes its first child.
     */
    private void init(Context context, Fragment fragment, boolean needBack) {
        this.context = context;
        LayoutInflater mLi = LayoutInflater.from(context);
        mRootView = mLi.inflate(R.layout.layout_base, null, false);
        mTitleBarRootView = mRootView.findViewById(R.id.titlebar_rl_root);
        if (needBack) {
            mLeftContainer = (LinearLayout) ((ViewStub) mRootView.findViewById(R.id.titlebar_vs_left)).inflate();
            // Prefers the fragment's activity; if the fragment is null or detached, it falls back
            // to the context when that is an Activity, and otherwise the click does nothing.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null && fragment.getActivity() != null) {
                        fragment.getActivity().onBackPressed();
                    } else if (TitleBarHelper.this.context instanceof Activity) {
                        ((Activity) TitleBarHelper.this.context).onBackPressed();
                    }
                }
            };
            // The text is only two spaces, so what shows is the left icon; setBackViewText can
            // replace the text later.
            backView = getTextView("  ", TAG_TITLE_BAR_BACK, BTN_BACK_FONT_SIZE, TEXT_COLOR);
            Drawable img_off = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.icon_back));
            // setTint changes the drawable itself, not the TextView. setBackViewTint retints this
            // drawable through the back view's compound drawables.
            img_off.setTint(Color.BLACK);
            backView.setCompoundDrawablesWithIntrinsicBounds(img_off, null, null, null);
            // A 4 dp gap between the icon and the text, converted to pixels for the current
            // display.
            int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4, this.context.getResources().getDisplayMetrics());
            backView.setCompoundDrawablePadding(distance);
            mLeftContainer.addView(backView);
            backView.setOnClickListener(listener);
        }
    }

    /**
     * Uses the same image for the normal and pressed states and the default index 100. addView
     * clamps that index, so the button is appended unless the container already holds more than
     * 100 children.
     */
    public void addImageView(@DrawableRes int res, String tag, boolean isRight, View.OnClickListener listener) {
        addImageView(res, res, tag, isRight, 100, listener);
    }

    public void addImageView(@DrawableRes int normal, @DrawableRes int pressed, String tag, boolean isRight, View.OnClickListener listener) {
        addImageView(normal, pressed, tag, isRight, 100, listener);
    }

    /**
     * The index goes through the same clamping in addView; no margin is set.
     */
    public void addImageView(@DrawableRes int normal, @DrawableRes int pressed, String tag, boolean isRight, int index, View.OnClickListener listener) {
        Drawable drawable = getDrawable(context.getResources(), normal, pressed);
        addView(getImageView(drawable, tag), index, isRight, false, listener);
    }

    /**
     * Passes color ids 0 and 0, so the button takes whatever TEXT_COLOR holds at this moment.
     */
    public void addTextView(String text, String tag, boolean isRight, View.OnClickListener listener) {
        addTextView(text, 0, 0, tag, isRight, 100, listener);
    }

    public void addTextView(String text, int normal, int pressed, String tag, boolean isRight, View.OnClickListener listener) {
        addTextView(text, normal, pressed, tag, isRight, 100, listener);
    }

    public void addTextView(String text, int normal, int pressed, String tag, boolean isRight, int index, View.OnClickListener listener) {
        ColorStateList colorStateList = getColorStateList(context.getResources(), normal, pressed);
        addView(getTextView(text, tag, colorStateList), index, isRight, false, listener);
    }

    /**
     * These short overloads append by passing index 100 and forward to one of the two full
     * versions; only the marginEnd path changes layout params.
     */
    public final void addView(View btn, boolean isRight, View.OnClickListener listener) {
        addView(btn, 100, isRight, false, listener);
    }

    public final void addView(View btn, boolean isRight, int marginEnd, View.OnClickListener listener) {
        addView(btn, 100, isRight, false, marginEnd, listener);
    }

    public final void addView(View view, boolean isRight, boolean isSecondary, View.OnClickListener listener) {
        addView(view, 100, isRight, isSecondary, listener);
    }

    /**
     * Clamps index to the range 0 to childCount, so -3 becomes 0, and 100 with two children
     * becomes 2 (appended). The listener is attached only when it is non-null, so any existing
     * listener stays otherwise.
     */
    public final void addView(View view, int index, boolean isRight, boolean isSecondary, View.OnClickListener listener) {
        LinearLayout container = getContainer(isRight, isSecondary);
        if (index < 0) {
            index = 0;
        } else if (index > container.getChildCount()) {
            index = container.getChildCount();
        }
        container.addView(view, index);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
    }

    public final void addView(View view, int index, boolean isRight, boolean isSecondary, int marginEnd, View.OnClickListener listener) {
        LinearLayout container = getContainer(isRight, isSecondary);
        if (index < 0) {
            index = 0;
        } else if (index > container.getChildCount()) {
            index = container.getChildCount();
        }
        container.addView(view, index);
        // 添加后再设置结束边距
        ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMarginEnd(marginEnd);
        view.setLayoutParams(layoutParams);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public View getTitleBarRootView() {
        return mTitleBarRootView;
    }


    /**
     * Looks up titlebar_tv_title once and caches it; setTitle, setDarkStyle and setLightStyle fill
     * and share the same cache.
     */
    public TextView getTitleView() {
        if (mTvTitle == null) {
            mTvTitle = (MediumTextView) mRootView.findViewById(R.id.titlebar_tv_title);
        }
        return mTvTitle;
    }

    /**
     * Dismisses the dialog through ProgressDialog.cancel, synchronized on this helper like the
     * show methods.
     */
    public synchronized void hideLoadingView() {
        ProgressDialog.cancel();
    }

    /**
     * The hide and show methods all go through setVisible, so each does nothing if no view in the
     * tree carries its tag.
     */
    public void hideTitle() {
        setVisible(TAG_TITLE_BAR_TITLE, View.GONE);
    }

    public void hideTitleBack() {
        setVisible(TAG_TITLE_BAR_BACK, View.GONE);
    }

    public void hideTitleBar() {
        setVisible(TAG_TITLE_BAR, View.GONE);
    }

    public void invisibleTitleBar() {
        setVisible(TAG_TITLE_BAR, View.INVISIBLE);
    }


    public void setBackViewText(String text) {
        View view = mRootView.findViewWithTag(TAG_TITLE_BAR_BACK);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Finds the back view by tag. An ImageView gets a tint list, and a TextView has its left
     * compound drawable (index 0 of getCompoundDrawables) tinted; any other type, or no view at
     * all, is left alone.
     */
    public void setBackViewTint(@ColorInt int color) {
        View view = mRootView.findViewWithTag(TAG_TITLE_BAR_BACK);
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageTintList(ColorStateList.valueOf(color));
        } else if (view instanceof TextView) {
            Drawable left = ((TextView) view).getCompoundDrawables()[0];
            if (left != null) {
                left.setTint(color);
            }
        }
    }

    /**
     * Changes clickability only when it differs from the current value; an unknown tag is ignored.
     */
    public void setClickable(String tag, boolean clickable) {
        View view = mRootView.findViewWithTag(tag);
        if (view != null && view.isClickable() != clickable)
            view.setClickable(clickable);
    }

    /**
     * Adds page content under titlebar_ll_root. A View is appended as it is, while an Integer is
     * treated as a layout id and inflated with attachToRoot true, so its root gets layout params
     * from ll_root. Any other type is ignored.
     */
    public void setContentView(Object object) {
        if (object instanceof View) {
            LinearLayout ll_root = mRootView.findViewById(R.id.titlebar_ll_root);
            ll_root.addView((View) object);
        } else if (object instanceof Integer) {
            LayoutInflater mLi = LayoutInflater.from(context);
            LinearLayout ll_root = mRootView.findViewById(R.id.titlebar_ll_root);
            mLi.inflate(((Integer) object).intValue(), ll_root, true);
        }
    }

    /**
     * Paints the bar dark, makes the back icon and title white, and replaces TEXT_COLOR. Text
     * buttons made before this call keep their old colors; only buttons made later pick up the new
     * list.
     */
    public void setDarkStyle() {
        mRootView.findViewById(R.id.titlebar_rl_root).setBackgroundColor(Color.parseColor("#1E1E1E"));
        setBackViewTint(Color.WHITE);

        if (mTvTitle == null) {
            mTvTitle = (MediumTextView) mRootView.findViewById(R.id.titlebar_tv_title);
        }

        mTvTitle.setTextColor(Color.WHITE);
        TEXT_COLOR = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{Color.parseColor("#1E1E1E"), Color.WHITE});
    }

    /**
     * Light counterpart of setDarkStyle with the same rule: existing text buttons are not
     * recolored.
     */
    public void setLightStyle() {
        mRootView.findViewById(R.id.titlebar_rl_root).setBackgroundColor(Color.WHITE);
        setBackViewTint(context.getResources().getColor(R.color.black));
        if (mTvTitle == null) {
            mTvTitle = (MediumTextView) mRootView.findViewById(R.id.titlebar_tv_title);
        }
        mTvTitle.setTextColor(context.getResources().getColor(R.color.gray_4d4d4d));
        TEXT_COLOR = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{Color.parseColor("#E4E4E4"), Color.BLACK});

    }

    public void setText(String tag, String string) {
        View view = mRootView.findViewWithTag(tag);
        if (view != null && view instanceof TextView)
            ((TextView) view).setText(string);
    }

    /**
     * A color of -1 means leave the color, and a font of 0 or below means leave the size, which is
     * in sp. Because -1 is also the int value of opaque white, passing Color.WHITE leaves the
     * color unchanged.
     */
    public void setTextColorAndSize(String tag, int color, int font) {
        View view = mRootView.findViewWithTag(tag);
        if (view != null && view instanceof TextView) {
            TextView tv = ((TextView) view);
            if (color != -1)
                tv.setTextColor(color);
            if (font > 0)
                tv.setTextSize(font);
        }
    }

    public void setTitle(String title) {
        if (mTvTitle == null) {
            mTvTitle = (MediumTextView) mRootView.findViewById(R.id.titlebar_tv_title);
        }
        mTvTitle.setText(title);
    }

    /**
     * Writes the visibility only when it differs from the current value, whether VISIBLE,
     * INVISIBLE or GONE.
     */
    public void setVisible(String tag, int visible) {
        View view = mRootView.findViewWithTag(tag);
        if (view != null && view.getVisibility() != visible)
            view.setVisibility(visible);
    }


    /**
     * Same as the message overload, with the default loading message.
     */
    public synchronized void showLoadingView(Context ctx) {
        showLoadingView(ctx, "数据加载中...");
    }

    public synchronized void showLoadingView(Context context, String msg) {
        // A non-Activity context returns without showing anything, so an application context is
        // silently ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        ProgressDialog.show(context, false, msg);
    }

    public synchronized void showLoadingView(Context context, int type) {
        showLoadingView(context, type, "数据加载中...");
    }

    /**
     * Same Activity check, then passes the type on to ProgressDialog.show.
     */
    public synchronized void showLoadingView(Context context, int type, String msg) {
        if (!(context instanceof Activity)) {
            return;
        }
        ProgressDialog.show(context, false, msg, type);
    }

    public void showTitleBar() {
        setVisible(TAG_TITLE_BAR, View.VISIBLE);
    }

    /**
     * Makes a centered text button that fills the bar height and stays on one line, at most 200 dp
     * wide, with an ellipsis at the end. Font padding is turned off, and textSize is in sp.
     */
    private TextView getTextView(String text, String tag, int textSize, ColorStateList color) {
        TextView tv = new TextView(context);
        tv.setTag(tag);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                200, context.getResources().getDisplayMetrics());
        tv.setMaxWidth(maxWidth);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setIncludeFontPadding(false);
        tv.setTextColor(color);
        tv.setTextSize(textSize);
        tv.setText(text);
        return tv;
    }

}
