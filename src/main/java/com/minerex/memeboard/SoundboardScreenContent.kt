/*
 * Draws the soundboard as a two-column lazy grid of sound tiles, with a stop button floated over
 * the bottom while a sound plays. The grid records its root position in gridRootOffset, and the
 * tiles receive itemBoundsMap and draggedIndex. The drag handler attached to the grid receives the
 * same objects, so it can track which item is being moved while edit mode is on. Tiles also get
 * the shared delete and rename state (the target sound, the dialog flags and inputName), which
 * they set for dialogs drawn elsewhere.
 */
package com.minerex.memeboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.dp
import java.io.File
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

/**
 * Holds only references to state and callbacks owned by the caller; each MutableState here is
 * shared with the tiles, the drag handler or other screens.
 */
class SoundboardScreenContent(
    private val itemBoundsMap: HashMap<Int, ItemBounds>,
    private val scope: CoroutineScope,
    private val soundsFile: File,
    private val playSound: (SoundItem) -> Unit,
    private val draggedIndex: MutableState<Int?>,
    private val gridRootOffset: MutableState<Offset>,
    private val isEditMode: MutableState<Boolean>,
    private val sounds: MutableState<List<SoundItem>>,
    private val soundToDelete: MutableState<SoundItem?>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val soundToRename: MutableState<SoundItem?>,
    private val inputName: MutableState<String>,
    private val showRenameDialog: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val stopSound: () -> Unit
) {
    /**
     * Lets the object be called like a composable function; the caller's padding is applied to the
     * whole box.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ){
            // Remembered, so the scroll position survives recompositions.
            val gridState = rememberLazyGridState()

            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { coordinates ->
                        gridRootOffset.value = coordinates.positionInRoot()
                    }
                    .pointerInput(
                        isEditMode.value,
                        remember(itemBoundsMap, scope, soundsFile) {
                            SoundboardDragHandler(
                                isEditMode = isEditMode,
                                itemBoundsMap = itemBoundsMap,
                                gridRootOffset = gridRootOffset,
                                draggedIndex = draggedIndex,
                                sounds = this@SoundboardScreenContent.sounds,
                                scope = scope,
                                soundsFile = soundsFile,
                            )
                        }
                    ),
                state = gridState,
                contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 24.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                // Scrolling is disabled while an item is being dragged
                userScrollEnabled = draggedIndex.value == null,
                content = remember(playSound, itemBoundsMap) {{
                    // A single snapshot of the list feeds the count, the keys and every tile, so
                    // they cannot disagree in size.
                    val sounds = sounds.value
                    items(
                        sounds.size,
                        key = ItemKeyLambda({ _, sound -> sound.id }, sounds),
                        span = ItemSpanLambda({ _, _, _ -> GridItemSpan(1) }, sounds),
                        contentType = ItemContentTypeLambda(sounds),
                    ) { index ->
                        SoundboardItemContent(
                            sounds,
                            playSound,
                            itemBoundsMap,
                            isEditMode,
                            draggedIndex,
                            soundToDelete,
                            showDeleteDialog,
                            soundToRename,
                            inputName,
                            showRenameDialog
                        )(this, index)
                    }
                }}
            )
            // The stop button is shown only while isPlaying is true and scales in and out at the
            // bottom centre.
            AnimatedVisibility(
                visible = isPlaying.value,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 32.dp),
                enter = scaleIn(),
                exit = scaleOut()
            ) {
                // Draws the stop button inside the visibility scope, wired to stopSound.
                StopSoundButtonContent(stopSound)(this, currentComposer, 0)
            }
        }
    }
}
