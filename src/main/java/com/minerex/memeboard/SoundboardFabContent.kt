/*
 * Draws the add-sound floating button inside an animated visibility scope, using the Compose
 * runtime directly. When tracing is on, it wraps the body in trace events. It remembers a click
 * callback that launches the audio picker, then emits the button with the given composer.
 */
package com.minerex.memeboard

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

internal class SoundboardFabContent(private val pickAudioLauncher: ManagedActivityResultLauncher<String, Uri?>) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C280@11477L39,279@11425L352:MainActivity.kt#f3bjjc")
        if (isTraceInProgress()) {
            // The key 1064005790 names this content in the trace.
            traceEventStart(
                1064005790,
                changed,
                -1,
                "com.minerex.memeboard.SoundboardScreen.<anonymous>.<anonymous> (MainActivity.kt:279)",
            )
        }
        // Start and end replace group calls must pair, so the remembered callback keeps its own
        // slot across recompositions.
        composer.startReplaceGroup(-979059666)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val onClick = composer.cache(composer.changedInstance(this.pickAudioLauncher)) {
            { ->
                pickAudioLauncher.launch("audio/*")
            }
        }
        composer.endReplaceGroup()
        // A @Composable call needs a composable body: this one runs with the given composer.
        val fab: @Composable () -> Unit = {
        FloatingActionButton(
            onClick = onClick,
            shape = CircleShape,
            containerColor = Color(0xFF4CAF50),
            contentColor = Color.White,
            interactionSource = null,
            content = AddSoundIcon)
        }
        // Casting the composable lambda to its (Composer, Int) form calls it directly with this
        // composer; passing 0 as changed bits claims nothing about its inputs.
        @Suppress("UNCHECKED_CAST")
        (fab as (Composer, Int) -> Unit)(composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
