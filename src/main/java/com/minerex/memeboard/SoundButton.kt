/*
 * Draws one board cell as a column holding a play button and, only in edit mode, a row of rename
 * and delete icon buttons. Each layout pass reports the column's rectangle in root coordinates
 * through the bounds callback. A change in the dragging flag restarts the haptic effect and adds
 * or removes the button's outline.
 */
package com.minerex.memeboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp

/**
 * One cell of the board: the sound's button, with its rename and delete controls in edit mode.
 * Its bounds go to [onBoundsChanged] in root coordinates, where the drag handler looks for them.
 */
@Composable
internal fun SoundButton(
    sound: SoundItem,
    isEditMode: Boolean,
    isDragging: Boolean,
    onDelete: () -> Unit,
    onRename: () -> Unit,
    onPlay: () -> Unit,
    onBoundsChanged: (Float, Float, Float, Float) -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    // Keyed on isDragging, so the effect is cancelled and relaunched with the new value each time
    // the flag flips, but not on other recompositions.
    LaunchedEffect(isDragging) { soundButtonDragHaptic(isDragging, haptic) }
    Column(
        modifier = Modifier.onGloballyPositioned {
            // The bounds cover the whole column, so in edit mode they include the icon row under
            // the button.
            val bounds = it.boundsInRoot()
            // The four floats go out in left, top, right, bottom order, the same order that
            // ItemBounds takes after the index.
            onBoundsChanged(bounds.left, bounds.top, bounds.right, bounds.bottom)
        }
    ) {
        // A tap always calls onPlay. This composable never checks isEditMode before playing, so
        // any edit-mode rule belongs to the caller's lambda.
        Button(
            onClick = onPlay,
            modifier = Modifier.fillMaxWidth(),
            border = if (isDragging) BorderStroke(3.dp, MaterialTheme.colorScheme.tertiary) else null,
        ) {
            SoundButtonLabel(sound)
        }
        // Adding or removing this row changes the column's height, which makes
        // onGloballyPositioned report new bounds.
        if (isEditMode) {
            Row {
                IconButton(onClick = onRename) { Icon(Icons.Filled.Edit, contentDescription = "Rename") }
                IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, contentDescription = "Delete") }
            }
        }
    }
}
