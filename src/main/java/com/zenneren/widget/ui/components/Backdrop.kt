/*
 * Paints a full-size backdrop layer and stacks the caller's content above it in an inner box. The
 * backdrop is either a cropped image or a flat beige fill. The backdrop ignores window insets, so
 * it reaches under the system bars, while the content is padded clear of them.
 */
package com.zenneren.widget.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.zenneren.widget.R
import com.zenneren.widget.ui.theme.Palette

@Composable
fun GentleBackground(
    modifier: Modifier = Modifier,
    wallpaper: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    // Box draws its children in order, so the backdrop drawn first always sits beneath the content
    // box.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (wallpaper) {
            // Background illustration, cropped to fill and anchored on the bottom center.
            Image(
                painter = painterResource(id = R.drawable.app_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                alignment = Alignment.BottomCenter,
            )
        } else {
            // With the wallpaper off, a canvas fills the same area with one solid colour, so the
            // layer covers exactly what the image would.
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawRect(Palette.beige)
            }
        }
        // Only this inner box takes the safe-drawing padding, and the content runs in its
        // BoxScope, so alignment modifiers in the content refer to the inset area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing),
            contentAlignment = Alignment.TopStart,
            content = content,
        )
    }
}
