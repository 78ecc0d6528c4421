/*
 * Opens renaming for one sound: stores it as the rename target, pre-fills the input with its
 * current name, then raises the dialog flag.
 */
package com.minerex.memeboard

import androidx.compose.runtime.MutableState

internal class RenameSoundAction(private val sound: SoundItem, private val soundToRename: MutableState<SoundItem?>, private val inputName: MutableState<String>, private val showRenameDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke(): Unit {
        this.soundToRename.value = this.sound
        this.inputName.value = this.sound.name
        this.showRenameDialog.value = true
    }
}
