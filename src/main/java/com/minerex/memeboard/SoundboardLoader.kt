package com.minerex.memeboard

import android.net.Uri
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads [soundsFile] or [defaultSounds] into [sounds] (file IO off the main thread).
 */
suspend fun loadSounds(
    soundsFile: File,
    sounds: MutableState<List<SoundItem>>,
    defaultSounds: List<SoundItem>,
) {
    withContext(Dispatchers.IO) {
        // A missing file falls back to the defaults; an existing empty file yields an empty list.
        if (soundsFile.exists()) {
            val loaded =
                soundsFile.readLines().mapNotNull { line ->
                    val parts = line.split("|")
                    // Lines that don't split into exactly four fields are dropped; the name is
                    // saved percent-encoded, so a | in it doesn't split its line.
                    if (parts.size == 4) {
                        // A non-numeric third field becomes null, and the literal text null in the
                        // fourth field means no value.
                        SoundItem(
                            parts[0],
                            Uri.decode(parts[1]),
                            parts[2].toIntOrNull(),
                            parts[3].takeIf { it != "null" },
                        )
                    } else {
                        null
                    }
                }
            withContext(Dispatchers.Main) { sounds.value = loaded }
        } else {
            withContext(Dispatchers.Main) { sounds.value = defaultSounds }
        }
    }
}
