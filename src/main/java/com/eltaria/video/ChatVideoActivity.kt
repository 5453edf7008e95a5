package com.eltaria.video

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.eltaria.R
import com.eltaria.base.component.BaseActivity
import com.eltaria.gallery.api.photopreview.VideoFragment
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean

/**
 * 聊天视频预览: plays the chat video of the "videoUrl" extra, with "videoThumb" as its cover. A
 * "destroy" video is kept out of screenshots and recordings.
 */
@Route(path = "/app/ChatVideoActivity")
class ChatVideoActivity : BaseActivity() {

    private lateinit var backTv: TextView
    private lateinit var moreTv: TextView
    private lateinit var llButton: LinearLayout
    private lateinit var flContent: FrameLayout

    override fun layout(): Any {
        return R.layout.activity_chat_video
    }

    override fun initViews(view: View?) {
        setStatusBar(true, Color.TRANSPARENT)
        getTitleBarHelper().hideTitleBar()

        backTv = findViewById(R.id.backTv)
        moreTv = findViewById(R.id.moreTv)
        llButton = findViewById(R.id.llButton)
        flContent = findViewById(R.id.flContent)

        moreTv.visibility = View.GONE
        llButton.visibility = View.GONE

        val videoUrl = intent.getStringExtra("videoUrl")
        val videoThumb = intent.getStringExtra("videoThumb")
        val previewBean = PreviewBean(videoUrl, "", videoThumb, "", "")
        val videoFragment = VideoFragment.newInstance(previewBean)
        supportFragmentManager.beginTransaction()
            .replace(flContent.id, videoFragment)
            .commitNowAllowingStateLoss()

        backTv.setOnClickListener {
            onBackPressed()
        }
    }

    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.getBooleanExtra("destroy", false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        super.onCreate(savedInstanceState)
    }
}
