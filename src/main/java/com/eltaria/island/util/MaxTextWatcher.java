/*
 * Caps an EditText's length and can strip all whitespace, doing every edit inside
 * afterTextChanged. The constructors don't register the watcher; attach() must be called for it to
 * act. When input overflows, the watcher cuts the text and may show a toast. Subclasses override
 * currentValue to see each resulting text.
 */
package com.eltaria.island.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.eltaria.util.AppToast;

import java.util.regex.Pattern;

public class MaxTextWatcher implements TextWatcher {

    private final int maxCount;
    /**
     * Time of the last overflow; it starts at 0, so the first overflow always shows the toast.
     */
    private long tipsTime;

    private final EditText et;

    private final String name;
    private final boolean noSpace;
    private Pattern spacePattern = Pattern.compile("\\s+");

    public MaxTextWatcher(EditText et, String name, int maxCount) {
        this(et, name, maxCount, false);
    }

    public MaxTextWatcher(EditText et, String name, int maxCount, boolean noSpace) {
        this.et = et;
        this.name = name;
        this.maxCount = maxCount;
        this.noSpace = noSpace;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detaching first keeps the setText calls below from re-entering this method; the watcher
        // re-attaches itself before returning.
        et.removeTextChangedListener(this);
        if (noSpace && spacePattern.matcher(s).find()) {
            et.setText(s.toString().replaceAll("\\s+", ""));
            // s is re-read so that the length check below measures the whitespace-stripped text.
            s = et.getText();
            et.setSelection(et.getText().length());
        }
        if (s.length() > maxCount) {
            // For example, with maxCount 10, pasting 15 characters keeps the first 10 and puts the
            // cursor at 10.
            CharSequence sub = s.subSequence(0, maxCount);
            et.setText(sub);
            et.setSelection(maxCount);
            // tipsTime is refreshed on every overflow, not just when a toast appears. So, repeated
            // overflows less than 8 s apart keep suppressing the toast.
            if (System.currentTimeMillis() - tipsTime > 8 * 1000) {
                AppToast.showShortText(et.getContext(), String.format("%s最多%d个字", name, maxCount));
            }
            tipsTime = System.currentTimeMillis();
        }
        et.addTextChangedListener(this);
        currentValue(et.getText().toString());
    }

    /**
     * Called with the text as it stands after each change (trimmed to maxCount), for counters.
     */
    public void currentValue(String value) {
    }

    public void attach() {
        if (et != null) {
            et.addTextChangedListener(this);
        }
    }
}
