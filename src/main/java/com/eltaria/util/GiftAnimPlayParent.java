/*
 * Declares the end-of-queue callback; OnGiftAnimCallBack gives an empty default, so users override
 * only onAnimFinishAll.
 */
package com.eltaria.util;

public abstract class  GiftAnimPlayParent {

    public interface OnGiftAnimListener {
        void onAnimFinishAll();
    }
    public static abstract class  OnGiftAnimCallBack implements OnGiftAnimListener{
        @Override
        public void onAnimFinishAll() {
            //动画队列播放完成后在子类中实现回调，可以进行相关操作
        }
    }

}
