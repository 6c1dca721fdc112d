package com.zenneren.widget.ui.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Les mesures d'un écran : tailles du texte et des ornements, pour l'app et le widget. */
object Metrics {
    /** Une phrase sur l'app. */
    val MessageSize = 30.sp
    /**
     * A 46 line height over a 30 size gives about 1.53 line spacing.
     */
    val MessageLine = 46.sp
    val SecondarySize = 28.sp
    val SmallSize = 17.sp

    /** Sur l'écran d'accueil. */
    val WidgetMessageSize = 27.sp
    val WidgetMessageMinSize = 19.sp

    /**
     * Both quote marks keep roughly the same shape: 42:29 ≈ 1.45 and 38:26 ≈ 1.46.
     */
    val QuoteWidth = 42.dp
    val QuoteHeight = 29.dp
    val WidgetQuoteWidth = 38.dp
    val WidgetQuoteHeight = 26.dp
    /** Chaque tronçon des petits traits de séparation. */
    val AppRuleSegment = 32.dp
    val WidgetRule = 50.dp
    /** Mesure de lecture d'un message sur l'app. */
    val AppMessageMeasure = 300.dp
}
