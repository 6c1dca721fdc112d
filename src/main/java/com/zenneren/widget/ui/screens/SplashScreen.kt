/*
 * Shows a splash whose content depends on the caller's showTap flag: a fading glyph while it is
 * false, and a tappable pill that calls onTap once it is true. A long-press handler wraps the
 * whole background and calls onSecretSetup. Each child runs its own infinite alpha transition in
 * reverse mode, so fades swing back and forth without jumping. The caller owns the state; when the
 * flag flips, the children swap and the preloader's transition leaves composition with it.
 */
package com.zenneren.widget.ui.screens

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.zenneren.widget.ui.components.GentleBackground
import com.zenneren.widget.ui.components.secretLongPress
import com.zenneren.widget.ui.theme.Palette

/**
 * Launch-time splash over the gentle background.
 *
 * Two gestures:
 *  - Secret Setup: long-press anywhere.
 *  - Continue to the app: once [showTap] is set, tap the open button.
 *    Until then a breathing glyph stands in as the preloader.
 */
@Composable
fun SplashScreen(showTap: Boolean, onTap: () -> Unit, onSecretSetup: () -> Unit = {}) {
    // The long-press modifier is attached to the full-size background rather than to either child,
    // so it is present whichever child is showing.
    GentleBackground(modifier = Modifier.fillMaxSize().secretLongPress(onSecretSetup)) {
        CenteredColumn(
            modifier = Modifier.padding(40.dp).align(Alignment.Center)
        ) {
            if (showTap) {
                OpenButton(onTap)
            } else {
                Breathing()
            }
        }
    }
}

@Composable
private fun OpenButton(onTap: () -> Unit) {
    // Alpha goes from 0.45 to 1 over 1600 ms and back, a 3200 ms cycle; it never drops below 0.45,
    // so the outer dots never vanish.
    val glow by rememberInfiniteTransition(label = "open-invite").animateFloat(
        initialValue = 0.45f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1600), RepeatMode.Reverse),
        label = "open-invite-alpha"
    )
    // CircleShape on an 84 by 52 dp box gives a pill; using the same shape for clip and border
    // keeps the outline and the click ripple on that outline.
    Box(
        modifier = Modifier
            .size(84.dp, 52.dp)
            .clip(CircleShape)
            .background(Palette.inkGhost.copy(alpha = 0.05f))
            .border(1.dp, Palette.inkGhost, CircleShape)
            .clickable(onClick = onTap),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Three dots; the middle one stays lit while the outer two pulse.
            for (index in 0 until 3) {
                // Each dot takes 7 dp plus 10 dp of padding, 51 dp for three inside the 84 dp
                // pill; alpha comes before background, so only the dot's fill fades.
                Box(
                    Modifier
                        .padding(horizontal = 5.dp)
                        .size(7.dp)
                        .clip(CircleShape)
                        .alpha(if (index == 1) 1f else glow)
                        .background(Palette.emerald)
                )
            }
        }
    }
}

@Composable
private fun Breathing() {
    // Runs 0.25 to 0.8 over 1100 ms each way, so the glyph is never fully hidden or fully opaque.
    val alpha by rememberInfiniteTransition(label = "preloader").animateFloat(
        initialValue = 0.25f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(tween(1100), RepeatMode.Reverse),
        label = "preloader-alpha"
    )
    Text(
        text = "✦",
        modifier = Modifier.alpha(alpha),
        color = Palette.emerald,
        style = MaterialTheme.typography.titleMedium
    )
}
