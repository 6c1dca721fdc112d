/*
 * Hosts the Compose UI and keeps its observable state in step with a SettingsStore. On create it
 * loads settings and decides whether to show the first-open flow. While resumed, it loops:
 * re-syncing state, rescheduling the midnight job, refreshing the widget, then sleeping until just
 * past the next midnight. UI callbacks write to settings first and then re-sync, so the screen
 * mirrors what is stored.
 */
package com.zenneren.widget

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zenneren.widget.core.Config
import com.zenneren.widget.core.SettingsStore
import com.zenneren.widget.ui.AppRoot
import com.zenneren.widget.ui.components.PreviewBar
import com.zenneren.widget.ui.components.startDateForDay
import com.zenneren.widget.ui.theme.ZenneRenTheme
import com.zenneren.widget.widget.DayChangeScheduler
import com.zenneren.widget.widget.ReminderWidget
import java.time.LocalDate
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MainActivity : ComponentActivity() {

    /**
     * Assigned at the start of onCreate; every other method reads it, so none may run before that.
     */
    private lateinit var settings: SettingsStore

    // State the UI observes. Refreshed on resume so the day tracks real time.
    private var currentDay by mutableIntStateOf(1)
    private var startDate by mutableStateOf(Config.DEFAULT_START_DATE)
    private var nudgesEnabled by mutableStateOf(true)
    private var isFirstOpen by mutableStateOf(false)
    /**
     * Incremented on each replay, so AppRoot receives a changed value even when isFirstOpen was
     * already true.
     */
    private var replayKey by mutableIntStateOf(0)

    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires. The result is ignored.
     */
    private val requestNotifications =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { /* declined is fine */ }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        settings = SettingsStore(this)

        // Runs before readFirstOpen, so the first-open check reads settings after endIfOver has
        // run.
        syncFromSettings()
        readFirstOpen()

        // Keep the app current while it's open: recompute the day, re-check the journey
        // end, refresh the widget, and reschedule for the next midnight whenever local
        // time crosses a day boundary.
        lifecycleScope.launch {
            // The block is cancelled when the activity leaves RESUMED and restarted on each
            // resume, so every resume triggers an immediate re-sync.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    syncFromSettings()
                    DayChangeScheduler.scheduleNextMidnight(this@MainActivity)
                    ReminderWidget.refresh(this@MainActivity)
                    // The wait is floored at 1 s and padded by 1 s, so the loop wakes after the
                    // boundary. At 30 ms before midnight it waits 2000 ms; at 5 h before, it waits
                    // 5 h 1 s.
                    delay((DayChangeScheduler.millisUntilNextMidnight().coerceAtLeast(1000L) + 1000L).toDuration(DurationUnit.MILLISECONDS))
                }
            }
        }

        // Called after settings is assigned, because the check reads nudgesEnabled.
        maybeAskForNotifications()

        setContent {
            ZenneRenTheme {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    AppRoot(
                        currentDay = currentDay,
                        startDate = startDate,
                        nudgesEnabled = nudgesEnabled,
                        isFirstOpen = isFirstOpen,
                        onFirstOpenDone = {
                            settings.hasOpenedBefore = true
                            isFirstOpen = false
                        },
                        replayKey = replayKey,
                        onStartDateChange = ::updateStartDate,
                        onNudgesChange = ::updateNudges,
                    )
                    // Drawn in the same Box after AppRoot, so it overlays it at the top start. A
                    // jump rewrites the start date so that the chosen day becomes current.
                    PreviewBar(
                        currentDay = currentDay,
                        onJumpToDay = { day -> updateStartDate(startDateForDay(day)) },
                        onReplayFirstOpen = {
                            isFirstOpen = true
                            replayKey++
                        },
                    )
                }
            }
        }
    }

    // region data sync

    private fun syncFromSettings() {
        // Ends the journey, if it is over, before the day is read.
        settings.endIfOver()
        currentDay = settings.currentDay()
        startDate = settings.startDate
        nudgesEnabled = settings.nudgesEnabled
    }

    private fun readFirstOpen() {
        // The first-open flow shows only when the app was never opened and the journey is not
        // finished.
        isFirstOpen = !settings.hasOpenedBefore && !settings.finished
    }

    private fun updateStartDate(date: LocalDate) {
        settings.startDate = date
        // Re-syncing recomputes currentDay from the new date before the widget and the midnight
        // schedule are redone.
        syncFromSettings()
        ReminderWidget.refresh(this)
        DayChangeScheduler.scheduleNextMidnight(this)
    }

    private fun updateNudges(enabled: Boolean) {
        settings.nudgesEnabled = enabled
        // Sets the state directly instead of re-syncing, since nothing else depends on this flag.
        nudgesEnabled = enabled
        if (enabled) maybeAskForNotifications()
    }

    private fun maybeAskForNotifications() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (!settings.nudgesEnabled) return
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        if (!granted) requestNotifications.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    // endregion
}
