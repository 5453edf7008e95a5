/*
 * Static helpers for dialogs: resolving configured sizes, choosing the root view from a builder,
 * styling the Window, reading screen and keyboard size, and showing or hiding the soft keyboard.
 * recyclerViewLayout wires a builder's list into a RecyclerView whose height is capped to a row
 * count. After each capped measure it calls updateContentView on the UIUpdateController so the
 * dialog can refresh.
 */
package com.cyteno.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.builder.BaseBuilder;
import com.cyteno.dialog.base.builder.ListBaseBuilder;
import com.cyteno.dialog.base.list.IDivider;
import com.cyteno.dialog.base.list.ListAdapter;
import com.cyteno.dialog.base.list.OnItemClickInternalListener;

public class CommonUtil {
    /**
     * Value 0 gives defValue, WRAP_CONTENT (-2) passes through, a value in (0, 1] is a fraction of
     * matchParent, and anything else, MATCH_PARENT (-1) included, is taken as is. Example:
     * matchParent 1080 and 0.8 give 864; value 1 gives 1080, not 1 pixel.
     */
    public static int getContentLayoutValue(int matchParent, int defValue, float value) {
        int result;
        if (value == 0) {

            result = defValue;
        } else if (value == ViewGroup.LayoutParams.WRAP_CONTENT) {

            result = (int) value;
        } else if (value > 0 && value <= 1) {

            result = (int) (matchParent * value);
        } else {

            result = (int) value;
        }
        return result;
    }

    /**
     * 获取当前软键盘高度
     */
    private static int getCurrentSoftInputHeight(Window window) {
        // 计算出可见屏幕的高度
        View decorView = window.getDecorView();
        // The visible frame ends above the keyboard, so root height minus its bottom is the
        // keyboard height in pixels; with no keyboard it is only what bottom system bars cover.
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // 获得屏幕整体的高度
        int screenHeight = decorView.getRootView().getHeight();
        // 获得键盘高度
        return screenHeight - rect.bottom;
    }

    /**
     * contentView wins when both are set, and gets WRAP_CONTENT params on both axes if it has
     * none. A layoutId is inflated against parent without attaching it. Throws
     * IllegalArgumentException when neither is set.
     */
    public static View getRootView(@NonNull BaseBuilder builder, ViewGroup parent) {
        if (builder.getLayoutId() == null && builder.getContentView() == null) {
            throw new IllegalArgumentException("请为Dialog设置布局 \".layoutId(int layoutId)\" 或者 \".contentView(View contentView)\"");
        }
        View rootView;
        if (builder.getContentView() != null) {
            if (builder.getContentView().getLayoutParams() == null) {
                builder.getContentView().setLayoutParams(
                        new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT
                        )
                );
            }
            rootView = builder.getContentView();

        } else {
            rootView = LayoutInflater.from(builder.getContext()).inflate(builder.getLayoutId().intValue(), parent, false);
        }

