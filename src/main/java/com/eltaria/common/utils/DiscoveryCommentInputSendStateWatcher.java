/*
 * Switches the comment dialog between its empty state and its ready-to-send state as the input
 * text changes: record voice works only while the field is empty, and the send button's background
 * and text colour follow.
 */
package com.eltaria.common.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.eltaria.R;

public class DiscoveryCommentInputSendStateWatcher implements TextWatcher {
    public final DiscoveryCommentInputDialogState closure;

    public DiscoveryCommentInputSendStateWatcher(DiscoveryCommentInputDialogState closure) {
        this.closure = closure;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3) {
        // Record voice is enabled and clickable only while the input is empty, so text and a voice
        // note cannot both be started.
        this.closure.manager.recordVoiceLl.setEnabled(TextUtils.isEmpty(s.toString()));
        this.closure.manager.recordVoiceLl.setClickable(TextUtils.isEmpty(s.toString()));
        // The record label copies the enabled state that was just set on its row.
        this.closure.manager.recordTv.setEnabled(this.closure.manager.recordVoiceLl.isEnabled());
        // An empty field gets the muted background and grey text; any text gets the blue
        // background and white text.
        if (TextUtils.isEmpty(s.toString())) {
            this.closure.manager.tv_send.setBackgroundResource(R.drawable.shape_f8f9fc_r_);
            this.closure.manager.tv_send.setTextColor(this.closure.context.getResources().getColor(R.color.color_4d4d4d));
            return;
        }
        this.closure.manager.tv_send.setBackgroundResource(R.drawable.shape_1b8df6_4cb3f8);
        this.closure.manager.tv_send.setTextColor(this.closure.context.getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
