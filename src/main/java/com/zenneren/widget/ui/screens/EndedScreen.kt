/*
 * Draws a full-screen end state in two stacked layers inside one Box: a Canvas background with a
 * gradient and a pulsing sparkle, and a column of image, two text lines, a divider row and a heart
 * icon. The Box carries the long-press modifier, so a press on either layer reaches onSecretSetup.
 * An infinite transition produces a 0..1 value that only the Canvas reads, so its changes reach
 * the sparkle's opacity and nothing else.
 */
package com.zenneren.widget.ui.screens

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.zenneren.widget.R
import com.zenneren.widget.ui.components.StatusBarIcons
import com.zenneren.widget.ui.components.secretLongPress
import com.zenneren.widget.ui.components.sparkle
import com.zenneren.widget.ui.theme.Palette

/** End state. A long press anywhere opens the secret setup. */
@Composable
fun EndedScreen(onSecretSetup: () -> Unit = {}) {
    val infinite = rememberInfiniteTransition(label = "ended")
    // Runs 0 to 1 over 6000 ms, then reverses back to 0, so one full pulse takes 12 s; being a
    // delegated local, its state is read where it is used, inside the draw lambda.
    val breath by infinite.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(6000), RepeatMode.Reverse), label = "ended-breath",
    )
    StatusBarIcons(dark = false)
    // Box children stack in order, so the Canvas paints first and the Column draws over it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .secretLongPress(onSecretSetup),
        contentAlignment = Alignment.TopStart,
    ) {
        // The Canvas is not inset-padded, so the background runs edge to edge behind the system
        // bars while the Column below keeps content clear of them.
        Canvas(Modifier.fillMaxSize()) {
            drawRect(
                Brush.verticalGradient(
                    listOf(
                        Palette.nightSurfaceRaised,
                        Palette.nightSurface,
                    ),
                ),
            )
            // Horizontally centred and 30% down the full height, e.g. y = 600 px on a 2000 px tall
            // screen.
            val c = Offset(center.x, size.height * 0.30f)
            // Faint sparkle whose opacity follows the breathing animation.
            sparkle(c, 30.dp.toPx(), Palette.softGreen, 0.07f + breath * 0.10f)
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // With the bottom weight of 1, free height splits 0.6 : 1, so 37.5% sits above the
            // content and 62.5% below, lifting the group above centre.
            Spacer(Modifier.weight(0.6f))
            // Fit keeps the aspect ratio within 77% of the width and at most 260 dp of height; the
            // null description leaves it out of accessibility.
            Image(
                painter = painterResource(R.drawable.ended_crystal),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(0.77f)
                    .heightIn(max = 260.dp),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.height(24.dp))
            // Both text lines keep 36 dp of side padding so centred wrapping stays off the edges.
            Text(
                "The app has stopped working.",
                modifier = Modifier.fillMaxWidth().padding(horizontal = 36.dp),
                style = MaterialTheme.typography.headlineSmall,
                color = Palette.paper,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "Move on :)",
                modifier = Modifier.fillMaxWidth().padding(horizontal = 36.dp),
                style = MaterialTheme.typography.headlineSmall,
                color = Palette.galindaPink,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(30.dp))
            // The Row wraps its content, so the Column's horizontal alignment centres the star
            // between the two HairlineRule calls.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HairlineRule(44, color = Palette.paperGhost)
                Text(
                    "✦",
                    style = MaterialTheme.typography.bodyMedium,
                    color = Palette.paperFaint,
                    modifier = Modifier.padding(horizontal = 8.dp),
                )
                HairlineRule(44, color = Palette.paperGhost)
            }
            Spacer(Modifier.height(26.dp))
            // Decorative like the image, so it has no content description.
            Icon(
                imageVector = Icons.Filled.FavoriteBorder,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Palette.galindaPink,
            )
            // Takes the larger share of the leftover height; see the 0.6 weight above.
            Spacer(Modifier.weight(1f))
        }
    }
}
