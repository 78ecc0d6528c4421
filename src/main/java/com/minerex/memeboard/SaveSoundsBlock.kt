package com.minerex.memeboard

import java.io.File
import kotlin.io.writeText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Writes [list] to [soundsFile] off the main thread.
 */
internal fun saveSounds(scope: CoroutineScope, soundsFile: File, list: List<SoundItem>) {
    scope.launch(Dispatchers.IO, block = SaveSoundsBlock(list, soundsFile))
}

internal class SaveSoundsBlock(private val list: List<SoundItem>, private val soundsFile: File) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = list
        val soundsFile = soundsFile
        // One sound per line: id|name|resId|filePath
        var text: String = list.joinToString("\n") { "${it.id}|${it.name}|${it.resId ?: "null"}|${it.filePath ?: "null"}" }
        // Replaces the whole file each time rather than appending.
        soundsFile.writeText(text)
    }
}
