/*
 * Root FrameLayout that logs cancelRecord for every touch dispatched through it before normal
 * dispatch. recordClickEvent only logs, and the handler's handleMessage only calls super.
 */
package com.eltaria.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainRootContainer extends FrameLayout {

    String TAG = MainRootContainer.class.getSimpleName();
    public MainRootContainer(@NonNull Context context) {
        super(context);
    }

    public MainRootContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

        }
    };

    public void cancelRecord() {
        Log.d(TAG, "cancelRecord");
    }

    /**
     * 记录点击事件
     */
    public void recordClickEvent() {

        Log.d(TAG, "recordClickEvent");

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        cancelRecord();
        // The super result is returned unchanged, so the logging never changes which child
        // receives the touch.
        return super.dispatchTouchEvent(event);

    }
}
