/*
 * EditText that holds @-mentions as coloured spans carrying a user id and nickname. setAtText
 * leads to addAtSpan, which appends a mention with a trailing space at the end of the text.
 * onSelectionChanged keeps the cursor out of mentions, and onTextChanged removes a whole mention
 * once a single deletion breaks it. The query methods (getSpanParamString, getName, getUid,
 * isContainerAt, isHaveInputText) all read back the MyTextSpan spans stored in the editable text,
 * which is the only state they share.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义一个editText 带at功能
 */
public class SelectionEditText extends AppCompatEditText{
    /**
     * Holds the mention text plus a trailing space; it is rebuilt on each addAtSpan call.
     */
    private StringBuilder builder;
    private String TAG=SelectionEditText.class.getSimpleName();
    public SelectionEditText(Context context) {
        super(context);
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void makeSpan(Spannable spanString,UnSpanText text,final String uid,final String nickName){
        MyTextSpan myImageSpan = new MyTextSpan(text.returnText,uid,nickName);
        spanString.setSpan(myImageSpan, text.start, text.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void addAtSpan(String additionStr, String uid, String nickName) {
        builder = new StringBuilder();
        builder.append(additionStr).append(" ");
        MyTextSpan[] spans = getText().getSpans(0, getText().length(),MyTextSpan.class);
        int length = getText().toString().length();
        getText().insert(length, builder.toString());
        // The copy keeps the existing mention spans, so setText replaces the content without
        // losing earlier mentions.
        SpannableString spanString = new SpannableString(getText());
        UnSpanText text = new UnSpanText(length, length + builder.toString().length(), builder.toString());
        makeSpan(spanString, text,uid,nickName);
        setText(spanString);
        setSelection(getText().length());
    }

    /**
     * Collects the @ spans still present in the text.
     */
    public List<InputSpanModel> getSpanParamString() {
        // A span is kept only while its trimmed text still occurs somewhere in the plain text. end
        // holds the trimmed text's length, not an end offset, so "@Bob " gives end 4.
        List<InputSpanModel> spanInfo = new ArrayList<InputSpanModel>();
            Spanned text = getText();
        int length = getText().length();
            MyTextSpan[] spans = text.getSpans(0, length,MyTextSpan.class);
            for (MyTextSpan myImageSpan : spans) {
                InputSpanModel model = new InputSpanModel();
                String showText = myImageSpan.getShowText().trim();
                if (getText().toString().contains(showText)) {
                    model.uid = myImageSpan.uid;
                    model.nickName = myImageSpan.nickName;
                    model.start = getText().getSpanStart(myImageSpan);
                    model.end = myImageSpan.getShowText().trim().length();
                    spanInfo.add(model);
                }
            }
        return spanInfo;
    }

    /**
     * Returns the nickname of the first kept mention, or null when there is none; getUid does the
     * same with the id.
     */
    public String getName(){
        List<InputSpanModel> spans = getSpanParamString();
        if (spans.size()>0){
            return spans.get(0).nickName;
        }else{
            return null;
        }
    }

    public String getUid(){
        List<InputSpanModel> spans = getSpanParamString();
        if (spans.size()>0){
            return spans.get(0).uid;
        }else{
            return null;
        }
    }

    /**
     * True when a span's trimmed text equals name and its full text, trailing space included,
     * still appears. setAtText relies on this to skip adding the same nickname twice.
     */
    public boolean isContainerAt(String name){
        Spanned text = getText();
        int length1 = getText().length();
        MyTextSpan[] spans = text.getSpans(0, length1,MyTextSpan.class);
        for (MyTextSpan span : spans) {
            if (span.showText.trim().equals(name)&&getText().toString().contains(span.showText)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHaveInputText(){
        Editable text = getText();
        int length = text.length();
        MyTextSpan[] spans = text.getSpans(0, length,MyTextSpan.class);
        String inputText ="";
        if (spans.length>0){
            MyTextSpan myImageSpan = spans[spans.length - 1];
            String text1 = myImageSpan.getShowText();
            int i = text.toString().indexOf(text1);
            int length1 = text1.length();
            int spanEnd = i+length1;
            inputText = getText().toString().substring(spanEnd).trim();
        }else{
            inputText = getText().toString().trim();
        }
        if (TextUtils.isEmpty(inputText)){
            return false;
        }else{
            return true;
        }
    }

    public boolean isHaveTextAt() {
        Editable text1 = getText();
        int length1 = getText().length();
        MyTextSpan[] spans = text1.getSpans(0, length1,MyTextSpan.class);
        if (spans==null||spans.length<=0){
            return false;
        }
        return true;
    }

    public static class InputSpanModel {
        public String uid;
        public String nickName;
        public int start;
        public int end;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Spanned text = getText();
        int length1 = getText().length();
        MyTextSpan[] spans = text.getSpans(0, length1,MyTextSpan.class);
        if (spans == null || spans.length == 0)
            return;
        for (int i = 0; i < spans.length; i++) {
            String showText = spans[i].getShowText();
            int startPosition = getText().toString().indexOf(showText);
            int endPosition = startPosition + showText.length();
            if (startPosition != -1 && selStart > startPosition && selStart <= endPosition) { //在at范围之内
                setSelection(endPosition);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Log.d(TAG,"lengthBefore= "+lengthBefore+" =lengthAfter= "+lengthAfter+" =start= "+start+" =text= "+text);
        // Handles a single-character deletion. With "@Bob " spanning 0-5, a backspace at the end
        // leaves "@Bob". The exclusive span then ends at 4, which equals start, and its full text
        // is gone, so 0-4 is deleted. At most one mention is removed per deletion.
        if (lengthBefore == 1 && lengthAfter == 0) {
            Spanned text1 = getText();
            int length1 = getText().length();
            MyTextSpan[] spans = text1.getSpans(0, length1,MyTextSpan.class);
            for (MyTextSpan span : spans) {
                Log.d(TAG,"start= "+start+" getText().getSpanEnd(myImageSpan)= "+getText().getSpanEnd(span)+" text= "+text.toString()+" =showText= "+span.getShowText()+" =endsWith= "+text.toString().endsWith(span.getShowText()));
                if (getText().getSpanEnd(span) == start && !text.toString().contains(span.getShowText())) {
                    getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                    break;
                }
            }
        }
    }

    /**
     * Clearing the text also drops every mention span.
     */
    public void reset(){
        setText("");
    }

    /**
     * Mention marker carrying the shown text, user id and nickname; it only recolours text and
     * leaves measurement unchanged.
     */
    public static class MyTextSpan extends MetricAffectingSpan{
        private String showText;
        private String uid;
        private String nickName;
        public MyTextSpan(String showText,String uid,String nickName){
            this.showText = showText;
            this.uid=uid;
            this.nickName=nickName;
        }

        public String getShowText() {
            return showText;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(Color.parseColor("#ff7011"));

        }

        @Override
        public void updateMeasureState(TextPaint paint) {
        }
    }

    /**
     * Start-inclusive, end-exclusive range plus its text, used by makeSpan.
     */
    public class UnSpanText{
        int start;
        int end;
        String returnText;

        public UnSpanText(int start, int end, String returnText) {
            this.start = start;
            this.end = end;
            this.returnText = returnText;
        }
    }

    /**
     * Each call adds another watcher, so repeated calls stack listeners. Only the before and after
     * callbacks are forwarded.
     */
    public void setTextChangedListener(final TextChangedListener textChangedListener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textChangedListener!=null){
                    textChangedListener.onChangedBefore(s);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangedListener!=null){
                    textChangedListener.onChangedAfter(s);
                }
            }
        });
    }

    public interface TextChangedListener {
        void onChangedBefore(CharSequence s);

        void onChangedAfter(CharSequence s);
    }

    /**
     * Does nothing when the id or nickname is empty, or when "@"+nickName is already an intact
     * mention. Otherwise the mention goes at the end of the text, not at the cursor.
     */
    public void setAtText(String userId,String nickName) {
        if (!TextUtils.isEmpty(userId)&&!TextUtils.isEmpty(nickName)){
            String textPeople ="@"+ nickName;
            //当前@文本输入框不包含
            if (isContainerAt(textPeople)) {
                return;
            }
            addAtSpan(textPeople, userId, nickName);
        }
    }

}
