/*
 * Shows a comment dialog whose input bar sits under an empty touch area, and can keep a caller's
 * scrolling content and anchor view in sight while the keyboard is up. show builds the dialog, and
 * wrapView sets sv and llInput while the dialog is built. When both an anchor and a scrolled view
 * are given, an OnGLListener on llInput watches the window's visible frame to detect the keyboard
 * opening or closing, then changes the scrolled view's bottom padding and scroll. The fields
 * scrollViewOffsetY, anchorHeight and lastAnchorY are written by show and read by that listener.
 * dismissAll hides the keyboard, restores the original padding and drops the dialog.
 */
package com.cyteno.dialog.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;

import java.lang.reflect.Method;

public class CommentInputManager {
    private final int layoutId;//外部layout
    private final int etInputId;//输入框id
    private final int sendId;//发送按钮id
    private final String hint;//输入框提示文字
    private final int maxWordsCount;//最大字符数
    private ScrollView sv;
    private View llInput;
    private ADialog aDialog;
    private static final int MAX_WORDS_COUNT = 100;
    private int scrollViewOffsetY;
    private int anchorHeight;// 从scrollView 中获取 的view的高度

    /**
     * 监听键盘的显示与隐藏
     */
    public class OnGLListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final Window window;
        private final int screenHeight;
        private boolean isShowing;
        private final View scrolledView;
        private final int originalPaddingBottom;
        private final View llInput;
        private final View anchorView;

        public int getOriginalPaddingBottom() {
            return originalPaddingBottom;
        }

        public View getScrolledView() {
            return scrolledView;
        }

