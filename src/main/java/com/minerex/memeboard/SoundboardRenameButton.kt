/*
 * Commits a rename: on click it gives the typed name to each list entry whose id matches the sound
 * being renamed, saves the new list through saveSounds, then hides the dialog. All state is held
 * in caller-owned MutableState objects.
 */
package com.minerex.memeboard

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.io.File
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun SoundboardRenameButton(
    scope: CoroutineScope,
    soundsFile: File,
    sounds: MutableState<List<SoundItem>>,
    soundToRename: MutableState<SoundItem?>,
    inputName: MutableState<String>,
    showRenameDialog: MutableState<Boolean>,
) {
    Button(
        onClick =
            remember(scope, soundsFile) {
                {
                    sounds.value =
                        sounds.value.map {
                            if (it.id == soundToRename.value?.id) {
                                it.copy(name = inputName.value)
                            } else {
                                it
                            }
                        }
                    // Reads sounds.value after the reassignment, so the saved list carries the new
                    // name.
                    saveSounds(scope, soundsFile, sounds.value)
                    showRenameDialog.value = false
                }
            },
        content = RenameButtonLabel,
    )
}
