/*
 * Runs the new-user self-introduction publishing screen: an activity holds Compose state, and the
 * composables below it draw that state. On load the activity asks the server for suggested
 * introductions, a reward amount and a topic id, swaps the two placeholder entries for them and
 * selects the first. The user picks or edits an introduction and adds up to six images or one
 * video through the gallery. The screen only reads state and passes taps back through callbacks
 * built on the activity. Publishing sends the chosen text to a server check first, then builds
 * upload parameters, starts an upload or a direct publish, clears a stored flag and finishes.
 */
package com.eltaria.home.v9600

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.media.GalleryUtil
import com.cyteno.media.util.BitmapUtil
import com.cyteno.media.util.FileUtil
import com.eltaria.R
import com.eltaria.base.common.APPConfigs
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.AlbumFile
import com.eltaria.bean.CheckRiskTextBean
import com.eltaria.common.net.IAppApi
import com.eltaria.discovery.entity.DiscoveryAnnexEntity
import com.eltaria.discovery.net.IDiscoveryApi
import com.eltaria.discovery.upload.ParamsBuilder
import com.eltaria.discovery.upload.UploadFileProxy
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.widget.flow.TopicEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import kotlin.math.max
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The route path lets ARouter callers open this activity by path instead of by class.
 */
@Route(path = "/app/NewPeopleReportActivity")
class NewPeopleReportActivity : BaseActivity() {

    companion object {
        /**
         * Limits the gallery request in openGallery. The screen hard-codes the same 6 in its title
         * and add-button rule, so a change here must be made there too.
         */
        private const val MAX_PHOTO_COUNT = 6
        private const val MAX_TEXT_LENGTH = 150
    }

    /**
     * Compose snapshot list, so adding or removing items recomposes the photo grid. It holds
     * either images only or a single video, because openGallery allows only one of the two.
     */
    private val selectedPhotos = mutableStateListOf<AlbumFile>()
    /**
     * Starts with two placeholder entries so two cards show while isGenerating is true.
     * fetchNewPeopleReport clears them whatever the response is.
     */
    internal val introductionList = mutableStateListOf("正在生成中", "正在生成中")
    /**
     * -1 means no introduction is selected. Every reader checks the index against
     * introductionList.size before using it, because the list can be cleared or refilled with a
     * different length.
     */
    internal var selectedIntroIndex by mutableStateOf(-1)
    private var isPublishEnabled by mutableStateOf(false)
    private var isGenerating by mutableStateOf(true)
    /**
     * Default reward shown in the success toast and used to decide whether the coin image appears.
     * The server's taskInfo points replace it when they are present.
     */
    private var rewardPoints by mutableStateOf(300)
    /**
     * 0 means no topic. doPublish attaches a topic only when the value is positive.
     */
    private var topicId by mutableStateOf(0)

    /**
     * Turns an album file into a preview item. Media type 2 (video) and other types use different
     * constructor shapes. A path containing "http" fills the first slot, which is treated as
     * remote. A local path fills the second slot. For a local video, the cover goes into the
     * fourth slot only when the cover itself is not a remote URL.
     */
    private fun buildPreviewBean(albumFile: AlbumFile): PreviewBean {
        return if (albumFile.mediaType == 2) {
            if (albumFile.path.contains("http")) {
                PreviewBean(albumFile.coverUrl, "", albumFile.path, "", "")
            } else {
                PreviewBean("", albumFile.path, "", albumFile.coverUrl.takeIf { !it.orEmpty().contains("http") }.orEmpty(), "")
            }
        } else {
            if (albumFile.path.contains("http")) {
                PreviewBean(albumFile.path, "", "")
            } else {
                PreviewBean("", albumFile.path, "")
            }
        }
    }

