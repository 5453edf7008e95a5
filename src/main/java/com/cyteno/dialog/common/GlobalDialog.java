/*
 * Floating window dialog, shown through GlobalDialogManager under a string id. When the builder
 * enables dragging, a touch listener on rootView moves the window as the finger moves. On release,
 * it reports short, near-stationary touches as clicks and animates the window horizontally to the
 * left or right side. Every position change writes layoutParams and then calls updateDialog with
 * the same id.
 */
package com.cyteno.dialog.common;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.cyteno.dialog.base.GlobalDialogManager;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.builder.BaseBuilder;
import com.cyteno.dialog.base.dialog.BaseGDialog;

import java.util.UUID;

public class GlobalDialog extends BaseGDialog<Void, GlobalDialog.GBuilder> {
    private GBuilder gBuilder;
    private ValueAnimator valueAnimator;
    public GBuilder getgBuilder() {
        return gBuilder;
    }

    public static GBuilder newBuilder(){
        return new GBuilder();
    }

    @Override
    public void extraDeal(GBuilder builder, View view) {

    }

    @Override
    public void recyclerViewLayout(GBuilder builder, View view) {

    }

    /**
     * 可拖动的基础弹窗
     * globalDialogId当前dialog的唯一标识
     */
    public GlobalDialog(GBuilder builder,String globalDialogId) {
        // Without canBeDragged, no animator or touch listener is set up and valueAnimator stays
        // null.
        super(builder,globalDialogId);

        this.gBuilder=builder;
        if (!builder.canBeDragged){
            return;
        }

        // Linear interpolation between two points. From (0,100) to (400,100), v=0.5 gives
        // (200,100). The two empty Points are replaced in setObjectValues before each start.
        valueAnimator = ValueAnimator.ofObject(new TypeEvaluator<Point>() {
            @Override
            public Point evaluate(float v, Point start, Point end) {
                return new Point(start.x+(end.x-start.x)*v,start.y+(end.y-start.y)*v);
            }
        }, new Point(), new Point());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Point point = (Point) valueAnimator.getAnimatedValue();
                layoutParams.x= (int) point.x;
                layoutParams.y= (int) point.y;
                GlobalDialogManager.getInstance().updateDialog(globalDialogId,layoutParams);
            }
        });

        // The screen width is read once, when the dialog is built, and used to choose the snap
        // targets.
        final int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        final int scaleTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        rootView.setOnTouchListener(new View.OnTouchListener() {
            private int lastX;
            private int lastY;
            private int downX;
            private int downY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downX=lastX;
                        downY=lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX();
                        int dy = (int) event.getRawY();
                        // The window moves only once the finger is at least a touch slop away from
                        // the last applied point. lastX and lastY update only then, so small moves
                        // add up: with a slop of 8, two 5 px moves trigger one 10 px jump.
                        if (Math.sqrt((dx-lastX)*(dx-lastX)+(dy-lastY)*(dy-lastY))>=scaleTouchSlop){
                            layoutParams.x += dx - lastX;
                            layoutParams.y += dy - lastY;
                            GlobalDialogManager.getInstance().updateDialog(globalDialogId,layoutParams);
                            lastX=dx;
                            lastY=dy;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //小于500毫秒就当做点击事件处理
                        long eventTime = event.getEventTime() - event.getDownTime();
                        //如果在按下和抬起时的的坐标的距离很小就当做点击事件处理
                        double dis=Math.sqrt((downX - event.getRawX()) * (downX - event.getRawX())
                                + (downY - event.getRawY()) * (downY - event.getRawY()));
                        if (eventTime<500 && dis<30 && builder.onClickListener != null){
                            builder.onClickListener.onClick(rootView,GlobalDialog.this);
                        }

                        // A positive x snaps to +(screenWidth minus width)/2 and anything else
                        // snaps to the negative value. For a 1080 px screen and a 200 px view,
                        // that is ±440.
                        int targetRawX = layoutParams.x > 0 ? (screenWidth - v.getWidth()) / 2 : -(screenWidth - v.getWidth()) / 2;

                        // A snap that is still running is cancelled, so it does not overwrite the
                        // new start position.
                        valueAnimator.cancel();
                        // This local variable shadows the field and reads the current window
                        // parameters from the view itself.
                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) v.getLayoutParams();
                        valueAnimator.setDuration(500).setObjectValues(new Point(layoutParams.x, layoutParams.y), new Point(targetRawX, layoutParams.y));
                        valueAnimator.start();
                        break;
                }
                // Every event is consumed, so the root view does not get its own clicks. Clicks
                // arrive only through the builder's OnClickListener.
                return true;
            }
        });
    }

    @Override
    public void childShow() {
        // The window is shown by GlobalDialogManager rather than by a normal dialog show call.
        GlobalDialogManager.getInstance().showDialog(this);
    }


    /**
     * Defaults to no shadow. Dragging is off unless canBeDragged is called.
     */
    public static class GBuilder extends BaseBuilder<Void, GBuilder,GlobalDialog>{
        private boolean canBeDragged=false;
        private OnClickListener onClickListener;

        public GBuilder() {
            this.withShadow = false;
        }

        public GBuilder canBeDragged(boolean canBeDragged,OnClickListener onClickListener){
            this.canBeDragged=canBeDragged;
            this.onClickListener=onClickListener;
            return this;
        }

        @Override
        public GlobalDialog create(){
            super.create();
            // Each create call gets a fresh random id, so separate dialogs never share updates.
            return new GlobalDialog(this, UUID.randomUUID().toString());
        }

        /**
         * Builds and shows the dialog at once under the caller's id, the same id later passed to
         * GlobalDialogManager.
         */
        public void show(String globalDialogId){
            super.create();
            new GlobalDialog(this, globalDialogId).show();
        }
    }

    /**
     * Float coordinates let the animator interpolate smoothly. They are cast to int only when
     * written to layoutParams.
     */
    public class Point{
        private float x;
        private float y;

        public Point() {}

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
