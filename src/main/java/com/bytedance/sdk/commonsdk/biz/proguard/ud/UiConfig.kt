package com.bytedance.sdk.commonsdk.biz.proguard.ud

import com.bytedance.sdk.commonsdk.biz.proguard.sd.ResourceText
import com.teprinciple.updateapputils.R

/**
 * @Description 更新界面配置
 */
data class UiConfig(
    /**
     * 弹窗UI类型，默认 SIMPLE
     */
    var uiType: String = "SIMPLE",

    /**
     * 自定义dialog布局
     */
    var customLayoutId: Int? = null,

    /**
     * UI的顶部区域的图片资源
     */
    var updateLogoImgRes: Int? = null,

    /**
     * 标题文字大小
     */
    var titleTextSize: Float? = null,

    /**
     * 弹窗标题 文本颜色
     */
    var titleTextColor: Int? = null,

    /**
     * 内容 文本多大
     */
    var contentTextSize: Float? = null,

    /**
     * 内容 文本颜色
     */
    var contentTextColor: Int? = null,

    /**
     * 更新按钮的背景颜色
     */
    var updateBtnBgColor: Int? = null,


    /**
     * 更新按钮的背景资源
     */
    var updateBtnBgRes: Int? = null,

    /**
     * 更新按钮的文字颜色
     */
    var updateBtnTextColor: Int? = null,

    /**
     * 更新按钮的文字大小
     */
    var updateBtnTextSize: Float? = null,

    /**
     * 更新按钮上文字
     */
    var updateBtnText: CharSequence = ResourceText.getText(R.string.update_now),

    /**
     * 取消按钮的背景颜色
     */
    var cancelBtnBgColor: Int? = null,

    /**
     * 取消按钮的背景资源
     */
    var cancelBtnBgRes: Int? = null,

    /**
     * 取消按钮的文字颜色
     */
    var cancelBtnTextColor: Int? = null,

    /**
     * 取消按钮的文字大小
     */
    var cancelBtnTextSize: Float? = null,

    /**
     * 取消按钮上文字
     */
    var cancelBtnText: CharSequence = ResourceText.getText(R.string.update_cancel),

    /**
     * 下载中弹出的toast
     */
    var downloadingToastText: CharSequence = ResourceText.getText(R.string.toast_download_apk),

    /**
     * 更新按钮下载中的文字
     */
    var downloadingBtnText: CharSequence = ResourceText.getText(R.string.downloading),

    /**
     * 下载失败的文字
     */
    var downloadFailText: CharSequence = ResourceText.getText(R.string.download_fail)

)
