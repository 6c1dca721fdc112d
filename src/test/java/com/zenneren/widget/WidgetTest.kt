/*
 * Drives the home-screen widget under Robolectric with native graphics: a widget is placed on an
 * id, its labels are awaited, and the tests check the day's note, the MainActivity launch on tap,
 * and how the card changes as the start date moves through the phases.
 */
package com.zenneren.widget

import com.zenneren.widget.data.Messages
import com.zenneren.widget.ui.components.startDateForDay
import com.zenneren.widget.widget.ReminderWidget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetTest {
    /**
     * WorkManager is started before each test, ahead of any placing or refreshing.
     */
    @Before
    fun startHost() = HomeScreen.startWorkManager()

    @Test
    fun placedWidgetShowsTheDaysNoteAndOpensTheApp() {
        settings().startDate = startDateForDay(5)
        HomeScreen.place(7)
        // Day 5 shows the fifth note, index 4, under the label DAY 05.
        val labels = HomeScreen.waitFor(7, "DAY 05")
        val note = Messages.all[4]
        assertTrue(labels.toString(), note.text in labels && note.attribution in labels)
        savePng(HomeScreen.draw(7), "widget-day5.png")

        HomeScreen.tap(7)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun cardFollowsThePhaseOnRefresh() {
        HomeScreen.place(8)
        HomeScreen.waitFor(8)
        // Day 0 shows the ✦ mark, 6 a day card, 31 the completion lines and 32 the ended lines;
        // waitFor waits on the first label of each.
        val phases = listOf(
            0 to listOf("✦"),
            6 to listOf("DAY 06", Messages.all[5].text),
            31 to listOf(Messages.Completion.TITLE, Messages.Completion.SUBTITLE, Messages.Completion.BIRTHDAY, Messages.Completion.SIGNOFF),
            32 to listOf(Messages.Ended.LINE_ONE, Messages.Ended.LINE_TWO),
        )
        for ((day, expected) in phases) {
            settings().startDate = startDateForDay(day)
            // refreshNow is a suspend call, so runBlocking finishes it before the labels are read.
            runBlocking { ReminderWidget.refreshNow(app) }
            val labels = HomeScreen.waitFor(8, expected.first())
            assertTrue("day $day: $labels", labels.containsAll(expected))
        }
    }
}
