package com.zenneren.widget

import android.app.Application
import com.zenneren.widget.data.Messages
import com.zenneren.widget.widget.DayChangeScheduler
import com.zenneren.widget.widget.Nudges

/**
 * Boots the app process: nudge channel + midnight scheduler.
 */
class ZenneRenApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The notes are shipped in code — fail loud if the catalog is empty.
        check(Messages.all.isNotEmpty())
        // Runs before any nudge can be posted, so the channel exists when the first notification
        // goes out.
        Nudges.ensureChannel(this)                  // create the notification channel
        // Application.onCreate runs on every process start, so the next midnight is requested each
        // time the process comes up.
        DayChangeScheduler.scheduleNextMidnight(this) // re-fire once at the next day boundary
    }
}
