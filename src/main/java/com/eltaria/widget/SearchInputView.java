package com.eltaria.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltaria.util.CommonUtils;

/**
 * 搜索输入框: one search field; every change of its text (and the keyboard's search key) reports
 * the trimmed text, "" when it is cleared. Set up with with().setInputHint(...).setSearchListener(...).
 */
public class SearchInputView extends LinearLayout {

    public interface OnSearchListener {
        void onSearchResult(String content);
    }

    private final EditText inputEt;
    private OnSearchListener searchListener;

    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputEt = new EditText(context);
        inputEt.setSingleLine(true);
        inputEt.setBackground(null);
        inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
        inputEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(inputEt, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifySearch();
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideSoftInput(getContext(), inputEt);
                    notifySearch();
                    return true;
                }
                return false;
            }
        });
    }

    public SearchInputView with() {
        return this;
    }

    public SearchInputView setInputHint(String hint) {
        inputEt.setHint(hint);
        return this;
    }

    public SearchInputView setSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
        return this;
    }

    private void notifySearch() {
        if (searchListener != null) {
            searchListener.onSearchResult(inputEt.getText().toString().trim());
        }
    }
}
