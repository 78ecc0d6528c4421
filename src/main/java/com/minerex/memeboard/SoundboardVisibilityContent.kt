/*
 * Shows the add-sound button only while edit mode is on, scaling and fading it in and fading it
 * out. The body is skipped when the caller reports no change and the composer allows skipping.
 * Otherwise it traces, then emits AnimatedVisibility with button content built from the picker
 * launcher.
 */
package com.minerex.memeboard

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class SoundboardVisibilityContent(private val isEditMode: MutableState<Boolean>, private val pickAudioLauncher: ManagedActivityResultLauncher<String, Uri?>) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(composer, "C278@11407L384,274@11243L548:MainActivity.kt#f3bjjc")
        // The low two changed bits equal to 2, together with composer.skipping, let skipToGroupEnd
        // keep the previous output without rerunning the body.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1738815034,
                changed,
                -1,
                "com.minerex.memeboard.SoundboardScreen.<anonymous> (MainActivity.kt:274)",
            )
        }
        // Reading isEditMode.value here makes this content recompose whenever edit mode toggles.
        // A @Composable call needs a composable body: this one runs with the given composer.
        val content: @Composable () -> Unit = {
        AnimatedVisibility(
            visible = this.isEditMode.value,
            enter = scaleIn().plus(fadeIn()),
            exit = scaleOut().plus(fadeOut()),
            content = SoundboardFabContent(this.pickAudioLauncher) as @Composable AnimatedVisibilityScope.() -> Unit)
        }
        // The cast turns the composable lambda into its (Composer, Int) form so it runs with this
        // composer and 0 changed bits.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
