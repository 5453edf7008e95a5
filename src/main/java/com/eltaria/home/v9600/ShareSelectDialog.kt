/*
 * Shows a bottom sheet that offers two ways to share: a photo or video, or a one-line mood.
 * onCreateDialog puts a ComposeView running ShareSelectScreen into a CustomBottomSheetDialog and
 * wires its three callbacks, which either just dismiss or log a click event, call the host's
 * callback and then dismiss. setupDialog makes the sheet container transparent and sized to its
 * content when shown, and opens it expanded. onStart logs an exposure event, and onDismiss sends
 * closeDialogPop on an IO thread without using the reply. The host should set onPhotoClick and
 * onMoodClick before showing; as plain fields they are null again in a recreated fragment.
 */
package com.eltaria.home.v9600

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.common.net.IAppApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.eltaria.R

class ShareSelectDialog : BottomSheetDialogFragment() {
    /**
     * Host callbacks; while null, tapping an option still logs and dismisses, because they are
     * called through safe-call invoke.
     */
    var onMoodClick: (() -> Unit)? = null
    var onPhotoClick: (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog with `theme`, or
        // the sheet would not use BottomSheetDialogStyle.
        setStyle(STYLE_NORMAL, com.eltaria.R.style.BottomSheetDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // The lambdas are positional in ShareSelectScreen's order (close, photo, mood), so
            // reordering them would swap the actions.
            ShareSelectScreen({
                dismiss()
            }, {
                // Both options log the same event name, and only the "type" pair tells the photo
                // choice apart from the mood choice.
                MobAgentUtils.addAgent(
                    requireContext(),
                    "xqd_community_dailyfdttc_click",
                    Pair.create("type", "照片")
                )
                // The host callback runs before dismiss(), so the host reacts while this fragment
                // is still attached.
                onPhotoClick?.invoke()
                dismiss()
            }, {
                MobAgentUtils.addAgent(
                    requireContext(),
                    "xqd_community_dailyfdttc_click",
                    Pair.create("type", "一句话")
                )
                onMoodClick?.invoke()
                dismiss()
            })
        }
        dialog.setContentView(composeView)
        // This runs after setContentView, so the show listener finds composeView already inside
        // the sheet container whose background it clears.
        setupDialog(dialog, composeView)
        return dialog
    }

    /**
     * Runs on every dismissal, including the close icon and both option taps, which all call
     * dismiss().
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val ctx = context
        // context is null once the fragment is detached; in that case no close report is sent.
        if(ctx == null){
            return
        }
        val retrofit = RetrofitManager.getRetrofit()
        // Fire-and-forget: the Disposable is not kept, so the request goes on after the fragment
        // is gone.
        retrofit.create(IAppApi::class.java).closeDialogPop(23)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(ctx) {
                // The response body is ignored; only the fact that the call was made matters here.
                override fun onSuccess(data: String) {
                }
            }, object : ThrowableConsumer(ctx) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    return code > 0
                }
            })
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, composeView: ComposeView) {
        // 设置透明背景并让弹层高度包裹内容
        dialog.setOnShowListener { dialogInterface ->
            val parent = composeView.parent as? View
            parent?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }

        // 设置底部弹层行为
        val bottomSheetBehavior = dialog.getBottomSheetBehavior()
        // If the dialog exposes no behavior, the sheet keeps its default state and drag setting.
        bottomSheetBehavior?.apply {
            isDraggable = true
            // Opens fully expanded rather than at a collapsed peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment starts, so leaving the app and coming back with the
        // sheet open logs exposure again.
        MobAgentUtils.addAgent(
            requireContext(),
            "xqd_community_dailyfdttc_exposure"
        )
    }

}
/**
 * Builds one full-width option row: a grey rounded card with a 44dp icon slot, a title and
 * subtitle that fill the middle, and a right arrow. The whole row is one click target.
 */
@Composable
private fun ShareOptionCard(
    iconRes: Int,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // remember keeps one source across recompositions; with indication = null, taps give no ripple
    // or other feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters: clip comes before background so the grey fill is rounded, and
    // padding comes last so the tap area covers the whole card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFF5F6F8))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(start = 22.dp, top = 16.dp, end = 20.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // With iconRes 0 the 44dp box stays empty, but it still holds the text in the same
            // place.
            if (iconRes != 0) {
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(35.dp),
                )
            }
        }
        // weight(1f) takes all leftover width, which pushes the arrow to the row's end edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = Color(0xFF1E1E1E),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = subtitle,
                color = Color(0xFF4D4D4D),
                fontSize = 14.sp,
            )
        }
        Icon(
            painter = painterResource(id = R.mipmap.icon_arrow_right),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color(0xFF666666),
        )
    }
}

/**
 * Stacks a header image with a close icon over it on top of a white panel that holds the two
 * option cards and a hint line. The screen keeps no state of its own; every tap goes straight to a
 * caller lambda.
 */
@Composable
fun ShareSelectScreen(
    onCloseClick: () -> Unit,
    onPhotoClick: () -> Unit,
    onMoodClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Height follows width: on a 360dp-wide screen the header is 360 / 2.0491803 ≈ 175.7dp
            // tall.
            Image(
                painter = painterResource(id = R.mipmap.icon_work_pub_guide_top),
                contentDescription = "引导图",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2.0491803f),
            )

            // The close icon sits 95dp below the top of the header image and 20dp in from the
            // right edge, so it overlaps the image.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 95.dp, end = 20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                val closePainter = painterResource(id = R.mipmap.icon_close6)
                val closeInteractionSource = remember { MutableInteractionSource() }
                Icon(
                    painter = closePainter,
                    contentDescription = "关闭",
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.TopEnd)
                        .clickable(interactionSource = closeInteractionSource, indication = null, onClick = onCloseClick),
                    tint = Color(0xFFA0A0A0),
                )
            }
        }

        // The cards inside use fillMaxWidth, so the panel spans the full width even though it does
        // not ask for it; 34dp of bottom padding keeps the hint above the screen edge.
        Column(
            modifier = Modifier
                .background(Color.White)
                .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 34.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            ShareOptionCard(
                iconRes = R.mipmap.icon_pub_guide_iv,
                title = "分享一张照片/视频",
                subtitle = "晒晒眼前的美好",
                onClick = onPhotoClick,
            )

            Spacer(modifier = Modifier.height(12.dp))

            ShareOptionCard(
                iconRes = R.mipmap.icon_pub_guide_txt,
                title = "说一句心情",
                subtitle = "写下今天的小事",
                onClick = onMoodClick,
            )
            // A static hint under the cards; it cannot be tapped.
            Text(
                text = "不用写得多好，生活里的小事就很珍贵",
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth(),
                color = Color(0xFF999999),
                fontSize = 13.sp,
                textAlign = TextAlign.Start,
            )
        }
    }
}

/**
 * Only for the design-time preview: it wraps the screen in a white column and passes no-op
 * callbacks.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
@Composable
private fun ShareSelectScreenPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ShareSelectScreen(
            onCloseClick = {},
            onPhotoClick = {},
            onMoodClick = {},
        )
    }
}
