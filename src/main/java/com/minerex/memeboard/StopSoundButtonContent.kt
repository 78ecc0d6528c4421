/*
 * Draws the round red stop button inside an animated visibility scope. Within optional trace
 * events, it remembers a click callback that calls stopSound. It then builds button colors with a
 * fixed container color and emits a 64 dp circular button with no content padding, whose content
 * is StopSoundIcon.
 */
package com.minerex.memeboard

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class StopSoundButtonContent(private val stopSound: () -> Unit) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C382@17070L48,381@17009L15,380@16971L548:MainActivity.kt#f3bjjc")
        if (isTraceInProgress()) {
            traceEventStart(
                -1133261072,
                changed,
                -1,
                "com.minerex.memeboard.SoundboardScreen.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:380)",
            )
        }
        // Start and end replace group calls must pair, so the cached callback keeps its slot
        // across recompositions.
        composer.startReplaceGroup(-1885417707)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        // composer.changed compares stopSound with the last stored value, so the wrapper is
        // rebuilt only when a different function is passed; an equal one keeps the cached wrapper.
        val onClick = composer.cache(composer.changed(this.stopSound)) {
            { ->
                stopSound()
            }
        }
        composer.endReplaceGroup()
        // A @Composable call needs a composable body: this one runs with the given composer.
        val button: @Composable () -> Unit = {
        val colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFFF5252),
            contentColor = Color.Unspecified,
            disabledContainerColor = Color.Unspecified,
            disabledContentColor = Color.Unspecified)
        Button(
            onClick = onClick,
            modifier = Modifier.size(64.dp),
            enabled = true,
            shape = CircleShape,
            colors = colors,
            elevation = null,
            border = null,
            contentPadding = PaddingValues(0.dp),
            interactionSource = null,
            content = StopSoundIcon)
        }
        // Casting to the (Composer, Int) form runs the button body with this composer and 0
        // changed bits.
        @Suppress("UNCHECKED_CAST")
        (button as (Composer, Int) -> Unit)(composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
