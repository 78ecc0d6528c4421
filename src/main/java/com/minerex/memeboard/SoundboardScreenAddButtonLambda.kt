/*
 * Draws an Add button. When it is clicked with a pending file URI and a non-blank name, it
 * launches the add work in the given scope on the IO dispatcher. It reads its inputs from shared
 * MutableState objects owned elsewhere. It passes those states and the target file on to
 * copySoundFromUri, which runs inside the launched coroutine.
 */
package com.minerex.memeboard

import android.content.Context
import android.net.Uri
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SoundboardScreenAddButtonLambda(
    private val scope: CoroutineScope,
    private val context: Context,
    private val soundsFile: File,
    private val pendingUri: MutableState<Uri?>,
    private val inputName: MutableState<String>,
    private val sounds: MutableState<List<SoundItem>>,
    private val showAddDialog: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // The callback is rebuilt only when scope, context or soundsFile change. It reads
        // pendingUri and inputName through their states at click time, so later edits are still
        // seen.
        val onClick: () -> Unit = remember(scope, context, soundsFile) {
            {
                val uri = pendingUri.value
                // Only add the sound once a file has been picked and a name entered
                if (uri != null && !inputName.value.isBlank()) {
                    val block: suspend CoroutineScope.() -> Unit = addSoundBlock(context, uri, sounds, inputName, scope, soundsFile, showAddDialog)
                    // Dispatchers.IO keeps this work off the main thread, and the click returns at
                    // once.
                    scope.launch(Dispatchers.IO, block = block)
                }
            }
        }
        Button(
            onClick = onClick
        ) {
            Text(
                text = "Add"
            )
        }
    }
}

/**
 * The block that copies the picked file into the app's files and adds it to the board.
 */
private fun addSoundBlock(
    context: Context,
    uri: Uri,
    sounds: MutableState<List<SoundItem>>,
    inputName: MutableState<String>,
    scope: CoroutineScope,
    soundsFile: File,
    showAddDialog: MutableState<Boolean>
): suspend CoroutineScope.() -> Unit = {
    copySoundFromUri(context, uri, sounds, inputName, scope, soundsFile, showAddDialog)
}
