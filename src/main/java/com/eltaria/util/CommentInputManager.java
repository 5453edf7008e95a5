/*
 * Shows an input dialog for comments or gift amounts, passes the typed text to the caller's
 * OnTextFetcher, and closes only when that fetcher returns true. Every public show overload ends
 * in the eight-argument show. That method builds the dialog, stores it in aDialog so hideAll can
 * close it, and clears aDialog on dismiss. When both an anchor view and a scrolled view are given,
 * a layout listener uses the input bar's position to tell whether the soft keyboard is up. While
 * it is up, the listener pads the scrolled view and scrolls the anchor above the input, and it
 * restores the padding when the keyboard hides or the dialog closes.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;

public class CommentInputManager {

    /**
     * Only the latest dialog is kept. The dismiss listener resets this to null, so hideAll does
     * nothing when no dialog is showing.
     */
    private ADialog aDialog;

    /**
     * Length cap used by the four-argument show; the no-limit overloads pass Integer.MAX_VALUE
     * instead.
     */
    private static final int MAX_WORDS_COUNT = 100;//发布评论允许输入的最高字符数

    /**
     * Holder class, so the singleton is created by the JVM's class initialization the first time
     * getInstance reads it.
     */
    public static class SingletonHolder {
        private static CommentInputManager singleton = new CommentInputManager();

        private SingletonHolder() {
        }
    }

    public static CommentInputManager getInstance(){
        return CommentInputManager.SingletonHolder.singleton;
    }

    public void hideAll() {
        if (aDialog == null) {
            return;
        }
        aDialog.dismissDialog();
    }

    public interface OnTextFetcher {
        boolean onFetch(String content);
    }

    public void show(Context context, OnTextFetcher callback) {
        show(context, null, null, callback);
    }

    public void showNoneLimited(Context context,String curHint, OnTextFetcher callback) {
        show(context, null, null, curHint, Integer.MAX_VALUE, false, callback, null);
    }

    /**
     * Returns the view's top edge in window coordinates, which is index 1 of getLocationInWindow.
     */
    private int getY(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        return location[1];
    }

    /**
     * @param isGiftSource 是否礼物金额输入框
     * @param currHint     输入框文字提示
     * @param onHideDialog 弹窗隐藏监听
     */
    public void showGiftLimited(Context context, String currHint, boolean isGiftSource, int wocounr,OnTextFetcher callback, OnHideDialog onHideDialog) {
        // wocounr is the maximum input length and goes straight through to the length filter.
        show(context, null, null, currHint, wocounr, isGiftSource, callback, onHideDialog);
    }

    public void showNoneLimited(Context context, String currHint, boolean isGiftSource, OnTextFetcher callback, OnHideDialog onHideDialog) {
        show(context, null, null, currHint, Integer.MAX_VALUE, isGiftSource, callback, onHideDialog);
    }

    public void show(Context context, View anchorView, View scrolledView, OnTextFetcher callback) {
        show(context, anchorView, scrolledView, null, MAX_WORDS_COUNT, false, callback, null);
    }

    public void show(Context context, final View anchorView, final View scrolledView,
                     String currHint, int maxWordsCount,
                     final boolean isGiftSource, final OnTextFetcher onTextFetcher,
                     final OnHideDialog onHideDialog) {
        // Captured before the dialog opens, so this value can be restored after the temporary
        // extra padding, both when the keyboard hides and on dismiss.
        final int paddingBottom = scrolledView != null ? scrolledView.getPaddingBottom() : 0;
        // Display height in pixels; together with the input bar's window position it gives an
        // estimate of the keyboard height.
        final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        (aDialog = ADialog.newBuilder()
                .with(context)
                .withShadow(false)
                .layoutId(R.layout.dialog_edit_layout)
                .width(1f)
                .height(-1f)
                .backCancelable(true)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, final DismissController dismissController) {
                        EditText etView = rootView.findViewById(R.id.et_input);
                        TextView sendView = rootView.findViewById(R.id.tv_send);
                        // Gift amounts get a number-only keyboard, a different background and the
                        // button text 确定.
                        if (isGiftSource) {
                            etView.setInputType(InputType.TYPE_CLASS_NUMBER);
                            etView.setBackgroundResource(R.drawable.shape_edit_background_fa4013);
                            sendView.setBackgroundResource(R.drawable.shape_color_f93704_f96249_r6);
                            sendView.setText("确定");
                        }
                        // LengthFilter caps typed and pasted text alike: with a cap of 100,
                        // pasting 120 characters keeps the first 100.
                        etView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWordsCount)});
                        if (!TextUtils.isEmpty(currHint)) {
                            etView.setHint(currHint);
                        }
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.showSoftInput(context, etView);
                            }
                        }, 100);
                        rootView.findViewById(R.id.sv).setOnTouchListener(new View.OnTouchListener() {//PS: 按下会隐藏输入窗口

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Only ACTION_DOWN dismisses the dialog and consumes the touch;
                                // other events return false and pass on.
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    dismissController.dismissDialog();
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                })
                .viewOnClickListener(R.id.tv_send, new OnClickListener() {
                    @Override
                    public void onClick(View rootView, DismissController dismissController) {
                        if (onTextFetcher != null) {
                            // Finds the input through the clicked view's parent, so the send view
                            // and the input must share that parent in the layout.
                            EditText etView = ((ViewGroup) rootView.getParent()).<EditText>findViewById(R.id.et_input);
                            // The fetcher decides whether the dialog closes: if it returns false,
                            // for example for input it rejects, the dialog stays open and the text
                            // stays in place.
                            if (onTextFetcher.onFetch(etView.getText().toString())) {
                                dismissController.dismissDialog();
                            }
                        }
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View rootView) {
                        aDialog = null;
                        // Restores the padding only when both views were given, because only then
                        // is the listener that changes the padding attached.
                        if (scrolledView != null && anchorView != null) {
                            scrolledView.setPadding(scrolledView.getPaddingLeft(), scrolledView.getPaddingTop(), scrolledView.getPaddingRight(), paddingBottom);
                        }
                        if (onHideDialog != null) {
                            onHideDialog.onDialogHide();
                        }
                    }
                })
                .create())
                .show();
        // Without both views there is nothing to keep in view, so no layout listener is attached.
        if (scrolledView == null || anchorView == null) {
            return;
        }
        final int originalPaddingBottom = paddingBottom;
        final View llInput = aDialog.findViewById(R.id.ll_input);

        // Runs on every layout pass of the dialog window. lastShow stops the keyboard-up branch
        // from repeating, and lastAnchorY carries the anchor's position from one pass to the next.
        aDialog.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private int lastAnchorY;
            private boolean lastShow;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                int inputY = getY(llInput);//输入框 y轴坐标

                // Example: screen 2400 px, input bar top at 1300, bar height 100, so di is 1000
                // and the keyboard counts as shown. A di under 200 counts as hidden, and a di from
                // 200 to 400 changes nothing.
                int di = screenHeight - inputY - llInput.getHeight();//输入框底部到屏幕底部的距离一般是虚拟键盘的高度, 这里以400为界限

                if (di > 400) {
                    // This keyboard show was already handled; returning here stops repeated
                    // layouts from scrolling again.
                    if (lastShow) {
                        return;
                    }
                    lastShow = true;
                    //临时加大底部内边距，便于把锚点滚动到输入框上方
                    scrolledView.setPadding(scrolledView.getPaddingLeft(), scrolledView.getPaddingTop(), scrolledView.getPaddingRight(), originalPaddingBottom + 1200);
                    // Example: anchor last recorded at 1800 and input bar top at 1300 gives scy
                    // 500, which scrolls the content up so the anchor moves to the bar's top.
                    int scy = lastAnchorY - inputY;
                    scrollY(scrolledView, scy);
                    // Records the anchor's position on a later frame, for the next keyboard show
                    // to use.
                    scrolledView.post(new Runnable() {
                        @Override
                        public void run() {
                            lastAnchorY = getY(anchorView);
                        }
                    });
                } else if (di < 200) {
                    // Keyboard hidden: allow the next show to scroll again and remove the extra
                    // 1200 px of padding.
                    lastShow = false;
                    scrolledView.setPadding(scrolledView.getPaddingLeft(), scrolledView.getPaddingTop(), scrolledView.getPaddingRight(), originalPaddingBottom);
                    scrolledView.post(new Runnable() {
                        @Override
                        public void run() {
                            lastAnchorY = getY(anchorView);
                        }
                    });
                }
            }
        });
    }

    /**
     * 输入弹窗隐藏的监听接口
     */
    public interface OnHideDialog {
        void onDialogHide();
    }

    /**
     * Only RecyclerView, ScrollView, ListView and NestedScrollView are scrolled; any other view
     * type stays in place, although its padding still changes.
     */
    private void scrollY(View scrolledView, int scy) {
        if (scrolledView instanceof RecyclerView) {
            ((RecyclerView) scrolledView).smoothScrollBy(0, scy);
        } else if (scrolledView instanceof ScrollView) {
            ((ScrollView) scrolledView).smoothScrollBy(0, scy);
        } else if (scrolledView instanceof ListView) {
            ((ListView) scrolledView).smoothScrollBy(0, scy);
        } else if (scrolledView instanceof NestedScrollView) {
            ((NestedScrollView) scrolledView).smoothScrollBy(0, scy);
        }
    }
}
