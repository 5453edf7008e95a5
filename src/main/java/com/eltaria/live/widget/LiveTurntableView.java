/*
 * Draws a prize wheel. An optional background bitmap is stretched over the whole view, and inside
 * a 35 dp inset each item gets one equal pie slice with a divider and its name written along the
 * slice. setItems supplies the slices. startRotation spins the whole view through its rotation
 * property for three seconds so that the chosen slice ends at the top, then highlights that slice
 * with a gradient and reports it to the listener.
 */
package com.eltaria.live.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.eltaria.live.bean.ProgramDataBean;

import java.util.List;

public class LiveTurntableView extends View {

    /**
     * Called once a spin finishes, with the chosen item, and only when the target index lies
     * within the list.
     */
    public interface ONTurntableListener {
        void onItemSelected(ProgramDataBean data);
    }

    /**
     * Only one listener is kept, so addListener replaces any earlier one.
     */
    private ONTurntableListener listener;
    private Paint paint;
    /**
     * Null until the first spin; isRotating reports whether it is running.
     */
    private ObjectAnimator rotateAnimator;
    private List<ProgramDataBean> items;
    private Bitmap backgroundBitmap;
    /**
     * Index of the slice drawn with the gradient, where -1 means none. Each new spin resets it
     * until the spin ends.
     */
    private int selectedIndex = -1;
    private RectF rectF;
    private int padding;

    public LiveTurntableView(Context context) {
        super(context);
        init();
    }

