/*
 * An abstract base for bottom sheet dialog fragments. A subclass supplies a layout id and
 * initView. onCreateView inflates the layout into rootView and then calls initView. When
 * showHeight is set, the show listener resizes the sheet container to height dp and expands it.
 * onActivityCreated makes the sheet cancelable, hideable and without a collapsed state. onStart
 * expands the sheet when expanded is set. mContext is set in onAttach and is used by dp2px and by
 * subclasses.
 */
package com.eltaria.ktv.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    protected Context mContext;
    protected View rootView;
    protected Dialog dialog;
    protected BottomSheetBehavior mBehavior;
    protected boolean showHeight = false;
    protected boolean expanded = false;

    /**
     * The height is in dp and only applies when showHeight is true. dp2px converts it in
     * setupRatio.
     */
    private int height = 385;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BaeBottomSheetDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The listener runs once the dialog is shown, when the sheet container exists and can be
        // resized.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                if (isShowHeight()) {
                    setupRatio(d);
                }
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog places this view in its sheet container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // rootView is assigned before initView, so subclasses can call findViewById on it there.
        initView(savedInstanceState);
        return rootView;
    }

    /**
     * design_bottom_sheet is the id of the Material sheet container. Its height is set, then the
     * sheet is expanded to that size.
     */
    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog
                .findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = dp2px(height);
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * This rounds to the nearest pixel. For example, 385 dp at density 2.75 gives 1058.75 + 0.5,
     * which becomes 1059.
     */
    public int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public abstract int getLayoutResId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //返回可取消
        setCancelable(true);
        //点击外部可取消
        getDialog().setCanceledOnTouchOutside(true);

        // The parent of rootView is the sheet container that holds the behavior. Being hideable
        // and skipping the collapsed state, a drag down hides the sheet instead of collapsing it.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        mBehavior.setHideable(true);
        mBehavior.setSkipCollapsed(true);
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBehavior is set in onActivityCreated, which runs before onStart.
        if (isExpanded()) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isShowHeight() {
        return showHeight;
    }

    public void setShowHeight(boolean showHeight) {
        this.showHeight = showHeight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This detaches rootView from its container. Any exception is only printed.
        if (rootView != null && rootView.getParent() != null) {
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
