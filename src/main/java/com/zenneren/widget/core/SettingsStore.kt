package com.zenneren.widget.core

import android.content.Context
import android.content.SharedPreferences
import java.time.LocalDate
import java.time.format.DateTimeParseException

/**
 * Tiny persistence for the handful of things the app needs to REMEMBER across launches:
 * the start date (current day is derived from it), whether nudges are ON, whether the app
 * was opened before, the last day a nudge was sent, the highest day reached and whether the
 * journey has finished.
 *
 * Backed by SharedPreferences (writes via apply). Opened through the application context so
 * every caller reads the same state. Default start = Config.DEFAULT_START_DATE. Changing the
 * date resets progress.
 */
class SettingsStore(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** The real-world date that is JOURNEY DAY 1. Setting this resets progress. */
    var startDate: LocalDate
        get() {
            // With no stored value the default is returned but not written, so nothing is saved
            // until the setter runs.
            val stored = prefs.getString(KEY_START_DATE, null) ?: return Config.DEFAULT_START_DATE
            // An unparsable value also falls back instead of throwing; the setter writes the ISO
            // form that parse reads.
            return try { LocalDate.parse(stored) } catch (e: DateTimeParseException) { Config.DEFAULT_START_DATE }
        }
        set(value) {
            // New start ⇒ start fresh from Day 1.
            prefs.edit()
                .putString(KEY_START_DATE, value.toString())
                .putInt(KEY_HIGH_WATER_DAY, 0)
                .putInt(KEY_LAST_NUDGED_DAY, 0)
                .putBoolean(KEY_FINISHED, false)
                .apply()
        }

    /** Daily nudge toggle. Default ON. */
    var nudgesEnabled: Boolean
        get() = prefs.getBoolean(KEY_NUDGES, true)
        set(value) = prefs.edit().putBoolean(KEY_NUDGES, value).apply()

    /** Whether the user has opened the app before. Default false. */
    var hasOpenedBefore: Boolean
        get() = prefs.getBoolean(KEY_HAS_OPENED, false)
        set(value) = prefs.edit().putBoolean(KEY_HAS_OPENED, value).apply()

    /** The last journey day a nudge was posted for, so a day only nudges once. */
    var lastNudgedDay: Int
        get() = prefs.getInt(KEY_LAST_NUDGED_DAY, 0)
        set(value) = prefs.edit().putInt(KEY_LAST_NUDGED_DAY, value).apply()

    /** Today's real-world date. */
    fun today(): LocalDate = LocalDate.now()

    /** The date-derived day (no persistence). */
    fun computedDay(): Int = DateEngine.dayNumber(startDate, today())

    /**
     * The CURRENT journey day: DATE-DERIVED and MONOTONIC. A day that has arrived STAYS
     * arrived: [KEY_HIGH_WATER_DAY] persists the high-water mark, and the result is
     * `max(computedFromDate, persisted high-water)`. Once the journey has finished,
     * [KEY_FINISHED] freezes it at ENDED_DAY.
     */
    fun currentDay(): Int {
        // Checked first because endAndErase cleared the start date, which would otherwise read as
        // the default again.
        if (finished) return Config.ENDED_DAY
        val computed = computedDay()
        val high = prefs.getInt(KEY_HIGH_WATER_DAY, 0)
        // Only days 1..ENDED_DAY move the mark, so a pre-start negative day is never stored.
        // Example: high 5, computed 7 → 7 is saved and returned.
        if (computed in 1..Config.ENDED_DAY && computed > high) {
            // Crossed into a NEW day: advance the high-water.
            prefs.edit().putInt(KEY_HIGH_WATER_DAY, computed).apply()
            return computed
        }
        // A clock moved back cannot lower the day: high 7, computed 4 → 7. Before the start date,
        // high 0 and computed -3 → 0.
        return maxOf(computed, high)
    }

    /** Current overall lifecycle phase. */
    fun phase(): JourneyPhase = DateEngine.phaseFor(currentDay())

    /** True once the journey has ended and everything was erased. */
    val finished: Boolean get() = prefs.getBoolean(KEY_FINISHED, false)

    /**
     * The journey's END: erase every stored value, keeping only [KEY_FINISHED].
     * Idempotent via the guard.
     */
    fun endAndErase() {
        // Keeps a second call from clearing again after the flag is set.
        if (finished) return
        // SharedPreferences applies clear() before the puts in the same edit, whatever the call
        // order, so the finished flag survives the wipe.
        prefs.edit().clear().putBoolean(KEY_FINISHED, true).apply()
    }

    /**
     * Ends the journey for good once the date-derived day reaches [Config.ENDED_DAY].
     */
    fun endIfOver() {
        // Uses the date-derived day, not currentDay, so only the calendar can end the journey.
        if (finished || computedDay() < Config.ENDED_DAY) return
        endAndErase()
    }

    private companion object {
        /**
         * These strings name the stored values; renaming one loses what is already saved under it.
         */
        const val NAME = "dont_forget_settings"
        const val KEY_START_DATE = "start_date"
        const val KEY_NUDGES = "nudges_enabled"
        const val KEY_HAS_OPENED = "has_opened_before"
        const val KEY_LAST_NUDGED_DAY = "last_nudged_day"
        /** Highest day the date-derived current day has ever reached; monotonicity anchor. */
        const val KEY_HIGH_WATER_DAY = "high_water_day"
        const val KEY_FINISHED = "finished"
    }
}
