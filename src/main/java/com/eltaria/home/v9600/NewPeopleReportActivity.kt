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

@Route(path = "/app/NewPeopleReportActivity")
class NewPeopleReportActivity : BaseActivity() {

    companion object {
        private const val MAX_PHOTO_COUNT = 6
        private const val MAX_TEXT_LENGTH = 150
    }

    private val selectedPhotos = mutableStateListOf<AlbumFile>()
    /**
     * Two placeholder entries are shown while generating; a successful fetch replaces them and an
     * error clears them, so the list can end up empty.
     */
    private val introductionList = mutableStateListOf("正在生成中", "正在生成中")
    /**
     * -1 means nothing is selected. startPublish and updatePublishState treat any index outside
     * the list as "no content".
     */
    private var selectedIntroIndex by mutableStateOf(-1)
    private var isPublishEnabled by mutableStateOf(false)
    private var isGenerating by mutableStateOf(true)
    private var rewardPoints by mutableStateOf(300)
    /**
     * 0 means no topic. doPublish attaches a topic only when this is positive.
     */
    private var topicId by mutableStateOf(0)

    /**
     * mediaType 2 is handled as video. A path containing "http" is treated as remote, anything
     * else as a local file, and the values go into different PreviewBean slots.
     */
    private fun buildPreviewBean(albumFile: AlbumFile): PreviewBean {
        return if (albumFile.mediaType == 2) {
            if (albumFile.path.contains("http")) {
                PreviewBean(albumFile.coverUrl, "", albumFile.path, "", "")
            } else {
                // A local video keeps its cover only if the cover is not a remote URL.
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

    private fun doPublish(content: String) {
        ProgressDialog.show(mContext, false, "发布中")
        MobAgentUtils.addAgent(mContext, "xqd_community_release_send")

        val pb = ParamsBuilder().apply {
            this.content = content
            if (topicId > 0) {
                topicIds = arrayListOf(TopicEntity().apply { id = topicId.toString() })
            }
        }

        if (selectedPhotos.isNotEmpty()) {
            val annexList = ArrayList<DiscoveryAnnexEntity>()
            val uploadFiles = ArrayList<AlbumFile>()
            // Only remote files are de-duplicated, by id. Local files are always added, even when
            // repeated.
            val checkMap = mutableSetOf<String?>()

            selectedPhotos.forEach { file ->
                if (file.path.isNullOrEmpty()) return@forEach
                val entity = DiscoveryAnnexEntity()
                if (file.path.contains("http")) {
                    // A remote file whose id was already added is skipped, so each remote
                    // attachment appears once in annexList.
                    if (checkMap.contains(file.id.toString())) return@forEach
                    entity.id = file.id.toString()
                    // The mapping is inverted here: mediaType 1 becomes type "2", and any other
                    // mediaType becomes "1". The local branch below uses the same mapping.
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
                    // For local files, path carries the file id rather than the file path.
                    entity.path = file.id.toString()
                    entity.content = file.content
                    if (file.mediaType == 1) {
                        entity.type = "2"
                        entity.localThumb = file.path
                    } else {
                        entity.type = "1"
                        // If the first frame cannot be read or saved, the exception is swallowed.
                        // localThumb then stays unset and publishing continues without a cover.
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
                        // This asks the media scanner to index the local file so it shows up in
                        // the device gallery.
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

        // recItemType is read after attachments are processed, so it reflects the current
        // selection and intro choice.
        pb.itemType = recItemType
        pb.unType = 1
        pb.isNewPeopleReport = true

        // Only local files need an upload step. Remote-only or text-only posts go straight to
        // startPublish.
        if (pb.localFileBean != null) {
            val map = UploadFileProxy.getInstance().createPublishDynamicParams(null, false, pb)
            // The upload path is chosen from the first file only. openGallery allows either photos
            // or a single video, never both, so the first file decides for all. Example: [video]
            // calls uploadSingleVideo on that one file.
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
            val map = UploadFileProxy.getInstance().createPublishDynamicParams(null, false, pb)
            UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().appContext, map)
        }
        // The dialog is dismissed and the reward toast shown as soon as the calls above return,
        // without a publish result callback.
        ProgressDialog.cancel()
        AppToast.showCustomText1(mContext, "完成！获得${rewardPoints}金币")
        // The pop flag is cleared before the screen closes.
        hideNewPeopleReportView()
        finish()
    }

    private fun fetchNewPeopleReport() {
        RetrofitManager.getRetrofit().create(IAppApi::class.java).newPeopleReport()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<NewPeopleReportEntity>(mContext) {
                override fun onSuccess(t: NewPeopleReportEntity?) {
                    // The list is cleared even if t is null, leaving nothing to select.
                    introductionList.clear()
                    t?.let {
                        if (!it.introductions.isNullOrEmpty()) {
                            introductionList.addAll(it.introductions)
                            // The first generated intro is preselected so publish can be enabled
                            // without a tap.
                            selectedIntroIndex = 0
                        }
                        if (it.topicId > 0) {
                            topicId = it.topicId
                        }
                        it.taskInfo?.let { task ->
                            rewardPoints = task.points
                        }
                    }
                    // updatePublishState must run after the list and index change, because Compose
                    // reads isPublishEnabled rather than recomputing it.
                    isGenerating = false
                    updatePublishState()
                }
            }, object : ThrowableConsumer(mContext) {
                override fun onErrorAll(code: Int, error: String?): Boolean {
                    isGenerating = false
                    introductionList.clear()
                    return code > 0
                }
            })
    }

    override fun initViews(view: View) {
        setStatusBar(true, 0)
        titleBarHelper.hideTitleBar()
        MobAgentUtils.addAgent(mContext, "xqd_xrbdcard_releasepage_exposure")
        view.findViewById<ComposeView>(R.id.compose_view).setContent {
            NewPeopleReportScreen(
                introductions = introductionList,
                selectedPhotos = selectedPhotos,
                isPublishEnabled = isPublishEnabled,
                rewardPoints = rewardPoints,
                selectedIntroIndex = selectedIntroIndex,
                isGenerating = isGenerating,
                onBackClick = { finish() },
                onSelectIntro = { selectedIntroIndex = it },
                onIntroChange = { index, text ->
                    introductionList[index] = text
                    updatePublishState()
                },
                onOpenGallery = ::openGallery,
                onPhotoClick = ::previewPhoto,
                onPhotoDelete = ::removePhoto,
                onPublishClick = { startPublish() },
            )
        }
    }

    override fun loadData() {
        fetchNewPeopleReport()
    }

    override fun layout(): Any = R.layout.activity_new_people_report

    private fun hideNewPeopleReportView() {
        UserConfig.getInstance().setInt(SpContants.V9600_NEW_PEOPLE_REPORT_POP, 0)
    }

    private fun openGallery() {
        var photoCount = 0
        // A video blocks further photos, and any existing selection blocks a video. Example: with
        // 4 photos, photoCount = 6 - 4 = 2 and videoCount = 0. With 1 video, both are 0 and the
        // limit toast is shown.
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
                // The picker result is appended, so the photoCount and videoCount passed in are
                // what keep the totals within the limits.
                selectedPhotos.addAll(list)
                updatePublishState()
            }
        }
    }

    /**
     * The value is derived from the current state. No attachments gives 2. A video with
     * videoDuration above 5 * 60 (300) gives 3, and any other positive duration gives 4.
     * Otherwise, non-empty selected text gives 6, else 1. Example: photos plus the chosen intro
     * "hi" gives 6.
     */
    private val recItemType: Int
        get() {
            if (selectedPhotos.isEmpty()) return 2
            var duration = 0L
            selectedPhotos.forEach {
                if (it.mediaType == 2) {
                    // The longest video duration is the one used.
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

    private fun previewPhoto(index: Int) {
        // Out-of-range indices from the UI are ignored instead of throwing.
        if (selectedPhotos.isEmpty() || index < 0 || index >= selectedPhotos.size) return
        val imgBeans = selectedPhotos.map { buildPreviewBean(it) }
        ARouter.getInstance()
            .build("/gallery/PreviewActivity")
            .withParcelableArrayList("photo_datas", java.util.ArrayList(imgBeans))
            .withInt("POS", index)
            .withBoolean("showMoreMenu", false)
            .navigation(this)
    }

    private fun removePhoto(index: Int) {
        // The same bounds guard applies, since the Compose callback could pass a stale index.
        if (index < 0 || index >= selectedPhotos.size) return
        selectedPhotos.removeAt(index)
        updatePublishState()
    }

    private fun startPublish() {
        MobAgentUtils.addAgent(mContext, "xqd_xrbdcard_releasepagefb_click")
        val index = selectedIntroIndex
        val count = introductionList.size
        // These checks repeat updatePublishState because this can be reached without the button
        // state being current.
        if (index < 0 || index >= count) {
            AppToast.showCustomText1(mContext, "请选择或输入内容")
            return
        }
        // The trimmed text is both checked and published, so surrounding whitespace is never sent.
        val content = introductionList[index].trim()
        if (content.isEmpty()) {
            AppToast.showCustomText1(mContext, "请输入内容")
            return
        }
        // This dialog covers only the text check. It is cancelled before doPublish shows its own.
        ProgressDialog.show(mContext, false, "发布中")
        RetrofitManager.getRetrofit().create(IDiscoveryApi::class.java)
            .checkEditText(content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<CheckRiskTextBean>(mContext) {
                override fun onSuccess(entity: CheckRiskTextBean?) {
                    ProgressDialog.cancel()
                    // Only a true status publishes. A null entity closes the dialog silently.
                    if (entity != null && entity.isStatus) {
                        doPublish(content)
                    } else if (entity != null) {
                        // Violation words get a fixed message, and other rejections show the
                        // server's msg.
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
                    // Only positive error codes are shown to the user here.
                    if (code > 0) {
                        AppToast.showCustomText1(mContext, error)
                    }
                    return code > 0
                }
            })
    }

    private fun updatePublishState() {
        val index = selectedIntroIndex
        val count = introductionList.size
        // Whitespace-only text counts as empty and keeps publish disabled.
        isPublishEnabled = index >= 0 && index < count && introductionList[index].trim().isNotEmpty()
    }

}
