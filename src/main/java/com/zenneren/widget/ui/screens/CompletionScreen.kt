/*
 * Draws a full-screen completion view with a vertical gradient background, a trail of pulsing
 * sparkles up and down the side edges, and a centred stack of celebration text. CompletionScreen
 * runs one infinite transition and passes its 0-to-1 value into IlluminatedTrail as progress, so
 * every sparkle and both corner glows share one clock. The whole screen is wrapped in
 * secretLongPress with the onSecretSetup callback.
 */
package com.zenneren.widget.ui.screens

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenneren.widget.ui.components.secretLongPress
import com.zenneren.widget.ui.components.sparkle
import com.zenneren.widget.ui.theme.Palette
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

@Composable
fun CompletionScreen(onSecretSetup: () -> Unit = {}) {
    // Ping-pongs glow from 0 to 1 over 4,200 ms and then back, because the repeat mode is Reverse,
    // so one full cycle takes 8.4 s.
    val transition = rememberInfiniteTransition(label = "completion")
    val glow by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(4_200, easing = LinearEasing), RepeatMode.Reverse),
        label = "completion-glow",
    )

    // Children draw in declaration order: gradient first, then sparkles, then text on top.
    Box(modifier = Modifier.fillMaxSize().secretLongPress(onSecretSetup), contentAlignment = Alignment.TopStart) {
        Canvas(Modifier.fillMaxSize()) {
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(Palette.beige, Color(0xFFFDF2F4), Color(0xFFF6E6EA)),
                ),
            )
        }

        IlluminatedTrail(progress = glow, modifier = Modifier.fillMaxSize())

        // Safe-drawing insets plus 56 dp of side padding keep the text clear of the system bars
        // and of the sparkle columns, which sit 34 dp in from each edge.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(horizontal = 56.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("30 / 30", color = Palette.deepEmerald, style = MaterialTheme.typography.displayLarge)
            Text("COMPLETE.", color = Palette.deepEmerald, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(14.dp))
            Text(
                "You made it to the end.",
                color = Palette.galindaPink,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(30.dp))
            HairlineRule(width = 56)
            Spacer(Modifier.height(30.dp))

            Text(
                text = "Happy Birthday.\nAlways.",
                color = Palette.deepEmerald,
                style = MaterialTheme.typography.displayLarge,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(22.dp))
            // A null contentDescription marks the heart as decorative for accessibility services.
            Icon(
                imageVector = Icons.Filled.Favorite,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Palette.galindaPink,
            )
            Spacer(Modifier.height(22.dp))
            Text(
                text = "xoxo —\nAlex, Jordan, Casey, Morgan & Taylor",
                color = Palette.inkMuted,
                style = MaterialTheme.typography.titleSmall.copy(letterSpacing = 0.2.sp),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Recomputes every position from the Canvas size on each draw, so the trail adapts to any screen
 * size.
 */
@Composable
private fun IlluminatedTrail(progress: Float, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        val count = 30
        val margin = 34.dp.toPx()
        val topY = size.height * 0.08f
        val bottomY = size.height * 0.92f

        // First half of the sparkles runs down the left edge, second half climbs back up the right edge.
        repeat(count) { index ->
            val column = index < count / 2
            // With count 30, half is 15, so index 0 and index 15 both map to localIndex 0, and
            // index 29 maps to 14.
            val localIndex = if (column) index else index - count / 2
            // Gives 14 for count 30. The coerce keeps the divisor at least 1 if count drops below
            // 4; otherwise the division by zero would give NaN or infinity.
            val columnCount = (count / 2 - 1).coerceAtLeast(1)
            val fraction = localIndex.toFloat() / columnCount
            val x = if (column) margin else size.width - margin
            // Index 0 sits at topY and index 14 at bottomY on the left. Index 15 starts at bottomY
            // on the right and index 29 ends at topY, forming a loop.
            val y = if (column) {
                topY + (bottomY - topY) * fraction
            } else {
                bottomY - (bottomY - topY) * fraction
            }
            // |sin(phase·π)| repeats every 1 unit of phase. A 0-to-1 sweep of progress adds 2
            // units, so each sparkle pulses twice per sweep, and neighbours lag each other by 0.21
            // of a pulse.
            val phase = progress * 2f + index * 0.21f
            val pulse = abs(sin(phase * PI).toFloat())
            val center = Offset(x, y)
            // The halo grows from 14 dp to 19 dp and its alpha from 0.22 to 0.42 as pulse goes
            // from 0 to 1.
            sparkle(
                center = center,
                radius = 14.dp.toPx() + (5.dp.toPx() * pulse),
                color = Palette.softGreen,
                alpha = 0.22f + (0.20f * pulse),
            )
            // Drawn after the halo so the fixed 8 dp core stays visible on top of it.
            sparkle(center = center, radius = 8.dp.toPx(), color = Palette.emerald, alpha = 0.90f)
        }

        // Both corner glows sit at the top of each column. The left one brightens from 0.55 to
        // 0.90 alpha as progress rises, while the right one dims by the same amount, so the two
        // cross-fade.
        sparkle(Offset(margin, topY), 16.dp.toPx(), Palette.softGreen, 0.55f + progress * 0.35f)
        sparkle(Offset(size.width - margin, topY), 16.dp.toPx(), Palette.galindaPink, 0.55f + (1f - progress) * 0.35f)
    }
}
