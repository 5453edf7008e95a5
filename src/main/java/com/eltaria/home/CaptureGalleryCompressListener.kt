/*
 * Handles compression of a camera shot: start, success and failure are logged with the original
 * path, and only success hands the compressed file's absolute path to uploadFileActually.
 */
package com.eltaria.home

import top.zibin.luban.OnCompressListener
import com.eltaria.util.log.LogUtil

import java.io.File

class CaptureGalleryCompressListener(private val imgUrl: String, private val dialog: PersonProfileChangeDialog) : OnCompressListener {

    override fun onSuccess(file: File) {
        LogUtil.d("压缩成功：$imgUrl")
        val absolutePath: String = file.absolutePath
        dialog.uploadFileActually(absolutePath)
    }

    override fun onError(e: Throwable) {
        LogUtil.d("压缩失败：$imgUrl")
    }

    override fun onStart() {
        LogUtil.d("开始压缩：$imgUrl")
    }
}
