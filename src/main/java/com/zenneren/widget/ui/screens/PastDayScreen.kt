package com.zenneren.widget.ui.screens

import androidx.compose.runtime.Composable
import com.zenneren.widget.data.Message

/** A day already unlocked, read again from the journey; the back arrow returns there. */
@Composable
fun PastDayScreen(item: Message, onBack: () -> Unit) {
    MessagePage(
        message = item,
        topBar = { BackHeader("DAY %02d".format(item.dayNumber), onBack) },
    ) {}
}
