/*
 * Strips all whitespace from the answer field as the user types, cuts it to 24 characters and
 * updates the "count/24" label. The watcher removes itself before rewriting the field and adds
 * itself back afterwards, so its own setText does not re-enter afterTextChanged. The over-limit
 * toast is shown at most once every six seconds.
 */
package com.eltaria.tim

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.eltaria.util.AppToast

class UnReadSpecialDialogAnswerWatcher(private val etAnswer: EditText,
                                       private val dialog: UnReadSpecialDialog,
                                       private val tvAnswerIndex: TextView) : TextWatcher {

    /**
     * 限制框内字数
     */
    private val TEXT_MAX_COUNT = 24

    /**
     * Time of the last over-limit toast in epoch milliseconds; starting at 0 lets the first
     * overflow show a toast at once.
     */
    private var lastTime:Long = 0L

    /**
     * 去掉空白字符并限制字数，超出时提示
     */
    override fun afterTextChanged(s: Editable) {
        etAnswer.removeTextChangedListener(this)
        var text = s.toString().replace("\\s".toRegex(), "")
        if (text.length > TEXT_MAX_COUNT) {
            text = text.substring(0, TEXT_MAX_COUNT)
            // Example: typing 25 characters keeps the first 24, but the toast only appears if more
            // than 6000 ms have passed since the previous one.
            if (System.currentTimeMillis() - lastTime > 6000L){
                AppToast.showCustomText1(dialog.getContext(), String.format("字数控制在%d个字内哦 ~", TEXT_MAX_COUNT))
                lastTime = System.currentTimeMillis()
            }
        }
        if (!TextUtils.equals(s.toString(), text)) {
            etAnswer.setText(text)
            // Places the cursor after the last character of the rewritten text.
            etAnswer.setSelection(text.length)
        }
        tvAnswerIndex.text = String.format("%d/%d", text.length, TEXT_MAX_COUNT)
        etAnswer.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }
}
