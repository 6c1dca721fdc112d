package com.zenneren.widget.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenneren.widget.R

/** Titres et chiffres : la police décorative. */
private val Decorative = FontFamily(Font(R.font.cinzel_decorative_bold, FontWeight.Bold))

/** Texte courant : les messages, les noms, les explications. */
private val Reading = FontFamily(Font(R.font.marcellus_df))

/** The styles the screens read; the others keep the Material 3 defaults. */
val appTypography = Typography(
    displayLarge = TextStyle(fontFamily = Decorative, fontWeight = FontWeight.Bold, fontSize = 34.sp, lineHeight = 44.sp),
    headlineMedium = TextStyle(fontFamily = Reading, fontSize = Metrics.secondarySize, lineHeight = 36.sp),
    headlineSmall = TextStyle(fontFamily = Reading, fontSize = 24.sp, lineHeight = 32.sp),
    titleLarge = TextStyle(fontFamily = Decorative, fontWeight = FontWeight.Bold, fontSize = 26.sp, lineHeight = 32.sp),
    titleMedium = TextStyle(fontFamily = Decorative, fontWeight = FontWeight.Bold, fontSize = 18.sp, lineHeight = 24.sp, letterSpacing = 1.sp),
    titleSmall = TextStyle(fontFamily = Reading, fontSize = Metrics.smallSize, lineHeight = 22.sp),
    bodyLarge = TextStyle(fontFamily = Reading, fontSize = Metrics.smallSize, lineHeight = 24.sp),
    bodyMedium = TextStyle(fontFamily = Reading, fontSize = 14.sp, lineHeight = 20.sp),
    labelSmall = TextStyle(fontFamily = Decorative, fontWeight = FontWeight.Bold, fontSize = 12.sp, lineHeight = 16.sp, letterSpacing = 1.6.sp),
)
