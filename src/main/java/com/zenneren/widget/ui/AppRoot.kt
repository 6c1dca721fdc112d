package com.zenneren.widget.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.zenneren.widget.core.Config
import com.zenneren.widget.core.DateEngine
import com.zenneren.widget.core.JourneyPhase
import com.zenneren.widget.data.MessageRepository
import com.zenneren.widget.ui.screens.CompletionScreen
import com.zenneren.widget.ui.screens.EndedScreen
import com.zenneren.widget.ui.screens.JourneyScreen
import com.zenneren.widget.ui.screens.PastDayScreen
import com.zenneren.widget.ui.screens.SetupScreen
import com.zenneren.widget.ui.screens.SplashScreen
import com.zenneren.widget.ui.screens.TodayScreen
import java.time.LocalDate
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * AppRoot — the single navigation switchboard.
 */

private const val SPLASH_MILLIS = 1500L

@Composable
fun AppRoot(
    currentDay: Int,
    startDate: LocalDate,
    nudgesEnabled: Boolean,
    isFirstOpen: Boolean,
    onFirstOpenDone: () -> Unit,
    /** Changing this key shows the splash again. */
    replayKey: Int = 0,
    onStartDateChange: (LocalDate) -> Unit,
    onNudgesChange: (Boolean) -> Unit,
) {
    // Kept with remember rather than rememberSaveable, so the screen returns to Today when the
    // activity is recreated, while splashDone survives.
    var screen by remember { mutableStateOf<Screen>(Screen.Today) }
    val phase = DateEngine.phaseFor(currentDay)

    // The splash shows until it is cleared; a new replayKey resets it.
    var splashDone by rememberSaveable(replayKey) { mutableStateOf(false) }

    val waitingToStart = phase == JourneyPhase.NotStarted

    // Outside the first open and before the start, the splash clears itself after a short delay.
    LaunchedEffect(isFirstOpen, waitingToStart) {
        // On first open, or before the start date, the splash waits for a tap instead. A change to
        // either key cancels a pending delay.
        if (!isFirstOpen && !waitingToStart) {
            delay(SPLASH_MILLIS.milliseconds)
            splashDone = true
        }
    }

    // Keyed on the callback and on replayKey, whose new splashDone state the lambda must set.
    val onSplashTap = remember(onFirstOpenDone, replayKey) {
        {
            onFirstOpenDone()
            splashDone = true
        }
    }
    // Also clears the splash, so Setup shows even from the splash that waits before Day 1.
    val onSplashSetup = {
        screen = Screen.Setup
        splashDone = true
    }

    if (!splashDone) {
        val showTap = isFirstOpen && !waitingToStart
        SplashScreen(showTap, onSplashTap, onSplashSetup)
        // The early return keeps everything below out of composition while the splash shows,
        // including the day check and the back handler.
        return
    }

    // If the day changes and the shown past day is no longer accessible, bounce back.
    LaunchedEffect(currentDay) {
        // A delegated var cannot be smart-cast, so the explicit cast is needed.
        if (screen is Screen.PastDay &&
            (screen as Screen.PastDay).dayNumber > DateEngine.maxAccessibleDay(currentDay)
        ) {
            screen = Screen.Today
        }
    }

    // Only enabled away from Today. On Today, back goes to the system.
    BackHandler(screen != Screen.Today) { screen = Screen.Today }

    AnimatedContent(
        targetState = ScreenKey(screen, phase, currentDay),
        transitionSpec = {
            fadeIn(tween(420)) togetherWith fadeOut(tween(260))
        },
        label = "screen",
    ) { key ->
        when {
            // Setup reachable any time — including from pre-start splash.
            key.screen == Screen.Setup -> SetupScreen(
                startDate = startDate,
                currentDay = key.currentDay,
                nudgesEnabled = nudgesEnabled,
                onStartDateChange = onStartDateChange,
                onNudgesChange = onNudgesChange,
                onBack = { screen = Screen.Today },
            )

            // These phase checks come after Setup, so Setup wins in every phase. Here the tap does
            // nothing.
            key.phase == JourneyPhase.NotStarted -> SplashScreen(
                showTap = false,
                onTap = {},
                onSecretSetup = onSplashSetup,
            )
            key.phase == JourneyPhase.Completed -> CompletionScreen(onSecretSetup = onSplashSetup)
            key.phase == JourneyPhase.Ended -> EndedScreen(onSecretSetup = onSplashSetup)
            else -> when (key.screen) {
                // This is never reached, because the first branch already matches Setup.
                Screen.Setup -> Unit // handled above on all phases
                Screen.Today -> {
                    val today = MessageRepository.today(key.currentDay)
                    if (today == null) {
                        // With no message for today, the splash shows and only Setup stays
                        // reachable.
                        SplashScreen(false, {}, onSplashSetup)
                    } else {
                        TodayScreen(
                            message = today,
                            onOpenJourney = { screen = Screen.Journey },
                            onSecretSetup = onSplashSetup,
                        )
                    }
                }
                Screen.Journey -> JourneyScreen(
                    days = MessageRepository.journey(key.currentDay),
                    daysCompleted = DateEngine.daysCompleted(key.currentDay),
                    totalDays = Config.TOTAL_DAYS,
                    nextUp = MessageRepository.nextUp(key.currentDay),
                    contributions = MessageRepository.contributionProgress(key.currentDay),
                    onBack = { screen = Screen.Today },
                    onDaySelected = { day -> screen = Screen.PastDay(day) },
                )
                is Screen.PastDay -> {
                    val past = MessageRepository.messageFor(key.screen.dayNumber, key.currentDay)
                    if (past == null) {
                        // No message for that day: go back to the journey.
                        LaunchedEffect(key.screen.dayNumber) { screen = Screen.Journey }
                    } else {
                        PastDayScreen(
                            item = past,
                            onBack = { screen = Screen.Journey },
                        )
                    }
                }
            }
        }
    }
}

/**
 * A data class, so AnimatedContent compares by value and fades only when the screen, phase or day
 * actually changes.
 */
private data class ScreenKey(
    val screen: Screen,
    val phase: JourneyPhase,
    val currentDay: Int,
)
