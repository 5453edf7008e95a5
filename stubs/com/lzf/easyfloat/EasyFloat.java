// Stand-in for EasyFloat (princekin-f, not served by any registry here): only the members this app calls.
package com.lzf.easyfloat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnAppFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * System float windows: a layout shown in its own window above the app, draggable, one per
 * tag. Floats follow their ShowPattern (foreground/background) and hide over filtered
 * activities.
 */
public final class EasyFloat {
    private static final String DEFAULT_TAG = "default";
    private static final Map<String, FloatWindow> FLOATS = new LinkedHashMap<>();
    private static boolean sLifecycleRegistered;
    private static int sStartedActivities;
    private static Activity sTopActivity;

    private EasyFloat() {
    }

    public static Builder with(Context activity) {
        return new Builder(activity);
    }

    public static boolean appFloatIsShow() {
        return appFloatIsShow(null);
    }

    public static boolean appFloatIsShow(String tag) {
        FloatWindow window = FLOATS.get(tagOf(tag));
        return window != null && window.isShow;
    }

    public static void dismissAppFloat() {
        dismissAppFloat(null);
    }

    public static void dismissAppFloat(String tag) {
        FloatWindow window = FLOATS.remove(tagOf(tag));
        if (window != null) {
            window.dismiss();
        }
    }

    public static void hideAppFloat() {
        hideAppFloat(null);
    }

    public static void hideAppFloat(String tag) {
        FloatWindow window = FLOATS.get(tagOf(tag));
        if (window != null) {
            window.needShow = false;
            window.setVisible(false);
        }
    }

    private static String tagOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    /** Shows or hides every float for the activity now in front and the app's foreground state. */
    private static void updateVisibility() {
        boolean foreground = sStartedActivities > 0;
        for (FloatWindow window : new ArrayList<>(FLOATS.values())) {
            if (!window.needShow) {
                continue;
            }
            boolean visible;
            switch (window.config.showPattern) {
                case BACKGROUND:
                    visible = !foreground;
                    break;
                case ALL_TIME:
                    visible = true;
                    break;
                default:
                    visible = foreground;
                    break;
            }
            if (foreground && sTopActivity != null && window.config.filters.contains(sTopActivity.getClass().getName())) {
                visible = false;
            }
            window.setVisible(visible);
        }
    }

    private static void registerLifecycle(Context context) {
        if (sLifecycleRegistered || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        sLifecycleRegistered = true;
        if (context instanceof Activity) {
            sStartedActivities = 1;
            sTopActivity = (Activity) context;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        sStartedActivities++;
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        sTopActivity = activity;
                        updateVisibility();
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        sStartedActivities = Math.max(0, sStartedActivities - 1);
                        if (sStartedActivities == 0) {
                            updateVisibility();
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (sTopActivity == activity) {
                            sTopActivity = null;
                        }
                    }
                });
    }

    private static final class Config {
        int layoutId;
        OnInvokeView invokeView;
        String tag = DEFAULT_TAG;
        ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        SidePattern sidePattern = SidePattern.DEFAULT;
        int gravity = Gravity.START | Gravity.TOP;
        int offsetX;
        int offsetY;
        boolean widthMatch;
        boolean heightMatch;
        boolean dragEnable = true;
        boolean scaleEnable;
        OnAppFloatAnimator animator;
        OnFloatCallbacks callbacks;
        final Set<String> filters = new HashSet<>();
    }

    public static class Builder {
        private final Context activity;
        private final Config config = new Config();

        public Builder(Context activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId) {
            return setLayout(layoutId, null);
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            config.layoutId = layoutId;
            config.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            config.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            config.sidePattern = sidePattern;
            return this;
        }

        public Builder setGravity(int gravity) {
            return setGravity(gravity, 0, 0);
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            config.gravity = gravity;
            config.offsetX = offsetX;
            config.offsetY = offsetY;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            config.widthMatch = widthMatch;
            config.heightMatch = heightMatch;
            return this;
        }

        /** Activities over which the float is hidden. */
        public Builder setFilter(Class<?>... classes) {
            for (Class<?> clazz : classes) {
                config.filters.add(clazz.getName());
            }
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tagOf(tag);
            return this;
        }

        public Builder setAppFloatAnimator(OnAppFloatAnimator animator) {
            config.animator = animator;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            config.callbacks = callbacks;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            config.dragEnable = dragEnable;
            return this;
        }

        /** Allows resizing the float; the stand-in keeps it at its layout size. */
        public Builder setScaleEnable(boolean scaleEnable) {
            config.scaleEnable = scaleEnable;
            return this;
        }

        public void show() {
            if (config.layoutId == 0) {
                fail("No layout set for the float.");
                return;
            }
            if (FLOATS.containsKey(config.tag)) {
                fail("A float with tag " + config.tag + " already exists.");
                return;
            }
            if (!PermissionUtils.checkPermission(activity)) {
                fail("No permission to show system float windows.");
                return;
            }
            registerLifecycle(activity);
            FloatWindow window = new FloatWindow(activity, config);
            FLOATS.put(config.tag, window);
            window.create();
        }

