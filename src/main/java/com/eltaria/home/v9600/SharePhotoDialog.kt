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

@Composable
private fun PhotoThumbnail(
    photo: AlbumFile,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    // mediaType 2 is the only value treated as video here; any other value is rendered as a still
    // image with no play icon.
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
            // A video without a cover URL falls back to its own path, so the thumbnail still tries
            // to load something instead of showing the grey placeholder.
            photo.coverUrl ?: photo.path
        } else {
            photo.path
        }
        // A null or empty URL is never handed to GlideRoundedImage; the plain grey box keeps the
        // same 78dp footprint so the row does not shift.
        if (!coverUrl.isNullOrEmpty()) {
            // The image is sized at 100dp inside a 78dp box that clips to 8dp corners, so the
            // overflow is cut off at the box edges.
            GlideRoundedImage(
                url = coverUrl,
                modifier = Modifier.size(100.dp),
                cornerRadius = 8.dp,
                placeholderTint = Color(0xFFF5F5F5),
                errorTint = Color(0xFFF5F5F5)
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
    // This tile is identical to PhotoAddButton but has no clip; it is used only when the photo
    // list is empty.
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
    // With no photos the single add tile is shown and showAddButton is ignored; the flag only
    // matters once at least one photo exists.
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
                    // The hint is drawn under the inner field only while the text is empty, so it
                    // disappears on the first keystroke without extra state.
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

        // The counter shows length against 150 but nothing here truncates input; any limit must be
        // enforced by onContentChange.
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
    // Caption tags appear only while the text is empty; typing a single character hides them all,
    // and deleting back to empty shows them again.
    if (contentText.isEmpty() && captionList.isNotEmpty()) {
        Spacer(modifier = Modifier.height(10.dp))
        // filterNotNull guards against null entries that can still reach a List<String> from Java
        // or deserialized data.
        captionList.filterNotNull()
            .forEach { caption ->
                CaptionTag(text = caption, onClick = { onCaptionClick(caption) })
                // Each tag is followed by a 10dp spacer, so the list ends with a gap before
                // whatever comes next.
                Spacer(modifier = Modifier.height(10.dp))
            }
    }
}

/**
 * 发布按钮
 */
@Composable
private fun PublishButton(enabled: Boolean, onClick: () -> Unit) {
    // With 118dp horizontal padding on each side, the button is 236dp narrower than the column; on
    // very narrow screens its width can shrink to nothing.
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
    // mode 1 selects the text-first layout, the text title and the mood hint, despite the name
    // isSharePhoto; every other mode value gives the photo-first layout.
    val isSharePhoto = mode == 1  // 注意：1 是分享文本
    val titleResId = if (isSharePhoto) R.mipmap.icon_pub_guide_txt_title else R.mipmap.icon_pub_guide_iv_title
    val contentHint = if (isSharePhoto) {
        "说一句心情……"
    } else {
        "给这张照片说一句话……"
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .gradientBackground(
                colors = listOf(Color(0xFFFFD1B2), Color.White, Color.White),
                cornerRadius = 16.dp,
                topLeftCorner = true
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The bottom 50dp padding keeps the publish button clear of the lower screen edge.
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
                // Both branches put the same 16dp gap between the photo area and the text area, so
                // only the order differs between modes.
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
        // Mode 0 with no photos previews the photo-first layout showing the empty add tile and
        // both caption tags.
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
    // An ellipsis is appended to every caption, so the caption strings themselves should not end
    // with one.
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
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(end = 8.dp)
    ) {
        // The index passed to onPhotoClick and onDeleteClick is the position in photos at
        // composition time, so callers must delete against the same list they passed in.
        itemsIndexed(
            items = photos
        ) { index, photo ->
            PhotoThumbnail(
                photo = photo,
                onClick = { onPhotoClick(index) },
                onDelete = { onDeleteClick(index) }
            )
        }
        // The add tile is appended after the last photo, so it never shifts photo indices.
        if (showAddButton) {
            item {
                PhotoAddButton(onClick = onAddClick)
            }
        }
    }
}
