/*
 * Holds the app's fixed colours as ARGB constants. The faded inks and papers reuse the deepEmerald
 * or beige colour and change only the alpha.
 */
package com.zenneren.widget.ui.theme

import androidx.compose.ui.graphics.Color

/** Palette de l'app. */
object Palette {
    val deepEmerald = Color(0xFF0B2E20)
    val emerald = Color(0xFF1FA463)
    val softGreen = Color(0xFF7BD89F)
    val beige = Color(0xFFF9F3E7)
    val galindaPink = Color(0xFFF7B6C2)

    val pinkInk = Color(0xFFB85F76)

    // Encres foncées et papiers clairs, en plusieurs opacités.
    val ink = deepEmerald
    /**
     * Because this is translucent rather than a solid mix, its shade depends on whatever is drawn
     * beneath it.
     */
    val inkMuted = Color(0xCC0B2E20)
    val inkFaint = Color(0x730B2E20)
    val inkGhost = Color(0x330B2E20)
    val paper = beige
    val paperMuted = Color(0xCCF9F3E7)
    val paperFaint = Color(0x8AF9F3E7)
    val paperGhost = Color(0x47F9F3E7)

    // Nuits : surfaces sombres.
    val nightSurface = Color(0xFF222121)
    val nightSurfaceRaised = Color(0xFF242426)
}
