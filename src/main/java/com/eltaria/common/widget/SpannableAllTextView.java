/*
 * Builds a post's display text by appending sections in order: an animated essence badge, an
 * original badge, gradient jury and ranking tags, clickable topic names, the HTML body, and a
 * forward chain with clickable user names. It can then cut the result to a line limit, ending with
 * an ellipsis and a clickable expand link. setContent stores the inputs, hides the view when there
 * is nothing to show, and posts addEllipsisAndAllAtEnd to the looper, which reads those fields
 * back. The flags from setEditorTag and setRankTagBean are read during that posted build. Every
 * tap on a badge, topic, body, user or expand link goes to the single SpannableAllListener set by
 * addListener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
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
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.ForwardParamsInfo;
import com.eltaria.widget.flow.TopicEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class SpannableAllTextView extends AppCompatTextView implements Drawable.Callback {

    /**
     * Zero or less turns truncation off; the build only truncates when this is positive and below
     * the laid-out line count.
     */
    private int maxShowLines = 0; // 默认不隐藏
    /**
     * When false, body text gets no click span and no truncation is applied.
     */
    private boolean expandAll = true; //文字展开 true  收起 false

    private boolean dynamicTag;//精华动态
    private boolean dynamicOriginal;//原创
    /**
     * Set only by the int overload of setContent; the boolean overload leaves the previous value,
     * which an essence tap then reports.
     */
    private int dynamicTagType;//精华标记的类型，点击时交给监听
    private boolean editorTag;//评审团推荐
    private DiscoveryDynamicEntity.RankTagBean rankTagBean;//佳作榜
    private CharSequence content;
    /**
     * Kept as passed; topic taps report an index into this list.
     */
    private List<DiscoveryDynamicTopic> topicEntities; //话题
    /**
     * The build reverses a copy, so this list keeps the order it was passed in.
     */
    private List<ForwardParamsInfo> forwardParamsInfos; //转发需要展示的数据
    private SpannableAllListener mListener;

    public SpannableAllTextView(Context context) {
        super(context);
    }

    public SpannableAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Together with setCallback(this) on the GIF badge, these three methods send the animation's
     * frame runnables through this view's message queue and redraw the whole view on each frame.
     */
    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        removeCallbacks(what);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        invalidate();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        postDelayed(what, when);
    }


    /**
     * 设置精华/原创标记、话题、正文、转发内容以及收起后的最大行数
     */
    public synchronized void setContent(boolean dynamicTag, boolean dynamicOriginal, final List<DiscoveryDynamicTopic> topicEntities, final List<ForwardParamsInfo> forwardParamsInfos, final CharSequence text, int maxShowLines
    ) {

        Log.d("spannalbeSpan", "content hashCode: " + hashCode());

        // The jury and rank badges are not part of this test, so a view with only those set is
        // hidden and never built.
        if (!dynamicTag && !dynamicOriginal && (topicEntities == null || topicEntities.size() == 0) && TextUtils.isEmpty(text) && (forwardParamsInfos == null || forwardParamsInfos.size() == 0)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // LinkMovementMethod lets taps on the ClickableSpans added during the build reach their
        // onClick.
        setMovementMethod(LinkMovementMethod.getInstance());

        this.dynamicTag = dynamicTag;
        this.dynamicOriginal = dynamicOriginal;
        this.content = text;
        this.topicEntities = topicEntities;
        this.maxShowLines = maxShowLines;
        this.forwardParamsInfos = forwardParamsInfos;

        // The no-argument Handler binds to the calling thread's looper, so setContent must run on
        // a looper thread. The build then happens in a later pass of that loop rather than inside
        // this call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Emptiness is tested again when the task runs. dynamicTag comes from the field,
                // so a setContent call made in between decides that part; the rest comes from this
                // call's arguments.
                if ((topicEntities == null || topicEntities.size() == 0) && TextUtils.isEmpty(text) && !SpannableAllTextView.this.dynamicTag && !dynamicOriginal && (forwardParamsInfos == null || forwardParamsInfos.size() == 0)) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                    addEllipsisAndAllAtEnd();
                }
            }
        });


    }

    /**
     * dynamicTag is the type of the essence badge (0 = none); the type is handed to
     * onClickEssenceTopic(int) when the badge is tapped. dynamicType is the page the text is shown on.
     */
    public synchronized void setContent(int dynamicType, int dynamicTag, boolean dynamicOriginal, List<DiscoveryDynamicTopic> topicEntities, List<ForwardParamsInfo> forwardParamsInfos, CharSequence text, int maxShowLines) {
        // Any value above 0 turns the badge on; 0 and negatives hide it but are still stored for
        // the click.
        this.dynamicTagType = dynamicTag;
        setContent(dynamicTag > 0, dynamicOriginal, topicEntities, forwardParamsInfos, text, maxShowLines);
    }

    /**
     * Shows the jury recommendation badge; call before setContent, which reads it.
     */
    public void setEditorTag(boolean editorTag) {
        this.editorTag = editorTag;
    }

    /**
     * Shows the best-works ranking badge (null = none); call before setContent, which reads it.
     */
    public void setRankTagBean(DiscoveryDynamicEntity.RankTagBean rankTagBean) {
        this.rankTagBean = rankTagBean;
    }

    public void setExpandAllView(boolean expandAll) {
        this.expandAll = expandAll;
    }

    /**
     * Each section is appended to whatever text the view holds when the build runs; nothing here
     * clears it first. The order of the blocks below is the order in which the sections appear.
     */
    private synchronized void addEllipsisAndAllAtEnd() {
        if (dynamicTag) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // A single space carries both the image span and the click span, so each badge takes
            // up one character of the text.
            SpannableString stringRecommend = new SpannableString(" ");
            int stringRecommendLen = stringRecommend.length();
            Drawable dRecommend = GifDrawable.createFromResource(getContext().getResources(), R.drawable.jinghua);
            // The GIF is shrunk to a third of its intrinsic size, e.g. 90×45 becomes 30×15. Its
            // callback is this view, so its frames keep being scheduled and redrawn.
            dRecommend.setBounds(0, 0, (int) (dRecommend.getIntrinsicWidth() / 3F), (int) (dRecommend.getIntrinsicHeight() / 3F));
            dRecommend.setCallback(this);
            ImageSpan imageSpanRecommend = new ImageSpan(dRecommend) {
                @Override
                public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                    try {
                        Drawable drawable = getDrawable();
                        canvas.save();
                        Paint.FontMetrics fm = paint.getFontMetrics();
                        // Centers the image on the glyph box: (ascent + 2y + descent) / 2 is the
                        // midpoint between ascent and descent at baseline y, and the drawable's
                        // own mid-height is subtracted. E.g. y 100, ascent −40 and descent 10 give
                        // 85, and bounds 0..30 give transY 70, so the image spans 70..100.
                        int transY = (int) ((fm.ascent + y + y + fm.descent) / 2 - (drawable.getBounds().bottom + drawable.getBounds().top) / 2);
                        canvas.translate(x, transY);
                        drawable.draw(canvas);
                        canvas.restore();
                    } catch (Exception e) {
                        // An exception while drawing is printed and the badge is left undrawn,
                        // while the surrounding text still renders.
                        e.printStackTrace();
                    }
                }
            };
            stringRecommend.setSpan(imageSpanRecommend, 0, stringRecommendLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringRecommend.setSpan(new ShowAllSpan(getContext()) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (mListener != null) {
                        mListener.onClickEssenceTopic(dynamicTagType);
                    }
                }
            }, 0, stringRecommendLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            append(stringRecommend);
            append(" ");
        }

        if (dynamicOriginal) {
            SpannableString stringOriginal = new SpannableString(" ");
            int stringOriginalLen = stringOriginal.length();
            // This uses the same centering draw as the essence badge; because draw is overridden,
            // the ALIGN_BASELINE passed to the constructor does not place the image.
            ImageSpan imageSpanOriginal = new ImageSpan(getContext(), R.mipmap.icon_dyanmic_original, ImageSpan.ALIGN_BASELINE) {
                @Override
                public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                    try {
                        Drawable drawable = getDrawable();
                        canvas.save();
                        Paint.FontMetrics fm = paint.getFontMetrics();
                        int transY = (int) ((fm.ascent + y + y + fm.descent) / 2 - (drawable.getBounds().bottom + drawable.getBounds().top) / 2);
                        canvas.translate(x, transY);
                        drawable.draw(canvas);
                        canvas.restore();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            stringOriginal.setSpan(imageSpanOriginal, 0, stringOriginalLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringOriginal.setSpan(new ShowAllSpan(getContext()) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (mListener != null) {
                        mListener.onClickOriginTopic();
                    }
                }
            }, 0, stringOriginalLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            append(stringOriginal);
            append(" ");
        }

        //评审团推荐、佳作榜
        if (editorTag) {
            appendJuryTag("评审团推荐", Color.parseColor("#FFFFB32B"), Color.parseColor("#FFFF7610"));
        }
        if (rankTagBean != null) {
            // The dateType values "week" and "month" pick their own characters. Anything else
            // falls to the third, including null, since equals is called on the literal.
            String name = "week".equals(rankTagBean.dateType) ? "周" : "month".equals(rankTagBean.dateType) ? "月" : "日";
            appendJuryTag(String.format("佳作%s榜第%s名", name, rankTagBean.rank), Color.parseColor("#FFFF51C6"), Color.parseColor("#FF9D25FF"));
        }

        //话题
        if (this.topicEntities != null && this.topicEntities.size() > 0) {
            for (DiscoveryDynamicTopic dynamicTopic : this.topicEntities) {
                TopicEntity entity = dynamicTopic.topic;
                if (entity == null) continue;

                // Each title is wrapped in # marks and followed by a space; entries whose topic is
                // null are skipped.
                String topicName = "#" + entity.getTitle() + "# ";
                SpannableString topicNameSpan = new SpannableString(topicName);

                topicNameSpan.setSpan(new ShowAllSpan(getContext()) {
                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        if (mListener != null) {
                            // indexOf searches the full field list, so the reported index counts
                            // skipped entries. For example, with [no topic, B], only B shows and
                            // tapping it reports 1.
                            mListener.onClickTopic(topicEntities.indexOf(dynamicTopic));
                        }
                    }
                }, 0, topicNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                append(topicNameSpan);
            }
        }

        //内容
        if (!TextUtils.isEmpty(content)) {
            try {
                // Two spaces separate topics from the body whenever the topic list is non-empty,
                // even if every topic entry was skipped.
                if (topicEntities != null && topicEntities.size() > 0) {
                    append("  ");
                }

                Spanned spannedContent;
                Log.d("spannalbeSpan", "content: " + content);
                spannedContent = Html.fromHtml(content.toString());

                SpannableString contentSpan = new SpannableString(spannedContent);
                boolean isSpan = false;
                // Content containing "<span" is parsed as one HTML block. Anything else is split
                // on newlines first, because HTML parsing treats a newline as whitespace and would
                // merge the lines.
                if (content.toString().contains("<span")) {
                    isSpan = true;
                }
                if (isSpan) {
                    // 是含有标签的内容
                    if (expandAll) {
                        // With expandAll on, one ContentSpan covers the whole parsed block, and
                        // its empty updateDrawState keeps the colors the HTML set instead of
                        // applying the given color.
                        contentSpan.setSpan(new ContentSpan(getContext(), getContext().getResources().getColor(R.color.color_4D4D4D)) {
                            @Override
                            public void onClick(View widget) {
                                super.onClick(widget);
                                if (mListener != null) {
                                    mListener.onClickContent();
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }
                        }, 0, contentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    append(contentSpan);
                } else {
                    // 是不含有标签的内容，按照\n进行处理
                    String[] updateCardArray = content.toString().split("\n");
                    for (int i = 0; i < updateCardArray.length; i++) {
                        // 内容高亮
                        SpannableString contentSpan2 = new SpannableString(Html.fromHtml(updateCardArray[i]));
                        if (expandAll) {
                            contentSpan2.setSpan(new ContentSpan(getContext(), getContext().getResources().getColor(R.color.color_4D4D4D)) {
                                @Override
                                public void onClick(View widget) {
                                    super.onClick(widget);
                                    if (mListener != null) {
                                        mListener.onClickContent();
                                    }
                                }

                            }, 0, contentSpan2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        append(contentSpan2);
                        if (i != updateCardArray.length - 1 && updateCardArray.length > 1) {
                            append("\n");
                        }
                    }
                }

            }catch (Exception e) {
                // Any exception while parsing or appending is printed, and the body section ends
                // where it failed.
                e.printStackTrace();
            }
        }

        //转发内容
        if (forwardParamsInfos != null && forwardParamsInfos.size() > 0) {

            // Reverses a copy, so the caller's list keeps its order for the next build.
            List<ForwardParamsInfo> forwardParamsInfos = new ArrayList<>(this.forwardParamsInfos);
            Collections.reverse(forwardParamsInfos);

            // After reversing, the last entry of the caller's list comes first and is shown as
            // plain clickable content; each later one is written as //@nickname followed by its
            // content. E.g. [A, B, C] gives C's content, then //@B B's content, then //@A A's
            // content. Entries missing a uid or nickname are skipped.
            for (ForwardParamsInfo forwardParamsInfo : forwardParamsInfos) {
                if (TextUtils.isEmpty(forwardParamsInfo.uid) || TextUtils.isEmpty(forwardParamsInfo.nickname)) {
                    continue;
                }

                // indexOf on the reversed copy only matches the entry at position 0; if that entry
                // is skipped for a missing uid or nickname, no entry is shown as plain content.
                if (forwardParamsInfos.indexOf(forwardParamsInfo) == 0) {
                    SpannableString contentSpan = new SpannableString(forwardParamsInfo.content);
                    contentSpan.setSpan(new ContentSpan(getContext(), getContext().getResources().getColor(R.color.color_4D4D4D)) {
                        @Override
                        public void onClick(View widget) {
                            super.onClick(widget);
                            if (mListener != null) {
                                mListener.onClickContent();
                            }
                        }
                    }, 0, contentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    append(contentSpan);
                } else {
                    append("//");

                    SpannableString topicNameSpan = new SpannableString("@" + forwardParamsInfo.nickname);

                    topicNameSpan.setSpan(new ShowAllSpan(getContext()) {
                        @Override
                        public void onClick(View widget) {
                            super.onClick(widget);
                            if (mListener != null) {
                                // Reports the uid captured from this entry, not the nickname
                                // shown.
                                mListener.onClickUser(forwardParamsInfo.uid);
                            }
                        }
                    }, 0, topicNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    append(topicNameSpan);

                    append(" " + forwardParamsInfo.content + " ");
                }
            }
        }

        //全文
        if (maxShowLines > 0 && maxShowLines < this.getLineCount() && expandAll) {
            try {
                String moreString = "...";
                int moreWidth = getTheTextNeedWidth(this.getPaint(), moreString);
                Log.d("addEllipsisAndAllAtEnd", " lineEnd: " + getLayout().getLineEnd(maxShowLines - 1) + " moreWidth: " + moreWidth + " layoutWidth: " + this.getLayout().getWidth());
                int layoutWidth = this.getLayout().getWidth();
                Log.d("addEllipsisAndAllAtEnd", " text: " + getText().toString() + " lineEnd: " + getLayout().getLineEnd(maxShowLines - 1) + " lineRight: " + getLayout().getLineRight(maxShowLines - 1));
                // If the "..." would not fit after the last kept line, five more characters are
                // dropped. For example, layout width 600, line right 580 and ellipsis width 24
                // give 604 ≥ 600, so the text ends at that line's end minus 5.
                if (getLayout().getLineRight(maxShowLines - 1) + moreWidth >= layoutWidth) {
                    setText(getText().subSequence(0, getLayout().getLineEnd(maxShowLines - 1) - 5));
                } else {
                    setText(getText().subSequence(0, getLayout().getLineEnd(maxShowLines - 1)));
                }

                // One trailing newline left by the cut is removed, so the ellipsis follows the
                // last kept line instead of starting a new one.
                if (getText().toString().endsWith("\n") && getText().length() >= 1) {
                    setText(getText().subSequence(0, getText().length() - 1));
                }

                append("...");
                SpannableString allString = new SpannableString("全文");
                allString.setSpan(new ShowAllSpan(getContext()) {
                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        if (mListener != null) {
                            mListener.onClickContent();
                        }
                    }
                }, 0, allString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                append(allString);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Replaces any earlier listener. Spans read mListener only when tapped, so setting it after
     * the build still takes effect.
     */
    public void addListener(SpannableAllListener listener) {
        mListener = listener;
    }

    /**
     * 计算给定文字内容在textview中需要显示的长度，以px为单位
     */
    public int getTheTextNeedWidth(Paint paint, String text) {
        // Per-character widths are summed with a truncation to int after each addition. For
        // example, three widths of 7.6 give 7, 14 and 21 instead of 22.8; empty text gives 0.
        int length = text.length();
        float[] widths = new float[length];

        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int i = 0; i < length; i++) {
            textWidth = (int) (textWidth + widths[i]);
        }
        return textWidth;
    }

    public int getMaxShowLines() {
        return maxShowLines;
    }

    /**
     * Click target for body and forward text, drawn in the given color on a transparent background
     * with no underline; its onClick does nothing until an anonymous subclass overrides it.
     */
    public class ContentSpan extends ClickableSpan {

        private Context context;
        private boolean isPressed = false;
        private int textColor;

        public ContentSpan(Context context, int textColor) {
            this.context = context;
            this.textColor = textColor;
        }


        @Override
        public void onClick(@NonNull View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.bgColor = context.getResources().getColor(android.R.color.transparent);
            ds.setColor(textColor);
            ds.setUnderlineText(false); //去掉下划线

        }
    }

    /**
     * Click target for badges, topics, user names and the expand link, painted with color_1896FF.
     * The darker gray background appears only when built with isPressed true, which the
     * one-argument constructor never sets.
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
        public void updateDrawState(TextPaint ds) {
            if (isPressed) {
                ds.bgColor = context.getResources().getColor(android.R.color.darker_gray);
            } else {
                ds.bgColor = context.getResources().getColor(android.R.color.transparent);
            }
            ds.setColor(context.getResources().getColor(R.color.color_1896FF));
            ds.setUnderlineText(false); //去掉下划线

        }
    }


    /**
     * A badge drawn by JuryRecommendSpan in the text's own size, followed by a space.
     */
    private void appendJuryTag(String tag, int startColor, int endColor) {
        SpannableString spannableString = new SpannableString(tag);
        // Converts the view's pixel text size back to sp, truncated; e.g. 42px at a scaledDensity
        // of 3 gives 14.
        int textSizeSp = (int) (getTextSize() / getContext().getResources().getDisplayMetrics().scaledDensity);
        spannableString.setSpan(new JuryRecommendSpan(getContext(), tag, startColor, endColor, Color.WHITE, 12, 17, 5, textSizeSp), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(spannableString);
        append(" ");
    }

    /**
     * Receives every tap from the built text; onClickOriginTopic, onClickTopic, onClickContent and
     * onClickUser must be implemented, and the essence callbacks have defaults.
     */
    public interface SpannableAllListener {
        void onClickOriginTopic();

        /**
         * Does nothing by default; the int overload forwards here, so an implementation may
         * override either one.
         */
        default void onClickEssenceTopic() {
        }

        /**
         * Tap on the essence badge with its type; by default the same as onClickEssenceTopic().
         */
        default void onClickEssenceTopic(int tagType) {
            onClickEssenceTopic();
        }

        void onClickTopic(int index);

        void onClickContent();

        void onClickUser(String uid);
    }
}
