/*
 * Builds a bottom-sheet form for picking photos or one video, writing up to 150 characters of text
 * and posting the result. SharePhotoDialog keeps all state in Compose snapshot fields and passes
 * it to the stateless SharePhotoScreen. The child composables report taps back through callbacks
 * that call the dialog's public methods. Every change to the media list or the text runs
 * updatePublishState, and the publish button reads the result to decide whether it is enabled.
 * Publishing goes through startPublish, which has the server check any non-empty text, then
 * doPublish, which fills a ParamsBuilder from the selection and either uploads local files or
 * posts at once before the sheet closes.
 */
package com.eltaria.home.v9600

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.R
import com.eltaria.base.compose.GlideRoundedImage
import com.eltaria.base.compose.gradientBackground
import com.eltaria.bean.AlbumFile
import android.app.Dialog
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.media.GalleryUtil
import com.cyteno.media.util.BitmapUtil
import com.cyteno.media.util.FileUtil
import com.eltaria.base.common.APPConfigs
import com.eltaria.base.component.CustomBottomSheetDialog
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Draws one selected item as a 78dp rounded tile. Tapping the tile and tapping its corner badge go
 * to separate callbacks, and indication = null turns off the ripple on both.
 */
@Composable
private fun PhotoThumbnail(
    photo: AlbumFile,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    // mediaType 2 is treated as a video here and in the dialog. Such an item gets the play badge
    // and shows its cover instead of its file path.
    val isVideo =  photo.mediaType == 2
    Box(
        modifier = Modifier
            .size(78.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // 加载图片
        val coverUrl = if (isVideo) {
            // A video without a cover URL falls back to its own path, so the image loader is given
            // the video path.
            photo.coverUrl ?: photo.path
        } else {
            photo.path
        }
        // A null or empty source draws a plain grey 78dp tile instead of calling the image loader.
        if (!coverUrl.isNullOrEmpty()) {
            GlideRoundedImage(
                data = coverUrl,
                modifier = Modifier.size(100.dp),
                cornerRadius = 8.dp,
                placeholderColor = Color(0xFFF5F5F5),
                errorColor = Color(0xFFF5F5F5)
            )
        } else {
            // 占位
            Box(
                modifier = Modifier
                    .size(78.dp)
                    .background(Color(0xFFF5F5F5), RoundedCornerShape(8.dp))
            )
        }
        // 视频播放标志
        if (isVideo) {
            // Children of a Box are drawn in order, so the play icon sits over the cover and the
            // delete badge declared after it stays on top.
            Icon(
                painter = painterResource(id = R.mipmap.icon_live_play),
                contentDescription = "视频",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.Center),
                tint = Color.White
            )
        }



        // 删除按钮
        Box(
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.TopEnd)
                .padding(top = 4.dp, end = 4.dp)
                .background(Color(0x80000000), RoundedCornerShape(10.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDelete
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.mipmap.icon_close_white_12),
                contentDescription = "删除",
                modifier = Modifier.size(10.dp),
                tint = Color.White
            )
        }
    }
}

