/*
 * Shows a text followed by a trailing edit icon. setContent clears the view and substitutes a
 * placeholder when the text is empty. It then appends the text, a space and a one-character span.
 * That span carries an ImageSpan and a ShowAllSpan over the same range.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.eltaria.R;

public class DiscoveryArticleEditTextView extends AppCompatTextView {

    public DiscoveryArticleEditTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void appendSpannableText(String newText) {
        // The single space is the character both spans cover; the icon is drawn in its place.
        SpannableString textSpan = new SpannableString(" ");
        int length = textSpan.length();
        textSpan.setSpan(new ImageSpan(getContext(), R.mipmap.icon_article_tag_edit, DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                try {
                    Drawable drawable = getDrawable();
                    canvas.save();
                    float transY = 0;
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // Midpoint of the text line: with baseline y=100, ascent -30 and descent 8,
                    // this gives (70+108)/2 = 89.
                    transY = y + fm.ascent + y + fm.descent;
                    transY /= 2;
                    // Subtracts the drawable's own centre so the two centres line up. With bounds
                    // top 0 and bottom 40, 89-20 gives 69. This manual offset replaces the
                    // ALIGN_BASELINE placement.
                    transY = (int) (transY - (drawable.getBounds().bottom + drawable.getBounds().top) / 2);
                    canvas.translate(x, transY);
                    drawable.draw(canvas);
                    canvas.restore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The override only calls super, so clicks on the icon behave exactly as ShowAllSpan
        // defines.
        textSpan.setSpan(new SpannableAllTextView.ShowAllSpan(getContext()) {
            @Override
            public void onClick(@NonNull View view) {
                super.onClick(view);
            }
        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(textSpan);
    }

    public void setContent(String newText) {
        // Clearing first keeps repeated calls from stacking old text and icons.
        setText("");
        if (TextUtils.isEmpty(newText)) {
            newText = "点击修改专栏简介";
        }
        append(newText);
        // Separates the text from the icon.
        append(" ");
        appendSpannableText(newText);
    }
}
