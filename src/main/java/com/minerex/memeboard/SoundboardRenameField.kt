/*
 * Text field bound to inputName: it shows the current text and writes every edit back into that
 * shared state.
 */
package com.minerex.memeboard

import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun SoundboardRenameField(inputName: MutableState<String>) {
    TextField(
        value = inputName.value,
        onValueChange = remember { { name: String -> inputName.value = name } },
    )
}
