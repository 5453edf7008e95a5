package com.eltaria.base.compose

/**
 *Description：风控编辑输入框的输入框存储的数据
 */
class RiskControlEditTextState {
    /**
     * 输入框的内容
     */
    var text: String = ""
    /**
     * 是否被禁用
     */
    var isProhibited: Boolean = false
}
