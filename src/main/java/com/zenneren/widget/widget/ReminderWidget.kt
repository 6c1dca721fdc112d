package com.zenneren.widget.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.unit.ColorProvider
import com.zenneren.widget.MainActivity
import com.zenneren.widget.R
import com.zenneren.widget.core.DateEngine
import com.zenneren.widget.core.JourneyPhase
import com.zenneren.widget.core.SettingsStore
import com.zenneren.widget.data.MessageRepository
import com.zenneren.widget.data.Messages
import com.zenneren.widget.ui.theme.Metrics
import com.zenneren.widget.ui.theme.Palette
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
            WidgetCard(currentDay = day)
        }
    }

    /**
     * Writes today's day into every pinned widget's per-instance state and
     * redraws all instances. Any failure is swallowed.
     */
    suspend fun refreshNow(context: Context) {
        val appContext = context.applicationContext
        try {
            val day = SettingsStore(appContext).currentDay()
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

/** The widget's small type (day line and attributions). */
private val SMALL_TYPE = Metrics.smallSize
private val PRIMARY_TYPE = Metrics.secondarySize

/**
 * The reminder card: background, tap to open the app, and the content for
 * the current phase of the journey.
 */
@Composable
internal fun WidgetCard(currentDay: Int) {
    // Tapping anywhere on the card opens the app.
    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(ImageProvider(R.drawable.widget_background))
            .clickable(actionStartActivity<MainActivity>())
            .padding(horizontal = CARD_PAD_H, vertical = CARD_PAD_V),
        contentAlignment = Alignment.TopStart,
    ) {
        // Each phase shows its own content; adding a phase needs a branch here.
        when (DateEngine.phaseFor(currentDay)) {
            JourneyPhase.NotStarted -> Waiting()
            JourneyPhase.Running -> TodaysMessage(currentDay)
            JourneyPhase.Completed -> Completion()
            JourneyPhase.Ended -> Ended()
        }
    }
}

private val CARD_PAD_H = 16.dp
private val CARD_PAD_V = 14.dp

// Vertical space taken by the rest of the card around the message; the
// message has to fit into the height that is left.
private val MESSAGE_FURNITURE = 149.dp

/**
 * Lays out [text] in the given font and size at [widthPx], ellipsizing
 * anything past [maxLines].
 */
private fun layoutText(
    context: Context,
    text: String,
    fontRes: Int,
    sizeSp: Float,
    color: Int,
    widthPx: Int,
    alignment: Layout.Alignment,
    maxLines: Int,
    lineSpacing: Float,
    letterSpacingEm: Float,
): StaticLayout {
    val density = context.resources.displayMetrics.density
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
        typeface = ResourcesCompat.getFont(context, fontRes)
        // Bitmap text is not scaled by the system, so the user's font scale is applied here by
        // hand. For example, 16sp at density 2.0 and scale 1.15 gives 36.8px.
        textSize = sizeSp * density * context.resources.configuration.fontScale
        this.color = color
        letterSpacing = letterSpacingEm
    }
    // StaticLayout needs a positive width, and a card narrower than its padding gives zero or
    // less. For example, 30dp minus 32dp is -2dp.
    return StaticLayout.Builder.obtain(text, 0, text.length, paint, widthPx.coerceAtLeast(1))
        .setAlignment(alignment)
        .setLineSpacing(0f, lineSpacing)
        .setMaxLines(maxLines)
        .setEllipsize(TextUtils.TruncateAt.END)
        .setIncludePad(false)
        .build()
}

/** Draws the layout into a bitmap the widget's Image can show. */
private fun StaticLayout.toBitmap(): Bitmap {
    // createBitmap rejects a zero size. The width is at least 1 from the builder, but an empty
    // layout can have zero height.
    val bitmap = Bitmap.createBitmap(
        width,
        height.coerceAtLeast(1),
        Bitmap.Config.ARGB_8888,
    )
    draw(Canvas(bitmap))
    return bitmap
}

/**
 * A text element rendered as a bitmap at the card's inner width, shrunk from
 * [size] toward [minSize] until it fits [maxLines] and, if given, the height
 * [fitInto].
 */
