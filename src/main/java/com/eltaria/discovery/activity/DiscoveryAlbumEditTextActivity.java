/*
 * Edits a short single-line introduction, starting from the "content" extra and returning the
 * trimmed text under the same key with RESULT_OK when done is tapped. A text watcher strips line
 * breaks and cuts the text to 30 characters as it is typed, and the keyboard is shown on open and
 * hidden on pause.
 */
package com.eltaria.discovery.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;

@Route(path = "/app/DiscoveryAlbumEditTextActivity")
public class DiscoveryAlbumEditTextActivity extends BaseActivity {

    @Override

    public Object layout() {
        return R.layout.activity_album_edit_text;
    }

    private EditText editText;
    private String content;


    private TextView getRightTextView() {
        TextView textView = new TextView(mContext);
        textView.setText("完成");
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        textView.setPadding((int) (22 * density), (int) (4 * density), (int) (22 * density), (int) (4 * density));
        textView.setBackgroundResource(R.drawable.shape_7c63fb_r);
        textView.setTextSize(15);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void initParams() {
        super.initParams();
        content = getIntent().getStringExtra("content");
    }

    @Override

    public void initViews(View view) {
        getTitleBarHelper().setTitle("简介");
        getTitleBarHelper().setBackViewText("  ");
        getTitleBarHelper().addView(getRightTextView(), true, v -> {
            Intent intent = new Intent();
            intent.putExtra("content", editText.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        });
        editText = findViewById(R.id.editText);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is removed while it rewrites the text so that its own setText call
                // does not re-enter afterTextChanged, and it is attached again afterwards.
                editText.removeTextChangedListener(this);
                if (!TextUtils.isEmpty(s)) {
                    // Every newline and carriage return is removed, so pasted "ab\ncd" becomes
                    // "abcd".
                    String text = s.toString().replaceAll("\n|\r", "");
                    // The limit counts UTF-16 characters; a 35-character paste keeps its first 30
                    // characters and shows a toast.
                    if (text.length() > 30) {
                        text = text.substring(0, 30);
                        AppToast.showCustomText1(mContext, "简介最多30个字符");
                    }
                    // setText replaces the whole text only when it was changed above, and the cursor
                    // is then moved to the end.
                    if (!text.equals(s.toString())) {
                        editText.setText(text);
                        editText.setSelection(text.length());
                    }
                }
                editText.addTextChangedListener(this);

            }
        });
        // The listener is already attached at this point, so the prefilled text is also stripped
        // and truncated by the same rules.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(editText.getText().length());
        }
        CommonUtils.showSoftInput(mContext, editText);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.hideSoftInput(mContext, editText);
    }
}
