/*
 * A frame layout that inflates its own trumpet layout into itself when created from XML with
 * attributes; init hides it.
 */
package com.eltaria.trumpet;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class NewTrumperView extends FrameLayout  {
    private String TAG = NewTrumperView.class.getSimpleName();
    AtomicBoolean aBoolean = new AtomicBoolean();
    final Handler handler = new Handler();
    Runnable runnable;

    public NewTrumperView (@NonNull Context context) {
        super(context);
    }

    public NewTrumperView (@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout, so a view built in code with the one-argument
        // constructor has no children.
        View.inflate(context, R.layout.layout_new_trumpet, this);
        initView();
    }

    private void initView () {

    }

    public void init () {
        setVisibility(GONE);
    }

    public void addMsgFromIm (Object o, int delayTime) {

    }


    public void setBlessingsText (String blessingsText) {

    }
}
