package com.zenneren.widget.data

/**
 * The five friends who write the notes.
 *
 * Attribution is shown as the friend's display name. Which friend writes which day is
 * authored in [Messages] and is NOT derived from this enum.
 */
enum class Friend(val id: String, val displayName: String) {
    EHTE("F1", "Avery"),
    SAM("F2", "Blake"),
    RIJU("F3", "Casey"),
    NIKKY("F4", "Dana"),
    KAVISH("F5", "Ellis");

    companion object {
        /**
         * Looks up by the id string, not the enum name; an unknown id yields null.
         */
        fun byId(id: String): Friend? = entries.firstOrNull { it.id == id }
    }
}
