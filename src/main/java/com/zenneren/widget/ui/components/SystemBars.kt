package com.zenneren.widget.ui.components

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Bascule les icônes de la barre d'état (horloge, batterie…) en foncé quand
 * [dark] est vrai ; à la sortie, elles repassent en foncé.
 */
@Composable
fun StatusBarIcons(dark: Boolean) {
    val view = LocalView.current
    // Layout previews have no real window, so the bars are left untouched.
    if (view.isInEditMode) return
    DisposableEffect(view, dark) {
        val controller = view.context.findActivity()?.let { WindowCompat.getInsetsController(it.window, view) }
        controller?.isAppearanceLightStatusBars = dark
        // Leaving the screen always restores dark icons, whatever was set before.
        onDispose { controller?.isAppearanceLightStatusBars = true }
    }
}

/**
 * Unwraps ContextWrapper layers until an Activity is found, or null if there is none.
 */
private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
