/*
 * Drives MainActivity end to end under Robolectric: each test launches the board, acts through
 * Compose semantics and checks both the buttons shown and the lines written to sounds.txt. Buttons
 * are read by collecting clickable nodes that carry text and sorting them by top and then left, so
 * the list follows the grid's reading order. Saving happens off the main thread, so file checks
 * poll through awaitSaved. saved() gives null when no file was written, which tests use to show
 * that nothing was saved.
 */
package com.minerex.memeboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class BoardTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This is the same path the screen uses. Tests that expect null from saved() rely on the file
     * being absent when the test begins.
     */
    private val soundsFile = File(context.filesDir, "sounds.txt")
    private val defaults = listOf("Tone A", "Tone C", "Tone E", "Tone G")

    @Before
    fun mediaInfo() {
        // Every data source reports a 1000 ms duration and no preparation delay. prepare()
        // therefore succeeds even for a file that does not exist, and playback completes after one
        // second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * waitForIdle lets the first composition and the load effect settle before any assertion.
     */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java).also { rule.waitForIdle() }

    // The sound buttons' names, in the board's order.
    private fun shown() = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.config.getOrNull(SemanticsProperties.Text) != null }
        .sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
        .map { it.config[SemanticsProperties.Text].joinToString() }

    /**
     * Takes field 1 of each id|name|resId|path line and URI-decodes it, which is how a name
     * containing | or a newline fits on one line.
     */
    private fun saved() = if (soundsFile.exists()) soundsFile.readLines().map { Uri.decode(it.split("|")[1]) } else null

    // Waits for the list file that saveSounds writes off the main thread.
    private fun awaitSaved(names: List<String>) {
        // Makes up to 100 tries 50 ms apart, about five seconds in all, then a final assert that
        // reports the difference.
        repeat(100) {
            rule.waitForIdle()
            if (saved() == names) return
            Thread.sleep(50)
        }
        assertEquals(names, saved())
    }

    /**
     * The stop button is found by its content description among clickable nodes. The tests treat
     * its presence as the sign that a sound is playing.
     */
    private fun stopShown() = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Stop") }

    private fun editMode() = rule.onNodeWithContentDescription("Edit").performClick()

    @Test
    fun firstStartShowsTheDefaultSoundsAndAListFileShowsItsOwn() {
        val first = launch()
        assertEquals(defaults, shown())
        first.close()
        // The literal null marks an absent field, and the order of lines in the file becomes the
        // board's order.
        soundsFile.writeText("b|Bell|null|/x/bell.mp3\na|Airhorn|${R.raw.tone_a}|null")
        launch()
        assertEquals(listOf("Bell", "Airhorn"), shown())
    }

    @Test
    fun tapPlaysAndStopHidesTheStopButton() {
        launch()
        rule.onNodeWithText("Tone A").performClick()
        rule.waitForIdle()
        assertTrue(stopShown())
        rule.onNodeWithContentDescription("Stop").performClick()
        rule.waitForIdle()
        assertTrue(!stopShown())
    }

    @Test
    fun aCompletedSoundHidesTheStopButton() {
        launch()
        rule.onNodeWithText("Tone C").performClick()
        rule.waitForIdle()
        assertTrue(stopShown())
        // Advancing the main looper past the 1000 ms duration fires the completion listener.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        rule.waitForIdle()
        assertTrue(!stopShown())
    }

    @Test
    fun anAddedFilePlays() {
        // The file is never created; the media info provider makes any path playable.
        soundsFile.writeText("b|Bell|null|${File(context.filesDir, "bell.mp3").absolutePath}")
        launch()
        rule.onNodeWithText("Bell").performClick()
        rule.waitForIdle()
        assertTrue(stopShown())
    }

    @Test
    fun inEditModeATapPlaysNothingAndTheControlsShow() {
        launch()
        editMode()
        // In edit mode a tap must not start playback, so no stop button may appear.
        rule.onNodeWithText("Tone A").performClick()
        rule.waitForIdle()
        assertTrue(!stopShown())
        // There is one Rename control for each of the four default sounds.
        assertEquals(4, rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .count { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Rename") })
        rule.onNodeWithContentDescription("Add sound").assertExists()
        rule.onNodeWithContentDescription("Done").performClick()
        // The add button exists only in edit mode.
        rule.onNodeWithContentDescription("Add sound").assertDoesNotExist()
    }

    // Edit mode, the add button, and the picker answered with a file the test made.
    private fun pick(scenario: ActivityScenario<MainActivity>) {
        // Three known bytes let the add test compare the copy byte for byte.
        val picked = File(context.cacheDir, "picked.wav").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        editMode()
        rule.onNodeWithContentDescription("Add sound").performClick()
        scenario.onActivity {
            val shadow = shadowOf(it)
            val started = shadow.nextStartedActivityForResult
            assertEquals("audio/*", started.intent.type)
            shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        }
        rule.waitForIdle()
    }

    @Test
    fun addCopiesThePickedFileAndSavesIt() {
        pick(launch())
        rule.onNode(hasSetTextAction()).performTextInput("Bell")
        rule.onNodeWithText("Add").performClick()
        awaitSaved(defaults + "Bell")
        assertEquals(defaults + "Bell", shown())
        // The fourth field of the last saved line names the copied file, whose bytes must match
        // the picked ones.
        val copy = File(soundsFile.readLines().last().split("|")[3])
        assertEquals(listOf<Byte>(1, 2, 3), copy.readBytes().toList())
    }

    @Test
    fun aBlankNameAddsNothing() {
        pick(launch())
        // With no name typed, Add leaves the dialog open, so Cancel is needed to close it.
        rule.onNodeWithText("Add").performClick()
        rule.onNodeWithText("Cancel").performClick()
        assertEquals(defaults, shown())
        assertEquals(null, saved())
    }

    @Test
    fun renameShowsAndIsKeptAcrossStarts() {
        val scenario = launch()
        editMode()
        // Index 1 targets the second sound, and the next line confirms it by the field's text.
        rule.onAllNodesWithContentDescription("Rename")[1].performClick()
        // The new name holds the field separator and a newline, to show the save format keeps
        // them.
        rule.onNode(hasSetTextAction()).assert(hasText("Tone C")).performTextReplacement("Gong|2\nloud")
        rule.onNodeWithText("Rename").performClick()
        val renamed = listOf("Tone A", "Gong|2\nloud", "Tone E", "Tone G")
        awaitSaved(renamed)
        assertEquals(renamed, shown())
        // Relaunching shows the name is read back from the file and not just kept in state.
        scenario.close()
        launch()
        assertEquals(renamed, shown())
    }

    @Test
    fun deleteRemovesAndSaves() {
        launch()
        editMode()
        rule.onAllNodesWithContentDescription("Delete")[0].performClick()
        rule.onNodeWithText("Delete").performClick()
        // Subtracting from the list removes only the first element equal to the name.
        awaitSaved(defaults - "Tone A")
        assertEquals(defaults - "Tone A", shown())
    }

    @Test
    fun dismissingDeleteKeepsTheSound() {
        launch()
        editMode()
        rule.onAllNodesWithContentDescription("Delete")[0].performClick()
        rule.onNodeWithText("Cancel").performClick()
        rule.waitForIdle()
        assertEquals(defaults, shown())
        // Cancel leaves the list untouched, so no file is written.
        assertEquals(null, saved())
    }

    // Long press on the first sound, then drag it past the third one's centre.
    private fun dragFirstOntoThird() {
        val from = rule.onNodeWithText("Tone A").fetchSemanticsNode().boundsInRoot.center
        val to = rule.onNodeWithText("Tone E").fetchSemanticsNode().boundsInRoot.center
        // The zero move held for one second makes the press a long press before the pointer moves.
        // The drag then ends at Tone E's centre plus 20 px to the right, which puts the drop past
        // that centre.
        rule.onNodeWithText("Tone A").performTouchInput {
            down(center)
            moveBy(Offset.Zero, delayMillis = 1_000)
            moveBy(to - from + Offset(20f, 0f))
            up()
        }
        rule.waitForIdle()
    }

    @Test
    fun dragInEditModeReordersAndSaves() {
        launch()
        editMode()
        dragFirstOntoThird()
        // Tone A takes Tone E's slot, and the two sounds between them each move back one place.
        val moved = listOf("Tone C", "Tone E", "Tone A", "Tone G")
        awaitSaved(moved)
        assertEquals(moved, shown())
    }

    @Test
    fun outsideEditModeNothingDrags() {
        launch()
        dragFirstOntoThird()
        // Outside edit mode the gesture changes no order and writes no file.
        assertEquals(defaults, shown())
        assertEquals(null, saved())
    }
}
