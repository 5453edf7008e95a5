/*
 * Verification-code field that hides the normal EditText text and draws mMaxLength boxes from one
 * drawable, with each typed character centred in its box. The constructor reads the stroke
 * attributes and caps the input with a length filter. onDraw paints the boxes and characters over
 * a transparent super draw. onTextChanged hides the soft keyboard and calls onTextFinish once the
 * text reaches mMaxLength, and reports other changes through onTextChange.
 */
package com.eltaria.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.eltaria.widget.R;

import java.util.Objects;

/**
 * 验证码输入控件，输入满设定位数时自动关闭软键盘。
 */
public class CodeEditText extends AppCompatEditText{

    /**
     * Scratch rect shared by both drawing helpers: drawStrokeBackground resets its edges, while
     * drawText overwrites it through getTextBounds, so boxes must be drawn before text.
     */
    private final Rect mRect = new Rect();
    private Drawable mStrokeDrawable;
    private int mStrokeHeight;
    private int mStrokeWidth;
    private int mMaxLength = 4;

    private OnTextFinishListener mOnInputFinishListener;
    private int mTextColor;
    private int mStrokePadding = 20;

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getIndex visits only attributes actually set, so the defaults passed to getDimension are
        // never used; an unset strokeWidth or strokeHeight stays 0, and an unset strokePadding
        // keeps 20.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeEditText);
        int indexCount = typedArray.getIndexCount();

        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.CodeEditText_strokeHeight) {
                mStrokeHeight = (int) typedArray.getDimension(attr, 60);
            } else if (attr == R.styleable.CodeEditText_strokeWidth) {
                mStrokeWidth = (int) typedArray.getDimension(attr, 60);
            } else if (attr == R.styleable.CodeEditText_strokePadding) {
                mStrokePadding = (int) typedArray.getDimension(attr, 20);
            } else if (attr == R.styleable.CodeEditText_strokeBackground) {
                mStrokeDrawable = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.CodeEditText_strokeLength) {
                mMaxLength = typedArray.getInteger(attr, 4);
            }
        }

        typedArray.recycle();

        // strokeBackground is required, because drawing calls the drawable unguarded; without it
        // inflation fails with NullPointerException.
        Objects.requireNonNull(mStrokeDrawable, "stroke drawable not allowed to be null!");

        setMaxLength(mMaxLength);

        // Together with onTextContextMenuItem returning false, this removes cut, copy and paste,
        // so text arrives only by typing; the boxes replace the background and cursor.
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
    }

    private void drawStrokeBackground(Canvas canvas) {
        this.mRect.left = 0;
        this.mRect.top = 0;
        this.mRect.right = this.mStrokeWidth;
        this.mRect.bottom = this.mStrokeHeight;
        // 绘制位置设置
        int canvasCount = canvas.getSaveCount();
        canvas.save();
        // 绘制多少个背景
        for (int index = 0; index < mMaxLength; ++index) {
            mStrokeDrawable.setBounds(this.mRect);  // 设置矩形
            mStrokeDrawable.setState(new int[]{android.R.attr.state_enabled});  // 设置状态
            mStrokeDrawable.draw(canvas);
            // Each box starts its width plus the padding further right, so width 60 and padding 20
            // give boxes at 0, 80, 160 and 240; restoreToCount below unwinds every save made here
            // at once.
            int moveDistance = this.mRect.right + mStrokePadding;
            canvas.save();
            canvas.translate(moveDistance, 0);
        }
        canvas.restoreToCount(canvasCount);
        canvas.translate(0, 0);
        // 绘制当前输入框背景
        int editableLen = Math.max(0, getEditableText().length());

        // The focused box sits in the slot of the next character: with width 60, padding 20 and
        // two characters typed it spans 160 to 220.
        this.mRect.left = (mStrokeWidth + mStrokePadding) * editableLen;
        this.mRect.right = this.mRect.left + mStrokeWidth;

        mStrokeDrawable.setState(new int[]{android.R.attr.state_focused});
        mStrokeDrawable.setBounds(this.mRect);
        mStrokeDrawable.draw(canvas);
    }

    private void drawText(Canvas canvas) {
        int canvasCount = canvas.getSaveCount();
        canvas.translate(0, 0);
        final int editableLen = getEditableText().length();
        for (int index = 0; index < editableLen; ++index) {
            String text = String.valueOf(getEditableText().charAt(index));
            TextPaint paint = getPaint();
            paint.setColor(mTextColor);
            paint.getTextBounds(text, 0, 1, this.mRect);
            // Box centre minus glyph-bounds centre centres the glyph: for index 2, width 60,
            // padding 20 and a glyph centre of 12, this is 160 + 30 - 12 = 178.
            int textX = (mStrokeWidth + mStrokePadding) * index + mStrokeWidth / 2 - mRect.centerX();
            int textY = canvas.getHeight() / 2 + mRect.height() / 2;
            canvas.drawText(text, textX, textY, paint);
        }
        canvas.restoreToCount(canvasCount);
    }

    /**
     * A negative length clears all filters and leaves input unlimited.
     */
    private void setMaxLength(int maxLength) {
        if (maxLength >= 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            setFilters(new InputFilter[]{});
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super draws its own text in transparent so only the custom characters show; the colour
        // is then restored and kept in mTextColor for drawText.
        mTextColor = getCurrentTextColor();
        setTextColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        setTextColor(mTextColor);
        drawStrokeBackground(canvas);
        drawText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidth = this.getMeasuredWidth();
        int measureHeight = this.getMeasuredHeight();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Minimum size is one box high and all boxes plus the gaps between them wide: four boxes
        // of 60 with padding 20 need 4*60 + 3*20 = 300.
        if (measureHeight < mStrokeHeight) {
            measureHeight = mStrokeHeight;
        }

        if (measureWidth < mStrokeWidth * mMaxLength + mStrokePadding * (mMaxLength - 1)) {
            measureWidth = mStrokeWidth * mMaxLength + mStrokePadding * (mMaxLength - 1);
        }

        int finalWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth, modeWidth);
        int finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, modeHeight);

        setMeasuredDimension(finalWidthMeasureSpec, finalHeightMeasureSpec);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The keyboard is hidden before the listener runs, and a full code gets only onTextFinish,
        // not onTextChange.
        if(getEditableText().length() == mMaxLength){
            hideSoftInput();
            if(mOnInputFinishListener != null){
                mOnInputFinishListener.onTextFinish(getEditableText().toString(), mMaxLength);
            }
        } else if(mOnInputFinishListener != null){
            mOnInputFinishListener.onTextChange(getEditableText().toString());
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener listener){
        this.mOnInputFinishListener = listener;
    }

    public interface OnTextFinishListener{

        void onTextChange(CharSequence text);

        void onTextFinish(CharSequence text, int length);
    }
}
