/*
 * Shows a text field bound to a shared name state and writes each edit back to that state.
 */
package com.minerex.memeboard

import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SoundboardScreenNameFieldLambda(
    private val inputName: MutableState<String>
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // A keyless remember keeps one callback for the composable's life, bound to the state from
        // the first composition.
        val onChange: (String) -> Unit = remember {
            { newName ->
                inputName.value = newName
            }
        }
        TextField(
            value = inputName.value,
            onValueChange = onChange
        )
    }
}
