/*
 * Draws a sparkle as one filled four-pointed star, built from four quadratic curves joined into a
 * closed path.
 */
package com.zenneren.widget.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Un petit pétillement : une étoile à quatre branches centrée sur [center].
 * Rien n'est dessiné sous un alpha de 0,01.
 */
fun DrawScope.sparkle(center: Offset, radius: Float, color: Color, alpha: Float) {
    if (alpha <= 0.01f) return
    // The curves bend through points only waist away from the centre, which gives thin arms. With
    // radius 10, waist is 0.94 and arm is 8.1, so the star reaches 10 up and down but only 8.1
    // sideways.
    val waist = 0.094f * radius
    val arm = radius * 0.81f
    val path = Path().apply {
        moveTo(center.x, center.y - radius)
        quadraticTo(center.x + waist, center.y - waist, center.x + arm, center.y)
        quadraticTo(center.x + waist, center.y + waist, center.x, center.y + radius)
        quadraticTo(center.x - waist, center.y + waist, center.x - arm, center.y)
        quadraticTo(center.x - waist, center.y - waist, center.x, center.y - radius)
        close()
    }
    // Alpha is clamped to 0..1, so values above 1 draw fully opaque.
    drawPath(path, color = color, alpha = alpha.coerceIn(0f, 1f))
}
