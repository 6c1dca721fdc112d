/*
 * Builds the setup screen as a scrolling column of three cards: the start date with the app's
 * current position, the list of days whose messages are still unwritten, and the daily nudge
 * switch. State is hoisted to the caller. The start date, current day and nudge flag come in as
 * parameters, and changes leave only through the callbacks. The screen itself keeps only a
 * remembered formatter and the scroll state. `SetupCard` frames each section, `PillButton` opens
 * the platform date picker, and `BackHeader` is public so other screens can reuse it.
 */
package com.zenneren.widget.ui.screens

import android.app.DatePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zenneren.widget.core.Config
import com.zenneren.widget.core.DateEngine
import com.zenneren.widget.data.Messages
import com.zenneren.widget.ui.theme.Palette
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Setup: set the start date, see which entries still need writing, and flip the
 * daily nudge.
 */
@Composable
fun SetupScreen(
    startDate: LocalDate,
    currentDay: Int,
    nudgesEnabled: Boolean,
    onStartDateChange: (LocalDate) -> Unit,
    onNudgesChange: (Boolean) -> Unit,
    onBack: () -> Unit,
) {
    // The Android `Context` is needed because `DatePickerDialog` is a View-based dialog built
    // outside Compose.
    val context = LocalContext.current
    // Remembered so the formatter is built once and not on every recomposition; the pattern gives
    // an unpadded day, the full month name and a four-digit year.
    val formatter = remember { DateTimeFormatter.ofPattern("d MMMM yyyy") }
    // Read fresh on each recomposition and used below only through `isEmpty`, `size` and
    // `joinToString`.
    val unwritten = Messages.unwrittenDays

    // The background sits on the outer Box so it also paints behind the system bars, while the
    // Column's inset padding keeps the content clear of them.
    Box(Modifier.fillMaxSize().background(Palette.beige)) {
        // Modifier order matters: insets come before scrolling so content never scrolls under the
        // bars, and the 24dp padding comes after so it scrolls with the content.
        Column(
            Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
        ) {
            BackHeader("SETUP", onBack)

            Spacer(Modifier.height(28.dp))

            // Start date
            SetupCard(title = "DAY 1") {
                Text(
                    startDate.format(formatter),
                    style = MaterialTheme.typography.headlineMedium,
                    color = Palette.deepEmerald,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    when {
                        // Day numbers run 1 to 30. The stored day stays 0 before the start, so the
                        // wait is counted from the dates: Day 1 three days ahead reads "begins in 3 day(s)".
                        currentDay < 1 -> "Hasn\u02bct started yet \u2014 begins in ${1 - DateEngine.dayNumber(startDate, LocalDate.now())} day(s)."
                        // The branches are tested in order, so the completion branch is reached
                        // only for values above `TOTAL_DAYS` that equal `COMPLETION_DAY`. Any
                        // other larger value falls through to "finished".
                        currentDay <= Config.TOTAL_DAYS -> "Right now the app is on Day $currentDay."
                        currentDay == Config.COMPLETION_DAY -> "Right now the app is on the completion screen."
                        else -> "Right now the app has finished."
                    },
                    style = MaterialTheme.typography.bodyMedium,
                    color = Palette.inkFaint,
                )
                Spacer(Modifier.height(16.dp))
                PillButton("Change start date") {
                    // A new dialog is created on every tap. Its months are zero-based while
                    // `LocalDate` is one-based, hence the -1 when opening and +1 in the callback:
                    // month value 3 opens at index 2, and picking index 2 yields month 3. The
                    // shown date changes only once the caller passes back a new `startDate`.
                    DatePickerDialog(
                        context,
                        { _, year, month, dayOfMonth ->
                            onStartDateChange(LocalDate.of(year, month + 1, dayOfMonth))
                        },
                        startDate.year,
                        startDate.monthValue - 1,
                        startDate.dayOfMonth,
                    ).show()
                }
            }

            Spacer(Modifier.height(16.dp))

            // Message status
            SetupCard(title = "MESSAGES") {
                // An empty collection shows the finished line; otherwise the count, the day list
                // and the rebuild hint are shown together.
                if (unwritten.isEmpty()) {
                    Text("All 30 written.", style = MaterialTheme.typography.bodyLarge, color = Palette.emerald)
                } else {
                    Text(
                        "${unwritten.size} still to write",
                        style = MaterialTheme.typography.bodyLarge,
                        color = Palette.galindaPink,
                    )
                    Spacer(Modifier.height(6.dp))
                    // Joins the elements with commas, so 4, 9 and 17 read "Days 4, 9, 17".
                    Text(
                        "Days ${unwritten.joinToString(", ")}",
                        style = MaterialTheme.typography.bodyMedium,
                        color = Palette.inkFaint,
                    )
                    Spacer(Modifier.height(10.dp))
                    Text(
                        "Edit data/Messages.kt and rebuild.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = Palette.inkGhost,
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            // Nudges
            SetupCard(title = "DAILY NUDGE") {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The weight gives the text column all width left over after the Switch, so
                    // long text wraps instead of pushing the Switch off the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text("A quiet notification at 9:00", style = MaterialTheme.typography.bodyLarge, color = Palette.ink)
                        Spacer(Modifier.height(4.dp))
                        Text(
                            "The widget is still the main event. This is a backup.",
                            style = MaterialTheme.typography.bodyMedium,
                            color = Palette.inkFaint,
                        )
                    }
                    Spacer(Modifier.size(12.dp))
                    // A controlled switch: toggling only calls `onNudgesChange`, and it moves only
                    // when the caller recomposes with a new `nudgesEnabled`. Only the checked
                    // colours are overridden; unchecked ones keep the defaults.
                    Switch(
                        checked = nudgesEnabled,
                        onCheckedChange = onNudgesChange,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Palette.beige,
                            checkedTrackColor = Palette.emerald,
                        ),
                    )
                }
            }

            Spacer(Modifier.height(40.dp))
        }
    }
}

/** The back arrow and a screen's label, as Setup and a past day show them. */
@Composable
fun BackHeader(label: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Size, then clip, then clickable, then padding: the whole 36dp circle is tappable with a
        // circular ripple, while the padding leaves 20dp for the drawn icon.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Palette.inkMuted,
            modifier = Modifier.size(36.dp).clip(CircleShape).clickable(onClick = onBack).padding(8.dp),
        )
        Spacer(Modifier.size(8.dp))
        Text(label, style = MaterialTheme.typography.labelSmall, color = Palette.inkFaint)
    }
}

/**
 * Wraps a section in a rounded tinted panel with its title above the slot content. Clip precedes
 * the background so the tint is rounded, and the padding comes last so the content sits 20dp
 * inside.
 */
@Composable
private fun SetupCard(title: String, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(Palette.inkGhost.copy(alpha = 0.08f))
            .padding(20.dp),
    ) {
        Column {
            Text(title, style = MaterialTheme.typography.labelSmall, color = Palette.inkFaint)
            Spacer(Modifier.height(12.dp))
            content()
        }
    }
}

/**
 * Clip, background and clickable in that order make both the fill and the ripple pill-shaped. The
 * padding after clickable keeps the whole padded area tappable.
 */
@Composable
private fun PillButton(label: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(Palette.deepEmerald)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 11.dp),
    ) {
        Text(label, style = MaterialTheme.typography.bodyMedium, color = Palette.beige)
    }
}
