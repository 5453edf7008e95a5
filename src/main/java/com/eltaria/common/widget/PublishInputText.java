/*
 * Edit text for composing a post, where topic labels are stored as colored spans that carry a
 * topic id and name. addAtSpan inserts a label right after the last existing one and rebuilds the
 * text with a new MyTextSpan; getSpanParamString and the boolean queries read those spans back.
 * onSelectionChanged pushes the cursor out of a label it lands inside, and onTextChanged removes
 * the rest of a label when one deleted character breaks it. Labels are found by searching the
 * plain text for their shown text, so the first match wins when the same text occurs earlier.
 * dispatchTouchEvent stops the parent from taking touches while the field can scroll.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class PublishInputText extends AppCompatEditText {
    private String TAG = PublishInputText.class.getSimpleName();

    /**
     * Rebuilt on each addAtSpan call and holds the label text plus one trailing space.
     */
    private StringBuilder builder;

    public PublishInputText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks a topic label. updateDrawState only recolors the text, and updateMeasureState leaves
     * metrics untouched. showText includes the trailing space that addAtSpan adds.
     */
    public static class MyTextSpan extends MetricAffectingSpan {
        private String showText;
        private String topicId;
        private String topicName;

        public MyTextSpan(String showText, String topicId, String topicName) {
            this.showText = showText;
            this.topicId = topicId;
            this.topicName = topicName;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(Color.parseColor("#1896FF"));
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
        }

        public String getShowText() {
            return showText;
        }

    }


    /**
     * Length cap that cuts inserted text down to the room left instead of rejecting it.
     */
    public static class PublishInputFilter implements InputFilter {
        private OnFilterCallBack callBack;
        int MAX_EN;

        public PublishInputFilter(int len) {
            this.MAX_EN = len;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String dsetString = dest.toString();
            // Length the text keeps once the replaced range dstart..dend is gone. Example: dest
            // "abcde", MAX_EN 6, replacing "bc" (dstart 1, dend 3): originalLen is 3; source "xyz"
            // gives 6 and passes unchanged, while "wxyz" gives 7, so remain is 3 and "wxy" is
            // returned.
            int originalLen = dsetString.length() - (dend - dstart);
            int sourceLen = source.toString().length();
            if (originalLen + sourceLen > MAX_EN) {
                String newSource = "";
                int index = 0;
                int remain = MAX_EN - originalLen;
                // Characters are copied from index 0 of source, not from start, and the result is
                // a plain String, so any spans on source are dropped.
                while (remain > 0) {
                    newSource = newSource + source.charAt(index);
                    remain--;
                    index++;
                }
                return newSource;
            }
            return source;
        }

        public void setAtCallBack(OnFilterCallBack callBack) {
            this.callBack = callBack;
        }

        public interface OnFilterCallBack {
            void selectTopic();
        }
    }

    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the label outside the span.
     */
    private void makeSpan(Spannable spannable, UnSpanText data, String topicId, String topicName) {
        spannable.setSpan(new MyTextSpan(data.returnText, topicId, topicName), data.start, data.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加@标签
     */
    public void addAtSpan(String tipStrings, String topicName, String topicId) {
        builder = new StringBuilder();
        builder.append(tipStrings).append(" ");
        int length = getText().length();
        MyTextSpan[] mWordExtraSpans = getText().getSpans(0, length, MyTextSpan.class);

        // The insertion point is the end of the last span that getSpans returns, found by
        // searching the text for its shown text; with no labels it is offset 0.
        int selectEnd = 0;
        if (mWordExtraSpans.length > 0) {
            String span = mWordExtraSpans[mWordExtraSpans.length - 1].showText;
            selectEnd = getText().toString().indexOf(span) + span.length();
        }
        getText().insert(selectEnd, builder.toString());

        // The text, with its existing spans, is copied, the new span is laid over the inserted
        // range and setText replaces the content. Example: "hello" plus tip "#a" becomes "#a
        // hello" with a span over 0..3, and the cursor moves to the end.
        SpannableString spannableString = new SpannableString(getText());
        makeSpan(spannableString, new UnSpanText(selectEnd, selectEnd + builder.toString().length(), builder.toString()), topicId, topicName);
        setText(spannableString);
        setSelection(getText().length());

    }

    /**
     * Holds a range and its text for makeSpan.
     */
    public class UnSpanText {
        int start;
        int end;
        String returnText;

        public UnSpanText(int start, int end, String returnText) {
            this.start = start;
            this.end = end;
            this.returnText = returnText;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If the field can scroll either way, the parent is kept from intercepting during the
        // gesture and released on ACTION_UP.
        boolean b1 = canScrollVertically(1);//true：表示可以向下查看
        boolean b2 = canScrollVertically(-1);//true：表示可以向上查看
        if ((b1 || b2)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * One model per label whose trimmed text still occurs in the content; start is the span's
     * start offset, and end is set to the trimmed label length.
     */
    public List<InputSpanModel> getSpanParamString() {
        List<InputSpanModel> selectModel = new ArrayList<>();
        int length = getText().length();
        MyTextSpan[] mWordExtraSpans = getText().getSpans(0, length, MyTextSpan.class);
        for (MyTextSpan data : mWordExtraSpans) {
            InputSpanModel dataModel = new InputSpanModel();
            String tag = data.getShowText().trim();
            if (getText().toString().contains(tag)) {
                dataModel.topicId = data.topicId;
                dataModel.topicName = data.topicName;
                dataModel.start = getText().getSpanStart(data);
                dataModel.end = data.getShowText().trim().length();
                selectModel.add(dataModel);
            }
        }
        return selectModel;
    }


    /**
     * True when a label's trimmed text equals atText and its untrimmed text still occurs in the
     * content.
     */
    public boolean isContainerAt(String atText) {
        MyTextSpan[] mWordExtraSpans = getText().getSpans(0, getText().length(), MyTextSpan.class);
        for (MyTextSpan data : mWordExtraSpans) {
            if (data.showText.trim().equals(atText) && getText().toString().contains(data.showText)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHaveInputText() {
        Editable text = getText();
        MyTextSpan[] mWordExtraSpans = text.getSpans(0, text.length(), MyTextSpan.class);
        String inputText;
        if (mWordExtraSpans.length > 0) {
            String span = mWordExtraSpans[mWordExtraSpans.length - 1].getShowText();
            // Text up to the end of the last label is skipped. Example: "#a hi" with label "#a "
            // leaves "hi", so true; "#a " alone leaves nothing, so false.
            int selectEnd = text.toString().indexOf(span) + span.length();
            inputText = getText().toString().substring(selectEnd).trim();
        } else {
            inputText = getText().toString().trim();
        }
        return !TextUtils.isEmpty(inputText);
    }

    /**
     * True as soon as at least one label span exists, whatever follows it.
     */
    public boolean isHaveTextAt() {
        MyTextSpan[] mWordExtraSpans = getText().getSpans(0, getText().length(), MyTextSpan.class);
        if (mWordExtraSpans != null && mWordExtraSpans.length > 0) {
            return true;
        }
        return false;
    }


    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        //遍历mWordExtraSpans，光标落在标签范围内时移到标签末尾
        MyTextSpan[] mWordExtraSpans = getText().getSpans(0, getText().length(), MyTextSpan.class);
        if (mWordExtraSpans != null && mWordExtraSpans.length != 0) {
            for (int i = 0; i < mWordExtraSpans.length; i++) {
                String tag = mWordExtraSpans[i].getShowText();
                // Example: a label "#a " at 0 covers 0..3; a cursor at 1, 2 or 3 jumps to 3, while
                // 0 is left alone so text can be typed before the label.
                int selEnd2 = getText().toString().indexOf(tag);
                int selEnd3 = tag.length() + selEnd2;
                if (selEnd2 != -1) {
                    if (selStart > selEnd2 && selStart <= selEnd3) {
                        setSelection(selEnd3);
                    }
                }
            }
        }

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Log.d(TAG, "lengthBefore= " + lengthBefore + " =lengthAfter= " + lengthAfter + " =start= " + start + " =text= " + text);

        // Only single-character deletions are handled. Example: deleting the space of "#a "
        // shrinks the span to 0..2, its end equals start 2 and "#a " is no longer found, so "#a"
        // is deleted too; the loop stops after one label.
        if (lengthBefore == 1 && lengthAfter == 0) {//删除
            MyTextSpan[] spans = getText().getSpans(0, getText().length(), MyTextSpan.class);
            for (MyTextSpan myImageSpan : spans) {
                Log.d(TAG, "start= " + start + " getText().getSpanEnd(myImageSpan)= " + getText().getSpanEnd(myImageSpan) +
                        " text= " + text.toString() + " =showText= " + myImageSpan.getShowText() + " =endsWith= " + text.toString().endsWith(myImageSpan.getShowText()));
                if (getText().getSpanEnd(myImageSpan) == start && !text.toString().contains(myImageSpan.getShowText())) {
                    getText().delete(getText().getSpanStart(myImageSpan), getText().getSpanEnd(myImageSpan));
                    break;
                }
            }
        }
    }

    /**
     * Result entry built by getSpanParamString.
     */
    public static class InputSpanModel {
        public String topicId;
        public String topicName;
        public int start;
        public int end;
    }
}
