package com.zenneren.widget.data

/** Visual / interactive state of a single journey day as the UI sees it. */
enum class DayState {
    /** A day before the highest accessible day. */
    PAST,

    /** The highest accessible day. */
    TODAY,

    /** Any day past the last accessible one (still hidden). */
    LOCKED,
}
