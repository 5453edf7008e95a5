/*
 * Single-method callback interface whose onEmpty takes no arguments and returns nothing.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public interface OnEmptyMsgListener {
    void onEmpty();
}
