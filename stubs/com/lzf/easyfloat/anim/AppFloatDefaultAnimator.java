// Stand-in for EasyFloat (princekin-f, not served by any registry here): only the members this app calls.
package com.lzf.easyfloat.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnAppFloatAnimator;

/** Slides the float in from the nearer side of the screen, and out to it. */
public class AppFloatDefaultAnimator implements OnAppFloatAnimator {
    @Override
    public Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager,
                              SidePattern sidePattern) {
        return slide(view, params, windowManager, offScreenX(view, params, windowManager), params.x);
    }

    @Override
    public Animator exitAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager,
                             SidePattern sidePattern) {
        return slide(view, params, windowManager, params.x, offScreenX(view, params, windowManager));
    }

    private static int offScreenX(View view, WindowManager.LayoutParams params, WindowManager windowManager) {
        Rect screen = new Rect();
        windowManager.getDefaultDisplay().getRectSize(screen);
        int leftGap = params.x;
        int rightGap = screen.right - (params.x + view.getWidth());
        return leftGap < rightGap ? -view.getWidth() : screen.right;
    }

    private static Animator slide(final View view, final WindowManager.LayoutParams params,
                                  final WindowManager windowManager, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view.getParent() == null) {
                    return;
                }
                params.x = (Integer) animation.getAnimatedValue();
                windowManager.updateViewLayout(view, params);
            }
        });
        return animator;
    }
}