@Composable
private fun WidgetText(
    text: String,
    fontRes: Int,
    size: TextUnit,
    color: Color,
    alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
    maxLines: Int = 1,
    lineSpacing: Float = 1f,
    letterSpacing: Float = 0f,
    fitInto: Dp? = null,
    minSize: TextUnit = size,
    modifier: GlanceModifier = GlanceModifier,
) {
    val context = LocalContext.current
    val density = context.resources.displayMetrics.density
    val bitmap = fittedTextBitmap(
        context, text, fontRes,
        fromSp = size.value, toSp = minSize.value, color = color.toArgb(),
        widthPx = ((LocalSize.current.width - CARD_PAD_H * 2).value * density).toInt(),
        alignment = alignment,
        maxLines = maxLines, lineSpacing = lineSpacing, letterSpacingEm = letterSpacing,
        maxHeightPx = fitInto?.let { (it.value * density).toInt() } ?: Int.MAX_VALUE,
    )
    Image(
        provider = ImageProvider(bitmap),
        contentDescription = text,
        modifier = modifier,
        contentScale = ContentScale.Fit,
    )
}

/** Shrink a text layout from [fromSp] toward [toSp] until it fits the box (re-measures, never guesses). */
private fun fittedTextBitmap(
    context: Context,
    text: String,
    fontRes: Int,
    fromSp: Float,
    toSp: Float,
    color: Int,
    widthPx: Int,
    alignment: Layout.Alignment,
    maxLines: Int,
    lineSpacing: Float,
    letterSpacingEm: Float,
    maxHeightPx: Int,
): Bitmap {
    var size = fromSp
    fun layout() = layoutText(
        context, text, fontRes, size, color, widthPx, alignment, maxLines, lineSpacing, letterSpacingEm,
    )
    var tl = layout()
    // Shrinks in whole-sp steps, so with a fractional gap the last size can land up to 1sp under
    // toSp. If nothing fits by then, the ellipsized layout at that size is drawn anyway.
    while (size > toSp && (tl.lineCount > maxLines || tl.height > maxHeightPx)) {
        size -= 1f
        tl = layout()
    }
    return tl.toBitmap()
}

private val MESSAGE_SIZE = Metrics.widgetMessageSize

@Composable
private fun TopLine(dayNumber: Int) {
    // The day number, aligned to the right edge of the card.
    WidgetText(
        "DAY %02d".format(dayNumber),
        R.font.cinzel_decorative_bold,
        SMALL_TYPE,
        Palette.ink,
        modifier = GlanceModifier.fillMaxWidth().padding(bottom = 12.dp),
        letterSpacing = 0.18f,
        alignment = Layout.Alignment.ALIGN_OPPOSITE,
    )
}

private val RULE_WIDTH = Metrics.widgetRule

@Composable
internal fun Rule() {
    Box(
        modifier = GlanceModifier
            .width(RULE_WIDTH)
            .height(1.dp)
            .background(ColorProvider(Palette.inkGhost)),
    ) {}
}

@Composable
private fun TodaysMessage(currentDay: Int) {
    // A day with no stored message falls back to the waiting content instead of an empty card.
    val today = MessageRepository.today(currentDay) ?: return Waiting()

    Column(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.Vertical.Top,
        horizontalAlignment = Alignment.Horizontal.Start,
    ) {
        TopLine(today.dayNumber)
        // Together with the weighted spacer below the message, this shares the spare height around
        // the quote and message block.
        Spacer(GlanceModifier.defaultWeight())
        Image(
            provider = ImageProvider(R.drawable.widget_quote),
            contentDescription = null,
            modifier = GlanceModifier.size(Metrics.widgetQuoteWidth, Metrics.widgetQuoteHeight).padding(bottom = 8.dp),
            contentScale = ContentScale.Fit,
        )
        // The message may only use the height the rest of the card leaves over.
        val maxMessageHeight = (LocalSize.current.height - MESSAGE_FURNITURE)
        WidgetText(
            today.text,
            R.font.marcellus_df,
            MESSAGE_SIZE,
            Palette.ink,
            modifier = GlanceModifier.fillMaxWidth().padding(bottom = 14.dp),
            fitInto = maxMessageHeight,
            maxLines = 4,
            lineSpacing = 1.3f,
            minSize = Metrics.widgetMessageMinSize,
        )
        // Pushes the rule and attribution to the bottom of the card.
        Spacer(GlanceModifier.defaultWeight()) // rule (and the attribution under it) at the bottom
        Rule()
        Spacer(GlanceModifier.height(16.dp))
        WidgetText(today.attribution, R.font.marcellus_df, SMALL_TYPE, Palette.pinkInk, modifier = GlanceModifier.fillMaxWidth(), letterSpacing = 0.06f)
    }
}

