package com.zenneren.widget.data

/** One cell of the 30-day timeline. */
data class JourneyDay(
    val dayNumber: Int,
    val state: DayState,
)
