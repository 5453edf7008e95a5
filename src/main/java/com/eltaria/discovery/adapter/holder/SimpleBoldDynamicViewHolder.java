package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

/**
 * 发现 动态 tab style对应adapter bold
 * */
public class SimpleBoldDynamicViewHolder implements ItemHolder<DiscoveryTabEntity> {


    private Context mContext;

    /**
     * The context is held for the holder's lifetime and is also read by CustomVerticalCenterSpan
     * when it measures and draws.
     */
    public SimpleBoldDynamicViewHolder(Context context) {
        mContext = context;
    }


    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelected) {
        // Padding is computed with scaledDensity, so it follows the user's font scale as well as
        // screen density; 5 becomes 15 px at a scaledDensity of 3.
        TextView textView = holder.getView(R.id.tv);
        FrameLayout flRootView = holder.getView(R.id.fl);
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        if (isSelected) {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.drawable.shape_7c63fb_r);
            flRootView.setPadding((int) (5 * density), (int) (0 * density), (int) (5 * density), (int) (0 * density));
        } else {
            textView.setBackgroundResource(R.drawable.shape_eff0f3_r);
            textView.setTextColor(Color.parseColor("#FF4D4D4D"));
            flRootView.setPadding((int) (5 * density), (int) (0 * density), (int) (5 * density), (int) (0 * density));
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, DiscoveryTabEntity data) {
        TextView textView = holder.getView(R.id.tv);
        TextView newPointTv = holder.getView(R.id.newPointTv);
        View tabPointView = holder.getView(R.id.tabPointView);

        // 特定标题时在前面加一个emoji，并分别设置字体大小
        if (data.title.equals("\ufe0f\ufe0f\ufe0f精选")) {
            textView.setText(""); // 清空原始文本
            // emoji单独设置字体大小
            SpannableString firstEmojiPart = new SpannableString("⭐️");
            // The star and the title get separate spans so the star can be drawn at 12sp while the
            // title text is drawn at 18sp.
            firstEmojiPart.setSpan(new CustomVerticalCenterSpan(12), 0, firstEmojiPart.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.append(firstEmojiPart);

            // 标题文字
            SpannableString remainingPart = new SpannableString(data.title);
            remainingPart.setSpan(new CustomVerticalCenterSpan(18), 0, remainingPart.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            textView.append(remainingPart);
        } else {
            textView.setText(data.title);
        }

        // Both badges are hidden first because holders are reused; otherwise a badge from earlier
        // data would stay visible.
        newPointTv.setVisibility(View.GONE);
        tabPointView.setVisibility(View.GONE);
        // A negative feedNum shows a plain dot, a positive one shows a count capped at "99+" (150
        // shows "99+"), and zero shows nothing.
        if (data.feedNum < 0) {
            tabPointView.setVisibility(View.VISIBLE);
        } else if (data.feedNum > 0) {
            newPointTv.setVisibility(View.VISIBLE);
            newPointTv.setText(data.feedNum > 99 ? "99+" : String.valueOf(data.feedNum));
        }
    }

    /**
     * This span draws its text at a fixed sp size and centres it vertically in the line, whatever
     * the TextView's own text size is.
     */
    public class CustomVerticalCenterSpan extends ReplacementSpan {
        private int fontSizeSp;

        public CustomVerticalCenterSpan(int fontSizeSp) {
            super();
            this.fontSizeSp = fontSizeSp;
        }

        /**
         * The paint is copied so the text size change does not alter the paint passed in by the
         * layout; 12sp at a scaledDensity of 3 gives 36 px.
         */
        private TextPaint getCustomTextPaint(Paint originalPaint) {
            TextPaint customTextPaint = new TextPaint(originalPaint);
            float density = DensityUtil.getScaledDensity(mContext); // 使用 scaledDensity
            customTextPaint.setTextSize(fontSizeSp * density);
            return customTextPaint;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            CharSequence charSequence = text.subSequence(start, end);
            Paint customPaint = getCustomTextPaint(paint);
            Paint.FontMetricsInt fm = customPaint.getFontMetricsInt();
            // The offset is the text's vertical centre (baseline plus the average of ascent and
            // descent) minus the line's centre. For example, with ascent -30, descent 8, y 40, top
            // 0 and bottom 50, transY is (8+80-30)/2 - 25 = 4, so the text is drawn at baseline
            // 36.
            int transY = (fm.descent + y + y + fm.ascent) / 2 - (top + bottom) / 2;
            canvas.drawText(charSequence.toString(), x, y - transY, customPaint);
        }

        /**
         * The font metrics are left unchanged, so the line height still comes from the TextView's
         * paint. Only the width follows the custom size.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            CharSequence charSequence = text.subSequence(start, end);
            Paint customPaint = getCustomTextPaint(paint);
            return (int) customPaint.measureText(charSequence.toString());
        }
    }

}
