/*
 * Adds a modifier that calls the given callback each time a long press is detected on the element.
 */
package com.zenneren.widget.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

fun Modifier.secretLongPress(onTriggered: () -> Unit): Modifier = pointerInput(Unit) {
    detectTapGestures(onLongPress = { onTriggered() })
}