        @Override
        public void onGlobalLayout() {
            // The values are pixel thresholds on the keyboard height; the band between 240 and 400
            // changes nothing, and isShowing stops repeated layouts from re-running the same
            // branch.
            if (getKeyBoardHeight(screenHeight, window) > 400) {
                if (isShowing) return;
                isShowing = true;
                Toast.makeText(llInput.getContext(), "键盘显示", Toast.LENGTH_SHORT).show();
                // Measuring waits 300 ms, then reads the bar's window Y after the dialog has moved
                // it.
                scrolledView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int llInputY = getY(OnGLListener.this.llInput);
                        // Extra padding equals the distance from the bar's top to the screen
                        // bottom, less the strip below the scrolled view: screen 2000, bar top
                        // 1200, offset 100 gives 700 px added.
                        scrolledView.setPadding(scrolledView.getPaddingLeft(), scrolledView.getPaddingTop(), scrolledView.getPaddingRight(),
                                originalPaddingBottom + screenHeight - llInputY - scrollViewOffsetY);
                        // Posted so the scroll runs after the new padding has been laid out.
                        scrolledView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Scrolls by the anchor's offset from the bar so the anchor's
                                // bottom lines up with the bar's top.
                                scrollY(scrolledView, lastAnchorY + anchorHeight - llInputY);
                            }
                        });
                    }
                }, 300);
            } else if (getKeyBoardHeight(screenHeight, window) < 240) {
                if (!isShowing) return;
                isShowing = false;
                Toast.makeText(llInput.getContext(), "键盘隐藏", Toast.LENGTH_SHORT).show();
                scrolledView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once the keyboard is gone, only the bar's height minus the strip below
                        // the scrolled view stays as extra padding, never negative: bar 150,
                        // offset 100 gives 50. A dialog that exists but is no longer showing gets
                        // the original padding alone.
                        scrolledView.setPadding(scrolledView.getPaddingLeft(), scrolledView.getPaddingTop(), scrolledView.getPaddingRight(),
                                originalPaddingBottom + (aDialog == null || aDialog.isShowing() ? Math.max(OnGLListener.this.llInput.getHeight() - scrollViewOffsetY, 0) : 0));
                        scrolledView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Saves the anchor's settled position, which sets the scroll
                                // distance the next time the keyboard opens.
                                lastAnchorY = getY(anchorView);
                            }
                        });
                    }
                }, 300);
            }
        }

        private OnGLListener(Window window, View scrolledView, View anchorView, View llInput, int screenHeight, int originalPaddingBottom) {
            this.window = window;
            this.screenHeight = screenHeight;
            this.scrolledView = scrolledView;
            this.originalPaddingBottom = originalPaddingBottom;
            this.llInput = llInput;
            this.anchorView = anchorView;
        }
    }

    /**
     * The result is the height of the display below the window's visible frame, measured against
     * the full display height that show reads.
     */
    private int getKeyBoardHeight(int screenHeight, Window window) {
        View decorView = window.getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // 可见区域的底部
        int bottom = rect.bottom;
        return screenHeight - bottom;
    }


    private int getY(View view) {
        // A null view yields 0, so show can record a position even when no anchor is given.
        if (view == null) return 0;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    private OnGLListener onGLListener;

    public CommentInputManager(int layoutId, int etInputId, int sendId) {
        this(layoutId, etInputId, sendId, null, MAX_WORDS_COUNT);
    }

    public CommentInputManager(int layoutId, int etInputId, int sendId, @Nullable String hint) {
        this(layoutId, etInputId, sendId, hint, MAX_WORDS_COUNT);
    }

    public CommentInputManager(int layoutId, int etInputId, int sendId, int maxWordsCount) {
        this(layoutId, etInputId, sendId, null, maxWordsCount);
    }

    public CommentInputManager(int layoutId, @IdRes int etInputId, @IdRes int sendId, @Nullable String hint, int maxWordsCount) {
        this.layoutId = layoutId;
        this.etInputId = etInputId;
        this.sendId = sendId;
        this.hint = hint;
        this.maxWordsCount = maxWordsCount;
    }

    private void initViews(final Context context, View rootView, int maxCount, String hint, final OnTextFetcher onTextFetcher) {
        final EditText etView = rootView.findViewById(etInputId);
        // Replaces any filters from the layout, capping the text at maxCount characters.
        etView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        if (!TextUtils.isEmpty(hint)) {
            etView.setHint(hint);
        }
        rootView.findViewById(sendId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (onTextFetcher != null) {
                    // The caller gets the current text and a controller, and the dialog stays open
                    // until the caller asks the controller to dismiss it.
                    onTextFetcher.onFetch(etView.getText().toString(), new DismissController() {
                        @Override
                        public void dismissDialog() {
                            dismissAll();
                        }
                    });
                }
            }
        });
        // Posted so the keyboard is requested once the input view is attached.
        etView.post(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showSoftInput(context, etView);
            }
        });
    }

    private void dismissAll() {
        // aDialog is cleared at the end, so later calls after a dismissal return here.
        if (aDialog == null) return;
        EditText etView = aDialog.findViewById(etInputId);
        // The keyboard is hidden before the dialog is dismissed, while the input view still
        // exists.
        CommonUtil.hideSoftInput(aDialog.getContext(), etView);
        if (onGLListener != null) {
            View scrolledView = onGLListener.getScrolledView();
            // Puts back the padding captured in show, undoing any extra the listener added.
            scrolledView.setPadding(scrolledView.getPaddingLeft(), scrolledView.getPaddingTop(), scrolledView.getPaddingRight(), onGLListener.getOriginalPaddingBottom());
        }
        if (aDialog != null) {
            aDialog.dismissDialog();
            aDialog = null;
        }
    }

    private int lastAnchorY;//锚点View上一次的Y坐标

    public void show(Context context, OnTextFetcher onTextFetcher) {
        show(context, null, null, onTextFetcher);
    }

    public void show(final Context context, View anchorView, View scrolledView, final OnTextFetcher onTextFetcher) {
        // Calls with a non-Activity context return without showing anything.
        if (!(context instanceof Activity)) return;
        //scrolledView 原始的paddingBottom
        final int originalPaddingBottom = scrolledView == null ? 0 : scrolledView.getPaddingBottom();
        DisplayMetrics outMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        int screenHeight = outMetrics.heightPixels;
        // Height of the screen strip below the scrolled view: screen 2000, view at Y 300 with
        // height 1600 gives 100.
        scrollViewOffsetY = scrolledView == null ? 0 : screenHeight - (getY(scrolledView) + scrolledView.getHeight());
        anchorHeight = anchorView == null ? 0 : anchorView.getHeight();
        lastAnchorY = getY(anchorView);
        aDialog = ADialog.newBuilder()
                .with(context)
                .contentView(wrapView(context, layoutId))
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, final DismissController controller) {
                        initViews(context, contentView, maxWordsCount, hint, onTextFetcher);
                    }
                }).create();
        aDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed so that closing always goes through dismissAll and the
                // padding is restored.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAll();
                    return true;
                }
                return false;
            }
        });
        // The keyboard listener is only installed when both views were given and the dialog has a
        // window.
        if (scrolledView != null && anchorView != null &&
                aDialog.getWindow() != null) {
            onGLListener = new OnGLListener(aDialog.getWindow(), scrolledView, anchorView, llInput, screenHeight, originalPaddingBottom);
            llInput.getViewTreeObserver().addOnGlobalLayoutListener(onGLListener);
        }
        aDialog.show();
    }

    /**
     * 把隐藏了键盘的dialog包起来
     * 1.防止键盘弹起时顶起其他布局
     * 2.布局点击的时候直接隐藏dialog
     *
     * @param layoutId 真实布局id
     */
    private View wrapView(Context context, int layoutId) {
        // A vertical root whose ScrollView takes all the height left above the inflated bar, so
        // the bar sits at the bottom.
        LinearLayout llRoot = new LinearLayout(context);

        llRoot.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        llRoot.setOrientation(LinearLayout.VERTICAL);
        sv = new ScrollView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        llRoot.addView(sv, params);


        // Inflated without attaching, so the layout's own params are kept when it is added next.
        View v = LayoutInflater.from(context).inflate(layoutId, llRoot, false);
        llInput = v;
        llRoot.addView(v);

        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the empty area above the bar closes everything on press and consumes
                // the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissAll();
                    return true;
                }
                return false;
            }
        });


        return llRoot;
    }

    /**
     * 滚动到内容
     */
    private void scrollY(View sv, int scrollY) {
        try {
            // smoothScrollBy is found on the view's runtime class, and any failure is printed and
            // skipped, so no scroll happens.
            Method method = sv.getClass().getMethod("smoothScrollBy", new Class[]{int.class, int.class});
            if (method != null) {
                method.invoke(sv, 0, scrollY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
