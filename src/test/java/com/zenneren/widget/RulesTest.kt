/*
 * Checks the day rules with Robolectric: DateEngine turns a start date and today into a day number
 * and phase, the stored settings keep the day from sliding back and clear themselves at the end,
 * and MessageRepository decides which notes a day may show. Tests get settings through settings()
 * and plant or read raw keys in the dont_forget_settings preferences.
 */
package com.zenneren.widget

import android.content.Context
import com.zenneren.widget.core.Config
import com.zenneren.widget.core.DateEngine
import com.zenneren.widget.core.JourneyPhase
import com.zenneren.widget.data.DayState
import com.zenneren.widget.data.Friend
import com.zenneren.widget.data.MessageRepository
import com.zenneren.widget.data.Messages
import com.zenneren.widget.ui.components.startDateForDay
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the jobs rest on: day numbers and phases, the stored day, and which notes are readable. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * A getter, so each use asks app for the preferences again instead of keeping one instance.
     */
    private val prefs get() = app.getSharedPreferences("dont_forget_settings", Context.MODE_PRIVATE)

    @Test
    fun dayNumbersAndPhases() {
        val start = LocalDate.of(2026, 2, 27)
        assertEquals(1, DateEngine.dayNumber(start, start))
        // Counting is inclusive: Feb 27 is day 1, Feb 28 day 2 and Mar 1 day 3, and two days
        // before the start gives -1, so day 0 is the eve.
        assertEquals(3, DateEngine.dayNumber(start, LocalDate.of(2026, 3, 1)))
        assertEquals(-1, DateEngine.dayNumber(start, start.minusDays(2)))
        // Up to 0 is NotStarted, 1 to 30 Running, only 31 Completed, and 32 onward Ended.
        val phases = mapOf(
            -3 to JourneyPhase.NotStarted, 0 to JourneyPhase.NotStarted, 1 to JourneyPhase.Running,
            30 to JourneyPhase.Running, 31 to JourneyPhase.Completed, 32 to JourneyPhase.Ended, 400 to JourneyPhase.Ended,
        )
        phases.forEach { (day, phase) -> assertEquals("day $day", phase, DateEngine.phaseFor(day)) }
        // Clamped to 0..30: -4 gives 0, 12 stays 12, and both 31 and 90 give 30.
        assertEquals(listOf(0, 0, 12, 30, 30), listOf(-4, 0, 12, 31, 90).map(DateEngine::maxAccessibleDay))
    }

    @Test
    fun storedDayNeverGoesBackUntilANewStartDate() {
        val settings = settings()
        settings.startDate = startDateForDay(7)
        assertEquals(7, settings.currentDay())
        // With the start date unchanged, the planted 9 beats the computed 7, so the higher value
        // is reported.
        prefs.edit().putInt("high_water_day", 9).apply() // a clock that was ahead, now set back
        assertEquals(9, settings.currentDay())
        // A new start date drops the old mark, so day 4 is reported although 9 was stored.
        settings.startDate = startDateForDay(4)
        assertEquals(4, settings.currentDay())
        // A start two days ahead would be day -2, but the day is reported as 0.
        settings.startDate = startDateForDay(-2)
        assertEquals(0, settings.currentDay())
    }

    @Test
    fun startDateFallsBackToTheDefault() {
        assertEquals(Config.DEFAULT_START_DATE, settings().startDate)
        // A value that cannot be parsed as a date falls back just like a missing one.
        prefs.edit().putString("start_date", "not a date").apply()
        assertEquals(Config.DEFAULT_START_DATE, settings().startDate)
    }

    @Test
    fun theEndErasesAllButFinishedAndANewDateStartsAgain() {
        val settings = settings()
        settings.startDate = startDateForDay(31)
        settings.nudgesEnabled = false
        settings.hasOpenedBefore = true
        // Day 31 is Completed, not Ended, so endIfOver leaves finished false.
        settings.endIfOver()
        assertFalse(settings.finished)
        settings.startDate = startDateForDay(Config.ENDED_DAY)
        settings.endIfOver()
        assertTrue(settings.finished)
        // Only the finished key survives, so nudgesEnabled reads true again, while the day still
        // reads ENDED_DAY.
        assertEquals(setOf("finished"), prefs.all.keys)
        assertEquals(Config.ENDED_DAY, settings.currentDay())
        assertTrue(settings.nudgesEnabled)
        // Setting a new start date clears finished and counts from it again.
        settings.startDate = startDateForDay(2)
        assertFalse(settings.finished)
        assertEquals(2, settings.currentDay())
    }

    @Test
    fun readableNotesFollowTheDay() {
        // Days 1 to 30 map to Messages.all[day - 1]; day 0 and day 31 have no note.
        assertNull(MessageRepository.today(0))
        assertEquals(Messages.all[11], MessageRepository.today(12))
        assertNull(MessageRepository.today(31))
        // Note 30 is readable on day 40, note 13 is not yet on day 12, and note 0 never is.
        assertEquals(Messages.all[29], MessageRepository.messageFor(30, 40))
        assertNull(MessageRepository.messageFor(13, 12))
        assertNull(MessageRepository.messageFor(0, 12))
        assertEquals(emptyList<Any>(), MessageRepository.unlocked(0))
        assertEquals(Messages.all.take(12), MessageRepository.unlocked(12))
    }

    @Test
    fun journeyNextUpAndContributions() {
        val states = MessageRepository.journey(12).map { it.state }
        // Thirty entries for day 12: days 1 to 11 past, 12 today and 13 to 30 locked.
        assertEquals(List(11) { DayState.PAST } + DayState.TODAY + List(18) { DayState.LOCKED }, states)
        assertTrue(MessageRepository.journey(0).all { it.state == DayState.LOCKED })
        assertEquals(DayState.TODAY, MessageRepository.journey(31).last().state)
        assertEquals(1, MessageRepository.nextUp(0)!!.dayNumber)
        // The next note after day 12 is index 12, the one for day 13; after day 30 there is none.
        assertEquals(Messages.all[12].friend, MessageRepository.nextUp(12)!!.friend)
        assertNull(MessageRepository.nextUp(30))
        val zero = MessageRepository.contributionProgress(0)
        assertEquals(Friend.entries.toSet(), zero.keys)
        assertTrue(zero.values.all { it == 0 })
        // Every friend starts at 0 and reads 6 by day 30.
        assertTrue(MessageRepository.contributionProgress(30).values.all { it == 6 })
    }
}
