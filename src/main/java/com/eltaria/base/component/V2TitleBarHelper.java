/*
 * Builds a page frame from R.layout.layout_v2_base whose title bar holds fixed back, title and
 * right text views instead of containers filled at run time. init finds the bar and those three
 * views and tags each one. The tag-based methods then change visibility, text, color and click
 * handling by looking up tags in the root tree. Content goes into titlebar_ll_root through
 * setContentView, and V2BaseActivity uses getRootView() as the activity's content.
 */
package com.eltaria.base.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;

import com.eltaria.base.R;

public class V2TitleBarHelper {
    public static final String TAG_TITLE_BAR = "_title_bar";
    public static final String TAG_TITLE_BAR_BACK = "_title_bar_back";
    public static final String TAG_TITLE_BAR_TITLE = "_title_bar_title";
    /**
     * Tag of the right-hand text view; callers use it with setText, setVisible or setClickable.
     */
    public static final String TAG_TITLE_BAR_RIGHT = "_title_bar_right";

    private Context context;
    private View mRootView;
    private ViewGroup titleBarCl;
    private TextView mTvTitle;
    private TextView backView;
    private TextView rightBarTv;


    public V2TitleBarHelper(Context context, Fragment fragment, boolean needBack) {
        init(context, fragment, needBack);
    }

    public V2TitleBarHelper(Activity context, boolean needBack) {
        init(context, null, needBack);
    }

    /**
     * Tags are set here, so every tag constant matches a view as soon as the constructor returns.
     * With needBack false, the back view stays in the layout but gets no listener.
     */
    private void init(Context context, Fragment fragment, boolean needBack) {
        this.context = context;
        LayoutInflater mLi = LayoutInflater.from(context);
        mRootView = mLi.inflate(R.layout.layout_v2_base, null, false);
        titleBarCl = mRootView.findViewById(R.id.titleBarCl);
        backView = mRootView.findViewById(R.id.backTv);
        mTvTitle = mRootView.findViewById(R.id.titleBarTv);
        rightBarTv = mRootView.findViewById(R.id.rightBarTv);
        titleBarCl.setTag(TAG_TITLE_BAR);
        backView.setTag(TAG_TITLE_BAR_BACK);
        mTvTitle.setTag(TAG_TITLE_BAR_TITLE);
        rightBarTv.setTag(TAG_TITLE_BAR_RIGHT);
        if (needBack) {
            // Goes to the fragment's activity when the fragment is attached, otherwise to the
            // context if it is an Activity; in any other case the click does nothing.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null && fragment.getActivity() != null) {
                        fragment.getActivity().onBackPressed();
                    } else if (V2TitleBarHelper.this.context instanceof Activity) {
                        ((Activity) V2TitleBarHelper.this.context).onBackPressed();
                    }
                }
            };
            backView.setOnClickListener(listener);
        }
    }

    public View getRootView() {
        return mRootView;
    }


    /**
     * mTvTitle is assigned in init, so this lookup runs only if that assignment left it null.
     */
    public TextView getTitleView() {
        if (mTvTitle == null) {
            mTvTitle = mRootView.findViewById(R.id.titleBarTv);
        }
        return mTvTitle;
    }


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
     * Tints only when the view tagged as the back view is an ImageView; any other view type is
     * left as it is.
     */
    public void setBackViewTint(@ColorInt int color) {
        View view = mRootView.findViewWithTag(TAG_TITLE_BAR_BACK);
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * The listener is set only together with a change of clickability; if the view already has the
     * requested state, neither the state nor the listener changes.
     */
    public void setClickable(String tag, boolean clickable, View.OnClickListener listener) {
        View view = mRootView.findViewWithTag(tag);
        if (view != null && view.isClickable() != clickable) {
            view.setClickable(clickable);
            view.setOnClickListener(listener);
        }
    }

    /**
     * A View is appended to titlebar_ll_root, and an Integer is inflated there as a layout id with
     * attachToRoot true. Any other type is ignored.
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

    public void setText(String tag, String string) {
        View view = mRootView.findViewWithTag(tag);
        if (view != null && view instanceof TextView)
            ((TextView) view).setText(string);
    }

    /**
     * A color of -1 skips the color, and a font of 0 or below skips the size (in sp); opaque white
     * is also -1, so passing it leaves the color unchanged.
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
            mTvTitle = mRootView.findViewById(R.id.titleBarTv);
        }
        mTvTitle.setText(title);
    }

    /**
     * Writes only when the visibility differs; an unknown tag is ignored.
     */
    public void setVisible(String tag, int visible) {
        View view = mRootView.findViewWithTag(tag);
        if (view != null && view.getVisibility() != visible)
            view.setVisibility(visible);
    }


    public void showTitleBar() {
        setVisible(TAG_TITLE_BAR, View.VISIBLE);
    }


}
