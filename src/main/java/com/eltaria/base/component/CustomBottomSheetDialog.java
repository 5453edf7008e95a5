package com.eltaria.base.component;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet dialog with a fixed peek height and a maximum height (0 leaves either as the
 * BottomSheetDialog has it). The window is maxHeight tall at the bottom of the screen, and the
 * sheet opens peekHeight tall. Swiping it away dismisses the dialog.
 */
public class CustomBottomSheetDialog extends BottomSheetDialog {
    private final int mPeekHeight;
    private final int mMaxHeight;

    public CustomBottomSheetDialog(@NonNull Context context, int theme, int peekHeight, int maxHeight) {
        super(context, theme);
        mPeekHeight = peekHeight;
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPeekHeight();
        setMaxHeight();
        getBottomSheetBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void setPeekHeight() {
        if (mPeekHeight <= 0) {
            return;
        }
        getBottomSheetBehavior().setPeekHeight(mPeekHeight);
    }

    private void setMaxHeight() {
        if (mMaxHeight <= 0) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * The sheet's behavior; it exists once the content is set.
     */
    @NonNull
    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return getBehavior();
    }

    /**
     * The sheet as tall as its content. The sheet exists once the dialog shows, so call this from
     * the show listener.
     */
    public void setBottomSheetWrapContent() {
        setBottomSheetLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The sheet height in px, opened fully.
     */
    public void setBottomSheetHeight(int height) {
        setBottomSheetLayoutHeight(height);
        getBottomSheetBehavior().setPeekHeight(height);
        getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void setBottomSheetLayoutHeight(int height) {
        View bottomSheet = getBottomSheet();
        if (bottomSheet != null) {
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            params.height = height;
            bottomSheet.setLayoutParams(params);
        }
    }

    @Nullable
    private View getBottomSheet() {
        return findViewById(com.google.android.material.R.id.design_bottom_sheet);
    }
}
