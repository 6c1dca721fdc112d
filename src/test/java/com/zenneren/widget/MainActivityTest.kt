package com.zenneren.widget

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.zenneren.widget.data.Messages
import com.zenneren.widget.ui.components.startDateForDay
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The app's jobs, each started from the launcher icon (MainActivity) as a person would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shows(text: String) = compose.onNodeWithText(text).assertIsDisplayed()
    private fun absent(text: String) = compose.onNodeWithText(text).assertDoesNotExist()
    private fun longPress(text: String? = null) =
        (if (text == null) compose.onRoot() else compose.onNodeWithText(text)).performTouchInput { longClick() }

    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() {
        scenario?.close()
    }

    /** Launches at [day]; the splash, which the test clock holds, is given its 1.5 s. */
    private fun start(day: Int, openedBefore: Boolean = true) =
        launchAt(day, openedBefore).also { scenario = it; compose.mainClock.advanceTimeBy(2_000) }

    /** Runs what the platform queued on the main thread (dialogs, lifecycle) before Compose is asked. */
    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    private fun note(day: Int) = Messages.all[day - 1]

    /** Setup's "Change start date": picks the date that makes today [day] in the date picker. */
    private fun pickStartDay(day: Int) {
        compose.onNodeWithText("Change start date").performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val date = startDateForDay(day)
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
    }

    @Test
    fun firstOpenWaitsOnTheOpenButtonThenShowsToday() {
        start(5, openedBefore = false)
        absent("See you tomorrow")
        compose.onNode(openButton).performClick()
        shows("See you tomorrow")
        assertTrue(settings().hasOpenedBefore)
    }

    @Test
    fun laterOpensClearTheSplashAfterAMoment() {
        compose.mainClock.autoAdvance = false
        scenario = launchAt(5)
        compose.mainClock.advanceTimeBy(1_000)
        absent("See you tomorrow")
        compose.mainClock.advanceTimeBy(1_000)
        compose.mainClock.autoAdvance = true
        shows("See you tomorrow")
    }

    @Test
    fun beforeDayOneTheSplashWaitsAndLongPressOpensSetup() {
        start(-2, openedBefore = false)
        assertTrue(compose.onAllNodes(openButton).fetchSemanticsNodes().isEmpty())
        shows("✦")
        longPress()
        shows("SETUP")
        shows("Hasn\u02bct started yet \u2014 begins in 3 day(s).")
    }

    @Test
    fun todayShowsTheDaysNoteAndFriendAndTitleLongPressOpensSetup() {
        start(5)
        shows(note(5).text)
        shows(note(5).attribution)
        shows("See you tomorrow")
        longPress("DON’T FORGET")
        shows("SETUP")
    }

    @Test
    fun journeyShowsTheRingProgressFriendsAndNextUp() {
        start(5)
        compose.onNodeWithContentDescription("The 30 day journey").performClick()
        shows("5 / 30")
        shows("Next up")
        compose.onNodeWithText("${note(6).attribution} — Day 6").performScrollTo().assertIsDisplayed()
        Messages.all.map { it.friend.displayName }.distinct().forEach { shows(it) }
        (1..30).forEach { compose.onNode(hasText("$it") and hasClickAction()).assertExists() }
    }

    @Test
    fun unlockedPastDayShowsItsNoteAndLockedDayBouncesBack() {
        start(5)
        compose.onNodeWithContentDescription("The 30 day journey").performClick()
        compose.onNodeWithText("3").performClick()
        shows(note(3).text)
        compose.onNodeWithContentDescription("Back").performClick()
        shows("5 / 30")
        compose.onNodeWithText("12").performClick()
        shows("5 / 30")
        absent(note(12).text)
    }

    @Test
    fun setupChangesTheStartDateAndProgressResets() {
        start(12)
        longPress("DON’T FORGET")
        shows(startDateForDay(12).format(DateTimeFormatter.ofPattern("d MMMM yyyy")))
        shows("Right now the app is on Day 12.")
        pickStartDay(8)
        shows("Right now the app is on Day 8.")
        assertEquals(startDateForDay(8), settings().startDate)
        assertEquals(8, settings().currentDay())
        compose.onNodeWithContentDescription("Back").performClick()
        shows(note(8).text)
    }

    @Test
    fun setupListsTheMessagesAndStoresTheNudgeSwitch() {
        settings().nudgesEnabled = false
        start(5)
        longPress("DON’T FORGET")
        shows("All 30 written.")
        compose.onNodeWithText("A quiet notification at 9:00").assertIsDisplayed()
        val switch = compose.onNode(isToggleable())
        switch.performClick()
        assertTrue(settings().nudgesEnabled)
        scenario!!.onActivity {
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(it).lastRequestedPermission.requestedPermissions.toList())
        }
        switch.performClick()
        assertFalse(settings().nudgesEnabled)
    }

    @Test
    fun dayThirtyOneShowsCompletionAndLongPressOpensSetup() {
        start(31)
        shows("30 / 30")
        shows("COMPLETE.")
        longPress()
        shows("Right now the app is on the completion screen.")
    }

    @Test
    fun pastTheEndEverythingIsErasedAndANewDateStartsAgain() {
        start(40)
        shows("The app has stopped working.")
        assertTrue(settings().finished)
        assertFalse(settings().hasOpenedBefore)
        longPress()
        shows("Right now the app has finished.")
        pickStartDay(3)
        assertFalse(settings().finished)
        compose.onNodeWithContentDescription("Back").performClick()
        shows(note(3).text)
    }

    @Test
    fun resumeResyncsTheDay() {
        start(5)
        shows(note(5).text)
        settings().startDate = startDateForDay(6)
        scenario!!.moveToState(Lifecycle.State.STARTED)
        scenario!!.moveToState(Lifecycle.State.RESUMED)
        idleMain()
        shows(note(6).text)
    }

    @Test
    fun systemBackReturnsToToday() {
        start(5)
        fun back() {
            compose.waitForIdle()
            scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            idleMain()
        }
        compose.onNodeWithContentDescription("The 30 day journey").performClick()
        back()
        shows("See you tomorrow")
        longPress("DON’T FORGET")
        back()
        shows("See you tomorrow")
        compose.onNodeWithContentDescription("The 30 day journey").performClick()
        compose.onNodeWithText("2").performClick()
        back()
        shows("See you tomorrow")
    }

    @Test
    fun previewStripStepsAndJumpsThroughTheDays() {
        start(5)
        shows("DAY 05")
        compose.onNodeWithText("▶").performClick()
        shows("DAY 06")
        shows(note(6).text)
        compose.onNodeWithText("DAY 30").performClick()
        shows("DAY 30 · BIRTHDAY")
        shows(note(30).text)
        compose.onNodeWithText("END").performClick()
        shows("The app has stopped working.")
        shows("DAY 32 · ENDED")
        compose.onNode(hasText("▶") and hasClickAction()).assertDoesNotExist()
        compose.onNodeWithText("BEFORE").performClick()
        shows("BEFORE DAY 1")
        compose.onNode(hasText("◀") and hasClickAction()).assertDoesNotExist()
        compose.onNodeWithText("DAY 1").performClick()
        compose.onNodeWithText("REPLAY").performClick()
        compose.onNode(openButton).performClick()
        shows(note(1).text)
        compose.onNodeWithText("HIDE").performClick()
        absent("DAY 01")
        compose.onNodeWithText("▴").performClick()
        shows("DAY 01")
    }
}
