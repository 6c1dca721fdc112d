package com.zenneren.widget.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * There is only a light scheme, so system dark mode never changes these colors. Roles not set here
 * keep the lightColorScheme defaults.
 */
private val Scheme = lightColorScheme(
    primary = Palette.Emerald,
    onPrimary = Palette.Beige,
    primaryContainer = Palette.SoftGreen,
    onPrimaryContainer = Palette.DeepEmerald,
    secondary = Palette.GalindaPink,
    onSecondary = Palette.DeepEmerald,
    background = Palette.Beige,
    onBackground = Palette.Ink,
    surface = Palette.Beige,
    onSurface = Palette.Ink,
    surfaceVariant = Palette.Beige,
    onSurfaceVariant = Palette.InkMuted,
    outline = Palette.InkGhost
)

@Composable
fun ZenneRenTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = Scheme, typography = appTypography, content = content)
}
