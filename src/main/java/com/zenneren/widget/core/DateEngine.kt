package com.zenneren.widget.core

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Pure calendar logic. No Android dependencies, so it unit-tests on the JVM.
 *
 * Day model: startDate is day 1.
 */
object DateEngine {

    /** 1-based day number for [today] relative to [startDate] (zero or negative before start). */
    fun dayNumber(startDate: LocalDate, today: LocalDate): Int =
        (ChronoUnit.DAYS.between(startDate, today).toInt()) + 1

    /**
     * Branch order matters: 0 → NotStarted, 30 → Running, 31 → Completed, 32 (ENDED_DAY) and
     * beyond → Ended.
     */
    fun phaseFor(dayNumber: Int): JourneyPhase = when {
        dayNumber < 1                    -> JourneyPhase.NotStarted
        dayNumber <= Config.TOTAL_DAYS   -> JourneyPhase.Running
        // Equality, not a range, so only day 31 is Completed.
        dayNumber == Config.COMPLETION_DAY -> JourneyPhase.Completed
        else -> JourneyPhase.Ended
    }

    /**
     * Highest journey day (0..30) the viewer may read: [dayNumber] clamped at TOTAL_DAYS,
     * and 0 before day 1.
     */
    fun maxAccessibleDay(dayNumber: Int): Int = dayNumber.coerceIn(0, Config.TOTAL_DAYS)

    /**
     * Whole-number progress: the number of days reached, on a scale of TOTAL_DAYS (30),
     * never counting a not-yet-reached day.
     */
    fun daysCompleted(dayNumber: Int): Int = maxAccessibleDay(dayNumber)
}