        return rootView;
    }

    /**
     * 获取屏幕尺寸
     */
    public static int[] getScreenSize(Window window) {
        // Returns {width, height} in pixels from getRealMetrics, which counts the whole display
        // including system bars, or null when the window or its WindowManager is absent.
        if (window == null) {
            return null;
        }
        WindowManager windowManager = window.getWindowManager();
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            return new int[]{dm.widthPixels, dm.heightPixels};
        }
        return null;
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Context context, View rootView) {
        // Uses the focused view's window token, falling back to rootView's own; with a null
        // rootView the token passed stays null.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏输入法键盘
        IBinder iBinder = null;
        if (rootView != null) {
            View currentFocus = rootView.findFocus();
            if (currentFocus != null) {
                iBinder = currentFocus.getWindowToken();
            }
            if (iBinder == null) {
                iBinder = rootView.getWindowToken();
            }
        }
        inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
    }

    public static void initWindow(Window window, BaseBuilder builder) {
        if (window != null && builder != null) {

            // requestFeature is only allowed before the window's content is set, so initWindow
            // must run before content is added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (builder.isWithShadow()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // Only positive values are applied, so 0 keeps the window's default animations.
            if (builder.getWindowAnimations() > 0) {
                window.setWindowAnimations(builder.getWindowAnimations());
            }
            window.setGravity(builder.getGravity());

            window.setFormat(PixelFormat.TRANSLUCENT);
            // Null leaves the status bar untouched; otherwise it becomes immersive, with dark mode
            // true passed as darkFont false.
            if (builder.getStatusBarDarkMode() != null) {
                new SysBarManager(window).applyImmersed(true, !builder.getStatusBarDarkMode());
            }
        }
    }

    /**
     * 判断当前软键盘是否显示
     */
    public static boolean isShowSoftInput(Context context) {

        // Context must be an Activity or this cast throws ClassCastException; the 200 pixel
        // threshold keeps a navigation bar alone from counting as a keyboard.
        Window window = ((Activity) context).getWindow();

        // 获得键盘高度
        int softInputHeight = getCurrentSoftInputHeight(window);

        // 其中200是阈值
        return softInputHeight > 200;
    }


    public static <D, B extends ListBaseBuilder<D, B, W>, W extends ShowController> void
    recyclerViewLayout(final UIUpdateController updateController, final B listBuilder, final ListAdapter<D> listAdapter, View rootView) {
        RecyclerView rv = rootView.findViewById(listBuilder.getRvId());
        if (rv == null) {
            return;
        }
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), listBuilder.getSpanCount(), RecyclerView.VERTICAL, false) {
            @Override
            public void onMeasure(final RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                //测量时补救
                if (state.isMeasuring()) {
                    // Only the measuring pass is changed; no items or a maxRows of 0 means the
                    // default, unlimited measurement.
                    int itemCount = state.getItemCount();
                    if (itemCount <= 0 || listBuilder.getMaxRows() == 0) {
                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                        return;
                    }
                    int spacing = 0;
                    if (listBuilder.getListDivider() != null) {
                        // Any divider set on a list builder must implement IDivider for this cast;
                        // its space is the gap between rows.
                        spacing = ((IDivider) listBuilder.getListDivider()).getSpace();
                    }
                    int itemHeight = 0;
                    int passHeight = 0;

                    //防止maxrow大于实际的item，先计算出item
                    int position;
                    // An item count rather than a row count, capped at itemCount so
                    // getViewForPosition stays inside the data.
                    int maxRows = Math.min(listBuilder.getMaxRows() * getSpanCount(), itemCount);

                    // Each row is measured by its first cell only, with one gap between counted
                    // rows. Example: span 2, maxRows 3, 10 items 100 px tall, spacing 10: items 0,
                    // 2 and 4 give 300 plus 2 gaps, 320.
                    for (position = 0; position < maxRows; position += getSpanCount()) {
                        View itemView = recycler.getViewForPosition(position);
                        if (itemView != null) {
                            measureChild(itemView, 0, 0);
                            //计算item高度
                            itemHeight = itemView.getMeasuredHeight();
                            passHeight += itemHeight;
                        }
                        if (position + getSpanCount() < maxRows) {
                            passHeight += spacing;
                        }
                    }

                    //如果后面还有xx条消息则只有显示 1/2 itemheight

                    if (maxRows < itemCount && itemHeight > 0) {
                        // Items remain past the cap, so one more gap and half a row show a cut-off
                        // row; the example becomes 320 + 10 + 50 = 380.
                        passHeight = passHeight + spacing;
                        passHeight += itemHeight / 2;
                    }
                    Log.d("Dialog_", ":" + passHeight);
                    // The height is forced as an EXACTLY spec and also written into the layout
                    // params so later passes keep it, then the dialog is asked to update.
                    super.onMeasure(recycler, state, widthSpec, View.MeasureSpec.makeMeasureSpec(passHeight, View.MeasureSpec.EXACTLY));
                    rv.getLayoutParams().height = passHeight;
                    updateController.updateContentView();
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
        });
        if (listBuilder.getListDivider() != null) {
            rv.addItemDecoration(listBuilder.getListDivider());
        }
        if (listAdapter != null) {
            listAdapter.init(listBuilder.getDatas(), listBuilder.getLayoutItemId(),
                    listBuilder.getBinder(), listBuilder.getSelectedDatas(), listBuilder.getMaxSelectedCount());
            listAdapter.setOnItemClickListener(new OnItemClickInternalListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Selection changes before the builder's listener runs with
                    // getSelectedDatas().
                    listAdapter.changeSelected(position);
                    if (listBuilder.onItemClickListener != null)
                        listBuilder.onItemClickListener.onItemClick(view, position, listBuilder.getSelectedDatas());
                }
            });
        }
        rv.setAdapter(listAdapter);
    }

    /**
     * 显示键盘
     */
    public static void showSoftInput(Context context, EditText editText) {
        // Focus comes first because the input method is shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
