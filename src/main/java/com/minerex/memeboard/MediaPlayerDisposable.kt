/*
 * Releases the given MediaPlayer when the Compose effect that returned this object is disposed.
 */
package com.minerex.memeboard

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult

class MediaPlayerDisposable(private val mediaPlayer: MediaPlayer) : DisposableEffectResult {
    override fun dispose() {
        mediaPlayer.release()
    }
}
