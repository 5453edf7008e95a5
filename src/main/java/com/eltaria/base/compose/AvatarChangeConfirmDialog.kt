package com.eltaria.base.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 更换头像确认: the current (authed) avatar and the new one side by side; the user picks one and
 * confirms. Keeping the old one calls onKeepOld, taking the new one onReplaceNew; the close
 * button calls onDismiss. The old avatar starts selected.
 *
 * @param id the photo id of the new avatar (the caller keeps it for its callbacks)
 */
@Composable
fun AvatarChangeConfirmDialog(
    id: Int,
    oldAvatarUrl: String,
    newAvatarUrl: String,
    onDismiss: () -> Unit,
    onKeepOld: () -> Unit,
    onReplaceNew: () -> Unit
) {
    val isOldSelected = remember(id) { mutableStateOf(true) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 24.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "更换头像",
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF1E1E1E),
                modifier = Modifier.align(Alignment.Center)
            )
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterEnd)) {
                Text(text = "关闭", fontSize = 14.sp, color = Color(0xFF999999))
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            AvatarOption(
                url = oldAvatarUrl,
                label = "保留原头像",
                selected = isOldSelected.value,
                onClick = { isOldSelected.value = true }
            )
            AvatarOption(
                url = newAvatarUrl,
                label = "使用新头像",
                selected = !isOldSelected.value,
                onClick = { isOldSelected.value = false }
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        Button(
            onClick = { if (isOldSelected.value) onKeepOld() else onReplaceNew() },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF7C63FB))
        ) {
            Text(text = "确定", fontSize = 16.sp, color = Color.White)
        }
    }
}

@Composable
private fun AvatarOption(url: String, label: String, selected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GlideCircleImage(
            data = url,
            modifier = Modifier.size(80.dp),
            borderWidth = if (selected) 3.dp else 0.dp,
            borderColor = Color(0xFF7C63FB)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = label,
            fontSize = 14.sp,
            color = if (selected) Color(0xFF7C63FB) else Color(0xFF666666)
        )
    }
}
