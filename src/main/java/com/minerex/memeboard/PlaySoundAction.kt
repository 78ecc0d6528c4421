/*
 * Plays the captured sound when invoked, but does nothing while edit mode is on, reading that flag
 * at call time.
 */
package com.minerex.memeboard

import androidx.compose.runtime.MutableState

internal class PlaySoundAction(private val playSound: (SoundItem) -> Unit, private val sound: SoundItem, private val isEditMode: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke(): Unit {
        if (!this.isEditMode.value) {
            this.playSound(this.sound)
        }
    }
}
