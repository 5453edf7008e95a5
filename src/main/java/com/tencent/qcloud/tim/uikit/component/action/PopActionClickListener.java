package com.tencent.qcloud.tim.uikit.component.action;

/**
 * Called when an entry of a pop menu is chosen, with the row position and the row's data.
 */
public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
