package com.zenneren.widget.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.zenneren.widget.data.DayState
import com.zenneren.widget.data.JourneyDay
import com.zenneren.widget.ui.theme.Palette
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

private val NODE = 30.dp

/**
 * The journey's days round a ring, Day 1 at the top and clockwise on: PAST filled emerald,
 * TODAY filled pink, LOCKED a faint outline. A tap on a node reports its day number; [centre]
 * sits in the middle.
 */
@Composable
fun JourneyRing(
    days: List<JourneyDay>,
    modifier: Modifier = Modifier,
    onDaySelected: (Int) -> Unit,
    centre: @Composable () -> Unit,
) {
    BoxWithConstraints(modifier.fillMaxWidth().aspectRatio(1f), contentAlignment = Alignment.Center) {
        val radius = (maxWidth - NODE) / 2
        days.forEachIndexed { index, day ->
            val angle = 2 * PI * index / days.size - PI / 2
            val (fill, text) = when (day.state) {
                DayState.PAST -> Palette.emerald to Palette.paper
                DayState.TODAY -> Palette.galindaPink to Palette.ink
                DayState.LOCKED -> Palette.paper to Palette.inkFaint
            }
            Box(
                modifier = Modifier
                    .offset(radius * cos(angle).toFloat(), radius * sin(angle).toFloat())
                    .size(NODE)
                    .clip(CircleShape)
                    .background(fill)
                    .border(1.dp, if (day.state == DayState.LOCKED) Palette.inkGhost else fill, CircleShape)
                    .clickable { onDaySelected(day.dayNumber) },
                contentAlignment = Alignment.Center,
            ) {
                Text("${day.dayNumber}", style = MaterialTheme.typography.bodyMedium, color = text)
            }
        }
        centre()
    }
}
