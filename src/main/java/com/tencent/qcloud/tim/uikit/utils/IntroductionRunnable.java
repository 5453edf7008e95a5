package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Intended to run after layout, because it needs the measured TextView width. If the width is not
 * yet positive, it returns without setting any text.
 */
class IntroductionRunnable implements Runnable {

    final GroupMemberProfileViewFetcher fetcher;
    final TextView contentTextView;

    public IntroductionRunnable(GroupMemberProfileViewFetcher fetcher, TextView contentTextView) {
        this.fetcher = fetcher;
        this.contentTextView = contentTextView;
    }

    @Override
    public void run() {
        // Assumes introduction is non-null; a null value would throw here.
        String text = fetcher.bean.introduction.trim();

        int width = contentTextView.getWidth()
                - contentTextView.getPaddingLeft()
                - contentTextView.getPaddingRight();
        if (width <= 0) {
            return;
        }

        String newText = text.trim() + "去主页";
        StaticLayout staticLayout = new StaticLayout(
                newText, contentTextView.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // Over three lines, the text is cut at the end of line 3 minus 6 chars, which leaves room
        // for "...去主页". For example, a line end of 60 keeps text[0,54), then appends "...", then
        // the link. A line end below 6 keeps no text; the cut must stay within the trimmed
        // text's length.
        if (staticLayout.getLineCount() > 3) {
            //去掉末尾的字数，然后拼上" 去主页"
            String cutText =
                    text.substring(0,
                            Math.max(0, staticLayout.getLineEnd(2) - 6)) +
                            "...";
            SpannableString spannableString = new SpannableString(
                    cutText + "去主页");
            // Spans exactly the three characters of "去主页" that follow the cut text.
            spannableString.setSpan(
                    new ForegroundColorSpan(
                            Color.parseColor("#ffff7011")),
                    cutText.length(),
                    cutText.length() + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new IntroductionLinkSpan(this),
                    cutText.length(),
                    cutText.length() + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTextView.setText(spannableString);
        } else {
            contentTextView.setText(text);
        }
        // Applied in both branches, but only the truncated text carries a clickable span.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
