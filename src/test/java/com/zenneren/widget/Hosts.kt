package com.zenneren.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT
import android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH
import android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT
import android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.zenneren.widget.core.SettingsStore
import com.zenneren.widget.ui.components.startDateForDay
import com.zenneren.widget.widget.ReminderWidgetReceiver
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The test host: what the platform and the home screen do around the app. */
val app: Application get() = ApplicationProvider.getApplicationContext()

fun settings() = SettingsStore(app)

/** Stores a start date that makes today [day] (as Setup or the preview strip would) and launches from the icon. */
fun launchAt(day: Int, openedBefore: Boolean = true): ActivityScenario<MainActivity> {
    settings().startDate = startDateForDay(day)
    settings().hasOpenedBefore = openedBefore
    return ActivityScenario.launch(launcherIntent())
}

/** What tapping the launcher icon sends. */
fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)

/** The splash's open button: the one clickable node with no text and no label. */
val openButton = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
    SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)

fun ComposeTestRule.texts(): List<String> =
    onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

fun savePng(bitmap: Bitmap, name: String): File {
    val out = File("target/screenshots/$name").apply { parentFile!!.mkdirs() }
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return out
}

/** The home screen: WorkManager started as androidx.startup would, the widget placed through its receiver. */
object HomeScreen {
    private const val SIZE_DP = 250
    private val awm get() = AppWidgetManager.getInstance(app)
    private val provider get() = ComponentName(app, ReminderWidgetReceiver::class.java)

    /** Robolectric starts no manifest ContentProvider, so WorkManager (which Glance renders through) is started here. */
    fun startWorkManager(context: Context = app) {
        val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    /** Binds widget [id] as a launcher does and sends it APPWIDGET_UPDATE. */
    fun place(id: Int) {
        val px = (SIZE_DP * app.resources.displayMetrics.density).toInt()
        val info = AppWidgetProviderInfo().apply {
            provider = this@HomeScreen.provider
            minWidth = px; minHeight = px
            initialLayout = R.layout.glance_default_loading_layout
        }
        shadowOf(awm).addBoundWidget(id, info)
        // The cell the launcher gave it, in dp, as a launcher reports it.
        awm.updateAppWidgetOptions(id, Bundle().apply {
            for (key in listOf(OPTION_APPWIDGET_MIN_WIDTH, OPTION_APPWIDGET_MAX_WIDTH, OPTION_APPWIDGET_MIN_HEIGHT, OPTION_APPWIDGET_MAX_HEIGHT)) putInt(key, SIZE_DP)
        })
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)),
        )
    }

    /** Waits until widget [id] shows an image labelled [label] (or any label) and returns the labels. */
    fun waitFor(id: Int, label: String? = null, timeoutMs: Long = 20_000): List<String> {
        val deadline = System.currentTimeMillis() + timeoutMs
        var seen: List<String> = emptyList()
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val views = shadowOf(awm).getViewFor(id)?.let(::allViews).orEmpty()
            seen = views.mapNotNull { it.contentDescription?.toString() }
            if (if (label == null) seen.isNotEmpty() else label in seen) return seen
            Thread.sleep(50)
        }
        throw AssertionError("widget $id never showed '$label'; it shows $seen")
    }

    /** Taps widget [id] where the card takes clicks. */
    fun tap(id: Int) = allViews(shadowOf(awm).getViewFor(id)).first { it.hasOnClickListeners() }.performClick()

    /** Draws widget [id] in its cell. */
    fun draw(id: Int): Bitmap {
        val host = shadowOf(awm).getViewFor(id)
        val px = (SIZE_DP * app.resources.displayMetrics.density).toInt()
        host.measure(View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY))
        host.layout(0, 0, px, px)
        return Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888).also { host.draw(Canvas(it)) }
    }

    private fun allViews(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)
}
