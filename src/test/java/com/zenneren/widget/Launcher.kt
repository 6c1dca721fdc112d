package com.zenneren.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a phone would, with Robolectric as the phone: `mvn -B test -Dtest=Launcher`.
 * Not a test (left out of the default run): it prints what the screen shows and saves
 * target/screenshots/app.png and widget.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launcher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        HomeScreen.startWorkManager()
        // Robolectric has already created ZenneRenApplication from the manifest; now the icon is tapped.
        val scenario = ActivityScenario.launch<MainActivity>(launcherIntent())
        // The first open waits on its open button, as a person would tap it; later opens clear by themselves.
        if (compose.onAllNodes(openButton).fetchSemanticsNodes().isNotEmpty()) compose.onNode(openButton).performClick()
        compose.mainClock.advanceTimeBy(2_000)
        compose.waitForIdle()
        println("On screen: " + compose.texts().joinToString(" | "))
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            println("Screen: " + savePng(bitmap, "app.png").absolutePath)
        }

        HomeScreen.place(1)
        println("Widget: " + HomeScreen.waitFor(1).joinToString(" | "))
        println("Widget picture: " + savePng(HomeScreen.draw(1), "widget.png").absolutePath)
    }
}
