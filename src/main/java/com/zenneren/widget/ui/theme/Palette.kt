package com.zenneren.widget.ui.theme

import androidx.compose.ui.graphics.Color

/** Palette de l'app. */
object Palette {
    val DeepEmerald = Color(0xFF0B2E20)
    val Emerald = Color(0xFF1FA463)
    val SoftGreen = Color(0xFF7BD89F)
    val Beige = Color(0xFFF9F3E7)
    val GalindaPink = Color(0xFFF7B6C2)

    val PinkInk = Color(0xFFB85F76)

    // Encres foncées et papiers clairs, en plusieurs opacités.
    val Ink = DeepEmerald
    /**
     * The top byte is alpha: CC ≈ 80%, 73 ≈ 45%, 33 = 20%.
     */
    val InkMuted = Color(0xCC0B2E20)
    val InkFaint = Color(0x730B2E20)
    val InkGhost = Color(0x330B2E20)
    val Paper = Beige
    /**
     * For paper, CC ≈ 80%, 8A ≈ 54% and 47 ≈ 28% opacity.
     */
    val PaperMuted = Color(0xCCF9F3E7)
    val PaperFaint = Color(0x8AF9F3E7)
    val PaperGhost = Color(0x47F9F3E7)

    // Nuits : surfaces sombres.
    val NightSurface = Color(0xFF222121)
    val NightSurfaceRaised = Color(0xFF242426)
}
