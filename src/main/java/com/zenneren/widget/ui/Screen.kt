package com.zenneren.widget.ui

/** The app's screens. */
sealed interface Screen {
    /**
     * Data objects compare by type and print by name, like PastDay does.
     */
    data object Setup : Screen
    data object Journey : Screen
    /** Today's message. */
    data object Today : Screen

    /** A past day's message. */
    data class PastDay(val dayNumber: Int) : Screen
}
