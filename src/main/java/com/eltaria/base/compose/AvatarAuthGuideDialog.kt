package com.eltaria.base.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 头像认证引导: the user's avatar and its auth state. An avatar that is not authed yet gets a
 * button to the self-auth page (the guide closes after opening it); the close button dismisses.
 */
@Composable
fun AvatarAuthGuideDialog(
    avatarUrl: String,
    isAvatarAuthed: Boolean,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 24.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterEnd)) {
                Text(text = "关闭", fontSize = 14.sp, color = Color(0xFF999999))
            }
        }
        GlideCircleImage(
            data = avatarUrl,
            modifier = Modifier.size(88.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = if (isAvatarAuthed) "头像已认证" else "头像未认证",
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            color = Color(0xFF1E1E1E),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        if (isAvatarAuthed) {
            Button(
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF7C63FB))
            ) {
                Text(text = "我知道了", fontSize = 16.sp, color = Color.White)
            }
        } else {
            Button(
                onClick = {
                    // the self-auth page is opened before the guide closes
                    ARouter.getInstance().build("/app/AvatarSelfAuthActivity").navigation()
                    onDismiss()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF7C63FB))
            ) {
                Text(text = "去认证", fontSize = 16.sp, color = Color.White)
            }
        }
    }
}
