package com.minerex.memeboard

import android.net.Uri
import java.io.File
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
        // One sound per line: id|name|resId|filePath, the name percent-encoded so that a | or a
        // line break in it stays inside its field.
        val text = list.joinToString("\n") { "${it.id}|${Uri.encode(it.name)}|${it.resId ?: "null"}|${it.filePath ?: "null"}" }
        // Replaces the whole file each time rather than appending.
        soundsFile.writeText(text)
    }
}
