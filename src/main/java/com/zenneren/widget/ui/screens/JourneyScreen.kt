/*
 * Draws the journey screen from values the caller already holds: the day list, the completion
 * counts, each friend's contribution count and an optional next opening. The only state kept here
 * is scroll position. Taps leave through onBack and onDaySelected, so the caller owns every state
 * change. JourneyScreen stacks a header, the ring, a tagline and ContributorsCard in one scrolling
 * column, and passes the map and nextUp down to the card, which turns each count into a row of lit
 * dots.
 */
package com.zenneren.widget.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.zenneren.widget.data.Friend
import com.zenneren.widget.data.JourneyDay
import com.zenneren.widget.data.NextUp
import com.zenneren.widget.ui.components.GentleBackground
import com.zenneren.widget.ui.components.JourneyRing
import com.zenneren.widget.ui.theme.Palette

/**
 * The Journey screen:
 *
 *  - a "← OUR 30 DAY JOURNEY" header with a back chevron,
 *  - the day ring, with the progress count in its centre,
 *  - "every day is a step towards becoming your best self",
 *  - a quiet card with per-friend contributions and the next opening.
 *
 * Tapping any day ring node reports that day's number to [onDaySelected].
 */
@Composable
fun JourneyScreen(
    days: List<JourneyDay>,
    daysCompleted: Int,
    totalDays: Int,
    nextUp: NextUp?,
    contributions: Map<Friend, Int>,
    onBack: () -> Unit,
    onDaySelected: (Int) -> Unit,
) {
    GentleBackground(Modifier.fillMaxSize(), false) {
        // Remembered so the scroll offset survives recomposition when new days or counts arrive,
        // and handed to verticalScroll below.
        val scroll = rememberScrollState()

        Column(
            modifier = Modifier
                .fillMaxSize()
                // The whole screen scrolls vertically so all of its content
                // stays reachable.
                .verticalScroll(scroll)
                .padding(horizontal = 24.dp),
        ) {
            Spacer(Modifier.height(24.dp))

            // Header: back chevron + caption "OUR 30 DAY JOURNEY" in inkFaint.
            // Only the chevron is the back-tap target.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Modifier order matters here. size fixes a 36dp box and clip makes the press
                // ripple circular. clickable then covers the whole circle, while the trailing 8dp
                // padding shrinks only the drawn arrow, so the touch target stays larger than the
                // glyph.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = Palette.inkMuted,
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onBack)
                        .padding(8.dp),
                )
                Spacer(Modifier.size(8.dp))
                // This caption is fixed text and does not follow totalDays.
                Text(
                    text = "OUR 30 DAY JOURNEY",
                    style = MaterialTheme.typography.labelSmall,
                    color = Palette.inkFaint,
                )
            }

            Spacer(Modifier.height(12.dp))

            // The arguments are positional: the day list, the ring's modifier and the tap
            // callback, passed on unchanged. The trailing lambda fills the ring's centre, where
            // both counts appear as given with no clamping, so 12 and 30 read "12 / 30".
            JourneyRing(
                days,
                Modifier.padding(horizontal = 8.dp),
                onDaySelected,
            ) {
                // Centre of the ring: how far along the journey is.
                Text(
                    text = "$daysCompleted / $totalDays",
                    style = MaterialTheme.typography.titleLarge,
                    color = Palette.ink,
                )
            }

            Spacer(Modifier.height(8.dp))

            // The explicit newline fixes where the line breaks. fillMaxWidth is needed so that
            // TextAlign.Center centres the text across the column rather than within the text's
            // own width.
            Text(
                text = "Every day is a step towards\nbecoming your best self.",
                style = MaterialTheme.typography.bodyLarge,
                color = Palette.inkMuted,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(Modifier.height(28.dp))

            ContributorsCard(
                contributions = contributions,
                nextUp = nextUp,
            )

            Spacer(Modifier.height(40.dp))
        }
    }
}

/**
 * The "who gave what" card. Each friend gets six dots, lit up to the count read
 * off [contributions]; below them, when [nextUp] is set, a hairline and the
 * "Next up" line with that friend and day.
 */
@Composable
private fun ContributorsCard(
    contributions: Map<Friend, Int>,
    nextUp: NextUp?,
) {
    // clip comes before background so the 10% tint takes the rounded shape. padding comes after so
    // the tint also fills the 20dp inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(Palette.inkGhost.copy(alpha = 0.10f))
            .padding(20.dp),
    ) {
        Column {
            Text(
                text = "THE FIVE OF THEM",
                style = MaterialTheme.typography.labelSmall,
                color = Palette.inkFaint,
            )
            Spacer(Modifier.height(16.dp))
            // Rows follow Friend.entries in declaration order rather than the map, so every friend
            // gets a row. A friend missing from contributions shows no lit dots.
            Friend.entries.forEach { friend ->
                val revealed = contributions[friend] ?: 0
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 7.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = friend.displayName,
                        style = MaterialTheme.typography.titleSmall,
                        color = Palette.ink,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Each row has exactly six dots, and dot i is lit when i < revealed. With
                        // revealed = 4, dots 0 to 3 are emerald and dots 4 and 5 stay inkGhost. A
                        // count of 6 or more lights all six, and 0 or less lights none. The start
                        // padding comes before size, so it also spaces the first dot away from the
                        // name.
                        repeat(6) { i ->
                            Box(
                                modifier = Modifier
                                    .padding(start = 5.dp)
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(
                                        if (i < revealed) Palette.emerald else Palette.inkGhost,
                                    ),
                            )
                        }
                    }
                }
            }

            // When nextUp is null the whole block is skipped and the card ends after the last
            // friend row. Inside the branch, nextUp is smart-cast to non-null.
            if (nextUp != null) {
                Spacer(Modifier.height(18.dp))
                HairlineRule(32)
                Spacer(Modifier.height(14.dp))
                Text(
                    text = "Next up",
                    style = MaterialTheme.typography.bodyMedium,
                    color = Palette.inkFaint,
                )
                Spacer(Modifier.height(4.dp))
                // When dayNumber is 7, this shows the friend's display name, a dash and "Day 7",
                // in the same emerald as the lit dots.
                Text(
                    text = "${nextUp.friend.displayName} — Day ${nextUp.dayNumber}",
                    style = MaterialTheme.typography.titleSmall,
                    color = Palette.emerald,
                )
            }
        }
    }
}
