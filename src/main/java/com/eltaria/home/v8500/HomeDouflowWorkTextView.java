/*
 * Renders a post's text as one spannable: an optional tag image chosen by dynamicTag, an optional
 * original-work badge, then HTML body text, each with a click span that reports to a
 * SpannableAllListener. setContent builds and sets this text. After a 100 ms delay, or after the
 * next layout, checkAndAddEllipsis cuts the laid-out text to maxShowLines lines and appends a
 * clickable "全文" label. The global layout listener added in the constructors also posts that check
 * after each layout pass. The view implements Drawable.Callback and repaints itself when a
 * drawable registered with it asks.
 */
package com.eltaria.home.v8500;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.ForwardParamsInfo;
import com.eltaria.util.DensityUtil;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class HomeDouflowWorkTextView extends AppCompatTextView implements Drawable.Callback {

    /**
     * Raw body text stored by setContent and parsed as HTML in getContentSpannable.
     */
    private CharSequence content;
    private boolean dynamicOriginal;
    /**
     * Selects the tag image: 1 to 9 map to drawables in getEssenceResourceId, and 0 adds no tag
     * part at all.
     */
    private int dynamicTag;
    private SpannableAllListener mListener;
    private int pageType = 0;
    private List<DiscoveryDynamicTopic> topicEntities;
    /**
     * Zero or negative turns truncation off in checkAndAddEllipsis; otherwise the text is cut
     * after this many layout lines.
     */
    private int maxShowLines = 0; // 最大显示行数
    /**
     * When true, checkAndAddEllipsis may truncate and the body gets its click span; changing it
     * through setExpandAllView does not rebuild the current text.
     */
    private boolean expandAll = true;
    /**
     * Set on the first global layout pass and never cleared; setContent reads it to decide whether
     * to run the check at once or post it.
     */
    private boolean isLayoutCompleted = false;

    public HomeDouflowWorkTextView(Context context) {
        super(context);
        initView();
    }

    public HomeDouflowWorkTextView(Context context, AttributeSet set) {
        super(context, set);
        initView();
    }

    /**
     * Needs a current Layout, so before the first layout it only logs and returns. Truncation
     * happens only when maxShowLines is positive, the layout has more lines than that, and
     * expandAll is true. The setText below starts another layout pass, after which the listener
     * posts this check again; it cuts again only if the new text still has too many lines.
     */
    private synchronized void checkAndAddEllipsis() {
        if (getLayout() == null) {
            Log.d("checkAndAddEllipsis", "Layout is null, skipping");
            return;
        }

        int lineCount = getLineCount();
        Log.d("checkAndAddEllipsis", "Line count: " + lineCount + ", maxShowLines: " + maxShowLines + ", expandAll: " + expandAll);

        if (maxShowLines > 0 && lineCount > maxShowLines && expandAll) {
            try {
                CharSequence originalText = getText();
                int lineEnd = getLayout().getLineEnd(maxShowLines - 1);

                int moreWidth = getTheTextNeedWidth(getPaint(), "...全文");
                int layoutWidth = getLayout().getWidth();
                Log.d("checkAndAddEllipsis", "lineEnd: " + lineEnd +
                        ", moreWidth: " + moreWidth + ", layoutWidth: " + layoutWidth);

                // 根据需要调整行尾位置
                float lastLineRight = getLayout().getLineRight(maxShowLines - 1);
                // If the "...全文" suffix would reach the right edge, five characters are dropped so
                // it fits on the same line; e.g. last line right at 900 px, suffix 120 px, width
                // 1000 px gives 1020 ≥ 1000, so lineEnd moves back 5, never below 0.
                if (lastLineRight + moreWidth >= layoutWidth) {
                    lineEnd -= 5;
                    lineEnd = Math.max(0, lineEnd);
                }

                CharSequence truncatedText = originalText.subSequence(0, lineEnd);
                // 如果构造出的截断文本带有换行符就做出删除处理
                if (truncatedText.toString().endsWith("\n") && truncatedText.length() >= 1) {
                    // Without this the "..." would follow the line break and start a line beyond
                    // the limit.
                    truncatedText = truncatedText.subSequence(0, truncatedText.length() - 1);
                }

                // TextUtils.concat keeps the spans of truncatedText, so earlier spans (tag
                // images, content click span) carry over into the shortened text.
                SpannableString ellipsis = new SpannableString(TextUtils.concat(truncatedText, "..."));
                SpannableString moreLabel = new SpannableString("全文");
                // ShowAllSpan draws the label white and bold; taps reach it through the
                // LinkMovementMethod set in setContent and report onClickContent.
                moreLabel.setSpan(new ShowAllSpan(getContext()) {
                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        if (mListener != null) {
                            mListener.onClickContent();
                        }
                    }
                }, 0, moreLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                setText(ellipsis);
                append(moreLabel);
            } catch (Exception e) {
                Log.e("checkAndAddEllipsis", "Error adding ellipsis", e);
            }
        }
    }

    /**
     * Parses content as HTML; with expandAll the whole body gets one ContentSpan, so a tap
     * anywhere on it calls onClickContent. Any exception during parsing or span setup yields an
     * empty string, and setContent then appends nothing. setContent only calls this when content
     * is non-empty.
     */
    private SpannableString getContentSpannable() {
        SpannableString spannableString;
        try {
            Spanned fromHtml = Html.fromHtml(content.toString());
            spannableString = new SpannableString(fromHtml);

            if (expandAll) {
                spannableString.setSpan(new ContentSpan(getContext(),
                        getContext().getResources().getColor(R.color.colorWhite)) {
                    // The empty override leaves the paint as the TextView sets it, so the body
                    // keeps its normal look and the ContentSpan colour and background are not
                    // applied.
                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                    }

                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        if (mListener != null) {
                            mListener.onClickContent();
                        }
                    }
                }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spannableString;
        } catch (Exception e) {
            e.printStackTrace();
            spannableString = new SpannableString("");
        }
        return spannableString;
    }

    /**
     * Any tag outside 1 to 9 returns 0, which getEssenceTagSpannable treats as no image.
     */
    private int getEssenceResourceId(int dynamicTag) {
        switch (dynamicTag) {
            case 1:
                return R.drawable.jinghua;
            case 2:
                return R.drawable.youxiu;
            case 3:
                return R.drawable.lihai;
            case 4:
                return R.drawable.zhenbang;
            case 5:
                return R.drawable.recommend;
            case 6:
                return R.drawable.renqi;
            case 7:
                return R.drawable.miaozhuan;
            case 8:
                return R.drawable.icon_editor_youqu_small;
            case 9:
                return R.drawable.haowen;
            default:
                return 0;
        }
    }

    /**
     * Builds one space carrying the tag image and a click span that reports onClickEssenceTopic
     * with the current tag, then one plain space as a gap. When the tag maps to no resource the
     * result is two spaces without spans. The click span is added even if the drawable failed to
     * load.
     */
    private SpannableString getEssenceTagSpannable() {
        Drawable drawable;

        SpannableString town = new SpannableString(" ");
        int end = town.length();

        int resourceId = getEssenceResourceId(this.dynamicTag);
        if (resourceId != 0) {
            if (this.dynamicTag == 4
                    && this.dynamicTag == 3
                    && this.dynamicTag == 5
                    && this.dynamicTag == 7) {
                drawable = GifDrawable.createFromResource(
                        getContext().getResources(),
                        resourceId);
                if (drawable != null) {
                    drawable.setCallback(this);
                }
            } else {
                drawable = getContext().getResources().getDrawable(resourceId);
            }

            if (drawable != null) {
                // Bounds are half the intrinsic size less 9 and 4 scaled-density units; e.g. a
                // 120×60 px image at scaled density 3 gives 60 − 27 = 33 by 30 − 12 = 18 px.
                // ImageSpan also takes the span's width in the line from these bounds.
                drawable.setBounds(
                        0,
                        0,
                        (int) (drawable.getIntrinsicWidth() / 2.0f -
                                DensityUtil.getScaledDensity(getContext()) * 9),
                        (int) (drawable.getIntrinsicHeight() / 2.0f -
                                DensityUtil.getScaledDensity(getContext()) * 4));

                ImageSpan imageSpan = new ImageSpan(drawable) {
                    @Override
                    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                        try {
                            Drawable drawable = getDrawable();
                            canvas.save();

                            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                            // 按文字行竖直居中绘制
                            float verticalCenter = (fontMetrics.ascent + y + y + fontMetrics.descent) / 2;
                            // y is the baseline, so the centre is the baseline plus half of ascent
                            // + descent; with y 100, ascent −40 and descent 10 the centre is 85,
                            // and an 18 px tall drawable is drawn from 76.
                            canvas.translate(x, (int) (verticalCenter - (drawable.getBounds().bottom + drawable.getBounds().top) / 2));

                            drawable.draw(canvas);
                            canvas.restore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // 33 is the value of Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, the flag used for the
                // other spans here.
                town.setSpan(imageSpan, 0, end, 33);
            }

            town.setSpan(new ShowAllSpan(getContext()) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (mListener != null) {
                        mListener.onClickEssenceTopic(dynamicTag);
                    }
                }
            }, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // TextUtils.concat keeps the spans, so the image and click spans set on town are in the
        // returned string.
        SpannableString essenceTagSpannable = new SpannableString(TextUtils.concat(town, " "));
        return essenceTagSpannable;
    }

    /**
     * Same shape as the tag part: one space with the badge image and a click span that reports
     * onClickOriginTopic, then a plain space.
     */
    private SpannableString getOriginalTagSpannable() {
        SpannableString town = new SpannableString(" ");
        int end = town.length();

        town.setSpan(new ImageSpan(getContext(), R.mipmap.icon_dynamic_original, 1) {
            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                try {
                    Drawable d = getDrawable();
                    canvas.save();
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // 按文字行竖直居中绘制
                    float verticalCenter = (fm.ascent + y + y + fm.descent) / 2;
                    canvas.translate(x, (int) (verticalCenter - (d.getBounds().bottom + d.getBounds().top) / 2));
                    d.draw(canvas);
                    canvas.restore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Drawable getDrawable() {
                // Bounds are reset on every call, making the badge its intrinsic size less 7 and 4
                // scaled-density units; e.g. 90×48 px at scaled density 3 becomes 69×36 px. The
                // custom draw calls this method, so the bounds are set before drawing.
                Drawable drawable = super.getDrawable();
                drawable.setBounds(0, 0,
                        (int) (drawable.getIntrinsicWidth() - DensityUtil.getScaledDensity(getContext()) * 7),
                        (int) (drawable.getIntrinsicHeight() - DensityUtil.getScaledDensity(getContext()) * 4));
                return drawable;
            }
        }, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        town.setSpan(new ShowAllSpan(getContext()) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                if (mListener != null) {
                    mListener.onClickOriginTopic();
                }
            }
        }, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString originalTagSpannable = new SpannableString(TextUtils.concat(town, " "));
        return originalTagSpannable;
    }

    /**
     * Each global layout pass marks layout as done and, when there is text, posts
     * checkAndAddEllipsis so it runs after the pass with a valid Layout.
     */
    private void initView() {
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            isLayoutCompleted = true;
            if (!TextUtils.isEmpty(getText())) {
                post(() -> checkAndAddEllipsis());
            }
        });
    }

    public void addListener(SpannableAllListener listener) {
        mListener = listener;
    }

    public int getMaxShowLines() {
        return this.maxShowLines;
    }

    /**
     * Sums per-character widths, truncating the running total to int at each step, so fractions
     * are lost: widths 10.6 and 10.6 give 10, then 20 rather than 21. An empty string gives 0.
     */
    public int getTheTextNeedWidth(Paint paint, String text) {
        int textWidthAll = 0;
        int size = text.length();
        float[] widths = new float[size];
        paint.getTextWidths(text, widths);

        for (int i = 0; i < size; ++i) {
            textWidthAll = (int) ((float) textWidthAll + widths[i]);
        }
        return textWidthAll;
    }

    /**
     * Any drawable that has this view as its callback repaints the whole view.
     */
    public void invalidateDrawable(@NonNull Drawable drawable) {
        this.invalidate();
    }

    /**
     * Runs the drawable's frame runnable on this view's message queue, passing when straight to
     * postDelayed.
     */
    @Override
    public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long when) {
        this.postDelayed(runnable, when);
    }

    /**
     * Rebuilds the whole text; it creates a Handler, so it must run on a thread with a Looper,
     * normally the UI thread. When every input is empty (tag 0, not original, no topics, no body,
     * no forward params) the view is hidden and only dynamicTag and pageType are stored. Otherwise
     * parts are appended in a fixed order, tag, badge, body, and truncation is checked 100 ms
     * later.
     */
    public synchronized void setContent(int dynamicType, int dynamicTag, boolean dynamicOriginal, List<DiscoveryDynamicTopic> topicEntities, List<ForwardParamsInfo> content, CharSequence content2, int maxShowLines) {
        this.dynamicTag = dynamicTag;
        this.pageType = dynamicType;
        Log.d("spannalbeSpan", "content hashCode: " + this.hashCode());

        if (this.dynamicTag == 0
                && !dynamicOriginal
                && (topicEntities == null || topicEntities.size() == 0)
                && TextUtils.isEmpty(content2)
                && (content == null || content.size() == 0)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // LinkMovementMethod makes the ClickableSpans in the text respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());

        this.dynamicOriginal = dynamicOriginal;
        this.content = content2;
        this.topicEntities = topicEntities;
        this.maxShowLines = maxShowLines;

        setText("");
        // A SpannableStringBuilder keeps the spans from the tag and content parts when it is
        // passed to setText.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // 添加精华标签
        if (this.dynamicTag > 0) {
            // A positive tag above 9 still appends two unspanned spaces, since
            // getEssenceTagSpannable then adds no image.
            builder.append(getEssenceTagSpannable());
        }

        // 添加原创标签
        if (dynamicOriginal) {
            builder.append(getOriginalTagSpannable());
        }

        // 添加正文
        if (!TextUtils.isEmpty(this.content)) {
            builder.append(getContentSpannable());
        }

        // With only topics or forward params, the builder stays empty, the view stays visible with
        // empty text, and no check is scheduled.
        if (builder.length() > 0) {
            setText(builder);
            // The delay lets the new text lay out first; if a layout pass has happened before, the
            // check runs inside the callback, otherwise it is posted once more to the view's
            // queue.
            new Handler().postDelayed(() -> {
                if (isLayoutCompleted) {
                    checkAndAddEllipsis();
                } else {
                    post(() -> checkAndAddEllipsis());
                }
            }, 100);
        }
    }

    /**
     * Read only when spans are built or truncation is checked; the current text is left as it is.
     */
    public void setExpandAllView(boolean expandAll) {
        this.expandAll = expandAll;
    }

    /**
     * Drops a runnable that scheduleDrawable posted for the drawable.
     */
    public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
        this.removeCallbacks(runnable);
    }

    // 布局组件点击事件 Listener
    public interface SpannableAllListener {
        /**
         * This view calls only onClickContent, onClickOriginTopic and onClickEssenceTopic;
         * onClickTopic and onClickUser are not called from this class.
         */
        void onClickTopic(int topicId);

        void onClickUser(String userId);

        void onClickContent();

        void onClickOriginTopic();

        void onClickEssenceTopic(int dynamicTag);
    }

    // 普通 Span 点击事件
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

        /**
         * The base click does nothing; each anonymous subclass above calls it and then the
         * listener.
         */
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (isPressed) {
                ds.bgColor = context.getResources().getColor(android.R.color.transparent);
            } else {
                ds.bgColor = context.getResources().getColor(android.R.color.transparent);
            }
            // Colours are read from the context's resources on every draw-state update, giving
            // white bold text with no underline.
            ds.setColor(context.getResources().getColor(R.color.colorWhite));
            ds.setUnderlineText(false);// 去掉下划线
            ds.setFakeBoldText(true);
        }
    }

    // 正文 Span
    public class ContentSpan extends ClickableSpan {

        private Context context;
        private int textColor;
        private boolean isPressed = false;

        public ContentSpan(Context context, int textColor) {
            this.context = context;
            this.textColor = textColor;
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.bgColor = context.getResources().getColor(android.R.color.transparent);
            // Uses the textColor passed in rather than the theme's link colour.
            ds.setColor(textColor);
            ds.setUnderlineText(false);// 去掉下划线
        }
    }
}
