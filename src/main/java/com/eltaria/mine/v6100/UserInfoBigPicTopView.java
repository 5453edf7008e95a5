package com.eltaria.mine.v6100;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Big-picture profile header. Work it posts on itself is remembered, so that the detail page can
 * drop all of it when leaving (removeRunnableCallback) without touching other views' callbacks,
 * which share the window's handler.
 */
public class UserInfoBigPicTopView extends ConstraintLayout {

    private final List<Runnable> postedRunnables = new ArrayList<>();

    public UserInfoBigPicTopView(@NonNull Context context) {
        super(context);
    }

    public UserInfoBigPicTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean post(Runnable action) {
        postedRunnables.add(action);
        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        postedRunnables.add(action);
        return super.postDelayed(action, delayMillis);
    }

    /** Removes every pending runnable this view has posted on itself. */
    public void removeRunnableCallback() {
        for (Runnable r : postedRunnables) {
            removeCallbacks(r);
        }
        postedRunnables.clear();
    }
}
