/*
 * Wraps the View-based RiskControlEditTextView for Compose: the composable builds and configures
 * the view once inside AndroidView, then keeps it and a caller-owned MutableState<String> in step
 * in both directions. Typed text flows out through a TextWatcher into the state and onTextChanged,
 * while state changes flow back in through the update block. Forbidden-word check results come
 * back through the two checking callbacks, and a check is started by calling checkText on the view
 * handed to onViewCreated. rememberRiskControlEditTextState keeps a state object with an initial
 * text across recompositions.
 */
package com.eltaria.base.compose

import android.graphics.drawable.Drawable
import android.text.InputFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.eltaria.util.DensityUtil
import com.eltaria.widget.RiskControlEditTextView

/**
 * 风控输入框 Compose 版本
 * 封装 AndroidView 来嵌入原有的 View
 */
@Composable
fun RiskControlEditText(
    text: MutableState<String>,
    modifier: Modifier = Modifier,
    hint: String = "",
    hintTextSize: TextUnit = 14.sp,
    hintTextColor: Color = Color.Gray,
    textSize: TextUnit = 14.sp,
    textColor: Color = Color.Black,
    maxLines: Int = Int.MAX_VALUE,
    maxLength: Int = Int.MAX_VALUE,
    minHeight: Int = 0,
    background: Drawable? = null,
    autoGrowHeight: Boolean = false,
    singleLine: Boolean = true,
    syncScrollWithParent: Boolean = false,
    isQASource: Boolean = false,
    pageFrom: String = "",
    sourceType: Int = 0,
    keyboardType: KeyboardType = KeyboardType.Text,
    gravity: Int = android.view.Gravity.START or android.view.Gravity.TOP,
    paddingStart: Int = 0,
    paddingTop: Int = 0,
    paddingEnd: Int = 0,
    paddingBottom: Int = 0,
    onCheckingSuccess: () -> Unit = {},
    onCheckingError: () -> Unit = {},
    onTextChanged: (String) -> Unit = {},
    onViewCreated: (RiskControlEditTextView) -> Unit = {}
) {
    val context = LocalContext.current
    // Each density conversion is remembered by its dp value alone; the context is read but is not
    // a key, so the pixels are recomputed only when the number itself changes.
    val minHeightPx = remember(minHeight) { DensityUtil.dip2px(context, minHeight.toFloat()) }
    val paddingStartPx = remember(paddingStart) { DensityUtil.dip2px(context, paddingStart.toFloat()) }
    val paddingTopPx = remember(paddingTop) { DensityUtil.dip2px(context, paddingTop.toFloat()) }
    val paddingEndPx = remember(paddingEnd) { DensityUtil.dip2px(context, paddingEnd.toFloat()) }
    val paddingBottomPx = remember(paddingBottom) { DensityUtil.dip2px(context, paddingBottom.toFloat()) }
    
    AndroidView(
        factory = { ctx ->
            RiskControlEditTextView(ctx).apply {
                // Everything set in this factory runs once, when the view is created; later
                // changes to these parameters and callbacks are not reapplied, and only the text
                // is synced by update.
                setHint(hint)
                setHintTextColor(hintTextColor.toArgb())
                // The size comes from textSize, and typed text
                // and hint share this size.
                setTextSize(textSize.value)
                // The default background is cleared first, so the view has no background unless
                // one is passed, which is then applied further down.
                this.background = null
                setTextColor(textColor.toArgb())
                this.setMaxLines(maxLines)
                // A LengthFilter is installed only when a real limit is given; setFilters replaces
                // the view's whole filter array instead of adding to it.
                if (maxLength < Int.MAX_VALUE) {
                    val filters = arrayOf(InputFilter.LengthFilter(maxLength))
                    setFilters(filters)
                }
                if (minHeight > 0) {
                    this.minHeight = minHeightPx
                }
                background?.let { this.background = it }

                setAutoGrowHeight(autoGrowHeight)
                setSyncScrollWithParent(syncScrollWithParent)
                setQASource(isQASource)
                setPageFrom(pageFrom)
                setSourceType(sourceType)
                // Keyboard types not listed here fall to the else branch, which picks by
                // singleLine: for example, Text with singleLine false gives TYPE_CLASS_TEXT or
                // TYPE_TEXT_FLAG_MULTI_LINE, and with the default true gives just TYPE_CLASS_TEXT.
                inputType = when (keyboardType) {
                    KeyboardType.Number -> android.text.InputType.TYPE_CLASS_NUMBER
                    KeyboardType.Phone -> android.text.InputType.TYPE_CLASS_PHONE
                    KeyboardType.Email -> android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    KeyboardType.Password -> android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                    else -> if (singleLine) android.text.InputType.TYPE_CLASS_TEXT else android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
                }
                setGravity(gravity)
                setPadding(paddingStartPx, paddingTopPx, paddingEndPx, paddingBottomPx)
                
                // 设置风控检测监听器
                setOnCheckingForbiddenWords(object : RiskControlEditTextView.OnCheckingForbiddenWords {
                    override fun onCheckingSuccess() {
                        onCheckingSuccess()
                    }
                    
                    override fun onCheckingError() {
                        onCheckingError()
                    }
                })
                
                // 设置文本变化监听
                addTextChangedListener(object : android.text.TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    // The state is written before onTextChanged runs, so the callback sees the
                    // state already updated; because the view and state then match, update skips
                    // setText and no loop starts.
                    override fun afterTextChanged(s: android.text.Editable?) {
                        s?.toString()?.let { newText ->
                            text.value = newText
                            onTextChanged(newText)
                        }
                    }
                })
                
                // Called last, after all settings and listeners are in place, so the caller gets a
                // fully set-up view, for example to keep for later checkText calls.
                onViewCreated(this)
            }
        },
        modifier = modifier,
        update = { view ->
            if (view.text?.toString() != text.value) {
                // This setText fires the watcher above, which writes the same value back to the
                // state and also calls onTextChanged.
                view.setText(text.value)
            }
        }
    )
}

/**
 * 风控输入框的扩展函数，用于触发违禁词检测
 */
fun RiskControlEditTextView.checkText() {
    // Null text is checked as an empty string.
    val currentText = text?.toString() ?: ""
    startCheckingForbiddenWords(currentText)
}

/**
 * 记住风控输入框的状态
 */
@Composable
fun rememberRiskControlEditTextState(
    initialText: String = ""
): RiskControlEditTextState {
    // No keys are given, so initialText is read only on the first composition and later values are
    // ignored.
    return remember {
        RiskControlEditTextState().apply {
            text = initialText
        }
    }
}