    /**
     * Builds ParamsBuilder from the checked, trimmed text and the selected media, then hands it to
     * UploadFileProxy. The toast, the flag reset and finish() run as soon as those calls return,
     * without waiting for any upload result.
     */
    private fun doPublish(content: String) {
        ProgressDialog.show(mContext, false, "发布中")
        MobAgentUtils.addAgent(mContext, "xqd_community_release_send")

        val pb = ParamsBuilder().apply {
            this.content = content
            // Qualified with the activity label because inside apply, a bare topicId could resolve
            // to a ParamsBuilder member.
            if (this@NewPeopleReportActivity.topicId > 0) {
                topicIds = arrayListOf(TopicEntity().apply { id = this@NewPeopleReportActivity.topicId.toString() })
            }
        }

        if (selectedPhotos.isNotEmpty()) {
            val annexList = ArrayList<DiscoveryAnnexEntity>()
            val uploadFiles = ArrayList<AlbumFile>()
            // Holds ids of remote files already added, so the same remote item is attached only
            // once. Local files are not deduplicated.
            val checkMap = mutableSetOf<String?>()

            selectedPhotos.forEach { file ->
                if (file.path.isNullOrEmpty()) return@forEach
                val entity = DiscoveryAnnexEntity()
                // A remote file is only referenced by id and cover. It is not added to
                // uploadFiles, so it is never re-uploaded.
                if (file.path.contains("http")) {
                    if (checkMap.contains(file.id.toString())) return@forEach
                    entity.id = file.id.toString()
                    // Media type 1 maps to annex type "2" and any other media type maps to "1", in
                    // both the remote and the local branch.
                    if (file.mediaType == 1) {
                        entity.type = "2"
                        entity.cover = file.path
                    } else {
                        entity.type = "1"
                        entity.cover = file.coverUrl
                        entity.localThumb = file.path
                    }
                    checkMap.add(entity.id)
                } else {
                    entity.id = file.id.toString()
                    entity.path = file.id.toString()
                    entity.content = file.content
                    if (file.mediaType == 1) {
                        entity.type = "2"
                        entity.localThumb = file.path
                    } else {
                        entity.type = "1"
                        // Takes a frame from the local video and saves it as a JPEG in the app
                        // cache, to serve as the thumbnail. If the retriever or the save throws,
                        // the error is printed and the entry goes on without a localThumb.
                        try {
                            val retriever = MediaMetadataRetriever()
                            retriever.setDataSource(file.path)
                            val bitmap = retriever.frameAtTime
                            if (bitmap != null) {
                                val imgFile = FileUtil.getRandomNewFile(
                                    FileUtil.getCacheDir(APPConfigs.getInstance().appContext),
                                    "VIDEO_COVER",
                                    ".jpg"
                                )
                                BitmapUtil.saveBitmap(bitmap, imgFile)
                                entity.localThumb = imgFile.absolutePath
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (file.path.isNotEmpty()) {
                        // Asks the media scanner to index the local file. This only notifies the
                        // system and does not change the publish data.
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path))))
                    }
                    uploadFiles.add(file)
                }
                annexList.add(entity)
            }

            MobAgentUtils.addAgent(mContext, "xqd_community_release_pic")
            pb.annexIds = annexList
            if (uploadFiles.isNotEmpty()) {
                pb.localFileBean = ParamsBuilder.LocalFileBean().apply {
                    this.uploadFiles = uploadFiles
                }
            }
        }

        // Computed from the current photos and introduction at publish time. See recItemType for
        // how each value is chosen.
        pb.itemType = recItemType
        pb.unType = 1
        pb.isNewPeopleReport = true

