package com.zenneren.widget

import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import com.zenneren.widget.core.Config
import com.zenneren.widget.data.Messages
import com.zenneren.widget.ui.components.startDateForDay
import com.zenneren.widget.widget.DayChangeReceiver
import com.zenneren.widget.widget.DayChangeScheduler
import com.zenneren.widget.widget.Nudges
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlarmAndNotificationTest {
    private val alarmManager get() = app.getSystemService(AlarmManager::class.java)!!
    private val alarms get() = shadowOf(alarmManager)
    private val notifications get() = app.getSystemService(NotificationManager::class.java)!!
    private val shade get() = shadowOf(notifications)

    private fun alarm(action: String): ScheduledAlarm =
        alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == action }

    private fun localTime(alarm: ScheduledAlarm) = Instant.ofEpochMilli(alarm.triggerAtTime).atZone(ZoneId.systemDefault())

    /** The alarm clock rings: the alarm goes off and its own intent is delivered to its receiver. */
    private fun ring(action: String) {
        val operation = alarm(action).operation!!
        alarmManager.cancel(operation)
        app.sendBroadcast(shadowOf(operation).savedIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun appStartSchedulesMidnightAndNudgeAlarmsAndTheChannel() {
        // Robolectric created ZenneRenApplication from the manifest, as a process start does.
        val midnight = localTime(alarm(MIDNIGHT))
        assertEquals(LocalTime.MIDNIGHT, midnight.toLocalTime())
        assertEquals(ZonedDateTime.now().toLocalDate().plusDays(1), midnight.toLocalDate())
        val nudge = localTime(alarm(NUDGE))
        assertEquals(LocalTime.of(Config.NUDGE_HOUR, 0), nudge.toLocalTime())
        assertTrue(nudge.isAfter(ZonedDateTime.now()) && nudge.isBefore(ZonedDateTime.now().plusDays(1)))
        assertEquals(DayChangeReceiver::class.java.name, shadowOf(alarm(MIDNIGHT).operation).savedIntent.component!!.className)
        assertNotNull(notifications.getNotificationChannel(Nudges.CHANNEL_ID))
    }

    @Test
    fun midnightRefreshesTheWidgetAndSchedulesTheNext() {
        HomeScreen.startWorkManager()
        settings().startDate = startDateForDay(5)
        HomeScreen.place(3)
        HomeScreen.waitFor(3, "DAY 05")
        settings().startDate = startDateForDay(6)
        ring(MIDNIGHT)
        HomeScreen.waitFor(3, "DAY 06")
        assertEquals(LocalTime.MIDNIGHT, localTime(alarm(MIDNIGHT)).toLocalTime())
    }

    @Test
    fun midnightPastTheCompletionDayEndsTheJourney() {
        settings().startDate = startDateForDay(Config.ENDED_DAY)
        ring(MIDNIGHT)
        assertTrue(settings().finished)
        assertEquals(Config.ENDED_DAY, settings().currentDay())
    }

    @Test
    fun nudgePostsTodaysNoteOnceADayAndOnlyWhileOn() {
        settings().startDate = startDateForDay(5)
        ring(NUDGE)
        val posted = shade.allNotifications.single()
        assertEquals(Messages.all[4].text, shadowOf(posted).contentText)
        assertEquals(Messages.all[4].attribution, shadowOf(posted).contentTitle)
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        assertEquals(5, settings().lastNudgedDay)

        notifications.cancelAll()
        ring(NUDGE)
        assertEquals(0, shade.size())

        settings().startDate = startDateForDay(6)
        settings().nudgesEnabled = false
        ring(NUDGE)
        assertEquals(0, shade.size())
    }

    @Test
    fun nudgeSkipsDaysWithoutANote() {
        for (day in listOf(0, Config.COMPLETION_DAY)) {
            settings().startDate = startDateForDay(day)
            ring(NUDGE)
        }
        assertEquals(0, shade.size())
    }

    @Test
    fun millisUntilNextMidnightLandsOnTheNextLocalMidnight() {
        val before = Instant.now().toEpochMilli()
        val millis = DayChangeScheduler.millisUntilNextMidnight()
        val midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertTrue(millis in 1..86_400_000L)
        assertTrue(abs(before + millis - midnight) < 1_000)
    }

    private companion object {
        const val MIDNIGHT = "com.zenneren.widget.action.MIDNIGHT"
        const val NUDGE = "com.zenneren.widget.action.NUDGE"
    }
}
