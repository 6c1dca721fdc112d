package com.zenneren.widget.data

import com.zenneren.widget.core.Config
import com.zenneren.widget.core.DateEngine

/**
 * Source of message content. Purely local.
 *
 * Content carries no date; which notes are readable is derived from the current day.
 */
object MessageRepository {

    /** The note for [currentDay], or null if it is not readable. */
    fun today(currentDay: Int): Message? = messageFor(currentDay, currentDay)

    /**
     * The note for [day] — null unless [day] is between 1 and the highest accessible day
     * derived from [currentDay].
     */
    fun messageFor(day: Int, currentDay: Int): Message? {
        val ceiling = DateEngine.maxAccessibleDay(currentDay)
        // Messages.all is indexed by day - 1 (day 3 → index 2), so it must hold days 1..TOTAL_DAYS
        // in order.
        return if (day in 1..ceiling) Messages.all[day - 1] else null
    }

    /**
     * The notes already readable, oldest->newest: empty before day 1; days
     * 1..maxAccessibleDay(currentDay) otherwise.
     */
    fun unlocked(currentDay: Int): List<Message> {
        val cap = DateEngine.maxAccessibleDay(currentDay)
        // Before day 1 the cap is 0, and this returns an empty list.
        return if (cap < 1) emptyList()
        else Messages.all.take(cap)
    }

    /**
     * The full 30-day timeline. A day before the reading bound is PAST, exactly at it
     * TODAY, beyond it LOCKED.
     */
    fun journey(currentDay: Int): List<JourneyDay> {
        // Example: currentDay 12 → days 1–11 PAST, 12 TODAY, 13–30 LOCKED. Before the start every
        // day is LOCKED, and from day 30 on, day 30 stays TODAY.
        val max = DateEngine.maxAccessibleDay(currentDay)
        return (1..Config.TOTAL_DAYS).map { day ->
            val state = when {
                day < max -> DayState.PAST
                day == max -> DayState.TODAY
                else -> DayState.LOCKED
            }
            JourneyDay(dayNumber = day, state = state)
        }
    }

    /**
     * The next unread day and its author. Null when all 30 days are accessible.
     */
    fun nextUp(currentDay: Int): NextUp? {
        // Example: currentDay 0 → next is day 1; currentDay 30 or later → 31 → null.
        val next = DateEngine.maxAccessibleDay(currentDay) + 1
        if (next > Config.TOTAL_DAYS) return null
        val m = Messages.all[next - 1]
        return NextUp(dayNumber = next, friend = m.friend)
    }

    /**
     * Per-friend count of readable notes. Covers ALL FIVE friends at all times: a friend
     * with nothing readable yet maps to 0.
     */
    fun contributionProgress(currentDay: Int): Map<Friend, Int> {
        val readBy: Map<Friend, Int> = unlocked(currentDay).groupingBy { it.friend }.eachCount()
        // Friends with no readable note are absent from readBy and map to 0 here.
        return Friend.entries.associateWith { readBy[it] ?: 0 }
    }
}
