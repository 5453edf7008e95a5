/*
 * Handles compression of an album pick the same way: each stage is logged with the possibly null
 * source path, and only success sends the compressed file's absolute path to uploadFileActually.
 */
package com.eltaria.home

import top.zibin.luban.OnCompressListener
import com.eltaria.util.log.LogUtil

import java.io.File

class PhotoAlbumCompressListener(private val imgUrl: String?, private val dialog: PersonProfileChangeDialog) : OnCompressListener {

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
