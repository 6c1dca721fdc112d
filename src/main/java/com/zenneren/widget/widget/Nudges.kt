package com.zenneren.widget.widget

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.zenneren.widget.MainActivity
import com.zenneren.widget.R
import com.zenneren.widget.core.SettingsStore
import com.zenneren.widget.data.MessageRepository

/** The daily nudge: one quiet notification a journey day carrying that day's note. */
object Nudges {
    const val CHANNEL_ID = "daily_nudge"
    internal const val ACTION_NUDGE = "com.zenneren.widget.action.NUDGE"
    private const val NOTIFICATION_ID = 1

    fun ensureChannel(context: Context) {
        val channel = NotificationChannel(CHANNEL_ID, "Daily nudge", NotificationManager.IMPORTANCE_DEFAULT)
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }

    /** Posts today's note while nudges are on, once per journey day, only on a day with a note. */
    fun postIfDue(context: Context) {
        val settings = SettingsStore(context)
        if (!settings.nudgesEnabled) return
        val day = settings.currentDay()
        if (day == settings.lastNudgedDay) return
        val message = MessageRepository.today(day) ?: return
        val open = PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.widget_quote)
            .setContentTitle(message.attribution)
            .setContentText(message.text)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notification)
        settings.lastNudgedDay = day
    }
}
