package com.zenneren.widget.ui.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Les mesures d'un écran : tailles du texte et des ornements, pour l'app et le widget. */
object Metrics {
    /** Une phrase sur l'app. */
    val messageSize = 30.sp
    /**
     * A 46 line height over a 30 size gives about 1.53 line spacing.
     */
    val messageLine = 46.sp
    val secondarySize = 28.sp
    val smallSize = 17.sp

    /** Sur l'écran d'accueil. */
    val widgetMessageSize = 27.sp
    val widgetMessageMinSize = 19.sp

    /**
     * Both quote marks keep roughly the same shape: 42:29 ≈ 1.45 and 38:26 ≈ 1.46.
     */
    val quoteWidth = 42.dp
    val quoteHeight = 29.dp
    val widgetQuoteWidth = 38.dp
    val widgetQuoteHeight = 26.dp
    /** Chaque tronçon des petits traits de séparation. */
    val appRuleSegment = 32.dp
    val widgetRule = 50.dp
    /** Mesure de lecture d'un message sur l'app. */
    val appMessageMeasure = 300.dp
}
