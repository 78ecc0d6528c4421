/*
 * Runs the app once without a device and reports through the process exit code. The single test
 * waits for the board, renders the window into a PNG and prints the button names.
 */
package com.minerex.memeboard

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (not a test, asserts nothing): launches MainActivity under Robolectric, which stands in
 * for the device, waits until the board shows, writes target/board.png and prints the names shown.
 */
fun main() {
    val result = JUnitCore.runClasses(BoardStart::class.java)
    // Each failure's stack trace is printed before the exit code reports the outcome.
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BoardStart {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val names = {
            rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        }
        // Waits up to ten seconds for the load effect to fill the board, since clickable text
        // nodes appear only once sounds exist.
        rule.waitUntil(10_000) { names().isNotEmpty() }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and target must already exist for the
        // stream to open.
        File("target/board.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/board.png; the board shows:")
        names().forEach { println("  $it") }
    }
}
