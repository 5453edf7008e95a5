/*
 * Fragment-based form of the same builder-driven dialog, with the fragment manager driving each
 * step. The builder is set through setBuilder before showing. If none was set,
 * createDefaultBuilder supplies one in onCreate, as happens when the fragment is rebuilt through
 * its no-arg constructor. onCreateDialog configures the window, cancel rules and listeners and
 * records the screen size. onCreateView inflates the root view, records its layout size and runs
 * the hooks, and onViewCreated then sizes the window from both. onDismiss hides the keyboard and
 * calls the builder's dismiss listener.
 */
package com.cyteno.dialog.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.UIUpdateController;
import com.cyteno.dialog.base.builder.BaseBuilder;

public abstract class BaseFDialog<D, B extends BaseBuilder> extends DialogFragment implements UIUpdateController {

    protected Context context;

    protected B builder;

    private View rootView;

    private int[] screenSize;//屏幕的宽和高
    private int[] defaultSize;

    public BaseFDialog() {
    }

    @Override
    public int getTheme() {
        // Returns 0, the default theme, when there is no builder yet or the builder has no style.
        return builder != null && builder.getDialogStyle() != null ? builder.getDialogStyle() : 0;
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for subclasses. The base code itself reads its context from the
        // builder.
        this.context = context;
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A builder is created here only if setBuilder was not called earlier. Every later
        // callback dereferences builder.
        if (builder == null) {
            builder = createDefaultBuilder();
        }
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    public abstract void extraDeal(B builder, View viewGroup);

    public abstract void recyclerViewLayout(B builder, View viewGroup);

    public abstract B createDefaultBuilder();

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        CommonUtil.initWindow(dialog.getWindow(), builder);
        // The cancel, outside-touch and Back rules follow the same builder flags as BaseDialog.
        dialog.setCancelable(builder.isCancelable());
        dialog.setCanceledOnTouchOutside(builder.isOutsideTouchable());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //返回值为true屏蔽返回键
                return keyCode == KeyEvent.KEYCODE_BACK && !builder.isBackCancelable();
            }
        });
        // rootView is still unset at this point because onCreateView assigns it. The listener
        // reads the field only when the dialog shows.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (builder.getOnShowListener() != null) {
                    builder.getOnShowListener().onShow(rootView, BaseFDialog.this);
                }
            }
        });
        // Only the screen size is taken here. defaultSize comes from onCreateView, and
        // updateContentView needs both.
        screenSize = CommonUtil.getScreenSize(dialog.getWindow());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With no container from the fragment manager, the dialog's decor view is used as the
        // parent, or a throwaway FrameLayout if there is none, so getRootView always gets a
        // parent.
        if (container == null) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                container = (ViewGroup) getDialog().getWindow().getDecorView();
            } else {
                container = new FrameLayout(inflater.getContext());
            }
        }
        rootView = CommonUtil.getRootView(builder, container);
        defaultSize = new int[]{rootView.getLayoutParams().width, rootView.getLayoutParams().height};

        // Here recyclerViewLayout runs before extraDeal, the reverse of BaseDialog's order.
        recyclerViewLayout(builder, rootView);

        //额外添加的逻辑
        extraDeal(builder, rootView);

        builder.viewsLayout(this, rootView);
        return rootView;
    }

    @CallSuper
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The keyboard is hidden and the builder's listener gets the root view before the
        // fragment's own dismissal handling.
        CommonUtil.hideSoftInput(builder.getContext(), rootView);
        if (builder.getOnDismissListener() != null) {
            builder.getOnDismissListener().onDismiss(rootView);
        }
        super.onDismiss(dialog);
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sizing waits until here because defaultSize is set only once onCreateView has produced
        // the view.
        if (getDialog() != null) {
            updateContentView(getDialog().getWindow());
        }
    }

    public void setBuilder(B builder) {
        this.builder = builder;
    }

    @Override
    public void showDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // As in BaseDialog, a second show() of a fragment already added is skipped.
            if (!activity.isFinishing() && !activity.isDestroyed() && !isAdded()) {
                // Only an AppCompatActivity can host the fragment, so other activities get
                // nothing. commitAllowingStateLoss lets the add go through even after the activity
                // has saved its state.
                if (context instanceof AppCompatActivity) {
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .add(this, this.getClass().getName()).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * 更新dialog的显示情况
     */
    @Override
    public void updateContentView() {
        // Before the dialog exists there is no window to size, so the call does nothing.
        if (getDialog() == null)
            return;
        updateContentView(getDialog().getWindow());
    }

    public void updateContentView(Window window) {
        if (window == null)
            return;
        // Each axis combines the screen extent, the layout value and the builder value, as in
        // BaseDialog.
        int contentWidth = CommonUtil.getContentLayoutValue(screenSize[0], defaultSize[0], builder.getWidth());
        int contentHeight = CommonUtil.getContentLayoutValue(screenSize[1], defaultSize[1], builder.getHeight());
        window.setLayout(contentWidth, contentHeight);
    }
}
