/*
 * Builds a Material 3 light colour scheme from Palette and supplies it, with appTypography, to
 * everything inside ZenneRenTheme.
 */
package com.zenneren.widget.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not listed keep lightColorScheme's defaults. Background, surface and surfaceVariant are
 * all beige, so those layers cannot be told apart by colour.
 */
private val Scheme = lightColorScheme(
    primary = Palette.emerald,
    onPrimary = Palette.beige,
    primaryContainer = Palette.softGreen,
    onPrimaryContainer = Palette.deepEmerald,
    secondary = Palette.galindaPink,
    onSecondary = Palette.deepEmerald,
    background = Palette.beige,
    onBackground = Palette.ink,
    surface = Palette.beige,
    onSurface = Palette.ink,
    surfaceVariant = Palette.beige,
    onSurfaceVariant = Palette.inkMuted,
    outline = Palette.inkGhost
)

@Composable
fun ZenneRenTheme(content: @Composable () -> Unit) {
    // Components inside content read these colours through MaterialTheme.colorScheme.
    MaterialTheme(colorScheme = Scheme, typography = appTypography, content = content)
}