        private void fail(String msg) {
            if (config.callbacks != null) {
                config.callbacks.createdResult(false, msg, null);
            }
        }
    }

    /** One float: its window, layout and state. */
    private static final class FloatWindow {
        final Config config;
        final WindowManager windowManager;
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        final FrameLayout frame;
        final Context context;
        View content;
        boolean isShow;
        boolean needShow = true;

        FloatWindow(Context context, Config config) {
            this.context = context;
            this.config = config;
            this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            this.frame = new DragFrame(context, this);
        }

        void create() {
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.START | Gravity.TOP;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.width = config.widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = config.heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            try {
                content = LayoutInflater.from(context).inflate(config.layoutId, frame, false);
                frame.addView(content);
                windowManager.addView(frame, params);
            } catch (RuntimeException e) {
                FLOATS.remove(config.tag);
                if (config.callbacks != null) {
                    config.callbacks.createdResult(false, String.valueOf(e.getMessage()), null);
                }
                return;
            }
            isShow = true;
            if (config.invokeView != null) {
                config.invokeView.invoke(frame);
            }
            if (config.callbacks != null) {
                config.callbacks.createdResult(true, null, frame);
            }
            frame.post(new Runnable() {
                @Override
                public void run() {
                    placeByGravity();
                    if (config.animator != null && frame.getParent() != null) {
                        Animator enter = config.animator.enterAnim(frame, params, windowManager, config.sidePattern);
                        if (enter != null) {
                            enter.start();
                        }
                    }
                    updateVisibility();
                }
            });
        }

        private Rect screen() {
            Rect screen = new Rect();
            windowManager.getDefaultDisplay().getRectSize(screen);
            return screen;
        }

        private void placeByGravity() {
            Rect screen = screen();
            int w = frame.getWidth();
            int h = frame.getHeight();
            int horizontal = Gravity.getAbsoluteGravity(config.gravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = config.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int x = horizontal == Gravity.RIGHT ? screen.width() - w
                    : horizontal == Gravity.CENTER_HORIZONTAL ? (screen.width() - w) / 2 : 0;
            int y = vertical == Gravity.BOTTOM ? screen.height() - h
                    : vertical == Gravity.CENTER_VERTICAL ? (screen.height() - h) / 2 : 0;
            params.x = x + config.offsetX;
            params.y = y + config.offsetY;
            update();
        }

        void update() {
            if (frame.getParent() != null) {
                windowManager.updateViewLayout(frame, params);
            }
        }

        void setVisible(boolean visible) {
            if (frame.getParent() == null || visible == (frame.getVisibility() == View.VISIBLE)) {
                isShow = visible && frame.getParent() != null;
                return;
            }
            frame.setVisibility(visible ? View.VISIBLE : View.GONE);
            isShow = visible;
            if (config.callbacks != null) {
                if (visible) {
                    config.callbacks.show(frame);
                } else {
                    config.callbacks.hide(frame);
                }
            }
        }

        void dismiss() {
            isShow = false;
            Animator exit = config.animator != null && frame.getParent() != null
                    ? config.animator.exitAnim(frame, params, windowManager, config.sidePattern) : null;
            if (exit == null) {
                remove();
                return;
            }
            exit.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    remove();
                }
            });
            exit.start();
        }

        private void remove() {
            if (frame.getParent() != null) {
                windowManager.removeViewImmediate(frame);
            }
            if (config.callbacks != null) {
                config.callbacks.dismiss();
            }
        }

        /** Moves the float to the side its SidePattern asks for once a drag ends. */
        void settle() {
            Rect screen = screen();
            int w = frame.getWidth();
            switch (config.sidePattern) {
                case LEFT:
                case RESULT_LEFT:
                    params.x = 0;
                    break;
                case RIGHT:
                case RESULT_RIGHT:
                    params.x = screen.width() - w;
                    break;
                case AUTO_HORIZONTAL:
                case RESULT_HORIZONTAL:
                case AUTO_SIDE:
                case RESULT_SIDE:
                    params.x = params.x + w / 2 < screen.width() / 2 ? 0 : screen.width() - w;
                    break;
                default:
                    break;
            }
            update();
        }
    }

    /** The float's root: reports touches and moves the window when dragged. */
    private static final class DragFrame extends FrameLayout {
        private final FloatWindow window;
        private final int touchSlop;
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        DragFrame(Context context, FloatWindow window) {
            super(context);
            this.window = window;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            handle(ev);
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            handle(ev);
            return true;
        }

        private void handle(MotionEvent ev) {
            OnFloatCallbacks callbacks = window.config.callbacks;
            if (callbacks != null) {
                callbacks.touchEvent(this, ev);
            }
            if (!window.config.dragEnable) {
                return;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    startX = window.params.x;
                    startY = window.params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                        break;
                    }
                    dragging = true;
                    window.params.x = startX + (int) dx;
                    window.params.y = startY + (int) dy;
                    window.update();
                    if (callbacks != null) {
                        callbacks.drag(this, ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        window.settle();
                        if (callbacks != null) {
                            callbacks.dragEnd(this);
                        }
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }
    }
}
