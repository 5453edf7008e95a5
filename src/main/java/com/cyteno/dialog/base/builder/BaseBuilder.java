/*
 * Collects dialog and popup window settings through chained setters, plus per-view settings keyed
 * by view id, for use by a controller. Each setter stores a value and returns the builder cast to
 * B, so chains keep the concrete subclass type. show() calls create(), which checks that a context
 * was given and is an Activity, then asks the returned controller to show itself. viewsLayout()
 * takes a root view and an update controller, runs the view fetcher, and then applies each stored
 * ViewBean to the matching child view.
 */
package com.cyteno.dialog.base.builder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnConfirmResultListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnShowListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.base.ShowController;
import com.cyteno.dialog.base.UIUpdateController;

/**
 * Controller的封装，通过建造者模式封装 Controller需要的参数
 */
public abstract class BaseBuilder<D, B extends BaseBuilder<D, B, W>, W extends ShowController> implements Builder<B, W> {

    /**
     * Protected, unlike the other settings, so subclasses can read or change it directly; defaults
     * to true.
     */
    protected boolean withShadow = true;
    private Context context;
    /**
     * Passed out unchanged through getGravity(); the builder does no check on the value.
     */
    private int gravity = Gravity.CENTER;  //对话框的方位
    /**
     * cancelable, backCancelable and outsideTouchable all start true and are only read back here
     * through their is... getters.
     */
    private boolean cancelable = true;    //是否能取消 点击外部
    private boolean backCancelable = true;
    private boolean outsideTouchable = true;
    // 布局参数
    private Integer layoutId;
    /**
     * Both stay 0 when never set; the builder stores them as given, with no unit conversion or
     * range check.
     */
    private float width, height;
    /**
     * 0 when never set.
     */
    private int windowAnimations;
    private View anchorView, contentView;  //在anchorView上方显示,Popwindow专用

    //布局回调
    private OnViewFetcher onViewFetcher; //设置view属性

    //view的值保存
    private SparseArray<ViewBean<D>> viewBeanArray = new SparseArray<>();

    private OnDismissListener onDismissListener;
    private OnShowListener onShowListener;

    /**
     * Boxed so null can mean the style was never set, as opposed to any int value.
     */
    private Integer dialogStyle;    //对话框的样式,Popwindow不可设置
    /**
     * Boxed for the same reason: null means no preference was given.
     */
    private Boolean statusBarDarkMode;   //状态栏额颜色是否暗黑模式

    @Override
    public B contentView(View contentView) {
        this.contentView = contentView;
        // Unchecked cast that is correct only when B is the concrete builder class itself, as the
        // bound B extends BaseBuilder<D, B, W> intends; every setter returns this way.
        return (B) this;
    }

    @Override
    public B layoutId(int layout) {
        this.layoutId = layout;
        return (B) this;
    }

    @Override
    public B gravity(int gravity) {
        this.gravity = gravity;
        return (B) this;
    }

