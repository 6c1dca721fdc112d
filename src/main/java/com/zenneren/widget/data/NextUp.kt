package com.zenneren.widget.data

/** The day and friend that come next. */
data class NextUp(val dayNumber: Int, val friend: Friend)
