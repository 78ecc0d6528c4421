package com.minerex.memeboard

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult

class MediaPlayerDisposable(mediaPlayer: MediaPlayer) : DisposableEffectResult {
    private val mediaPlayer: MediaPlayer
    init {
        this.mediaPlayer = mediaPlayer
    }

    /**
     * Compose calls this when the effect leaves composition. Once released, the player must not be
     * used again.
     */
    override fun dispose() {
        val mediaPlayer = mediaPlayer
        mediaPlayer.release()
    }
}
