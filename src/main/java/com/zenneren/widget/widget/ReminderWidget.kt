package com.zenneren.widget.widget

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.glance.currentState
import com.zenneren.widget.core.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Glance home-screen widget.
 *
 * Each update bakes the current day number into the widget's own Glance state
 * (per widget instance) and lets [WidgetCard] render it. [provideGlance] falls
 * back to the day from [SettingsStore] when no day has been stored yet, and
 * [refresh] re-bakes the day for every pinned instance.
 */
object ReminderWidget : GlanceAppWidget() {

    override val sizeMode: SizeMode.Exact = SizeMode.Exact

    internal val DAY_KEY = intPreferencesKey("current_day")

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Read once before composition, since the content lambda cannot call suspend functions;
        // this value stays fixed for the session.
        val fallbackDay = SettingsStore(context).currentDay()
        provideContent {
            val prefs = currentState<Preferences>()
            // Only instances never written by refreshNow fall back.
            val day = prefs[DAY_KEY] ?: fallbackDay
            WidgetCard(day = day)
        }
    }

    /**
     * Writes today's day into every pinned widget's per-instance state and
     * redraws all instances. Any failure is swallowed.
     */
    suspend fun refreshNow(context: Context) {
        val appContext = context.applicationContext
        // This read sits outside the try, so a failure here reaches the caller instead of being
        // swallowed.
        val day = SettingsStore(appContext).currentDay()
        try {
            val manager = GlanceAppWidgetManager(appContext)
            manager.getGlanceIds(ReminderWidget::class.java).forEach { glanceId ->
                updateAppWidgetState(appContext, glanceId) { it[DAY_KEY] = day }
            }
            // Redraw only after every instance's state is written, so each render reads the new
            // day rather than the previous one.
            ReminderWidget.updateAll(appContext)
        } catch (_: Throwable) {
            // Best-effort refresh; nothing actionable on failure.
        }
    }

    /**
     * Fire-and-forget widget refresh on a new background scope.
     */
    fun refresh(context: Context) {
        val appContext = context.applicationContext
        // Each call makes an unowned scope, so nothing cancels it.
        CoroutineScope(Dispatchers.Default).launch { refreshNow(appContext) }
    }
}
