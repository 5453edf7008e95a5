/*
 * Shows one chat image, taken from the "imageUrl" extra, full screen by placing an ImageFragment
 * in flContent. When the "destroy" extra is true, onCreate marks the window secure, the more
 * button is hidden and PreviewBean gets 1 instead of 0. The more menu can save the image or
 * forward it. Saving asks for storage permission, rewrites the URL to full quality, downloads the
 * image to a new file, then triggers a media scan. Forwarding hands the "messageImage" extra to
 * the conversation picker route.
 */
package com.eltaria.video

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest
import com.cyteno.dialog.common.ADialog
import com.eltaria.R
import com.eltaria.base.component.BaseActivity
import com.eltaria.gallery.api.photopreview.ImageFragment
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean
import com.eltaria.net.RetrofitManagerUD
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.net.progress.OnProgressListener
import com.eltaria.util.AppToast
import com.eltaria.util.FileUtil
import java.io.File

/**
 * 聊天图片预览
 */
@Route(path = "/app/ChatImageActivity")
class ChatImageActivity : BaseActivity() {

    /**
     * These are bound in initViews, and reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backTv: TextView
    private lateinit var moreTv: TextView
    private lateinit var llButton: LinearLayout
    private lateinit var flContent: FrameLayout

    //页面标识
    private var pageFrom: String? = ""

    //点击 防连续点击
    private var clickTime: Long = 0

    override fun layout(): Any {
        return R.layout.activity_chat_video
    }

    override fun initParams() {
        super.initParams()
        // 从界面上获得数据
        val intent = intent
        // initViews compares this value with "group_poster" and copies it into PreviewBean.
        pageFrom = intent?.getStringExtra("pageFrom")
    }

    override fun initViews(view: View?) {
        setStatusBar(true, Color.TRANSPARENT)
        getTitleBarHelper().hideTitleBar()

        backTv = findViewById(R.id.backTv)
        moreTv = findViewById(R.id.moreTv)
        llButton = findViewById(R.id.llButton)
        flContent = findViewById(R.id.flContent)

        // The same extra is read again in onCreate and for PreviewBean, and every read defaults to
        // false.
        val destroy = intent.getBooleanExtra("destroy", false)
        //destroy 或群聊海报不显示更多
        if (destroy || TextUtils.equals(pageFrom, "group_poster")) {
            moreTv.visibility = View.GONE
        } else {
            moreTv.visibility = View.VISIBLE
            moreTv.setOnClickListener {
                showMoreMenu()
            }
        }

        //分享
        llButton.visibility = View.GONE

        val videoThumb = ""
        val videoUrl = intent.getStringExtra("imageUrl")
        // The third argument is 1 when "destroy" is set and 0 otherwise.
        val previewBean = PreviewBean(
            videoUrl,
            videoThumb,
            if (intent.getBooleanExtra("destroy", false)) {
                1
            } else {
                0
            }
        )
        previewBean.pageFrom = pageFrom

        val imageFragment = ImageFragment.newInstance(previewBean, 0)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The commit runs synchronously, so the fragment is attached before initViews returns, and
        // it does not throw if state was already saved.
        fragmentTransaction.replace(flContent.id, imageFragment).commitNowAllowingStateLoss()

        backTv.setOnClickListener {
            onBackPressed()
        }
    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val destroy = intent.getBooleanExtra("destroy", false)
        if (destroy) {
            // The flag is added before super.onCreate, so the window is already secure when
            // content appears. It blocks screenshots and blanks the app's recents thumbnail.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 下载文件
     */
    private fun downloadFile() {
        // The download starts only when isOk is true, and a denied request shows nothing.
        PermissionRequest.requestPermissions({ isOk: Boolean, url: String? ->
            if (isOk) {
                // Both onCompleted and onError cancel this dialog, so it never stays open after a
                // finished or failed download.
                ProgressDialog.show(mContext, false, "正在保存中")
                val imageUrl = intent.getStringExtra("imageUrl")
                val fileDir: File = FileUtil.getNewFile(
                    FileUtil.getExternalMediaDirs(mContext, "image"), "Image", ".jpg"
                )
                // A missing imageUrl becomes an empty string before the URL is rewritten.
                RetrofitManagerUD.getInstance().donwloadFile(parseQualityUrl(imageUrl ?: ""),fileDir,object: OnProgressListener{
                    override fun onProgress(progress: Int, total: Long, speed: Long) {

                    }

                    override fun onCompleted(obj: Any) {
                        ProgressDialog.cancel()
                        // The scan broadcast makes the saved file visible to gallery apps.
                        mContext.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(fileDir)
                            )
                        )
                        AppToast.showCustomText(mContext,R.mipmap.success,"图片已保存至手机相册")
                    }

                    override fun onError(t: Throwable) {
                        ProgressDialog.cancel()
                        AppToast.showCustomText(mContext,R.mipmap.failed,"保存失败，请再次点击保存图片")
                    }


                })

            }
        }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * 解析图片质量
     */
    private fun parseQualityUrl(url: String): String {
        // If the URL has no "&x-oss-process", it is returned unchanged.
        var urlString = url
        val indexOf = url.indexOf("&x-oss-process")
        if (indexOf != -1) {
            val qualityIndex = url.indexOf("quality,q_")
            if (qualityIndex != -1) {
                // For example, "a.jpg?k=1&x-oss-process=image/quality,q_50/format,png" becomes
                // "a.jpg?k=1&x-oss-process=image/quality,q_100", which drops everything after the
                // old quality value.
                urlString = url.substring(0, qualityIndex) + "quality,q_100"
            } else {
                // With processing but no quality step, the whole processing part is cut off, so
                // "a.jpg?k=1&x-oss-process=image/resize" becomes "a.jpg?k=1".
                urlString = url.substring(0, indexOf)
            }
        }
        return urlString
    }

    /**
     * 展示更过菜单
     */
    private fun showMoreMenu() {
        // The delete item is hidden and the forward item is shown. Forwarding sends the
        // "messageImage" extra as CONTENT to the conversation picker.
        ADialog.newBuilder()
            .with(mContext)
            .width(1f)
            .gravity(Gravity.BOTTOM)
            .viewVisible(R.id.deleteLl,View.GONE)
            .viewVisible(R.id.chatLl,View.VISIBLE)
            .viewOnClickDismissListener(R.id.cancelTV) { _, _ ->
            }
            .viewOnClickDismissListener(R.id.saveLl) { _, _ ->
                val currentTimeMillis = System.currentTimeMillis()
                // This is a one-second debounce: clickTime starts at 0, so the first tap always
                // passes, and a tap within 1000 ms of the last accepted tap is ignored.
                if (currentTimeMillis - clickTime > 1000) {
                    clickTime = currentTimeMillis
                    downloadFile()
                }
            }
            .viewOnClickDismissListener(R.id.chatLl) { _, _ ->
                ARouter.getInstance().build("/tim/ConversationSelectActivity")
                    .withInt("TYPE", 17)
                    .withSerializable(
                        "CONTENT",
                        intent.getSerializableExtra("messageImage")
                    )
                    .withBoolean("SKIP_TO_CHAT",false)
                    .withInt("CONVERSATION_TYPE",1)
                    .navigation(mContext)
            }
            .layoutId(R.layout.layout_preivew_menu)
            .show()
    }
}
