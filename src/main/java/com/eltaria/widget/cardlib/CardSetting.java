package com.eltaria.widget.cardlib;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * How the card stack looks and swipes: the number of cards shown, how much smaller and lower
 * each card under the top one is, how far a card must go to be swiped out, the directions, and
 * the listener of the swipes.
 */
public class CardSetting {
    //同时显示的卡片数
    private static final int SHOW_COUNT = 3;
    //每层缩小的比例
    private static final float CARD_SCALE_GAP = 0.05f;
    //每层下移的距离, dp
    private static final int CARD_TRANSLATE_GAP_DP = 10;
    //滑出阈值, part of the card's width
    private static final float SWIPE_THRESHOLD = 0.3f;
    //最大旋转角度
    private static final float MAX_ROTATION = 15f;

    private OnSwipeCardListener swipeListener;

    public void setSwipeListener(OnSwipeCardListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public OnSwipeCardListener getSwipeListener() {
        return swipeListener;
    }

    public int getShowCount() {
        return SHOW_COUNT;
    }

    public float getCardScale() {
        return CARD_SCALE_GAP;
    }

    public int getCardTranslateDistance() {
        return CARD_TRANSLATE_GAP_DP;
    }

    public float getSwipeThreshold() {
        return SWIPE_THRESHOLD;
    }

    public float getCardRotateDegree() {
        return MAX_ROTATION;
    }

    public int getSwipeDirection() {
        return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    }
}