        if (pb.localFileBean != null) {
            val map = UploadFileProxy.getInstance().createPublishDynamicParams(null, false, pb)
            // The upload method is chosen from the first file's media type alone. Type 1 uploads
            // the whole list as images; any other type uploads only the first file as a single
            // video. This holds because the selection is never mixed.
            if (pb.localFileBean!!.uploadFiles.isNotEmpty()) {
                val f = pb.localFileBean!!.uploadFiles[0].mediaType
                if (f == 1) {
                    UploadFileProxy.getInstance().uploadImages(pb.localFileBean!!.uploadFiles)
                } else {
                    UploadFileProxy.getInstance().uploadSingleVideo(pb.localFileBean!!.uploadFiles[0])
                }
            } else {
                UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().appContext, map)
            }
        } else {
            // With no local files (text only, or remote media only), the params map goes straight
            // to startPublish.
            val map = UploadFileProxy.getInstance().createPublishDynamicParams(null, false, pb)
            UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().appContext, map)
        }
        ProgressDialog.cancel()
        // Uses rewardPoints as it stands now, which is 300 unless the server sent taskInfo.
        AppToast.showCustomText1(mContext, "完成！获得${rewardPoints}金币")
        hideNewPeopleReportView()
        finish()
    }

    /**
     * Loads the suggested content. The request runs on the IO scheduler and the result is
     * delivered on the main thread, so the Compose state writes below happen on the UI thread.
     */
    private fun fetchNewPeopleReport() {
        RetrofitManager.getRetrofit().create(IAppApi::class.java).newPeopleReport()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<NewPeopleReportEntity>(mContext) {
                override fun onSuccess(t: NewPeopleReportEntity?) {
                    // The list is cleared before the null check. A null or empty response leaves
                    // no cards and selectedIntroIndex unchanged (normally -1), so publishing stays
                    // disabled.
                    introductionList.clear()
                    t?.let {
                        if (!it.introductions.isNullOrEmpty()) {
                            introductionList.addAll(it.introductions)
                            // Selects the first suggestion automatically so the publish button can
                            // turn on without a tap, as long as that text is not blank.
                            selectedIntroIndex = 0
                        }
                        if (it.topicId > 0) {
                            topicId = it.topicId
                        }
                        it.taskInfo?.let { task ->
                            rewardPoints = task.points
                        }
                    }
                    // Turns off the placeholder mode, so the cards become editable and selectable.
                    // updatePublishState then recomputes the button from the new list and index.
                    isGenerating = false
                    updatePublishState()
                }
            }, object : ThrowableConsumer(mContext) {
                // On failure the placeholder cards are removed and editing is enabled, but
                // updatePublishState is not called. The Boolean result is simply whether the code
                // is positive.
                override fun onErrorAll(code: Int, error: String?): Boolean {
                    isGenerating = false
                    introductionList.clear()
                    return code > 0
                }
            })
    }

    /**
     * Sets up the status bar, hides the shared title bar and installs the Compose content. This
     * must happen before loadData fills the state, which initViews presumably precedes.
     */
    override fun initViews(view: View) {
        setStatusBar(true, 0)
        titleBarHelper.hideTitleBar()
        MobAgentUtils.addAgent(mContext, "xqd_xrbdcard_releasepage_exposure")
        // The lambda reads the delegated state properties, so Compose recomposes the screen
        // whenever fetch, gallery, edit or publish logic changes them. Each callback is an action
        // object built from this activity.
        view.findViewById<ComposeView>(R.id.compose_view)!!.setContent {
            NewPeopleReportScreen(
                introductionList = introductionList,
                selectedPhotos = selectedPhotos,
                isPublishEnabled = isPublishEnabled,
                rewardPoints = rewardPoints,
                selectedIntroIndex = selectedIntroIndex,
                isGenerating = isGenerating,
                onCloseClick = FinishActivityAction(this),
                onIntroSelect = SelectIntroIndexAction(this),
                onIntroChange = SaveIntroTextAction(this),
                onAddPhotoClick = OpenGalleryAction(this),
                onPhotoClick = PreviewPhotoAction(this),
                onDeletePhotoClick = RemovePhotoAction(this),
                onPublishClick = StartPublishAction(this),
            )
        }
    }

    /**
     * Starts the introduction request. Nothing else on the page loads on its own.
     */
    override fun loadData() {
        fetchNewPeopleReport()
    }

    override fun layout(): Any = R.layout.activity_new_people_report

    /**
     * Stores 0 under the V9600_NEW_PEOPLE_REPORT_POP preference key once publishing starts.
     */
    private fun hideNewPeopleReportView() {
        UserConfig.getInstance().setInt(SpContants.V9600_NEW_PEOPLE_REPORT_POP, 0)
    }

    /**
     * Works out how many images and videos the gallery may return. Examples: with no selection
     * both limits apply (6 images, 1 video). With 4 images the limits are 2 images and 0 videos.
     * With a video, or with 6 images, both limits are 0 and a toast is shown instead.
     */
    internal fun openGallery() {
        var photoCount = 0
        val hasVideo = selectedPhotos.any { it.mediaType == 2 }
        if (!hasVideo) {
            photoCount = MAX_PHOTO_COUNT - selectedPhotos.size
        }
        var videoCount = if (selectedPhotos.isEmpty()) 1 else 0
        if (photoCount <= 0 && videoCount <= 0) {
            AppToast.showCustomText1(mContext, "最多选择6张图片或1个视频")
            return
        }

        GalleryUtil.startGalleryForMedia(this, "新人报道", photoCount, videoCount) { list ->
            if (list != null && list.isNotEmpty()) {
                // New picks are appended after existing ones, so indices already shown in the grid
                // stay the same.
                selectedPhotos.addAll(list)
                updatePublishState()
            }
        }
    }

    /**
     * Picks the item type sent with the post. No media gives 2. The longest video duration above
     * 300 (5 * 60) gives 3. Any other positive duration gives 4. Images with valid selected text
     * give 6, and otherwise 1. Example: one video of duration 120 gives 4; three images plus a
     * selected introduction give 6.
     */
    private val recItemType: Int
        get() {
            if (selectedPhotos.isEmpty()) return 2
            var duration = 0L
            selectedPhotos.forEach {
                if (it.mediaType == 2) {
                    duration = max(it.videoDuration, duration)
                }
            }
            val introIndex = selectedIntroIndex
            val count = introductionList.size
            var text = ""
            if (introIndex >= 0 && introIndex < count) {
                text = introductionList[introIndex]
            }
            return when {
                duration > 5 * 60 -> 3
                duration > 0 -> 4
                text.isNotEmpty() -> 6
                else -> 1
            }
        }

    /**
     * Ignores an out-of-range index. Otherwise it opens the preview route with every selected item
     * converted by buildPreviewBean, starting at the tapped position and with the extra menu
     * turned off.
     */
    internal fun previewPhoto(index: Int) {
        if (selectedPhotos.isEmpty() || index < 0 || index >= selectedPhotos.size) return
        val imgBeans = selectedPhotos.map { buildPreviewBean(it) }
        ARouter.getInstance()
            .build("/gallery/PreviewActivity")
            .withParcelableArrayList("photo_datas", java.util.ArrayList(imgBeans))
            .withInt("POS", index)
            .withBoolean("showMoreMenu", false)
            .navigation(this)
    }

    /**
     * The bounds check guards against a stale index from a tap that arrives after the list has
     * already shrunk.
     */
    internal fun removePhoto(index: Int) {
        if (index < 0 || index >= selectedPhotos.size) return
        selectedPhotos.removeAt(index)
        updatePublishState()
    }

    /**
     * Checks the selection and the trimmed text on the device first. It then sends the text to
     * checkEditText and calls doPublish only when the server reports a passing status. The trimmed
     * text is what gets published.
     */
    internal fun startPublish() {
        MobAgentUtils.addAgent(mContext, "xqd_xrbdcard_releasepagefb_click")
        val index = selectedIntroIndex
        val count = introductionList.size
        if (index < 0 || index >= count) {
            AppToast.showCustomText1(mContext, "请选择或输入内容")
            return
        }
        val content = introductionList[index].trim()
        if (content.isEmpty()) {
            AppToast.showCustomText1(mContext, "请输入内容")
            return
        }
        ProgressDialog.show(mContext, false, "发布中")
        RetrofitManager.getRetrofit().create(IDiscoveryApi::class.java)
            .checkEditText(content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<CheckRiskTextBean>(mContext) {
                override fun onSuccess(entity: CheckRiskTextBean?) {
                    ProgressDialog.cancel()
                    // A null entity cancels the dialog and shows nothing. A failed check with
                    // violation words shows a fixed message; otherwise it shows the server's msg.
                    if (entity != null && entity.isStatus) {
                        doPublish(content)
                    } else if (entity != null) {
                        if (entity.violationWords.isNotEmpty()) {
                            AppToast.showCustomText1(mContext, "内容包含敏感词，请修改后再尝试")
                        } else {
                            AppToast.showCustomText1(mContext, entity.msg)
                        }
                    }
                }
            }, object : ThrowableConsumer(mContext) {
                override fun onErrorAll(code: Int, error: String?): Boolean {
                    ProgressDialog.cancel()
                    // Only positive error codes produce a toast with the server message. Other
                    // codes just close the dialog.
                    if (code > 0) {
                        AppToast.showCustomText1(mContext, error)
                    }
                    return code > 0
                }
            })
    }

    /**
     * The button is enabled only when the selected index is in range and that entry is not blank
     * after trimming. Example: index 0 with "  " gives false. Photos have no effect.
     */
    internal fun updatePublishState() {
        val index = selectedIntroIndex
        val count = introductionList.size
        isPublishEnabled = index >= 0 && index < count && introductionList[index].trim().isNotEmpty()
    }

}
/**
 * 新人报道页面
 * 
 * 功能：新人报到编辑页，包含介绍语、生活照等功能
 */


