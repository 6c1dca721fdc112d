/*
 * Builds the daily screen by handing MessagePage a top bar and a trailing content block. The top
 * bar puts a round progress button, which calls onOpenJourney, on the left and the centred "DON'T
 * FORGET" label in the middle. The label passes onSecretSetup to secretLongPress, and an empty
 * spacer sits on the right. The content block is a passive pill reading "See you tomorrow".
 */
package com.zenneren.widget.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenneren.widget.data.Message
import com.zenneren.widget.ui.components.ProgressMark
import com.zenneren.widget.ui.components.secretLongPress
import com.zenneren.widget.ui.theme.Palette

/**
 * Keeps no state of its own: the message goes straight to MessagePage, and both callbacks are
 * wired into the top bar unchanged.
 */
@Composable
fun TodayScreen(
    message: Message,
    onOpenJourney: () -> Unit,
    onSecretSetup: () -> Unit
) {
    MessagePage(
        message = message,
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 38 dp box is clipped before clickable, so the tap ripple stays circular. The
                // semantics label gives screen readers a name for a button whose only content is
                // the drawn mark.
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onOpenJourney)
                        .semantics { contentDescription = "The 30 day journey" },
                    contentAlignment = Alignment.Center
                ) {
                    ProgressMark(color = Palette.ink, diameter = 22.dp)
                }
                Text(
                    text = "DON\u2019T FORGET",
                    style = MaterialTheme.typography.labelSmall,
                    color = Palette.ink,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.secretLongPress(onSecretSetup)
                )
                // Matches the 38 dp button width so SpaceBetween leaves the label centred in the
                // row. Changing one size without the other shifts the label off centre.
                Spacer(Modifier.size(38.dp))
            }
        }
    ) {
        SeeYouTomorrow()
    }
}

@Composable
private fun SeeYouTomorrow(modifier: Modifier = Modifier) {
    // Clip and border share CircleShape, so the full-width box gets fully rounded ends, a pill.
    // Padding comes after the border, which puts the 17 dp inside the outline.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(CircleShape)
            .border(1.dp, Palette.inkGhost, CircleShape)
            .padding(vertical = 17.dp),
        contentAlignment = Alignment.Center
    ) {
        // Has no click handler, so the pill is display-only.
        Text(
            "See you tomorrow",
            style = MaterialTheme.typography.bodyLarge,
            color = Palette.inkMuted
        )
    }
}