    @Override
    public B onDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return (B) this;
    }

    @Override
    public B onShowListener(OnShowListener listener) {
        this.onShowListener = listener;
        return (B) this;
    }

    @Override
    public B outsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return (B) this;
    }

    @Override
    public B backCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
        return (B) this;
    }

    @Override
    public B anchor(View anchor) {
        this.anchorView = anchor;
        return (B) this;
    }

    @Override
    public B cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (B) this;
    }

    @Override
    public B width(float width) {
        this.width = width;
        return (B) this;
    }

    @Override
    public B height(float height) {
        this.height = height;
        return (B) this;
    }

    @Override
    public B withShadow(boolean withShadow) {
        this.withShadow = withShadow;
        return (B) this;
    }

    @Override
    public B withWindowAnimations(int windowAnimation) {
        this.windowAnimations = windowAnimation;
        return (B) this;
    }

    @Override
    public B with(Context context) {
        this.context = context;
        return (B) this;
    }

    @Override
    public B statusBarDarkMode(boolean dark) {
        this.statusBarDarkMode = dark;
        return (B) this;
    }

    /**
     * 设置对话框的样式
     *
     * @param dialogStyle
     */
    @Override
    public B dialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
        return (B) this;
    }

    @Override
    public B viewFetcher(OnViewFetcher fetcher) {
        this.onViewFetcher = fetcher;
        return (B) this;
    }

    @Override
    public B viewIcon(int viewId, Bitmap icon) {
        // getViewBean creates the entry on first use, so every setter for the same id merges into
        // one ViewBean, and a later setter overwrites only the fields it touches.
        ViewBean<D> viewBean = getViewBean(viewId);
        viewBean.icon = icon;
        return (B) this;
    }

    /**
     * 设置text、颜色和大小
     *
     * @param viewId   id
     * @param text     文字
     * @param color    颜色，需要是Color.XXX或者Color.RGB(,,)
     * @param textSize 大小，传入sp值
     * @return this
     */
    @Override
    public B viewText(int viewId, CharSequence text, int color, int textSize) {
        ViewBean<D> viewBean = getViewBean(viewId);
        viewBean.text = text;
        viewBean.textColor = color;
        // Stored boxed; viewsLayout later passes it to TextView.setTextSize(float), which treats
        // the number as sp.
        viewBean.textSize = textSize;
        return (B) this;
    }

    /**
     * 没有设置textsize
     *
     * @param viewId id
     * @param text   文字
     * @param color  颜色，需要是Color.XXX或者Color.RGB(,,)
     * @return this
     */
    @Override
    public B viewText(int viewId, CharSequence text, int color) {
        ViewBean<D> viewBean = getViewBean(viewId);
        viewBean.text = text;
        viewBean.textColor = color;
        // Leaves textSize as it was: viewText(id, "A", RED, 14) followed by viewText(id, "B",
        // BLUE) ends with text B, blue, size 14.
        return (B) this;
    }

    @Override
    public B viewText(int viewId, CharSequence text) {
        ViewBean<D> viewBean = getViewBean(viewId);
        viewBean.text = text;
        return (B) this;
    }

    @Override
    public B viewOnClickListener(int viewId, OnClickListener listener) {
        ViewBean<D> viewBean = getViewBean(viewId);
        // The flag alone makes viewsLayout attach a click handler; if a confirm-result listener is
        // also set for this id, it wins over this listener at click time.
        viewBean.hasOnClickListener = true;
        viewBean.listener = listener;
        return (B) this;
    }

    /**
     * onclick 内部实现可关闭弹窗
     */
    @Override
    public B viewOnClickDismissListener(int viewId, OnClickDismissListener dismissListener) {
        ViewBean<D> viewBean = getViewBean(viewId);
        viewBean.hasOnClickListener = true;
        // When no plain listener is set for this id, a click first dismisses through the update
        // controller and then calls this listener with the root view and the clicked view.
        viewBean.dismissListener = dismissListener;
        return (B) this;
    }

    /**
     * 设置view的动画效果
     */
    @Override
    public B viewAnimation(int viewId, int anim) {
        ViewBean<D> viewBean = getViewBean(viewId);
        viewBean.animId = anim;
        return (B) this;
    }

    @Override
    public B viewVisible(int viewId, int visibility) {
        ViewBean<D> viewBean = getViewBean(viewId);
        // Any int is stored; viewsLayout applies only VISIBLE, INVISIBLE and GONE and ignores
        // other values.
        viewBean.visiable = visibility;
        return (B) this;
    }

    @Override
    public B viewSelected(int viewId, boolean isSelected) {
        ViewBean<D> viewBean = getViewBean(viewId);
        viewBean.selected = isSelected;
        return (B) this;
    }

    /**
     * 校验Context，子类负责创建具体的Controller
     */
    @Override
    public W create() {
        // Only validates: it returns null in every case, so show() succeeds only when a subclass's
        // create() returns a controller.
        Context context = this.context;
        if (context == null) {
            throw new IllegalArgumentException("请调用 \".with(Context context)\" 方法，否则不能加载资源");
        }
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("调用 \".with(Context context)\" 方法，Context 参数必须是Activity");
        }
        return null;
    }

    @Override
    public void show() {
        // Each call builds a new controller through create().
        W controller = create();
        if (controller == null) {
            throw new IllegalArgumentException("Dialog子类需实现 \"VisiableController\" 接口");
        }
        // Passes the context stored by with() to the controller.
        controller.showDialog(context);
    }

    /**
     * 处理对话框加载完成后的View操作
     *
     * @param uiUpdateController
     * @param rootView
     */
    public void viewsLayout(UIUpdateController uiUpdateController, View rootView) {
        // A null root view makes the whole method a no-op, including the fetcher callback.
        if (null == rootView) {
            return;
        }

        //首先调用onViewFetcher
        if (onViewFetcher != null) {
            // Runs before the stored ViewBeans are applied, so stored values override anything the
            // fetcher sets on the same views.
            onViewFetcher.onFetcher(rootView, uiUpdateController);
        }

        //遍历设置的view对象集合
        for (int i = 0; i < viewBeanArray.size(); i++) {
            // SparseArray iterates in ascending key order, so views are configured from the
            // smallest id upward.
            int key = viewBeanArray.keyAt(i);
            final View view = rootView.findViewById(key);
            // Ids with no matching view under this root are skipped without error.
            if (view == null) {
                continue;
            }
            final ViewBean<D> viewBean = viewBeanArray.get(key);
            if (viewBean == null) {
                continue;
            }

            //先设置显隐
            if (viewBean.visiable != null) {
                // Values other than the three View constants match no case and leave visibility
                // untouched.
                switch (viewBean.visiable) {
                    case View.VISIBLE:
                        view.setVisibility(View.VISIBLE);
                        break;
                    case View.INVISIBLE:
                        view.setVisibility(View.INVISIBLE);
                        break;
                    case View.GONE:
                        view.setVisibility(View.GONE);
                        break;
                }
            }
            //再设置selected
            if (viewBean.selected != null) {
                // Applies to any view type, unlike text and icon, which need a TextView or
                // ImageView.
                view.setSelected(viewBean.selected);
            }
            //设置text
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (viewBean.text != null) {
                    textView.setText(viewBean.text);
                }

                if (viewBean.textColor != null) {
                    textView.setTextColor(viewBean.textColor);
                }
                //text size，传入是sp值，不需要缩放
                if (viewBean.textSize != null) {
                    textView.setTextSize(viewBean.textSize);
                }
            }

            //设置icon
            if (viewBean.icon != null && view instanceof ImageView) {
                // The icon is applied only to an ImageView; a bitmap set for any other kind of
                // view is ignored.
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(viewBean.icon);
            }
            //再执行动画
            if (context != null && viewBean.animId != null) {
                //设置动画
                view.postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the next animation frame; context and animId are read when it
                        // runs, not when it is posted.
                        view.startAnimation(AnimationUtils.loadAnimation(context, viewBean.animId));
                    }
                });
            }
            //最后设置onclick事件
            if (viewBean.hasOnClickListener) {
                //设置点击事件列表结果
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click precedence: the confirm-result listener first, then the plain
                        // listener, otherwise a dismiss plus the dismiss listener; only one branch
                        // runs per click.
                        if (viewBean.onConfirmResultListener != null) {
                            dealListSelectResult(rootView, view, uiUpdateController, viewBean.onConfirmResultListener);
                        } else {
                            //否则只执行OnClickListener
                            if (viewBean.listener != null) {
                                viewBean.listener.onClick(view, uiUpdateController);
                            } else {
                                if (uiUpdateController != null) {
                                    // The dismiss happens before dismissListener is called; a null
                                    // update controller skips the dismiss but still calls the
                                    // listener.
                                    uiUpdateController.dismissDialog();
                                }
                                if (viewBean.dismissListener != null) {
                                    viewBean.dismissListener.onClick(rootView, view);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing here; ListBaseBuilder overrides it to report the adapter's selected items. It
     * is called from the click handler when a ViewBean carries a confirm-result listener.
     */
    public void dealListSelectResult(View rootView, View view, DismissController dismissController,
                                     OnConfirmResultListener<D> confirmResultListener) {

    }

    public View getAnchorView() {
        return anchorView;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    public Integer getDialogStyle() {
        return dialogStyle;
    }

    public int getGravity() {
        return gravity;
    }

    public float getHeight() {
        return height;
    }

    public Integer getLayoutId() {
        return layoutId;
    }


    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public OnShowListener getOnShowListener() {
        return onShowListener;
    }

    public OnViewFetcher getOnViewFetcher() {
        return onViewFetcher;
    }


    public Boolean getStatusBarDarkMode() {
        return statusBarDarkMode;
    }

    /**
     * Get-or-create: the same id yields the same ViewBean instance until the array is changed, and
     * every per-view setter goes through here.
     */
    public ViewBean<D> getViewBean(int viewId) {
        ViewBean<D> viewBean = viewBeanArray.get(viewId);
        if (viewBean == null) {
            viewBean = new ViewBean<>();
            viewBeanArray.put(viewId, viewBean);
        }
        return viewBean;
    }

    /**
     * Returns the live array, not a copy; changes made through it affect what viewsLayout applies.
     */
    public SparseArray<ViewBean<D>> getViewBeanArray() {
        return viewBeanArray;
    }


    public float getWidth() {
        return width;
    }

    public int getWindowAnimations() {
        return windowAnimations;
    }

    public boolean isBackCancelable() {
        return backCancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    public boolean isWithShadow() {
        return withShadow;
    }
}