/**
 * 介绍语输入卡片组件
 */
@Composable
private fun IntroInputCard(
    text: String,
    isSelected: Boolean,
    isGenerating: Boolean,
    onTextChange: (String) -> Unit,
    onSelect: () -> Unit
) {
    // 卡片容器
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(
                color = Color(0xFFF5F6F8),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(start = 10.dp, end = 8.dp, top = 10.dp, bottom = 10.dp)
    ) {
        // 文本编辑区域
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // While generating, a fixed label of the same 80dp height replaces the field, so the
            // card keeps its size when editing becomes possible.
            if (isGenerating) {
                // 生成中状态
                Text(
                    text = "正在生成中",
                    color = Color(0xFF4D4D4D),
                    fontSize = 16.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 80.dp, max = 80.dp)
                )
            } else {
                // 可编辑文本框
                val scrollState = rememberScrollState()
                // The height is pinned at 80dp and the field scrolls inside it, so long text
                // scrolls instead of growing the card. Each keystroke goes to onTextChange, which
                // writes back to the caller's list.
                androidx.compose.foundation.text.BasicTextField(
                    value = text,
                    onValueChange = onTextChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 80.dp, max = 80.dp)
                        .verticalScroll(scrollState),
                    textStyle = androidx.compose.ui.text.TextStyle(
                        color = Color(0xFF1E1E1E),
                        fontSize = 16.sp
                    ),
                    decorationBox = { innerTextField ->
                        Box(
                            contentAlignment = androidx.compose.ui.Alignment.TopStart
                        ) {
                            // The hint is drawn only for an empty string, and under the real
                            // field, so it disappears as soon as the first character is typed.
                            if (text.isEmpty()) {
                                Text(
                                    text = "请输入介绍语…",
                                    color = Color(0xFF4D4D4D),
                                    fontSize = 16.sp
                                )
                            }
                            // innerTextField must be called inside decorationBox, or the editable
                            // text would not be drawn.
                            innerTextField()
                        }
                    }
                )
                
                // 字数统计
                Text(
                    text = "${text.length}/150",
                    color = Color(0xFF707070),
                    fontSize = 14.sp,
                    textAlign = TextAlign.End,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        
        // 选中图标（生成中不可点击）
        Box(
            modifier = Modifier
                .size(16.dp)
                .align(Alignment.CenterVertically)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = !isGenerating,
                    onClick = { onSelect() }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon only reflects isSelected. The click on the surrounding Box is disabled
            // while generating, so nothing can be selected before suggestions arrive.
            Image(
                painter = painterResource(
                    id = if (isSelected) {
                        R.mipmap.icon_check_v9200_selected
                    } else {
                        R.mipmap.icon_check_v9200_unselected
                    }
                ),
                contentDescription = "选中图标"
            )
        }
    }
}

