package com.eltaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 数字密码输入框: a row of boxes, one per digit, showing a dot for each digit typed. The number of
 * boxes is the android:maxLength of the layout, 4 without it. Every change is reported with the
 * text and whether all boxes are filled.
 */
public class PasswordEditText extends AppCompatEditText {
    private static final int DEFAULT_LENGTH = 4;

    public interface OnTextChangeListener {
        void onTextChange(String text, boolean isComplete);
    }

    private int passwordLength = DEFAULT_LENGTH;
    private final float boxSize;
    private final float boxGap;
    private final float boxRadius;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRect = new RectF();
    private OnTextChangeListener onTextChangeListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        boxSize = 44 * density;
        boxGap = 10 * density;
        boxRadius = 6 * density;
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter && ((InputFilter.LengthFilter) filter).getMax() > 0) {
                passwordLength = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 1);
        setTextColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.parseColor("#D8D8D8"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#1E1E1E"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (onTextChangeListener != null) {
                    String text = s.toString();
                    onTextChangeListener.onTextChange(text, text.length() == passwordLength);
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (passwordLength * boxSize + (passwordLength - 1) * boxGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) boxSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the real text is transparent; only the boxes and dots show
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(boxSize, Math.min(contentHeight,
                (contentWidth - (passwordLength - 1) * boxGap) / passwordLength));
        if (size <= 0) {
            return;
        }
        float rowWidth = passwordLength * size + (passwordLength - 1) * boxGap;
        float left = getPaddingLeft() + (contentWidth - rowWidth) / 2f;
        float top = getPaddingTop() + (contentHeight - size) / 2f;
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < passwordLength; i++) {
            float boxLeft = left + i * (size + boxGap);
            boxRect.set(boxLeft, top, boxLeft + size, top + size);
            canvas.drawRoundRect(boxRect, boxRadius, boxRadius, boxPaint);
            if (i < filled) {
                canvas.drawCircle(boxRect.centerX(), boxRect.centerY(), size / 8f, dotPaint);
            }
        }
    }
}
