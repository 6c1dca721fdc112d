package com.zenneren.widget.core

import java.time.LocalDate

/** Timing constants. */
object Config {
    /** Default real-world day 1, used when no start date is stored (see SettingsStore.startDate). */
    val DEFAULT_START_DATE: LocalDate = LocalDate.of(2026, 8, 30)

    /** Length of the journey. */
    const val TOTAL_DAYS = 30

    /** The reveal after the final note. */
    const val COMPLETION_DAY = 31

    /** Past day 31 the journey is over; once the computed day reaches this, the app
     *  ends and erases everything (see SettingsStore.endIfOver). */
    const val ENDED_DAY = TOTAL_DAYS + 2

    /** Local hour (24h) the one daily nudge notification is sent. */
    const val NUDGE_HOUR = 9
}
