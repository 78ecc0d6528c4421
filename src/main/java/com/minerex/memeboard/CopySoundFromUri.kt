/*
 * Copies a picked audio item from a content URI into the app's private files directory, then
 * registers it as a new sound. The file extension comes from the URI's MIME type, with mp3 as the
 * fallback. After the copy, the list update, the save and the closing of the add dialog all run on
 * the main thread.
 */
package com.minerex.memeboard

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.runtime.MutableState
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun copySoundFromUri(
    context: Context,
    uri: Uri,
    sounds: MutableState<List<SoundItem>>,
    inputName: MutableState<String>,
    scope: CoroutineScope,
    soundsFile: File,
    showAddDialog: MutableState<Boolean>
) {
    val mimeType = context.contentResolver.getType(uri)
    // Falls back to "mp3" when the resolver reports no type or no extension is mapped to it.
    val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "mp3"
    val timestamp = System.currentTimeMillis()
    // The millisecond timestamp gives each import its own name, for example sound_123.ogg.
    val destFile = File(context.filesDir, "sound_${timestamp}.$ext")
    context.contentResolver.openInputStream(uri)?.use { input ->
        FileOutputStream(destFile).use { output ->
            input.copyTo(output)
        }
    }
    // The copy above runs in the caller's context; the Compose state writes below are done on the
    // main thread.
    withContext(Dispatchers.Main) {
        val newSounds = sounds.value + SoundItem(
            name = inputName.value,
            filePath = destFile.absolutePath
        )
        // The new list is published before saving, so the grid shows the sound at once.
        sounds.value = newSounds
        saveSounds(
            scope,
            soundsFile,
            newSounds
        )
        showAddDialog.value = false
    }
}
