package com.zenneren.widget.ui

import com.zenneren.widget.core.JourneyPhase

/**
 * The screen plus the phase and current day it is shown in.
 */
private data class ScreenKey(val screen: Screen, val phase: JourneyPhase, val currentDay: Int)
