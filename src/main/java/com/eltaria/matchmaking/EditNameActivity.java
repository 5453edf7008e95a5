/*
 * Edits a nickname of up to 8 characters and returns it to the caller as the "name" result extra
 * when the title bar's save button is tapped. The starting value comes from the "name" intent
 * extra. loadData fills the field, counter and clear icon. It then installs the length filter and
 * a watcher that strips newlines and updates the counter as the user types.
 */
package com.eltaria.matchmaking;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.widget.ViewFactory;

@Route(path = "/app/EditNameActivity")
public class EditNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameET;
    private TextView tipsTV;
    private ImageView closeIV;

    private String name;

    public void initParams() {
        super.initParams();
        this.name = getIntent().getStringExtra("name");
    }

    public void initViews(View layout) {
        getTitleBarHelper().setTitle("昵称");
        // Saving returns the raw field text, even when it is empty.
        getTitleBarHelper().addView(ViewFactory.createTextView3(mContext,"保存"),true, new View.OnClickListener() {
            public void onClick(View v) {
                EditNameActivity.this.setDesc(EditNameActivity.this.nameET.getText().toString());
            }
        });
        this.nameET = (EditText) this.findViewById(R.id.nameET);
        this.tipsTV = (TextView) this.findViewById(R.id.tipsTV);
        this.closeIV = (ImageView) this.findViewById(R.id.closeIV);
        this.closeIV.setOnClickListener(this);
    }

    /**
     * Returns the text with RESULT_OK and closes the screen. The text is not
     * trimmed or checked for empty.
     */
    private void setDesc(String desc) {
        Intent intent = new Intent();
        intent.putExtra("name", desc);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    public void loadData() {
        // Relies on initViews having already bound nameET, tipsTV and closeIV.
        if (!TextUtils.isEmpty(this.name)) {
            this.nameET.setText(this.name);
            // The counter shows the length over the 8-character limit, e.g. "5/8".
            this.tipsTV.setText(this.name.length() + "/8");
        }
        this.closeIV.setVisibility(TextUtils.isEmpty(this.name) ? View.GONE : View.VISIBLE);
        // The filter and watcher are attached after the initial setText, so filling the field does
        // not run the watcher.
        this.nameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        this.nameET.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // detach while rewriting the text so setText does not re-enter this watcher
                EditNameActivity.this.nameET.removeTextChangedListener(this);
                if (!TextUtils.isEmpty(s)) {
                    // Removes line breaks, e.g. from pasted text, and rewrites the field only when
                    // something was removed, then moves the cursor to the end.
                    String content = s.toString().replaceAll("\n", "").replaceAll("\n\r", "");
                    if (!content.equals(s.toString())) {
                        EditNameActivity.this.nameET.setText(content);
                        EditNameActivity.this.nameET.setSelection(content.length());
                    }
                    EditNameActivity.this.tipsTV.setText(content.length() > 0 ? content.length() + "/8" : "限8个字以内");
                    // The clear icon also hides when the text is only spaces.
                    EditNameActivity.this.closeIV.setVisibility(TextUtils.isEmpty(content.trim()) ? View.GONE : View.VISIBLE);
                }

                // Re-attached on every path so that later edits are still watched.
                EditNameActivity.this.nameET.addTextChangedListener(this);
            }
        });
    }

    public Object layout() {
        return R.layout.activity_edit_name;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.closeIV) {
            // Clearing runs the watcher with empty text, which skips its update, so the counter is
            // reset here instead.
            this.nameET.setText("");
            this.tipsTV.setText("限8个字以内");
        }
    }
}