@Composable
private fun PhotoAddButton(onClick: () -> Unit) {
    // A tile the same size as a thumbnail, shown as the last item in the photo row while more
    // media can be added.
    Box(
        modifier = Modifier
            .size(78.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.mipmap.icon_publish_gallery_v8900),
            contentDescription = "添加照片",
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
private fun PhotoPlaceholder(onClick: () -> Unit) {
    // The tile shown on its own when nothing is selected. It draws the same image as
    // PhotoAddButton and also opens the gallery.
    Box(
        modifier = Modifier
            .size(78.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.mipmap.icon_publish_gallery_v8900),
            contentDescription = "添加照片",
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * 照片选择区：根据是否有选中照片，显示占位按钮或照片列表
 */
@Composable
private fun PhotoSelectArea(
    selectedPhotos: List<AlbumFile>,
    showAddButton: Boolean,
    onAddPhotoClick: () -> Unit,
    onDeletePhotoClick: (Int) -> Unit,
    onPhotoClick: (Int) -> Unit
) {
    // With an empty list only the single add tile appears, and showAddButton is not consulted.
    if (selectedPhotos.isEmpty()) {
        PhotoPlaceholder(onClick = onAddPhotoClick)
    } else {
        PhotoList(
            photos = selectedPhotos,
            showAddButton = showAddButton,
            onAddClick = onAddPhotoClick,
            onDeleteClick = onDeletePhotoClick,
            onPhotoClick = onPhotoClick
        )
    }
}

/**
 * 文本输入区：包含输入框和字数统计
 */
@Composable
private fun TextInputArea(
    contentText: String,
    hint: String,
    onContentChange: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The field has no length limit of its own. The 150-character cap comes from the
        // onContentChange handler the dialog passes in, which drops longer input.
        BasicTextField(
            value = contentText,
            onValueChange = onContentChange,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF5F6F8), RoundedCornerShape(8.dp))
                .height(100.dp)
                .padding(10.dp),
            textStyle = androidx.compose.ui.text.TextStyle(
                color = Color(0xFF1E1E1E),
                fontSize = 16.sp
            ),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // The hint is drawn under the real text field only while the text is empty, so
                    // it disappears with the first typed character.
                    if (contentText.isEmpty()) {
                        Text(
                            text = hint,
                            color = Color(0xFF707070),
                            fontSize = 16.sp
                        )
                    }
                    innerTextField()
                }
            }
        )

        // The counter shows the current length against a fixed 150, the same number as
        // MAX_TEXT_LENGTH in the dialog. For example, 12 typed characters show "12/150".
        Text(
            text = "${contentText.length}/150",
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFF707070),
            fontSize = 14.sp,
            textAlign = TextAlign.End
        )
    }
}

/**
 * 快捷标签区
 */
@Composable
private fun QuickCaptionArea(
    contentText: String,
    captionList: List<String>,
    onCaptionClick: (String) -> Unit
) {
    // Captions show only while the text is empty. Tapping one fills the text, so the whole list
    // disappears on the next recomposition.
    if (contentText.isEmpty() && captionList.isNotEmpty()) {
        Spacer(modifier = Modifier.height(10.dp))
        // filterNotNull drops null entries a Java-side list could carry. Each remaining caption is
        // followed by a 10dp gap and stacks vertically in the calling Column.
        captionList.filterNotNull()
            .forEach { caption ->
                CaptionTag(text = caption, onClick = { onCaptionClick(caption) })
                Spacer(modifier = Modifier.height(10.dp))
            }
    }
}

/**
 * 发布按钮
 */
@Composable
private fun PublishButton(enabled: Boolean, onClick: () -> Unit) {
    // The 118dp side padding narrows the button to the middle of the sheet, and clipping before
    // the background makes the colour follow the rounded shape. When disabled the button turns
    // grey and the clickable ignores taps, so onClick runs only while enabled.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 118.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(
                if (enabled) Color(0xFFFF7011) else Color(0xFFBCBCBC)
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "发布",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
        )
    }
}

/**
 * 主界面 Composable：分享照片对话框
 */
