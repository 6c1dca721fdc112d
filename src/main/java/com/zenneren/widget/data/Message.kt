package com.zenneren.widget.data

/**
 * ONE entry in the message model.
 *
 * Carries no date; MessageRepository decides which notes are readable.
 */
data class Message(
    /** Journey day of the note. */
    val dayNumber: Int,
    val friend: Friend,
    val text: String,
) {
    /** The author's display name. */
    val attribution: String get() = friend.displayName
}
