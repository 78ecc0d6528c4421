/*
 * Renders a sound's name as one line of bold, centered 14sp text; being a RowScope extension, it
 * can only be placed inside a Row.
 */
package com.minerex.memeboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.SoundButtonLabel(sound: SoundItem) {
    Text(
        text = sound.name,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}
