package com.zenneren.widget.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.zenneren.widget.data.Message
import com.zenneren.widget.ui.theme.Palette

/** A day already unlocked, read again from the journey; the back arrow returns there. */
@Composable
fun PastDayScreen(item: Message, onBack: () -> Unit) {
    MessagePage(
        message = item,
        topBar = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = Palette.inkMuted,
                    modifier = Modifier.size(36.dp).clip(CircleShape).clickable(onClick = onBack).padding(8.dp),
                )
                Spacer(Modifier.size(8.dp))
                Text("DAY %02d".format(item.dayNumber), style = MaterialTheme.typography.labelSmall, color = Palette.inkFaint)
            }
        },
    ) {}
}
