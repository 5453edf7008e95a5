package com.eltaria.live.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.util.GiftAnimPlayImpl;
import com.eltaria.util.GiftAnimPlayParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveFullScreenPlayView extends FrameLayout {
    /**
     * synchronizedList makes each single add, remove and clear on the shared queue synchronized.
     */
    public List<SvgaBean> list=Collections.synchronizedList(new ArrayList<>());
    View rootView;
    private static final String TAG = "LiveFullScreenPlayView";
    GiftAnimPlayImpl giftAnimPlay;
    private LiveFullScreenPlayView.ItemViewOnClick mItemViewOnClick;
    public LiveFullScreenPlayView(@NonNull Context context) {
        super(context);
    }
    /**
     * Holds the context it is created with while the view is attached to a window.
     */
    private static LiveFullScreenPlayView SINGLETON;

    /**
     * The first instance attached becomes the shared one; a second attached instance does not
     * replace it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Callers detach and re-add the returned view; it stays the queue that later beans join.
        if (SINGLETON == null) SINGLETON = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the shared instance clears the reference, so detaching some other instance leaves
        // it in place.
        if (SINGLETON == this) SINGLETON = null;
    }
    /**
     * The context is used only when a new instance has to be created. For example, calling this
     * with bean A while idle returns the view; calling it with bean B during playback returns null
     * and B waits in the same list.
     */
    public static LiveFullScreenPlayView newInstance(Context context, SvgaBean svgaBean){
        if(SINGLETON==null){
            SINGLETON = new LiveFullScreenPlayView(context, null);
        }
        SINGLETON.list.add(svgaBean);
        // Returns null while an animation is playing; false before the first showAnim and after
        // dismissDialog.
        if(SINGLETON.isShowing){
            return null;
        }
        return SINGLETON;
    }
    public LiveFullScreenPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(getContext(), R.layout.dialog_svga, this);
    }

    public void destroyResource() {
        if(giftAnimPlay!=null) giftAnimPlay.destroyResource();
        this.mItemViewOnClick = null;
    }

    private boolean isShowing;
    /**
     * Every queued bean is dropped. The callback is nulled after it runs, so it fires at most once
     * per setItemViewOnClick.
     */
    public void dismissDialog() {
        if(!list.isEmpty()) list.clear();
        this.isShowing=false;
        if(giftAnimPlay!=null) giftAnimPlay.destroyResource();
        if(this.mItemViewOnClick!=null){
            this.mItemViewOnClick.onItemClick();
            this.mItemViewOnClick = null;
        }
    }

    public void setItemViewOnClick(LiveFullScreenPlayView.ItemViewOnClick mItemViewOnClick) {
        this.mItemViewOnClick = mItemViewOnClick;
    }
    public interface ItemViewOnClick{
        void onItemClick();
    }

    /**
     * An empty queue dismisses at once, which also fires the callback. A finishing or destroyed
     * Activity returns without setting isShowing or removing a bean, so the queue is kept.
     */
    public void showAnim(Context context) {
        if(list.isEmpty()) {
            dismissDialog();return;
        }
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            //API 17，判定Activity是否Destroy
            if (activity.isDestroyed()) {
                return;
            }
        }
        isShowing = true;
        // Any touch on the animation area dismisses everything; returning false lets the event
        // continue.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissDialog();
                return false;
            }
        });
        // SINGLETON.list is passed, which is this view's own list only when this view is the
        // shared instance.
        giftAnimPlay  = GiftAnimPlayImpl.newInstance().setList(SINGLETON.list).setCallBack(new GiftAnimPlayParent.OnGiftAnimCallBack() {
            @Override
            public void onAnimFinishAll() {
                dismissDialog();
            }
        });
        String tag = GiftAnimPlayImpl.TAG;
        Log.d(tag, "playSvgQueue");
        // The first bean is removed and played directly; the player gets the remaining beans
        // through the list passed above.
        giftAnimPlay.playSvgQueue(context, rootView,list.remove(0));
    }
}
