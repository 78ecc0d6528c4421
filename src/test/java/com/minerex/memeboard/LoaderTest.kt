/*
 * Tests loadSounds on its own: it runs inside runBlocking against a temp file, and the test reads
 * the state value it fills. Main is replaced by an unconfined test dispatcher before each test and
 * restored afterwards, so any work loadSounds sends to Main runs at once.
 */
package com.minerex.memeboard

import androidx.compose.runtime.mutableStateOf
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LoaderTest {
    private val file = File.createTempFile("sounds", ".txt").apply { deleteOnExit() }
    /**
     * A single default with a fixed id can be compared exactly, unlike the screen's random ids.
     */
    private val defaults = listOf(SoundItem("d", "Default", 1, null))

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    private fun load(): List<SoundItem> {
        val sounds = mutableStateOf(emptyList<SoundItem>())
        runBlocking { loadSounds(file, sounds, defaults) }
        return sounds.value
    }

    @Test
    fun readsNullFieldsAndDropsMalformedLines() {
        // Only the first and third lines have all four fields. The text null becomes a Kotlin
        // null, while "broken line" and the three-field last line are dropped.
        file.writeText("a|Horn|7|null\nbroken line\nb|Bell|null|/f/bell.mp3\nc|x|1")
        assertEquals(listOf(SoundItem("a", "Horn", 7, null), SoundItem("b", "Bell", null, "/f/bell.mp3")), load())
    }

    @Test
    fun anEmptyFileIsAnEmptyBoardAndNoFileTheDefaults() {
        file.writeText("")
        assertEquals(emptyList<SoundItem>(), load())
        // An empty file gives an empty board; only a missing file brings in the defaults.
        file.delete()
        assertEquals(defaults, load())
    }
}