@Composable
fun SharePhotoScreen(
    mode: Int, // 1: 分享文本, 其他: 分享照片
    selectedPhotos: List<AlbumFile>,
    captionList: List<String>,
    contentText: String,
    isPublishEnabled: Boolean,
    showAddButton: Boolean,
    onCloseClick: () -> Unit,
    onAddPhotoClick: () -> Unit,
    onDeletePhotoClick: (Int) -> Unit,
    onPhotoClick: (Int) -> Unit,
    onContentChange: (String) -> Unit,
    onCaptionClick: (String) -> Unit,
    onPublishClick: () -> Unit
) {
    // The flag chooses the title image, the hint and the order of the sections. Mode 0, as used in
    // the preview, takes the photo-first branch.
    val isSharePhoto = mode == 1  // 注意：1 是分享文本
    val titleResId = if (isSharePhoto) R.mipmap.icon_pub_guide_txt_title else R.mipmap.icon_pub_guide_iv_title
    val contentHint = if (isSharePhoto) {
        "说一句心情……"
    } else {
        "给这张照片说一句话……"
    }

    // The peach-to-white gradient has 16dp rounded corners; the dialog makes the surrounding
    // container transparent so these corners are visible.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .gradientBackground(
                colors = listOf(Color(0xFFFFD1B2), Color.White, Color.White),
                cornerRadius = 16.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The 50dp bottom padding leaves space under the publish button at the bottom of the
        // sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(bottom = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, bottom = 26.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = titleResId),
                    contentDescription = "标题图片"
                )
                // The close icon only calls onCloseClick, which the dialog binds to dismiss.
                Icon(
                    painter = painterResource(id = R.mipmap.icon_close6),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onCloseClick
                        ),
                    tint = Color(0xFF999999)
                )
            }

            // 根据分享类型动态渲染
            if (isSharePhoto) {
                // 分享文本：文本输入在上，照片在下
                TextInputArea(contentText, contentHint, onContentChange)
                QuickCaptionArea(contentText, captionList, onCaptionClick)
                Spacer(modifier = Modifier.height(16.dp))
                PhotoSelectArea(
                    selectedPhotos = selectedPhotos,
                    showAddButton = showAddButton,
                    onAddPhotoClick = onAddPhotoClick,
                    onDeletePhotoClick = onDeletePhotoClick,
                    onPhotoClick = onPhotoClick
                )
            } else {
                // 分享照片：照片在上，文本输入在下
                PhotoSelectArea(
                    selectedPhotos = selectedPhotos,
                    showAddButton = showAddButton,
                    onAddPhotoClick = onAddPhotoClick,
                    onDeletePhotoClick = onDeletePhotoClick,
                    onPhotoClick = onPhotoClick
                )
                Spacer(modifier = Modifier.height(16.dp))
                TextInputArea(contentText, contentHint, onContentChange)
                QuickCaptionArea(contentText, captionList, onCaptionClick)
            }

            Spacer(modifier = Modifier.height(20.dp))

            // 发布按钮
            PublishButton(isPublishEnabled, onPublishClick)
        }
    }
}

/**
 * The preview uses the photo-first layout with no selection and two captions. It shows the lone
 * add tile, the empty field with both captions, and the grey publish button.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
@Composable
private fun SharePhotoScreenPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SharePhotoScreen(
            mode = 0,
            selectedPhotos = emptyList(),
            captionList = listOf("今天让我开心的一件事是", "我想和岛友分享"),
            contentText = "",
            isPublishEnabled = false,
            showAddButton = true,
            onCloseClick = {},
            onAddPhotoClick = {},
            onDeletePhotoClick = {},
            onPhotoClick = {},
            onContentChange = {},
            onCaptionClick = {},
            onPublishClick = {}
        )
    }
}

/**
 * 快捷标签组件
 */
@Composable
private fun CaptionTag(text: String, onClick: () -> Unit) {
    // The trailing ellipsis is added only to the shown label. The bound onClick passes the caption
    // without it, so the text field receives the caption as the server sent it.
    Text(
        text = "$text…",
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFFF5F6F8))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 10.dp, vertical = 6.dp),
        color = Color(0xFF666666),
        fontSize = 13.sp
    )
}

/**
 * 照片列表组件
 */
