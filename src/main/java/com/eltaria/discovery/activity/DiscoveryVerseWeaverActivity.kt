package com.eltaria.discovery.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.media.manager.GalleryManager
import com.eltaria.FinishNavigationCallback
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.compose.GlideImage
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.AlbumFile
import com.eltaria.broadcast.XReceiver
import com.eltaria.discovery.viewmodel.VerseWeaverViewModel
import com.eltaria.mobagent.V9000Agent
import com.eltaria.util.AppToast

/**
 * 作品注诗: pick a picture, give it a title and words, and the server weaves a verse into it. The
 * finished work arrives through the socket broadcast ".aiWorkPoetrySuccess" ("id", "image") while
 * this page is on top. Opened with "recordId" (and "title", "content", "imageUrl", "layout") it
 * shows a work generated earlier, ready to publish.
 */
@Route(path = "/app/DiscoveryVerseWeaverActivity")
class DiscoveryVerseWeaverActivity : BaseActivity() {

    var selectedAlbumFile: AlbumFile? = null
    var viewModel: VerseWeaverViewModel? = null

    private val poetryReceiver = object : XReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ((packageName + ".aiWorkPoetrySuccess") == intent.action) {
                viewModel?.onPoetryGenerated(intent.getIntExtra("id", 0), intent.getStringExtra("image"))
            }
        }
    }

    override fun initParams() {
        super.initParams()
        val model = ViewModelProvider(this)[VerseWeaverViewModel::class.java]
        viewModel = model
        val recordId = intent.getIntExtra("recordId", 0)
        if (recordId > 0) {
            model.showRecord(
                recordId,
                intent.getStringExtra("title"),
                intent.getStringExtra("content"),
                intent.getStringExtra("imageUrl"),
                intent.getIntExtra("layout", 1)
            )
        }
        broadcastManager.register(poetryReceiver, ".aiWorkPoetrySuccess")
    }

    override fun layout(): Any = R.layout.activity_discovery_verse_weaver

    override fun initViews(view: View) {
        titleBarHelper.hideTitleBar()
        setStatusBar(false, 0)
        val model = viewModel!!
        val composeView = view.findViewById<ComposeView>(R.id.compose_view)!!
        composeView.setContent {
            VerseWeaverScreen(
                viewModel = model,
                onBackClick = { finish() },
                onPickImageClick = { pickImage() },
                onGenerateClick = { generate() },
                onRecordsClick = {
                    ARouter.getInstance().build("/app/DiscoveryVerseWeaverResultActivity").navigation(mContext)
                },
                onPublishClick = { publish() }
            )
        }
    }

    override fun loadData() {
    }

    private fun pickImage() {
        GalleryManager.startGallery(mContext, "verse_weaver", 1, 0, false) { files ->
            if (!files.isNullOrEmpty()) {
                GalleryScanCallback(this).scanComplete(files[0])
            }
        }
    }

    private fun generate() {
        val albumFile = selectedAlbumFile
        if (albumFile == null) {
            AppToast.showCustomText1(mContext, "请先选择图片")
            return
        }
        viewModel?.generate(albumFile)
    }

    /**
     * The work's title and words go to the publish screen as its text.
     */
    private fun publish() {
        val model = viewModel ?: return
        MobAgentUtils.addAgent(mContext, V9000Agent.XQD_CZRELEASE_POETRYFBFB_CLICK)
        ARouter.getInstance().build("/app/V6800DiscoveryPublishActivity")
            .withString("CONTENT", listOf(model.title.value, model.content.value).filter { it.isNotEmpty() }.joinToString("\n"))
            .navigation(mContext, FinishNavigationCallback(mContext))
    }
}

@Composable
fun VerseWeaverScreen(
    viewModel: VerseWeaverViewModel,
    onBackClick: () -> Unit = VerseWeaverScreenAction1,
    onPickImageClick: () -> Unit = VerseWeaverScreenAction2,
    onGenerateClick: () -> Unit = VerseWeaverScreenAction3,
    onRecordsClick: () -> Unit = VerseWeaverScreenAction4,
    onPublishClick: () -> Unit = VerseWeaverScreenAction5
) {
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(text = "返回", fontSize = 15.sp, modifier = Modifier.clickable { onBackClick() })
            Text(text = "作品注诗", fontSize = 17.sp)
            Text(text = "我的作品", fontSize = 15.sp, modifier = Modifier.clickable { onRecordsClick() })
        }
        val resultImage = viewModel.resultImage.value
        when {
            resultImage != null -> PreviewScreen(
                imageUrl = resultImage,
                title = viewModel.title.value,
                content = viewModel.content.value,
                onPublishClick = onPublishClick
            )
            viewModel.isGenerating.value -> GeneratingProgressView()
            else -> VerseWeaverForm(viewModel, onPickImageClick, onGenerateClick)
        }
    }
}

@Composable
private fun VerseWeaverForm(
    viewModel: VerseWeaverViewModel,
    onPickImageClick: () -> Unit,
    onGenerateClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).background(Color(0xFFF5F5F5))
                .clickable { onPickImageClick() },
            contentAlignment = Alignment.Center
        ) {
            val image = viewModel.selectedImage.value
            if (image != null) {
                GlideImage(data = image, modifier = Modifier.fillMaxSize())
            } else {
                Text(text = "选择图片", color = Color.Gray)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        OutlinedTextField(
            value = viewModel.title.value,
            onValueChange = { viewModel.title.value = it },
            label = { Text("标题") },
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(12.dp))
        OutlinedTextField(
            value = viewModel.content.value,
            onValueChange = { viewModel.content.value = it },
            label = { Text("想说的话") },
            modifier = Modifier.fillMaxWidth().height(120.dp)
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            listOf(1 to "样式一", 2 to "样式二").forEach { (value, label) ->
                RadioButton(selected = viewModel.layout.value == value, onClick = { viewModel.layout.value = value })
                Text(text = label, modifier = Modifier.padding(end = 16.dp))
            }
        }
        viewModel.errorMessage.value?.let {
            Text(text = it, color = Color.Red, fontSize = 13.sp)
        }
        Spacer(modifier = Modifier.height(24.dp))
        Button(onClick = onGenerateClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = "生成")
        }
    }
}

@Composable
fun GeneratingProgressView(onCancelClick: () -> Unit = GeneratingProgressViewAction) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = "正在生成中，完成后会通知你", color = Color.Gray)
    }
}

@Composable
fun PreviewScreen(
    imageUrl: String,
    title: String,
    content: String,
    onPublishClick: () -> Unit = PreviewScreenAction
) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)
    ) {
        GlideImage(data = imageUrl, modifier = Modifier.fillMaxWidth().aspectRatio(0.75f))
        Spacer(modifier = Modifier.height(12.dp))
        if (title.isNotEmpty()) {
            Text(text = title, fontSize = 17.sp)
        }
        if (content.isNotEmpty()) {
            Text(text = content, fontSize = 14.sp, color = Color.DarkGray)
        }
        Spacer(modifier = Modifier.height(24.dp))
        Button(onClick = onPublishClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = "去发布")
        }
    }
}
