/*
 * Renders text into an offscreen Android bitmap, blurs it, and shows the result as a clipped
 * Compose Image. A LaunchedEffect builds the bitmap on Dispatchers.Default and stores it in
 * remembered state. Nothing is drawn until that work finishes or if it fails. A change of text
 * resets the state to null, so the old bitmap disappears while the new one is built.
 */
package com.eltaria.base.compose

import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log

import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.Dispatchers
import com.eltaria.util.BitmapBlurUtil

import kotlinx.coroutines.withContext

@Composable
fun BlurredText(
    text: String,
    fontSizeSp: Float,
    textColor: Color,
    fontWeight: FontWeight = FontWeight.Normal,
    blurRadius: Int = 8,
    cornerRadius: Dp = 4.dp,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // The pixel size depends on the current density, so a density change also restarts the effect
    // below.
    val textSizePx = with(density) { fontSizeSp.sp.toPx() }
    var bitmap by remember(text) { mutableStateOf<android.graphics.Bitmap?>(null) }

    // Keyed on text and styling, so a change to size, color, weight or blur radius
    // re-renders the bitmap.
    LaunchedEffect(text, textSizePx, textColor, fontWeight, blurRadius) {
        bitmap = withContext(Dispatchers.Default) {
            try {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    this.textSize = textSizePx
                    // Only Bold and Medium get a bold typeface; every other weight, including
                    // SemiBold, falls back to the default face.
                    this.typeface = if (fontWeight == FontWeight.Bold || fontWeight == FontWeight.Medium) {
                        Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    } else {
                        Typeface.DEFAULT
                    }
                    // Compose color channels are floats from 0 to 1, scaled to ints from 0 to 255;
                    // for example, alpha 0.5 gives 127.
                    this.color = android.graphics.Color.argb(
                        (textColor.alpha * 255).toInt(),
                        (textColor.red * 255).toInt(),
                        (textColor.green * 255).toInt(),
                        (textColor.blue * 255).toInt()
                    )
                }

                val textWidth = paint.measureText(text)
                val fm = paint.fontMetrics
                val textHeight = fm.bottom - fm.top

                // Leave room around the text so the blur can spread without being cut off.
                val padding = blurRadius * 2
                // With the default blurRadius of 8, padding is 16, so text 100 pixels wide yields
                // a bitmap 132 pixels wide.
                val bitmapWidth = (textWidth + padding * 2).toInt()
                val bitmapHeight = (textHeight + padding * 2).toInt()

                // Returning null leaves nothing rendered instead of letting createBitmap throw on
                // a zero or negative size.
                if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                    Log.w("BlurredText", "Invalid bitmap size: $bitmapWidth x $bitmapHeight for text: $text")
                    return@withContext null
                }

                Log.d("BlurredText", "Creating bitmap for '$text': ${bitmapWidth}x${bitmapHeight}, blurRadius=$blurRadius")

                val textBitmap = android.graphics.Bitmap.createBitmap(
                    bitmapWidth,
                    bitmapHeight,
                    android.graphics.Bitmap.Config.ARGB_8888
                )
                val canvas = android.graphics.Canvas(textBitmap)
                // fm.top is negative, so placing the baseline at padding minus fm.top puts the top
                // of the text exactly padding pixels down.
                canvas.drawText(text, padding.toFloat(), padding - fm.top, paint)

                val blurred = BitmapBlurUtil.stackBlur(textBitmap, blurRadius)
                // The source is recycled only when the blur returned a different bitmap, so the
                // bitmap that gets displayed is not freed here.
                if (blurred != textBitmap && !textBitmap.isRecycled) {
                    textBitmap.recycle()
                }
                Log.d("BlurredText", "Blur completed for '$text', output size: ${blurred.width}x${blurred.height}")
                blurred
            } catch (e: Exception) {
                // Exceptions are logged and turned into null, so the composable shows nothing
                // instead of crashing.
                Log.e("BlurredText", "Failed to create blurred text for '$text'", e)
                null
            }
        }
    }

    bitmap?.let {
        // The rounded clip is appended after the caller's modifiers and uses cornerRadius.
        Image(
            bitmap = it.asImageBitmap(),
            contentDescription = null,
            modifier = modifier.clip(RoundedCornerShape(cornerRadius))
        )
    }
}
