/*
 * Plays queued SVGA gift animations in a single shared fragment. newInstance appends each
 * animation to the shared instance's queue and returns that instance only when nothing is showing,
 * so a null result means the bean joined a queue that is already playing. loadData calls showAnim,
 * which removes the first item to play and hands the list to a GiftAnimPlayImpl. Finishing all
 * animations or touching the root calls dismissDialog, which clears the queue, releases the player
 * and fires the one-shot callback.
 */
package com.eltaria.live.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.util.GiftAnimPlayImpl;
import com.eltaria.util.GiftAnimPlayParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SvgLiveFragment extends BaseFragment {
    private static final String TAG = "SvgLiveFragment";
    private static SvgLiveFragment SINGLETON = new SvgLiveFragment();
    /**
     * Each single call is synchronized on the list, but iteration still needs a manual lock.
     */
    public List<SvgaBean> list = Collections.synchronizedList(new ArrayList<>());
    View rootView;
    private boolean isShowing;
    GiftAnimPlayImpl giftAnimPlay;
    private ItemViewOnClick mItemViewOnClick;

    /**
     * Callers must handle null, which is returned whenever the shared instance is already playing.
     */
    public static SvgLiveFragment newInstance(SvgaBean name) {
        SINGLETON.list.add(name);
        if (SINGLETON.isShowing) {
            return null;
        } else {
            return SINGLETON;
        }
    }

    public static interface ItemViewOnClick {
        public void onItemClick();
    }

    public void dismissDialog() {
        if (!list.isEmpty()) {
            list.clear();
        }
        isShowing = false;
        if (null != giftAnimPlay) {
            giftAnimPlay.destroyResource();
        }
        // The callback is cleared after it runs, so a touch followed by the finish callback fires
        // it only once.
        if (null != mItemViewOnClick) {
            mItemViewOnClick.onItemClick();
            mItemViewOnClick = null;
        }
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        this.rootView = rootView;
    }

    @Override
    public Object layout() {
        return R.layout.dialog_svga;
    }

    @Override
    public void loadData() {
        showAnim(mContext);
    }

    public void setItemViewOnClick(ItemViewOnClick itemViewOnClick) {
        mItemViewOnClick = itemViewOnClick;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != giftAnimPlay) {
            giftAnimPlay.destroyResource();
            giftAnimPlay = null;
        }
    }

    /**
     * A fresh instance takes the static field, so it no longer holds this fragment's context,
     * views and callback once the host has dropped it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SINGLETON == this) {
            SINGLETON = new SvgLiveFragment();
        }
    }

    public void showAnim(Context context) {
        // An empty queue ends the display at once instead of starting a player.
        if (list.isEmpty()) {
            dismissDialog();
            return;
        }
        // A missing or finishing host returns early, with isShowing still false and the queue
        // kept.
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }
        isShowing = true;
        // Relies on rootView set by initViews. Any touch dismisses, and returning false leaves the
        // event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                dismissDialog();
                return false;
            }
        });
        // The player gets SINGLETON.list, which is this fragment's own list only while this
        // instance is the shared one; the head item is then removed and played first.
        giftAnimPlay = GiftAnimPlayImpl.newInstance()
                .setList(SINGLETON.list)
                .setCallBack(new GiftAnimPlayParent.OnGiftAnimCallBack() {
                    @Override
                    public void onAnimFinishAll() {
                        dismissDialog();
                    }
                });
        // 动画播放
        giftAnimPlay.playSvgQueue(context, rootView, list.remove(0));
    }

}
