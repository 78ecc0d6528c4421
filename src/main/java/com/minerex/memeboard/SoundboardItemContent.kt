/*
 * Renders one soundboard grid cell by taking the sound at the given index, wrapping it in an
 * animated box and handing SoundButton the current edit and drag flags plus remembered action
 * objects. The constructor holds state and a bounds map shared with the caller, and the delete,
 * rename, play and bounds actions receive those shared holders. It must be invoked from a lazy
 * grid item scope.
 */
package com.minerex.memeboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.util.HashMap

// Content of one sound cell in the soundboard grid.
class SoundboardItemContent(
    private val items: List<SoundItem>,
    private val playSound: (SoundItem) -> Unit,
    private val itemBoundsMap: HashMap<Int, ItemBounds>,
    private val isEditModeState: MutableState<Boolean>,
    private val draggedIndexState: MutableState<Int?>,
    private val soundToDeleteState: MutableState<SoundItem?>,
    private val showDeleteDialogState: MutableState<Boolean>,
    private val soundToRenameState: MutableState<SoundItem?>,
    private val inputNameState: MutableState<String>,
    private val showRenameDialogState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // The index must lie within items.
        val sound = items[index]
        // animateItem is only reachable as an extension inside LazyGridItemScope, hence the
        // with(scope).
        val animationModifier = with(scope) { Modifier.animateItem() }
        Box(
            modifier = animationModifier,
            contentAlignment = Alignment.TopStart
        ) {
            val isEditMode = isEditModeState.value
            // Reading the state values here makes the cell recompose when edit mode or the dragged
            // index changes; a null dragged index matches no cell.
            val isDragging = draggedIndexState.value == index
            // Keyed on sound, so the action is rebuilt only when a different sound lands at this
            // position.
            val onDelete = remember(sound) {
                DeleteSoundAction(
                    sound = sound,
                    soundToDelete = soundToDeleteState,
                    showDeleteDialog = showDeleteDialogState
                )
            }
            val onRename = remember(sound) {
                RenameSoundAction(
                    sound = sound,
                    showRenameDialog = showRenameDialogState,
                    soundToRename = soundToRenameState,
                    inputName = inputNameState
                )
            }
            // The state holder itself is passed rather than the isEditMode snapshot, so the
            // current mode is available at call time without rebuilding.
            val onPlay = remember(playSound, sound) {
                PlaySoundAction(
                    playSound = playSound,
                    sound = sound,
                    isEditMode = isEditModeState
                )
            }
            // Keyed on index, not sound, because bounds go into the map under the position, e.g.
            // key 3 for the fourth cell.
            val onBoundsChanged = remember(itemBoundsMap, index) {
                ItemBoundsRecorder(
                    itemBoundsMap = itemBoundsMap,
                    index = index
                )
            }
            SoundButton(
                sound,
                isEditMode,
                isDragging,
                onDelete,
                onRename,
                onPlay,
                onBoundsChanged
            )
        }
    }
}