@Composable
private fun PhotoList(
    photos: List<AlbumFile>,
    showAddButton: Boolean,
    onAddClick: () -> Unit,
    onDeleteClick: (Int) -> Unit,
    onPhotoClick: (Int) -> Unit
) {
    // One horizontal row with 8dp gaps between tiles. The trailing 8dp padding keeps the last tile
    // off the edge when the row is scrolled to its end.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(end = 8.dp)
    ) {
        // The callbacks carry the item's position in photos, which is the dialog's own
        // selectedPhotos list, so removePhoto and previewPhoto index it directly.
        itemsIndexed(
            items = photos
        ) { index, photo ->
            PhotoThumbnail(
                photo = photo,
                onClick = { onPhotoClick(index) },
                onDelete = { onDeleteClick(index) }
            )
        }
        // The add tile is appended after the last thumbnail only when the dialog's canAddMedia
        // allows more media.
        if (showAddButton) {
            item {
                PhotoAddButton(onClick = onAddClick)
            }
        }
    }
}

/**
 * 分享照片/心情弹窗：the bottom sheet ShareDialogHelper opens from the share choice. mode 0 shares
 * photos (the photos are needed, a sentence may go with them), mode 1 shares a mood (the sentence
 * is needed, photos may go with it). Up to six photos or one video can be picked, the server's
 * ready-made captions fill the text with one tap, and publishing checks the text and posts it to
 * the community.
 */
class SharePhotoDialog : BottomSheetDialogFragment() {

    /**
     * Holds the argument key and the dialog's limits: six photos and 150 characters of text.
     */
    companion object {
        private const val ARG_MODE = "mode"
        private const val MAX_PHOTO_COUNT = 6
        private const val MAX_TEXT_LENGTH = 150

        @JvmStatic
        fun newInstance(mode: Int): SharePhotoDialog {
            // mode is stored in the fragment arguments rather than a field, so it is kept when the
            // fragment is recreated.
            return SharePhotoDialog().apply {
                arguments = Bundle().apply { putInt(ARG_MODE, mode) }
            }
        }
    }

    /**
     * A snapshot-state list, so adding or removing media recomposes the sheet. Items stay in the
     * order they were added.
     */
    private val selectedPhotos = mutableStateListOf<AlbumFile>()
    /**
     * Filled by fetchCaptions. It starts empty, so no captions show until the request succeeds.
     */
    private val captionList = mutableStateListOf<String>()
    /**
     * The JVM name keeps the generated setter of this delegated property from clashing with the
     * public setContentText(String) below.
     */
    @set:JvmName("setContentTextState")
    private var contentText by mutableStateOf("")
    /**
     * Read by PublishButton and assigned only in updatePublishState.
     */
    private var isPublishEnabled by mutableStateOf(false)

