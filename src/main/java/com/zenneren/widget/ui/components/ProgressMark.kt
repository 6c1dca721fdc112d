/*
 * Draws a circular progress mark in one colour and stroke width: a solid arc from the top, a
 * dashed arc closing the circle, and a check inside. All geometry derives from the canvas's
 * shorter side, so a non-square size still yields a circle.
 */
package com.zenneren.widget.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI

@Composable
fun ProgressMark(
    modifier: Modifier = Modifier,
    color: Color,
    diameter: Dp = 22.dp,
    strokeWidth: Dp = 1.5.dp,
) {
    Canvas(modifier = modifier.size(diameter)) {
        val s = size.minDimension
        val sw = strokeWidth.toPx()
        // Arcs are inset by half the stroke so the stroke's outer edge meets the canvas bound
        // instead of being clipped; for example, 22 px with a 2 px stroke gives a 20 px arc box at
        // offset 1.
        val ins = sw / 2f
        val inner = Size(s - sw, s - sw)
        val tl = Offset(ins, ins)

        // Solid arc starting at the top
        drawArc(
            color = color,
            startAngle = -90f,
            sweepAngle = 192f,
            useCenter = false,
            topLeft = tl,
            size = inner,
            style = Stroke(width = sw, cap = StrokeCap.Round),
        )
        // Dashed remainder
        val dash = ((s - sw) * PI).toFloat() * 0.03f
        // Starts where the solid arc ends (-90 + 192 = 102) and sweeps 168 degrees back to the
        // top. Each dash is 3% of the arc's circumference, with a gap of 1.15 dashes; a 20 px box
        // gives dashes of about 1.88 px.
        drawArc(
            color = color,
            startAngle = 102f,
            sweepAngle = 168f,
            useCenter = false,
            topLeft = tl,
            size = inner,
            style = Stroke(
                width = sw,
                cap = StrokeCap.Round,
                pathEffect = PathEffect.dashPathEffect(
                    floatArrayOf(dash, 1.15f * dash),
                ),
            ),
        )
        // Check glyph
        // Points are fractions of the full size, so the check scales with the diameter.
        val ck = Path().apply {
            moveTo(s * 0.26f, s * 0.50f)
            lineTo(s * 0.45f, s * 0.66f)
            lineTo(s * 0.70f, s * 0.30f)
        }
        // Round joins round the check's corners to match the round arc ends.
        drawPath(
            path = ck,
            color = color,
            style = Stroke(width = sw, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
    }
}
