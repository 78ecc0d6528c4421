/*
 * Marks a sound for deletion by storing it in shared state and then raising the delete dialog
 * flag.
 */
package com.minerex.memeboard

import androidx.compose.runtime.MutableState

internal class DeleteSoundAction(private val sound: SoundItem, private val soundToDelete: MutableState<SoundItem?>, private val showDeleteDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke(): Unit {
        this.soundToDelete.value = this.sound
        this.showDeleteDialog.value = true
    }
}