    /**
     * Read from the arguments on each access. A dialog created without arguments behaves as mode
     * 0.
     */
    private val mode: Int
        get() = arguments?.getInt(ARG_MODE, 0) ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before onCreateDialog runs, so the `theme` used there picks it
        // up.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // Captions are requested once per fragment creation. The result lands in captionList
        // whenever it arrives, even after the sheet is already shown.
        fetchCaptions()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val composeView = ComposeView(requireContext())
        // The composition reads the snapshot fields directly, so any change made by the dialog's
        // methods redraws the sheet without extra wiring.
        composeView.setContent {
            // canAddMedia is evaluated inside the composition, so its read of selectedPhotos makes
            // the add tile appear or vanish as media change.
            SharePhotoScreen(
                mode = mode,
                selectedPhotos = selectedPhotos,
                captionList = captionList,
                contentText = contentText,
                isPublishEnabled = isPublishEnabled,
                showAddButton = canAddMedia(),
                onCloseClick = { dismiss() },
                onAddPhotoClick = OpenGalleryAction(this),
                onDeletePhotoClick = RemovePhotoAction(this),
                onPhotoClick = PreviewPhotoAction(this),
                onContentChange = { text ->
                    // Text over the limit is dropped and the previous text stays.
                    if (text.length <= MAX_TEXT_LENGTH) {
                        setContentText(text)
                        updatePublishState()
                    }
                },
                onCaptionClick = { caption ->
                    setContentText(caption)
                    updatePublishState()
                },
                onPublishClick = StartPublishAction(this)
            )
        }
        dialog.setContentView(composeView)
        // When shown, the container around the ComposeView is made transparent so the gradient's
        // rounded corners show, and the sheet is set to wrap its content.
        dialog.setOnShowListener {
            (composeView.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }
        // The sheet opens fully expanded and can still be dragged. If getBottomSheetBehavior
        // returns null, the defaults stay.
        dialog.getBottomSheetBehavior()?.apply {
            isDraggable = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    private fun fetchCaptions() {
        // Without an attached context nothing is requested, and captionList stays empty.
        val ctx = context ?: return
        RetrofitManager.getRetrofit().create(IAppApi::class.java).shareCaption()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<ShareCaptionEntity>(ctx) {
                override fun onSuccess(entity: ShareCaptionEntity?) {
                    // Clearing first replaces any earlier captions. A null body or null list
                    // leaves the list empty.
                    captionList.clear()
                    entity?.list?.let { captionList.addAll(it) }
                }
            }, object : ThrowableConsumer(ctx) {
                override fun onErrorAll(code: Int, error: String?): Boolean {
                    // Returns true only for positive codes. On any failure captionList keeps its
                    // previous contents.
                    return code > 0
                }
            })
    }

    /**
     * A video takes the place of all photos, and any photo rules out a video.
     */
    private fun canAddMedia(): Boolean {
        if (selectedPhotos.any { it.mediaType == 2 }) return false
        // For example, five photos return true and the add tile stays; a sixth photo hides it, as
        // does any single video.
        return selectedPhotos.size < MAX_PHOTO_COUNT
    }

    fun setContentText(text: String) {
        contentText = text
    }

    fun updatePublishState() {
        isPublishEnabled = if (mode == 1) {
            // Mode 1 needs text with something besides whitespace, so "  " keeps publishing off.
            // Other modes need at least one photo or video, and the text is optional.
            contentText.trim().isNotEmpty()
        } else {
            selectedPhotos.isNotEmpty()
        }
    }

    fun openGallery() {
        val hasVideo = selectedPhotos.any { it.mediaType == 2 }
        // For example, with two photos picked, photoCount is 4 and videoCount is 0, so only photos
        // can be added. An empty list allows 6 photos and 1 video. A picked video gives 0 and 0,
        // which shows the limit toast.
        val photoCount = if (hasVideo) 0 else MAX_PHOTO_COUNT - selectedPhotos.size
        val videoCount = if (selectedPhotos.isEmpty()) 1 else 0
        if (photoCount <= 0 && videoCount <= 0) {
            AppToast.showCustomText1(requireContext(), "最多选择6张图片或1个视频")
            return
        }
        // Picked items are appended after the current ones. A null or empty result changes
        // nothing.
        GalleryUtil.startGalleryForMedia(requireContext(), "分享照片", photoCount, videoCount) { list ->
            if (list != null && list.isNotEmpty()) {
                selectedPhotos.addAll(list)
                updatePublishState()
            }
        }
    }

    fun previewPhoto(index: Int) {
        // Out-of-range indexes are ignored.
        if (index < 0 || index >= selectedPhotos.size) return
        // Every selected item becomes a PreviewBean so the viewer can page through all of them.
        // Remote URLs and local paths go into different constructor slots, and a local video keeps
        // its cover only if that cover is not a remote URL.
        val imgBeans = selectedPhotos.map { file ->
            if (file.mediaType == 2) {
                if (file.path.contains("http")) {
                    PreviewBean(file.coverUrl, "", file.path, "", "")
                } else {
                    PreviewBean("", file.path, "", file.coverUrl.takeIf { !it.orEmpty().contains("http") }.orEmpty(), "")
                }
            } else if (file.path.contains("http")) {
                PreviewBean(file.path, "", "")
            } else {
                PreviewBean("", file.path, "")
            }
        }
        // Opens the preview route at the tapped position, with its more-menu hidden.
        ARouter.getInstance()
            .build("/gallery/PreviewActivity")
            .withParcelableArrayList("photo_datas", java.util.ArrayList(imgBeans))
            .withInt("POS", index)
            .withBoolean("showMoreMenu", false)
            .navigation(requireContext())
    }

    fun removePhoto(index: Int) {
        // The same index guard applies. Removing also recomputes the publish state, so deleting
        // the last photo in photo mode disables publishing.
        if (index < 0 || index >= selectedPhotos.size) return
        selectedPhotos.removeAt(index)
        updatePublishState()
    }

    fun startPublish() {
        // The state is refreshed first, so the check sees the current text and media rather than
        // an older flag.
        updatePublishState()
        if (!isPublishEnabled) {
            AppToast.showCustomText1(requireContext(), if (mode == 1) "请输入内容" else "请选择照片")
            return
        }
        val content = contentText.trim()
        // Empty text can only reach this point outside mode 1, where media alone are enough, so
        // the server text check is skipped.
        if (content.isEmpty()) {
            doPublish(content)
            return
        }
        val ctx = requireContext()
        // The progress dialog stays up until the check returns, and both the success and the error
        // path cancel it.
        ProgressDialog.show(ctx, false, "发布中")
        RetrofitManager.getRetrofit().create(IDiscoveryApi::class.java)
            .checkEditText(content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<CheckRiskTextBean>(ctx) {
                override fun onSuccess(entity: CheckRiskTextBean?) {
                    ProgressDialog.cancel()
                    // Only an entity with isStatus true publishes, using the trimmed text. A
                    // rejection shows the sensitive-word toast when violationWords is non-empty
                    // and the server message otherwise. A null body only closes the progress
                    // dialog.
                    if (entity != null && entity.isStatus) {
                        doPublish(content)
                    } else if (entity != null) {
                        if (entity.violationWords.isNotEmpty()) {
                            AppToast.showCustomText1(ctx, "内容包含敏感词，请修改后再尝试")
                        } else {
                            AppToast.showCustomText1(ctx, entity.msg)
                        }
                    }
                }
            }, object : ThrowableConsumer(ctx) {
                override fun onErrorAll(code: Int, error: String?): Boolean {
                    ProgressDialog.cancel()
                    // Only positive codes show the error text, and the same test decides the
                    // return value.
                    if (code > 0) {
                        AppToast.showCustomText1(ctx, error)
                    }
                    return code > 0
                }
            })
    }

    /**
     * Posts the text and the picked media the way the community publish page does: remote
     * files go as attachments by id, local files are uploaded first (photos together, or the one
     * video) and the post follows the upload.
     */
    private fun doPublish(content: String) {
        val ctx = requireContext()
        // The application context is used for the video cover cache directory and for the final
        // startPublish call.
        val appContext = APPConfigs.getInstance().appContext
        val pb = ParamsBuilder().apply { this.content = content }
        // Without media, annexIds and localFileBean stay unset and the post carries text only.
        if (selectedPhotos.isNotEmpty()) {
            val annexList = ArrayList<DiscoveryAnnexEntity>()
            val uploadFiles = ArrayList<AlbumFile>()
            selectedPhotos.forEach { file ->
                if (file.path.isNullOrEmpty()) return@forEach
                val entity = DiscoveryAnnexEntity()
                entity.id = file.id.toString()
                // A path containing "http" marks an item already on the server. It is sent by id
                // with its URLs as cover or thumbnail and is not added to uploadFiles.
                if (file.path.contains("http")) {
                    if (file.mediaType == 1) {
                        // Type "2" is used for mediaType 1 and "1" for anything else, in both the
                        // remote and the local branch.
                        entity.type = "2"
                        entity.cover = file.path
                    } else {
                        entity.type = "1"
                        entity.cover = file.coverUrl
                        entity.localThumb = file.path
                    }
                } else {
                    // Local items carry their id as path and are collected in uploadFiles for the
                    // uploader.
                    entity.path = file.id.toString()
                    entity.content = file.content
                    if (file.mediaType == 1) {
                        entity.type = "2"
                        entity.localThumb = file.path
                    } else {
                        entity.type = "1"
                        try {
                            // A frame from the local video is saved as a JPEG in the cache
                            // directory and becomes its local thumbnail. If extraction throws or
                            // returns no frame, localThumb stays unset and publishing still goes
                            // on.
                            val retriever = MediaMetadataRetriever()
                            retriever.setDataSource(file.path)
                            val bitmap = retriever.frameAtTime
                            if (bitmap != null) {
                                val imgFile = FileUtil.getRandomNewFile(FileUtil.getCacheDir(appContext), "VIDEO_COVER", ".jpg")
                                BitmapUtil.saveBitmap(bitmap, imgFile)
                                entity.localThumb = imgFile.absolutePath
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Each local file is announced to the media scanner before the upload starts.
                    ctx.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path))))
                    uploadFiles.add(file)
                }
                annexList.add(entity)
            }
            // annexList holds the remote and local items in selection order.
            pb.annexIds = annexList
            if (uploadFiles.isNotEmpty()) {
                pb.localFileBean = ParamsBuilder.LocalFileBean().apply { this.uploadFiles = uploadFiles }
            }
        }
        // The first matching case wins. No media gives 2, a video with videoDuration above 300
        // gives 3, and a shorter video gives 4. Photos with text give 6, and photos with empty
        // text give 1.
        pb.itemType = when {
            selectedPhotos.isEmpty() -> 2
            selectedPhotos.any { it.mediaType == 2 && it.videoDuration > 5 * 60 } -> 3
            selectedPhotos.any { it.mediaType == 2 } -> 4
            content.isNotEmpty() -> 6
            else -> 1
        }
        pb.unType = 1
        val localFiles = pb.localFileBean?.uploadFiles
        // With local files, the params are prepared on UploadFileProxy and then the upload starts,
        // and the returned map is not used here. Without local files, the map is posted at once.
        if (!localFiles.isNullOrEmpty()) {
            UploadFileProxy.getInstance().createPublishDynamicParams(null, false, pb)
            // The first local file's type picks the path. mediaType 1 uploads all local files as
            // images; anything else uploads that one file as a single video.
            if (localFiles[0].mediaType == 1) {
                UploadFileProxy.getInstance().uploadImages(localFiles)
            } else {
                UploadFileProxy.getInstance().uploadSingleVideo(localFiles[0])
            }
        } else {
            val map = UploadFileProxy.getInstance().createPublishDynamicParams(null, false, pb)
            UploadFileProxy.getInstance().startPublish(appContext, map)
        }
        // The sheet closes as soon as the upload or post is handed off, without waiting for its
        // outcome.
        dismiss()
    }

    /**
     * Callback object passed as onAddPhotoClick. It keeps a reference to the dialog and forwards
     * each tap to openGallery.
     */
    private class OpenGalleryAction(
        private val dialog: SharePhotoDialog
    ) : Function0<Unit> {
        override fun invoke() {
            dialog.openGallery()
        }
    }

    /**
     * Passed as onPhotoClick; it forwards the tapped index to previewPhoto.
     */
    private class PreviewPhotoAction(
        private val dialog: SharePhotoDialog
    ) : Function1<Int, Unit> {
        override fun invoke(index: Int) {
            dialog.previewPhoto(index)
        }
    }

    /**
     * Passed as onDeletePhotoClick; it forwards the badge's index to removePhoto.
     */
    private class RemovePhotoAction(
        private val dialog: SharePhotoDialog
    ) : Function1<Int, Unit> {
        override fun invoke(index: Int) {
            dialog.removePhoto(index)
        }
    }

    /**
     * Passed as onPublishClick; it forwards the tap to startPublish.
     */
    private class StartPublishAction(
        private val dialog: SharePhotoDialog
    ) : Function0<Unit> {
        override fun invoke() {
            dialog.startPublish()
        }
    }
}
