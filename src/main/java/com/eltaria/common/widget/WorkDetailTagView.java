/*
 * Appends tag badges after a TextView's text: a picture badge chosen by dynamicTag, a gradient
 * badge for the review-panel recommendation, and a gradient badge naming a ranking period and
 * place. Callers set editorTag and rankTagBean through their setters and then call setContent.
 * setContent stores dynamicTag, decides visibility and posts addEllipsisAndAllAtEnd to a Handler,
 * so the badges are built from the field values at the moment the post runs. Only the picture
 * badge reports clicks, through SpannableAllListener. The view acts as a Drawable.Callback so that
 * drawables given it as their callback can redraw and schedule frames through it.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

import pl.droidsonroids.gif.GifDrawable;

public class WorkDetailTagView extends AppCompatTextView implements Drawable.Callback {
    /**
     * Values 1 to 9 select a picture badge; zero or less, or any value above 9, adds none.
     */
    private int dynamicTag;
    private boolean editorTag;
    /**
     * A non-null value adds the ranking badge; dateType picks the period word and rank is printed
     * as it is.
     */
    private DiscoveryDynamicEntity.RankTagBean rankTagBean;
    private int pageType = 0;
    private SpannableAllListener mListener;

    public WorkDetailTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends to whatever text the view already holds and never clears it; the badges follow in a
     * fixed order (picture, review panel, ranking), each followed by one space.
     */
    private synchronized void addEllipsisAndAllAtEnd() {
        if (dynamicTag > 0) {
            // The single space is the placeholder character that the image span draws over.
            SpannableString spannableString = new SpannableString(" ");
            int length = spannableString.length();
            int resId = 0;
            if (dynamicTag == 1) {
                resId = R.drawable.jinghua;
            } else if (dynamicTag == 2) {
                resId = R.drawable.youxiu;
            } else if (dynamicTag == 3) {
                resId = R.drawable.lihai;
            } else if (dynamicTag == 4) {
                resId = R.drawable.zhenbang;
            } else if (dynamicTag == 5) {
                resId = R.drawable.recommend;
            } else if (dynamicTag == 6) {
                resId = R.drawable.renqi;
            } else if (dynamicTag == 7) {
                resId = R.drawable.miaozhuan;
            } else if (dynamicTag == 8) {
                resId = R.drawable.youqu;
            } else if (dynamicTag == 9) {
                resId = R.drawable.haowen;
            }

            if (resId != 0) {
                Drawable drawable;
                if (dynamicTag == 4 && dynamicTag == 3 && dynamicTag == 5 && dynamicTag == 7) {
                    drawable = GifDrawable.createFromResource(getContext().getResources(), resId);
                    if (drawable != null)
                        drawable.setCallback(this);
                } else {
                    drawable = getContext().getResources().getDrawable(resId);
                }

                if (drawable != null) {
                    // Draws at 55 percent of the intrinsic size, so an 80x40 drawable gets bounds
                    // of 44 by 22.
                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.55f), (int) (drawable.getIntrinsicHeight() * 0.55f));
                    spannableString.setSpan(new ImageSpan(drawable) {
                        @Override
                        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                            try {
                                Drawable drawable = getDrawable();

                                canvas.save();
                                Paint.FontMetrics fm = paint.getFontMetrics();
                                // Centers the image on the text: y plus half of ascent plus
                                // descent gives the middle of the glyph box, and half the drawable
                                // height is subtracted. With y 40, ascent -30, descent 8 and
                                // bounds 0..20, transY is 29 - 10 = 19.
                                int transY = (int) ((y + (fm.ascent + y + fm.descent)) / 2 - (drawable.getBounds().bottom + drawable.getBounds().top) / 2);
                                canvas.translate(x, transY);
                                drawable.draw(canvas);
                                canvas.restore();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Covers the same character as the image so that a tap on the badge reaches
                // mListener with the current dynamicTag; this span is added even if the drawable
                // was null.
                SpannableAllTextView.ShowAllSpan span = new SpannableAllTextView.ShowAllSpan(getContext()){
                    @Override
                    public void onClick(@NonNull View widget) {
                        super.onClick(widget);
                        if (mListener != null){
                            mListener.onClickEssenceTopic(dynamicTag);
                        }
                    }
                };

                spannableString.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                append(spannableString);
                append(" ");
            }
        }
        //绘制评审团的样式
        if (editorTag) {
            String tag = "评审团推荐";
            SpannableString spannableString = new SpannableString(tag);
            int length = spannableString.length();
            // The badge's text size is the view's current text size converted from pixels back to
            // sp, so the badge tracks the surrounding text.
            JuryRecommendSpan span = new JuryRecommendSpan(getContext(), tag, Color.parseColor("#FFFFB32B"), Color.parseColor("#FFFF7610"), Color.WHITE, 12, 17, 5, (int) pxToSp(getTextSize()));
            span.setOnClickListener(new JuryRecommendSpan.OnClickListener() {
                @Override
                public void onClick(@NonNull View widget) {
                }
            });
            spannableString.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Marking the range as a ShowAllSpan gives it the same click handling as the picture
            // badge, but its click only runs the base behaviour.
            spannableString.setSpan(new SpannableAllTextView.ShowAllSpan(getContext()) {
                @Override
                public void onClick(@NonNull View widget) {
                    super.onClick(widget);
                }
            }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(spannableString);
            append(" ");
        }
        //佳作榜样式
        if (rankTagBean != null) {
            // Starts with the same word as "day", so a null or unrecognised dateType still shows
            // that period.
            String name = "日";
            String dateType = rankTagBean.dateType;
            if ("day".equals(dateType)) {
                name = "日";
            } else if ("week".equals(dateType)) {
                name = "周";
            } else if ("month".equals(dateType)) {
                name = "月";
            }
            // Rank is inserted through %s, so it prints as its string form whatever its type.
            String tag = String.format("佳作%s榜第%s名", name, rankTagBean.rank);
            SpannableString spannableString = new SpannableString(tag);
            int length = spannableString.length();
            JuryRecommendSpan span = new JuryRecommendSpan(getContext(), tag, Color.parseColor("#FFFF51C6"), Color.parseColor("#FF9D25FF"), Color.WHITE, 12, 17, 5, (int) pxToSp(getTextSize()));
            span.setOnClickListener(new JuryRecommendSpan.OnClickListener() {
                @Override
                public void onClick(@NonNull View widget) {

                }
            });
            spannableString.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new SpannableAllTextView.ShowAllSpan(getContext()) {
                @Override
                public void onClick(@NonNull View widget) {
                    super.onClick(widget);
                }
            }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(spannableString);
            append(" ");
        }
    }

    /**
     * Divides by scaledDensity, so 42 px at a scale of 3.0 gives 14.
     */
    private float pxToSp(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return pxValue / scale;
    }

    public void addListener(SpannableAllListener listener) {
        mListener = listener;
    }

    /**
     * Redraws the whole view whenever a callback drawable changes its frame.
     */
    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        invalidate();
    }

    /**
     * Queues the drawable's frame runnable on this view's message queue.
     */
    @Override
    public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long when) {
        postDelayed(runnable, when);
    }

    /**
     * content is only used to decide early hiding and is never set as the view's text here; a call
     * with no tags and no content hides the view at once, without posting.
     */
    public synchronized void setContent(int pageType, int dynamicTag, CharSequence content) {
        this.dynamicTag = dynamicTag;
        this.pageType = pageType;

        if (dynamicTag == 0 && !editorTag && rankTagBean == null && TextUtils.isEmpty(content)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Clickable spans only receive taps once the link movement method is installed.
        setMovementMethod(LinkMovementMethod.getInstance());

        // Posting defers the badge work until after the current message, so setters called right
        // after setContent still count. The check inside reads the fields again and ignores
        // content, so content without any tag keeps the view visible only until this runs.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (( WorkDetailTagView.this.dynamicTag <= 0 && !editorTag && rankTagBean == null)) {
                    setVisibility(View.GONE);
                }else {
                    setVisibility(View.VISIBLE);
                    addEllipsisAndAllAtEnd();
                }

            }
        });
    }

    public void setEditorTag(boolean tag) {
        editorTag = tag;
    }

    public void setRankTagBean(DiscoveryDynamicEntity.RankTagBean tagBean) {
        rankTagBean = tagBean;
    }

    /**
     * Cancels a frame runnable that scheduleDrawable queued earlier.
     */
    @Override
    public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
        removeCallbacks(runnable);
    }

    /**
     * Implemented by the host to react to taps on the picture badge; it receives the dynamicTag
     * value in force at the time of the click.
     */
    public interface SpannableAllListener {
        void onClickEssenceTopic(int type);
    }

}
