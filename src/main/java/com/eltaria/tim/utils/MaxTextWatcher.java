/*
 * Normalises an EditText's contents to a plain whole number and can cap it. Subclasses override
 * getMaxCount to set the cap and currentValue to observe each parsed value. attach registers the
 * watcher, and afterTextChanged rewrites the text while the watcher is detached.
 */
package com.eltaria.tim.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.eltaria.util.AppToast;

public class MaxTextWatcher implements TextWatcher {

    private EditText et;
    private long lastTime;
    private String tips;
    public MaxTextWatcher(EditText et, String tips){
        this.et = et;
        this.tips = tips;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(et ==null || TextUtils.isEmpty(s)){
            return;
        }
        // Skips text longer than 19 characters, the digit count of Long.MAX_VALUE. A 19-digit
        // value above that limit still fails parsing and is caught below.
        if(s.length()>19){
            return;
        }

        // Detached first so the setText calls below do not re-enter this method. Every exit path
        // after this point re-attaches it.
        et.removeTextChangedListener(this);
        // Dots are dropped rather than treated as decimals, so "1.5" becomes "15". Leading zeros
        // are then stripped, so "007" becomes "7" and "000" becomes empty, which clears the field.
        String s1 = s.toString().replace(".","");
        if(s1.startsWith("0")){
            s1 = s1.replaceFirst("[0]+","");
        }
        if(TextUtils.isEmpty(s1)){
            et.setText("");
            et.addTextChangedListener(this);
            return;
        }

        long value;
        try {
            value = Long.parseLong(s1);
        } catch (NumberFormatException e) {
            et.addTextChangedListener(this);
            return;
        }
        currentValue(value);
        long maxCount = getMaxCount();
        // A cap of 0 or less disables clamping. With a cap of 100, typing 150 resets the field to
        // "100". The tip toast is shown at most once every 6 seconds.
        if(maxCount>0 && value > maxCount){
            et.setText(String.valueOf(maxCount));
            if(System.currentTimeMillis() - lastTime >6000){
                AppToast.showCustomText1(et.getContext(), tips);
                lastTime = System.currentTimeMillis();
            }
        }else{
            et.setText(s1);
        }
        // Moves the cursor to the end, because setText would otherwise leave it at the start.
        et.setSelection(et.getText().length());
        et.addTextChangedListener(this);

    }

    /**
     * Hook that receives each parsed value before clamping, so it can see amounts above the cap.
     */
    public void currentValue(long value){

    }

    /**
     * The default of 0 means no cap.
     */
    public long getMaxCount(){
        return 0;
    }

    public void attach(){
        if(et != null)
        et.addTextChangedListener(this);
    }


}