    public LiveTurntableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Gap between the view edge and the wheel, 35 dp in pixels, for example 105 px at density
        // 3.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());

    }

    public void addListener(ONTurntableListener listener) {
        this.listener = listener;
    }

    public boolean isRotating() {
        return rotateAnimator != null && rotateAnimator.isRunning();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (backgroundBitmap != null) {
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            // A null source rect draws the whole bitmap scaled to the view bounds.
            canvas.drawBitmap(backgroundBitmap, null, rect, paint);
        }
        if (items != null && items.size() > 0) {
            // The wheel fills the padded area. Width and height are used separately, so a
            // non-square view gives an elliptical wheel, while the text radius below uses width
            // only.
            int width = getWidth() - (padding * 2);
            int height = getHeight() - (padding * 2);
            rectF = new RectF(padding, padding, padding + width, padding + height);
            // Moves back half a slice so slice 0 is centred on the top. With 6 items the sweep is
            // 60 and slice 0 spans -120 to -60 degrees, centred on -90.
            float startAngle = -90 - (360f / items.size() / 2); // Start at the top
            float sweepAngle = 360f / items.size();
            for (int i = 0; i < items.size(); i++) {
                if (selectedIndex == i) {
                    // The highlight gradient runs from the rim point at the slice's start edge to
                    // the centre. Stops 0, 0.5 and 1 put the first colour at the rim and white
                    // from the midpoint inward.
                    LinearGradient linearGradient = new LinearGradient(
                            (float) (rectF.centerX() + Math.cos(Math.toRadians(startAngle)) * width / 2.0),
                            (float) (rectF.centerY() + Math.sin(Math.toRadians(startAngle)) * height / 2.0),
                            rectF.centerX(),
                            rectF.centerY(),
                            new int[]{
                                    Color.parseColor("#FFE64B"),
                                    Color.WHITE,
                                    Color.WHITE
                            },
                            new float[]{
                                    0f,
                                    0.5f,
                                    1.0f
                            }, Shader.TileMode.CLAMP);
                    paint.setShader(linearGradient);
                } else {
                    // Unselected slices alternate between two fills by index parity.
                    if ((i % 2) == 0) {
                        paint.setColor(Color.parseColor("#FFF8DD"));
                    } else {
                        paint.setColor(Color.parseColor("#FFFFFF"));
                    }
                }
                // Draw the arc
                canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);
                // A shader overrides the paint colour, so it must be cleared before the divider
                // and text reuse this paint.
                paint.setShader(null);
                // Draw the divider line
                paint.setColor(Color.parseColor("#FFF5410E"));
                paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
                // The divider runs from the centre to the rim point at this slice's start angle,
                // which marks the edge between it and the previous slice.
                float endX = (float) (rectF.centerX() + Math.cos(Math.toRadians(startAngle)) * width / 2.0);
                float endY = (float) (rectF.centerY() + Math.sin(Math.toRadians(startAngle)) * height / 2.0);
                canvas.drawLine(rectF.centerX(), rectF.centerY(), endX, endY, paint);
                // Draw the text
                paint.setColor(Color.parseColor("#FFC6139D"));
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                paint.setTextAlign(Paint.Align.CENTER);
                // Text sits 28 dp inside the rim at the slice's middle angle. Rotating by that
                // angle plus 90 makes the baseline tangent to the circle, so the text reads
                // upright when its slice is at the top.
                float textRadius = (width / 2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics()));
                float textAngle = startAngle + (sweepAngle / 2);
                float textX = (float) (rectF.centerX() + textRadius * Math.cos(Math.toRadians((textAngle))));
                float textY = (float) (rectF.centerY() + textRadius * Math.sin(Math.toRadians((textAngle))));
                canvas.save();
                canvas.rotate(textAngle + 90, textX, textY);


                paint.setTypeface(Typeface.DEFAULT_BOLD);
                // The line-width limit is the arc length at textRadius for one slice. With
                // textRadius 100 px and a 60 degree sweep, wMax is about 104.7 px.
                float wMax = (float) (Math.PI * textRadius * sweepAngle / 180);
                String name = items.get(i).name == null ? "" : items.get(i).name;
                // Names longer than 6 characters are cut to 6 plus an ellipsis. A null name is
                // drawn as an empty string.
                if (!TextUtils.isEmpty(name) && name.length() > 6) {
                    name = name.substring(0, 6) + "...";
                }
                float wSum = 0;
                StringBuilder sb = new StringBuilder();
                // Characters are added one at a time. When the running width passes wMax, the
                // collected line is drawn and the next line starts one font height lower in the
                // rotated frame, which is toward the centre.
                float h = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
                for (int j = 0; j < name.length(); j++) {
                    char c = name.charAt(j);
                    float w = paint.measureText(String.valueOf(c));
                    wSum += w;
                    if (wSum > wMax) {
                        canvas.drawText(sb.toString(), textX, textY, paint);
                        textY = h + textY;
                        sb = new StringBuilder(String.valueOf(c));
                        wSum = w;
                    } else {
                        sb.append(c);
                    }
                }
                canvas.drawText(sb.toString(), textX, textY, paint);

                // Undoes the per-slice rotation so the next slice's arc and divider use unrotated
                // coordinates.
                canvas.restore();
                // Update start angle for next item
                startAngle += sweepAngle;
            }
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Replaces the View background handling without calling super: the resource is decoded to
        // a bitmap that onDraw stretches over the view.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setItems(List<ProgramDataBean> items) {
        // The list is kept by reference and read again on every draw and when a spin ends.
        this.items = items;
        invalidate();
    }

    /**
     * items must be non-null here, because the target angle reads its size.
     */
    public void startRotation(int targetIndex) {
        selectedIndex = -1;
        // Setting rotation to 0 makes currentRotation 0, so every spin starts from the unrotated
        // wheel.
        setRotation(0);
        postInvalidate();
        float currentRotation = getRotation() % 360;
        // Five full turns plus the turn that brings the target slice to the top. With 6 items and
        // targetIndex 2: 60 x 2 = 120 and 360 - 120 = 240, so the target is 2040 degrees, and
        // slice 2's centre at 30 degrees ends at 270, the top. Index 0 adds 360, for six whole
        // turns.
        float targetRotation = 1800 + currentRotation + (360 - 360f / items.size() * targetIndex % 360);
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", currentRotation, targetRotation);
        rotateAnimator.setDuration(3000);
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener fires only for an in-range index, but the highlight index is stored
                // either way, so an out-of-range index highlights nothing.
                if (targetIndex >= 0 && targetIndex < items.size() && listener != null) {
                    listener.onItemSelected(items.get(targetIndex));
                }
                selectedIndex = targetIndex;
                postInvalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        rotateAnimator.start();
    }
}
