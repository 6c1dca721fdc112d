/*
 * Renders a bottom-anchored preview control for moving between preview days and jumping to fixed
 * days. Every choice goes out through onJumpToDay, and the control never stores the day itself.
 * PreviewBar keeps only one piece of local state, whether it is expanded; when collapsed it draws
 * a small round button that restores it. The expanded bar stacks PlaceholderNotice, which checks
 * the shown day against Messages.unwrittenDays, above a step row labelled by stateLabel and a
 * scrolling row of shortcut pills. startDateForDay turns a preview day back into the start date
 * that would make today land on it.
 */
package com.zenneren.widget.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenneren.widget.core.Config
import com.zenneren.widget.data.Messages
import com.zenneren.widget.ui.theme.Palette

import java.time.LocalDate

/**
 * FIRST and LAST bound the back and forward steps and are the days sent by the BEFORE and END
 * pills.
 */
private const val FIRST = 0
private const val LAST = Config.ENDED_DAY

/**
 * Bar colours both the collapsed button and the expanded bar so the two states match.
 */
private val Bar = Color(0xF20B2E20)
/**
 * Warn is used only as the background of the placeholder notice.
 */
private val Warn = Color(0xFFB85F76)

/** Floating preview strip: steps through the preview days [FIRST]..[LAST], with a shortcut
 *  row of pills that jump to key days, replay the first-open flow, or hide the bar. Shows a
 *  placeholder notice when the current day's message is still unwritten. */
@Composable
fun PreviewBar(
    currentDay: Int,
    onJumpToDay: (Int) -> Unit,
    onReplayFirstOpen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Held with remember, so a hidden bar stays hidden across recomposition but comes back
    // expanded once PreviewBar leaves the composition and returns.
    var visible by remember { mutableStateOf(true) }
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (!visible) {
            // Collapsed: a quiet anchor to bring the bar back.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .navigationBarsPadding()
                    .padding(14.dp)
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(Bar)
                    .clickable { visible = true },
                contentAlignment = Alignment.Center,
            ) { Text("▴", color = Palette.paper, fontSize = 15.sp) }
            // Leaves the Box content early so the expanded column below is not composed while the
            // bar is hidden.
            return@Box
        }

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Sits above the bar and draws nothing for days that need no notice.
            PlaceholderNotice(currentDay = currentDay)
            Column(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(Bar)
                .padding(horizontal = 6.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Step row: back · current label · forward.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Disabled at FIRST, so stepping back never asks for a day below it; currentDay
                // itself is not clamped here.
                Step(
                    glyph = "◀",
                    enabled = currentDay > FIRST,
                    onClick = { onJumpToDay(currentDay - 1) },
                )
                // The fixed width keeps both arrows in place as the label length changes between
                // days.
                Text(
                    text = stateLabel(currentDay),
                    modifier = Modifier.width(152.dp),
                    color = Palette.paper,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 1.2.sp,
                    textAlign = TextAlign.Center,
                )
                // Likewise disabled at LAST, so stepping forward stops at the ended day.
                Step(
                    glyph = "▶",
                    enabled = currentDay < LAST,
                    onClick = { onJumpToDay(currentDay + 1) },
                )
            }

            // Shortcuts — the days worth jumping to directly.
            Spacer(
                modifier = Modifier
                    .padding(top = 4.dp, bottom = 2.dp)
                    .width(196.dp)
                    .height(1.dp)
                    .background(Palette.paperFaint),
            )
            // Scrolls horizontally so all six pills stay reachable when they are wider than the
            // bar.
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Unlike the steps, these pills send fixed days regardless of currentDay; REPLAY
                // and HIDE leave the day unchanged.
                Pill("BEFORE") { onJumpToDay(FIRST) }
                Pill("DAY 1") { onJumpToDay(1) }
                Pill("DAY 30") { onJumpToDay(Config.TOTAL_DAYS) } // the birthday
                Pill("END") { onJumpToDay(LAST) } // ended state
                Pill("REPLAY", onReplayFirstOpen)
                // Hiding is purely local: no callback fires, and only the collapsed button sets
                // visible back to true.
                Pill("HIDE") { visible = false }
            }
        }
        }
    }
}

@Composable
private fun PlaceholderNotice(currentDay: Int) {
    // Day 0, for example, fails the range check and shows nothing, whatever missing contains.
    val missing = Messages.unwrittenDays
    // Only days 1..30 are flagged, and only when their message is still unwritten.
    if (currentDay !in 1..Config.TOTAL_DAYS || currentDay !in missing) return
    // missing.size counts every unwritten day, so the notice reports the total rather than
    // anything about the current day alone.
    Text(
        text = "PLACEHOLDER · ${missing.size} DAYS STILL UNWRITTEN",
        modifier = Modifier
            .padding(bottom = 8.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Warn)
            .padding(horizontal = 10.dp, vertical = 5.dp),
        color = Palette.paper,
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 1.sp,
    )
}

@Composable
private fun Step(glyph: String, enabled: Boolean, onClick: () -> Unit) {
    // A disabled step gets no clickable modifier at all, so taps on it are ignored; its glyph is
    // dimmed to paperFaint instead.
    Box(
        modifier = Modifier
            .size(38.dp)
            .clip(CircleShape)
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = glyph,
            color = if (enabled) Palette.paper else Palette.paperFaint,
            fontSize = 13.sp,
        )
    }
}

@Composable
private fun Pill(label: String, onClick: () -> Unit) {
    // The outer padding spaces pills apart outside the clip, while the inner padding enlarges the
    // touch area inside the clipped, clickable region.
    Text(
        text = label,
        modifier = Modifier
            .padding(horizontal = 1.dp)
            .clip(RoundedCornerShape(9.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 7.dp, vertical = 7.dp),
        color = Palette.paper,
        fontSize = 9.5.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.8.sp,
    )
}

/**
 * Branches are checked in order, so a day equal to TOTAL_DAYS is labelled BIRTHDAY even if it also
 * equals COMPLETION_DAY or LAST; %02d pads, so day 5 gives "DAY 05".
 */
private fun stateLabel(day: Int): String = when {
    day < 1 -> "BEFORE DAY 1"
    day == Config.TOTAL_DAYS -> "DAY %02d · BIRTHDAY".format(day)
    day == Config.COMPLETION_DAY -> "DAY %02d · COMPLETE".format(day)
    // Any day at or beyond LAST that matched no earlier branch is labelled ENDED.
    day >= LAST -> "DAY %02d · ENDED".format(day)
    else -> "DAY %02d".format(day)
}

/** The start date that makes today fall on the given preview day. */
fun startDateForDay(day: Int): LocalDate = LocalDate.now().minusDays((day - 1).toLong())