/**
 * Preview: 介绍语输入卡片
 */
@Preview(name = "文案输入卡片", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun IntroInputCardPreview() {
    // Shows the three visual states side by side: selected, unselected, and generating.
    Column(
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
        horizontalAlignment = androidx.compose.ui.Alignment.Start
    ) {
        IntroInputCard(
            text = "大家好，我是新人，请多关照~",
            isSelected = true,
            isGenerating = false,
            onTextChange = {},
            onSelect = {}
        )
        IntroInputCard(
            text = "来交个朋友吧，一起玩耍！",
            isSelected = false,
            isGenerating = false,
            onTextChange = {},
            onSelect = {}
        )
        IntroInputCard(
            text = "正在生成中",
            isSelected = false,
            isGenerating = true,
            onTextChange = {},
            onSelect = {}
        )
    }
}

/**
 * 基于Compose的新人报道页面
 */
@Composable
internal fun NewPeopleReportScreen(
    introductionList: List<String>,
    selectedPhotos: List<AlbumFile>,
    isPublishEnabled: Boolean,
    rewardPoints: Int,
    selectedIntroIndex: Int,
    isGenerating: Boolean,
    onCloseClick: () -> Unit,
    onIntroSelect: (Int) -> Unit,     // 选择介绍语
    onIntroChange: (Int, String) -> Unit,  // 修改介绍语文本
    onAddPhotoClick: () -> Unit,
    onDeletePhotoClick: (Int) -> Unit,
    onPhotoClick: (Int) -> Unit,
    onPublishClick: () -> Unit
) {
    // The layers are stacked in order: background image, then the content column, then the back
    // button last, so the back button draws on top and takes taps first.
    Box(
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        // 顶部背景图
        Image(
            painter = painterResource(id = R.mipmap.bg_login_top_v8800),
            contentDescription = "顶部背景"
        )
        
        // The inner column takes the remaining height with weight(1f) and scrolls. The bottom
        // button area is outside it, so it stays fixed at the bottom.
        Column(
            modifier = androidx.compose.ui.Modifier.fillMaxSize()
        ) {
            // 内容区域 - 可滚动
            Column(
                modifier = androidx.compose.ui.Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // 顶部间距
                Spacer(modifier = androidx.compose.ui.Modifier.height(88.dp))
                
                // 自定义居中标题
                androidx.compose.foundation.layout.Box(
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    contentAlignment = androidx.compose.ui.Alignment.Center
                ) {
                    // Title centred by the full-width Box around it.
                    Text(
                        text = "新人报道，自我介绍",
                        color = Color(0xFF1E1E1E),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                
                // 标题间距
                Spacer(modifier = androidx.compose.ui.Modifier.height(30.dp))
                
                // 根据你的资料推荐介绍语
                Column(
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    Text(
                        text = "根据你的资料推荐介绍语",
                        color = Color(0xFF1E1E1E),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Small gap between the heading and its orange "tap to edit" hint.
                    Spacer(modifier = androidx.compose.ui.Modifier.height(4.dp))
                    Text(
                        text = "点击可编辑",
                        color = Color(0xFFFF7011),
                        fontSize = 14.sp
                    )
                }
                
                // 标题与卡片间距
                Spacer(modifier = androidx.compose.ui.Modifier.height(12.dp))
                
                // 介绍语列表（根据数据动态显示）
                introductionList.forEachIndexed { index, text ->
                    // 文案输入卡片
                    IntroInputCard(
                        text = text,
                        isSelected = index == selectedIntroIndex,
                        isGenerating = isGenerating,
                        onTextChange = { newText -> onIntroChange(index, newText) },
                        onSelect = { onIntroSelect(index) }
                    )
                    
                    // 卡片间距
                    if (index < introductionList.lastIndex) {
                        // A spacer is added only between cards, not after the last one, so the
                        // 20dp gap below controls the final spacing.
                        Spacer(modifier = androidx.compose.ui.Modifier.height(8.dp))
                    }
                }
                
                // 介绍语列表与生活照标题间距
                Spacer(modifier = androidx.compose.ui.Modifier.height(20.dp))
                
                // 我的生活照标题
                Text(
                    text = "我的生活照 (${selectedPhotos.size}/6)",
                    color = Color(0xFF1E1E1E),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = androidx.compose.ui.Modifier
                        .padding(horizontal = 20.dp)
                )
                
                // 标题和照片选择区域间距
                Spacer(modifier = androidx.compose.ui.Modifier.height(12.dp))
                
                // 照片选择区域：已选视频或已满6个时不显示添加按钮
                val shouldShowAddButton = selectedPhotos.none { it.mediaType == 2 } && selectedPhotos.size < 6
                // shouldShowAddButton follows the same limits as openGallery: no add cell once a
                // video or six items are present.
                PhotoSelectArea(
                    selectedPhotos = selectedPhotos,
                    showAddButton = shouldShowAddButton,
                    onAddPhotoClick = onAddPhotoClick,
                    onDeletePhotoClick = onDeletePhotoClick,
                    onPhotoClick = onPhotoClick
                )
                
                // 内容区域底部间距
                Spacer(modifier = androidx.compose.ui.Modifier.height(24.dp))
            }
            
            // 底部固定的发布按钮区域
            Column(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 30.dp)
                    .padding(top = 12.dp, bottom = 34.dp)
            ) {
                // 金币图片（按钮上方）
                if (isPublishEnabled && rewardPoints > 0) {
                    // The coin image shows only when publishing is possible and the reward is
                    // positive. Example: 300 points with a blank selection shows nothing.
                    Row(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxWidth()
                            .padding(bottom = 2.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.mipmap.icon_new_people_report_point),
                            contentDescription = "金币",
                            modifier = androidx.compose.ui.Modifier
                                .width(90.dp)
                                .height(20.dp)
                        )
                    }
                }
                
                // 发布按钮（完成报道，认识岛友）
                PublishButton(
                    enabled = isPublishEnabled,
                    onClick = onPublishClick
                )
            }
        }
        
        // 返回按钮
        androidx.compose.foundation.layout.Box(
            modifier = androidx.compose.ui.Modifier
                .padding(start = 16.dp, top = 48.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onCloseClick
                ),
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) {
            // Calls onCloseClick with no ripple, because indication is null.
            Icon(
                painter = painterResource(id = R.mipmap.icon_back_b),
                contentDescription = "返回",
                modifier = androidx.compose.ui.Modifier.size(24.dp),
                tint = Color(0xFF333333)
            )
        }
    }
}

/**
 * 发布按钮组件
 */
@Composable
private fun PublishButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    // 启用 / 禁用 时的背景色与文字色
    val backgroundColor = if (enabled) Color(0xFFFF7011) else Color(0xFFEEEEEE)
    // The colours and the clickable flag below both follow enabled, so a grey button also ignores
    // taps.
    val textColor = if (enabled) Color.White else Color(0xFF999999)
    
    // Height 48dp with corner radius 22dp, so the ends are rounded but not fully round.
    androidx.compose.foundation.layout.Box(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(androidx.compose.foundation.shape.RoundedCornerShape(22.dp))
            .background(backgroundColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = { onClick() }
            ),
        contentAlignment = androidx.compose.ui.Alignment.Center
    ) {
        // The label is fixed; only its colour changes with the enabled state.
        Text(
            text = "完成报道，认识岛友",
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Preview: 完整界面 - 有文案
 */
@Preview(name = "完整界面 - 有文案", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun NewPeopleReportScreenPreview() {
    // Loaded state: first suggestion selected and publish enabled.
    NewPeopleReportScreen(
        introductionList = mutableListOf(
            "新人报到！刚来闲趣岛，记录日常小日子",
            "来交个朋友吧，一起玩耍！"
        ),
        selectedPhotos = emptyList(),
        isPublishEnabled = true,
        rewardPoints = 300,
        selectedIntroIndex = 0,
        isGenerating = false,
        onCloseClick = {},
        onIntroSelect = {},
        onIntroChange = { _, _ -> },
        onAddPhotoClick = {},
        onDeletePhotoClick = {},
        onPhotoClick = {},
        onPublishClick = {}
    )
}

/**
 * Preview: 完整界面 - 生成中状态
 */
@Preview(name = "完整界面 - 生成中", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun NewPeopleReportScreenGeneratingPreview() {
    // Generating state: placeholder texts, no selection, publish disabled.
    NewPeopleReportScreen(
        introductionList = mutableListOf("正在生成中", "正在生成中"),
        selectedPhotos = emptyList(),
        isPublishEnabled = false,
        rewardPoints = 300,
        selectedIntroIndex = -1,
        isGenerating = true,
        onCloseClick = {},
        onIntroSelect = {},
        onIntroChange = { _, _ -> },
        onAddPhotoClick = {},
        onDeletePhotoClick = {},
        onPhotoClick = {},
        onPublishClick = {}
    )
}

/**
 * Preview: 完整界面 - 空状态
 */
@Preview(name = "完整界面 - 空状态", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun NewPeopleReportScreenEmptyPreview() {
    // Loaded but nothing selected, so the button appears disabled even though the texts are valid.
    NewPeopleReportScreen(
        introductionList = mutableListOf(
            "大家好，我是新人，请多关照~",
            "来交个朋友吧，一起玩耍！"
        ),
        selectedPhotos = emptyList(),
        isPublishEnabled = false,
        rewardPoints = 300,
        selectedIntroIndex = -1,
        isGenerating = false,
        onCloseClick = {},
        onIntroSelect = {},
        onIntroChange = { _, _ -> },
        onAddPhotoClick = {},
        onDeletePhotoClick = {},
        onPhotoClick = {},
        onPublishClick = {}
    )
}

/**
 * Preview: 发布按钮
 */
@Preview(name = "发布按钮", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PublishButtonPreview() {
    // Shows the enabled and disabled button styles stacked.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        PublishButton(enabled = true, onClick = {})
        PublishButton(enabled = false, onClick = {})
    }
}

/**
 * 照片添加按钮（不带删除按钮）
 */
@Composable
private fun RowScope.PhotoAddButton(onClick: () -> Unit) {
    // weight(1f) with aspectRatio(1f) makes this one of four equal square cells in its row,
    // matching the thumbnails and the filler spacers.
    androidx.compose.foundation.layout.Box(
        modifier = androidx.compose.ui.Modifier
            .weight(1f)
            .aspectRatio(1f) // 保持正方形
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick() }
            ),
        contentAlignment = androidx.compose.ui.Alignment.Center
    ) {
        // 直接使用图片作为按钮
        Image(
            painter = painterResource(id = R.mipmap.icon_publish_gallery_v8900),
            contentDescription = "添加照片",
            modifier = androidx.compose.ui.Modifier.fillMaxSize()
        )
    }
}

/**
 * 单个照片缩略图（带删除按钮）
 */
@Composable
private fun RowScope.PhotoThumbnail(
    photo: AlbumFile,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    // The Box clips to 8dp corners, so the image, the play icon and the delete badge are all cut
    // to the rounded cell.
    androidx.compose.foundation.layout.Box(
        modifier = androidx.compose.ui.Modifier
            .weight(1f)
            .aspectRatio(1f) // 保持正方形，高度自动跟随宽度
            .clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        // 照片缩略图
        val imageUrl = if (photo.mediaType == 2) {
            // A video falls back to its path when coverUrl is null. Other media always use path.
            photo.coverUrl ?: photo.path  // 视频使用封面URL
        } else {
            photo.path  // 照片使用path
        }
        // A null or empty source gets a plain grey block, so the cell keeps its size.
        if (!imageUrl.isNullOrEmpty()) {
            // The corner radius matches the parent clip, so the image and the clip agree.
            com.eltaria.base.compose.GlideRoundedImage(
                data = imageUrl,
                modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                cornerRadius = 8.dp,  // 与容器圆角一致
                placeholderColor = Color(0xFFF5F5F5),
                errorColor = Color(0xFFF5F5F5)
            )
        } else {
            // 占位背景
            androidx.compose.foundation.layout.Box(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .background(
                        Color(0xFFF5F5F5),
                        androidx.compose.foundation.shape.RoundedCornerShape(8.dp)
                    )
            )
        }
        
        // 视频类型显示播放图标
        if (photo.mediaType == 2) {  // 视频
            // The play icon marks media type 2 items and sits in the centre above the image.
            Icon(
                painter = painterResource(id = R.mipmap.icon_live_play),
                contentDescription = "视频",
                modifier = androidx.compose.ui.Modifier
                    .size(20.dp)
                    .align(androidx.compose.ui.Alignment.Center),
                tint = Color.White
            )
        }
        
        // 右上角删除按钮
        androidx.compose.foundation.layout.Box(
            modifier = androidx.compose.ui.Modifier
                .size(20.dp)
                .align(androidx.compose.ui.Alignment.TopEnd)
                .padding(top = 4.dp, end = 4.dp)
                .background(
                    Color(0x80000000),
                    androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onDelete() }
                ),
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) {
            // The delete badge is aligned to the top end. Its click is separate from the
            // thumbnail's, so tapping it deletes without opening the preview.
            Icon(
                painter = painterResource(id = R.mipmap.icon_close_white_12),
                contentDescription = "删除",
                modifier = androidx.compose.ui.Modifier.size(10.dp),
                tint = Color.White
            )
        }
    }
}

/**
 * 已选择的照片列表（Compose版本）
 */
@Composable
private fun PhotoList(
    selectedPhotos: List<AlbumFile>,
    showAddButton: Boolean,
    onAddPhotoClick: () -> Unit,
    onDeletePhotoClick: (Int) -> Unit,
    onPhotoClick: (Int) -> Unit
) {
    // 照片数量加上可能的添加按钮
    val photoCount = selectedPhotos.size + if (showAddButton) 1 else 0
    
    // Adds one slot for the add button when it is shown, so it always takes the next cell after
    // the last photo.
    Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp), // 行间距
        horizontalAlignment = androidx.compose.ui.Alignment.Start // 左对齐
    ) {
        // 将照片按4个一行分组
        val indices = (0 until photoCount)
        // Splits the slots into rows of four. Example: 5 photos plus the add button give 6 slots,
        // so rows [0,1,2,3] and [4,5].
        indices.chunked(4).forEach { rowIndices ->
            Row(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth(),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp), // 列间距
                verticalAlignment = androidx.compose.ui.Alignment.Top
            ) {
                // 渲染每行的照片或添加按钮
                rowIndices.forEach { index ->
                    if (index < selectedPhotos.size) {
                        // The index passed to callbacks is the position in selectedPhotos, which
                        // previewPhoto and removePhoto bounds-check.
                        PhotoThumbnail(
                            photo = selectedPhotos[index],
                            onClick = { onPhotoClick(index) },
                            onDelete = { onDeletePhotoClick(index) }
                        )
                    } else {
                        // Only the slot past the last photo reaches this branch, and only when
                        // showAddButton added it.
                        PhotoAddButton(onClick = onAddPhotoClick)
                    }
                }
                
                // 用空白占位填满剩余空间（保持对齐）
                val emptyCount = 4 - rowIndices.size
                // Fills a short row with empty weighted square cells so the items keep the same
                // width as in full rows. Example: the row [4,5] gets 2 spacers.
                repeat(emptyCount) {
                    Spacer(
                        modifier = androidx.compose.ui.Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                    )
                }
            }
        }
    }
}

/**
 * 空状态占位（Compose版本）
 */
@Composable
private fun PhotoPlaceholder(
    onClick: () -> Unit
) {
    // A fixed 78dp tile, used only when no media is selected. After that, PhotoList's grid cells
    // take over.
    androidx.compose.foundation.layout.Box(
        modifier = androidx.compose.ui.Modifier
            .padding(horizontal = 20.dp)
            .size(78.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick() }
            ),
        contentAlignment = androidx.compose.ui.Alignment.Center
    ) {
        // Same image as PhotoAddButton, so the empty state and the grid's add cell look the same.
        Image(
            painter = painterResource(id = R.mipmap.icon_publish_gallery_v8900),
            contentDescription = "添加照片",
            modifier = androidx.compose.ui.Modifier.fillMaxSize()
        )
    }
}