@Composable
private fun Waiting() {
    Column(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.Vertical.Top,
        horizontalAlignment = Alignment.Horizontal.Start,
    ) {
        WaitingContent()
    }
}

@Composable
private fun Completion() {
    Column(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.Vertical.Top,
        horizontalAlignment = Alignment.Horizontal.Start,
    ) {
        CompletionContent()
    }
}

@Composable
private fun Ended() {
    Column(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.Vertical.Top,
        horizontalAlignment = Alignment.Horizontal.Start,
    ) {
        EndedContent()
    }
}

/** Before Day 1 (or a day with no note): the same ✦ the app's splash shows, centred. */
@Composable
private fun ColumnScope.WaitingContent() {
    Spacer(GlanceModifier.defaultWeight())
    WidgetText(
        "✦",
        R.font.marcellus_df,
        PRIMARY_TYPE,
        Palette.emerald,
        alignment = Layout.Alignment.ALIGN_CENTER,
        modifier = GlanceModifier.fillMaxWidth(),
    )
    Spacer(GlanceModifier.defaultWeight())
}

/** Day 31: the completion card. */
@Composable
private fun ColumnScope.CompletionContent() {
    WidgetText(Messages.Completion.TITLE, R.font.cinzel_decorative_bold, PRIMARY_TYPE, Palette.ink, modifier = GlanceModifier.fillMaxWidth())
    WidgetText(Messages.Completion.SUBTITLE, R.font.cinzel_decorative_bold, SMALL_TYPE, Palette.ink, letterSpacing = 0.18f, modifier = GlanceModifier.fillMaxWidth())
    WidgetText(Messages.Completion.LINE, R.font.marcellus_df, SMALL_TYPE, Palette.pinkInk, modifier = GlanceModifier.fillMaxWidth())
    Spacer(GlanceModifier.defaultWeight())
    WidgetText(
        Messages.Completion.BIRTHDAY,
        R.font.marcellus_df,
        PRIMARY_TYPE,
        Palette.ink,
        maxLines = 3,
        fitInto = 64.dp,
        minSize = Metrics.widgetMessageMinSize,
        modifier = GlanceModifier.fillMaxWidth(),
    )
    Spacer(GlanceModifier.defaultWeight())
    Rule()
    Spacer(GlanceModifier.height(10.dp))
    WidgetText(Messages.Completion.SIGNOFF, R.font.marcellus_df, SMALL_TYPE, Palette.pinkInk, maxLines = 3, modifier = GlanceModifier.fillMaxWidth())
}

/** Day 32 on: the journey is over. */
@Composable
private fun ColumnScope.EndedContent() {
    Spacer(GlanceModifier.defaultWeight())
    WidgetText(Messages.Ended.LINE_ONE, R.font.marcellus_df, PRIMARY_TYPE, Palette.ink, maxLines = 3, modifier = GlanceModifier.fillMaxWidth())
    Spacer(GlanceModifier.height(12.dp))
    Rule()
    Spacer(GlanceModifier.height(12.dp))
    WidgetText(Messages.Ended.LINE_TWO, R.font.marcellus_df, SMALL_TYPE, Palette.pinkInk, modifier = GlanceModifier.fillMaxWidth())
    Spacer(GlanceModifier.defaultWeight())
}
