/*
 * Shows a question title that may be cut to three lines, with a tappable expand link at the end.
 * init clears the text and posts its work so that it runs once the view has been measured. Each
 * newline-separated piece of content is parsed as HTML, wrapped in a ContentSpan and appended. If
 * isExpand is set and the result has more than three lines, the text is cut after the third line,
 * and "..." plus a ShowAllSpan link are appended; tapping the link calls OnDetailTextListener with
 * true. getTheTextNeedWidth gives the pixel width of that suffix, which decides how much is cut.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.eltaria.R;

public class QADetailTitleTextView extends AppCompatTextView {

    /**
     * Used as a line count for getLineCount and, minus one, as the zero-based index of the last
     * kept layout line.
     */
    final int maxShowLines = 3;//最多显示行数

    public QADetailTitleTextView(@NonNull Context context) {
        super(context);
    }

    public QADetailTitleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //获取字符的显示宽度
    public int getTheTextNeedWidth(Paint p, String str) {
        // Sums the per-character advances from Paint.getTextWidths. The running total is cast to
        // int after each addition, so fractions are dropped at every step and the result can fall
        // a few pixels below the exact width. An empty string gives 0.
        int iRet = 0;
        int len = str.length();
        float[] widths = new float[len];
        p.getTextWidths(str, widths);
        for (int j = 0; j < len; j++) {
            iRet = (int) (iRet + widths[j]);
        }
        return iRet;
    }

    /**
     * Needs the layout already inflated; calling it again clears the text and posts a fresh
     * rebuild. LinkMovementMethod is set first so that the ClickableSpans appended later receive
     * taps. The text is emptied right away because the rebuild appends rather than replaces.
     */
    public void init(final String content, final boolean isExpand, final OnDetailTextListener listener) {
        setMovementMethod(LinkMovementMethod.getInstance());
        setText("");
        // Posting delays the rebuild until the view has been measured, so the layout built by
        // append has a real width and the line counts and line edges read below are meaningful.
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // Example: "a\nb" gives two pieces, appended as a, newline, b; a trailing
                        // newline in content adds no empty piece because String.split drops
                        // trailing empty strings.
                        String[] strings = content.split("\n");
                        for (int i = 0; i < strings.length; i++) {
                            SpannableString str2 = new SpannableString(Html.fromHtml(strings[i]));
                            // The span covers the whole piece and only sets its colour, background
                            // and underline; its click does nothing beyond the base span.
                            str2.setSpan(new ContentSpan(getContext(), getContext().getResources().getColor(R.color.color_4D4D4D)) {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    super.onClick(widget);
                                }
                            }, 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            append(str2);
                            if (i != strings.length - 1) {
                                if (strings.length > 1) {
                                    append("\n");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure partway through keeps whatever pieces were already appended.
                        e.printStackTrace();
                    }
                }
                if (getLineCount() <= maxShowLines) {
                    // 无需长文本处理
                } else {
                    //长文本处理，包括一个收缩控件，一个放在末尾的展开跳转事件
                    // 计算“展开”宽度
                    // EXPAND_TITLE : ...展开问题
                    if (isExpand) {
                        // The text is shortened only when isExpand is true; with isExpand false a
                        // text of more than three lines is shown in full.
                        try {
                            String EXPAND_TITLE = "...展开问题";
                            // Width of the whole suffix that will be appended: the "..." plus the
                            // link text.
                            int EXPAND_LENGTH = getTheTextNeedWidth(getPaint(), EXPAND_TITLE);
                            int ScrollViewWidth = getLayout().getWidth();
                            // Right edge of the third line plus the suffix width. Example: layout
                            // width 900, line right 700 and suffix 250 give 950, which is at least
                            // 900, so the first branch drops five more characters. Any exception
                            // in this block is caught silently.
                            float singleMaxLine = getLayout().getLineRight(maxShowLines - 1) + EXPAND_LENGTH;
                            if (singleMaxLine >= ScrollViewWidth) {
                                //超出TextView
                                setText(getText().subSequence(0, getLayout().getLineEnd(maxShowLines - 1) - 5));
                            } else {
                                //小于TextView
                                setText(getText().subSequence(0, getLayout().getLineEnd(maxShowLines - 1)));
                            }
                            // A cut that ends on a newline would put the suffix on a line of its
                            // own, so one trailing newline is removed first.
                            if (getText().toString().endsWith("\n")) {
                                if (getText().length() >= 1) {
                                    setText(getText().subSequence(0, getText().length() - 1));
                                }
                            }
                            // The ellipsis is plain text; only the four characters that follow
                            // carry the link span.
                            append("...");
                            SpannableString str2 = new SpannableString("展开问题");
                            str2.setSpan(new ShowAllSpan(getContext()) {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    super.onClick(widget);
                                    // With a null listener the link still shows, but a tap has no
                                    // effect.
                                    if (listener != null) {
                                        listener.onClickExpand(true);
                                    }
                                }
                            }, 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            append(str2);
                        } catch (Exception e) {
                        }
                    }
                }

            }
        });
    }

    /**
     * Callback for the expand link; init always passes true.
     */
    public interface OnDetailTextListener {
        void onClickExpand(boolean isExpand);
    }

    /**
     * Styles the expand link: colour from color_036efd, no underline, and a dark grey background
     * only when isPressed is true. The single-argument constructor used by init leaves isPressed
     * false, so the background is transparent.
     */
    public static class ShowAllSpan extends ClickableSpan {

        private Context context;

        private boolean isPressed = false;

        public ShowAllSpan(Context context) {
            this.context = context;
        }

        public ShowAllSpan(Context context, boolean isPressed) {
            this.context = context;
            this.isPressed = isPressed;
        }

        @Override
        public void onClick(@NonNull View widget) {

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (isPressed) {
                ds.bgColor = context.getResources().getColor(android.R.color.darker_gray);
            } else {
                ds.bgColor = context.getResources().getColor(android.R.color.transparent);
            }
            ds.setColor(context.getResources().getColor(R.color.color_036efd));
            ds.setUnderlineText(false);
        }
    }

    //内容字体Spanned
    public class ContentSpan extends ClickableSpan {

        /**
         * A non-static inner class, so each instance holds the enclosing view. It only styles
         * text: colour from textColor, a transparent background and no underline.
         */
        private int textColor;

        private Context context;

        private boolean isPressed = false;

        public ContentSpan(Context context, int textColor) {
            this.context = context;
            this.textColor = textColor;
        }

        @Override
        public void onClick(@NonNull View widget) {
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.bgColor = context.getResources().getColor(android.R.color.transparent);
            ds.setColor(textColor);
            ds.setUnderlineText(false);
        }
    }

}
