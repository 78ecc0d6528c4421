/*
 * Reorders sounds by long-press drag while edit mode is on. Drag start adds the grid root offset
 * to the touch point and takes the first recorded item bounds containing it as the dragged index,
 * or null if none. Each move repeats that hit test for another item, moves the sound into that
 * slot, saves the list and updates the dragged index; end and cancel both clear it.
 */
package com.minerex.memeboard

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class SoundboardDragHandler(private val isEditMode: MutableState<Boolean>, private val itemBoundsMap: HashMap<Int, ItemBounds>, private val gridRootOffset: MutableState<Offset>, private val draggedIndex: MutableState<Int?>, private val sounds: MutableState<List<SoundItem>>, private val scope: CoroutineScope, private val soundsFile: File) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Edit mode is checked once, when this block starts, so no drag detection runs if it is
        // off at that moment.
        if (!isEditMode.value) {
            return
        }
        detectDragGesturesAfterLongPress(
            onDragStart = dragStartHandler(),
            onDragEnd = dragEndHandler(),
            onDragCancel = dragCancelHandler(),
            onDrag = dragHandler())
    }

    private fun dragStartHandler(): (Offset) -> Unit = { offset ->
        val currentRoot = gridRootOffset.value
        val absX = offset.x + currentRoot.x
        val absY = offset.y + currentRoot.y
        val hit = this.itemBoundsMap.values.firstOrNull { b -> b.contains(absX, absY) }
        draggedIndex.value = hit?.index
    }

    private fun dragEndHandler(): () -> Unit = {
        draggedIndex.value = null
    }

    private fun dragCancelHandler(): () -> Unit = {
        draggedIndex.value = null
    }

    private fun dragHandler(): (PointerInputChange, Offset) -> Unit = { change, _ ->
        change.consume()
        val fromIndex = draggedIndex.value
        if (fromIndex != null) {
            val currentRoot = gridRootOffset.value
            val absX = change.position.x + currentRoot.x
            val absY = change.position.y + currentRoot.y
            // Another item only takes the dragged slot once the pointer has passed its center in the drag direction.
            val target = this.itemBoundsMap.values.firstOrNull { bounds -> bounds.index != fromIndex && bounds.contains(absX, absY) && if (bounds.index > fromIndex) absY > bounds.centerY || absX > bounds.centerX else absY < bounds.centerY || absX < bounds.centerX }
            if (target != null) {
                // Example: with [a, b, c, d, e], dragging index 1 onto index 3 removes b to give
                // [a, c, d, e], then inserting at 3 gives [a, c, d, b, e].
                val mutable = sounds.value.toMutableList()
                val moved = mutable.removeAt(fromIndex)
                mutable.add(target.index, moved)
                sounds.value = mutable
                saveSounds(scope, soundsFile, mutable)
                // The dragged index follows the moved item, so the next move starts from its new
                // slot.
                draggedIndex.value = target.index
            }
        }
    }
}
