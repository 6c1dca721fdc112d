package com.zenneren.widget.core

/** Overall lifecycle state of the journey, derived from the current day. */
enum class JourneyPhase {
    /** Before Day 1. Journey hasn't started yet. */
    NotStarted,

    /** Days 1-30. */
    Running,

    /** Day 31. The completion day. */
    Completed,

    /** Past Day 31. Post-journey state; no further notes. */
    Ended,
}