/**
 * 照片选择区域 - 根据状态动态展示（Compose版本）
 * 
 * @param selectedPhotos 已选择的照片列表
 * @param showAddButton 是否显示添加按钮
 * @param onAddPhotoClick 点击添加照片
 * @param onPhotoClick 点击照片（传递索引）
 * @param onDeletePhotoClick 点击删除照片（传递索引）
 */
@Composable
private fun PhotoSelectArea(
    selectedPhotos: List<AlbumFile>,
    showAddButton: Boolean,
    onAddPhotoClick: () -> Unit,
    onDeletePhotoClick: (Int) -> Unit,
    onPhotoClick: (Int) -> Unit
) {
    // With no selection the placeholder always offers adding, whatever showAddButton is. Otherwise
    // the grid decides using showAddButton.
    if (selectedPhotos.isEmpty()) {
        // 未选择任何照片 - 显示空状态占位，点击添加照片
        PhotoPlaceholder(onClick = onAddPhotoClick)
    } else {
        // 已选择照片 - 显示照片列表，加号根据showAddButton显示
        PhotoList(
            selectedPhotos = selectedPhotos,
            showAddButton = showAddButton,
            onAddPhotoClick = onAddPhotoClick,
            onDeletePhotoClick = onDeletePhotoClick,
            onPhotoClick = onPhotoClick
        )
    }
}
