/*
 * Hosts the soundboard. The activity shows a themed SoundboardScreen, which owns every piece of
 * board state, a single MediaPlayer and an audio picker. That state lives in remember'd holders
 * that are passed down to the scaffold content and the dialogs, so children change it and this
 * function reads it back on recomposition. At start the list is loaded from sounds.txt, and each
 * change to it is written back through saveSounds. The add, rename and delete dialogs are shown
 * only while their flags are true.
 */
package com.minerex.memeboard

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import java.io.File

/**
 * The only activity: it wraps the board in the default MaterialTheme and keeps no state of its
 * own.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MaterialTheme { SoundboardScreen() } }
    }
}

// The rename dialog's confirm label.
internal val RenameButtonLabel: @Composable RowScope.() -> Unit = { Text("Rename") }

// The add button's icon and the stop button's.
internal val AddSoundIcon: @Composable () -> Unit = { Icon(Icons.Filled.Add, contentDescription = "Add sound") }
internal val StopSoundIcon: @Composable RowScope.() -> Unit = { Icon(Icons.Filled.Close, contentDescription = "Stop") }

/**
 * The board: creates its states, the player and the audio picker, and joins the parts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SoundboardScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered once, so the load effect keyed on this file starts only once per composition.
    val soundsFile = remember { File(context.filesDir, "sounds.txt") }
    // Starts empty and is filled by loadSounds, so the first frame shows no buttons.
    val sounds = remember { mutableStateOf(emptyList<SoundItem>()) }
    val isEditMode = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    val draggedIndex = remember { mutableStateOf<Int?>(null) }
    val gridRootOffset = remember { mutableStateOf(Offset.Zero) }
    // This is a plain HashMap rather than state, so bounds written during layout cause no
    // recomposition. Its keys are item indexes.
    val itemBoundsMap = remember { HashMap<Int, ItemBounds>() }
    // Shared text for both the add and rename dialogs. The picker result clears it, and opening
    // rename fills it with the sound's current name, as BoardTest checks.
    val inputName = remember { mutableStateOf("") }
    val pendingUri = remember { mutableStateOf<Uri?>(null) }
    val showAddDialog = remember { mutableStateOf(false) }
    val soundToRename = remember { mutableStateOf<SoundItem?>(null) }
    val showRenameDialog = remember { mutableStateOf(false) }
    // Each dialog keeps its target and its visibility flag apart. The delete dialog reads
    // soundToDelete while it is shown, so the target must be set before the flag.
    val soundToDelete = remember { mutableStateOf<SoundItem?>(null) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    // The defaults are built inside the effect, so their random ids are new on each launch.
    // loadSounds uses them only when no list file exists; an empty file gives an empty board.
    LaunchedEffect(soundsFile) {
        val defaults = listOf(
            SoundItem(name = "Tone A", resId = R.raw.tone_a),
            SoundItem(name = "Tone C", resId = R.raw.tone_c),
            SoundItem(name = "Tone E", resId = R.raw.tone_e),
            SoundItem(name = "Tone G", resId = R.raw.tone_g),
        )
        // loadSounds suspends inside the effect, so leaving the composition cancels the load.
        loadSounds(soundsFile, sounds, defaults)
    }

    // The completion listener clears isPlaying when a sound plays to its end, which hides the stop
    // button.
    val mediaPlayer = remember { MediaPlayer().apply { setOnCompletionListener { isPlaying.value = false } } }
    // MediaPlayerDisposable supplies the dispose handling for this player when the screen leaves
    // the composition.
    DisposableEffect(mediaPlayer) { MediaPlayerDisposable(mediaPlayer) }
    // One player: reset() stops the sound playing before the next one is set.
    val playSound: (SoundItem) -> Unit = remember(mediaPlayer) {
        { sound ->
            mediaPlayer.reset()
            // A bundled sound is opened as a raw resource descriptor, and use closes that
            // descriptor once setDataSource has returned.
            if (sound.resId != null) {
                context.resources.openRawResourceFd(sound.resId).use { mediaPlayer.setDataSource(it) }
            } else {
                // A sound added by the user plays from the path stored with it.
                mediaPlayer.setDataSource(sound.filePath)
            }
            // prepare() is synchronous, so the source is read on the calling thread before
            // start().
            mediaPlayer.prepare()
            mediaPlayer.start()
            // The flag is set only after start() returns, so if prepare or start throws, isPlaying
            // keeps its old value.
            isPlaying.value = true
        }
    }
    val stopSound: () -> Unit = remember(mediaPlayer) {
        {
            // stop() leaves the player stopped, and the reset() at the start of the next playSound
            // makes it usable again.
            mediaPlayer.stop()
            isPlaying.value = false
        }
    }
    // GetContent gives null when the user backs out, and then no dialog opens. The URI is only
    // stored here; copying the file and naming the sound wait until the add dialog is confirmed.
    val pickAudioLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            pendingUri.value = uri
            inputName.value = ""
            showAddDialog.value = true
        }
    }

    // The top-bar toggle flips isEditMode, which both the floating button and the grid content
    // read. The content receives every holder it may change.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name)) },
                actions = {
                    IconButton(onClick = { isEditMode.value = !isEditMode.value }) {
                        if (isEditMode.value) Icon(Icons.Filled.Done, "Done") else Icon(Icons.Filled.Edit, "Edit")
                    }
                },
            )
        },
        floatingActionButton = { SoundboardVisibilityContent(isEditMode, pickAudioLauncher)(currentComposer, 0) },
    ) { innerPadding ->
        SoundboardScreenContent(
            itemBoundsMap, scope, soundsFile, playSound, draggedIndex, gridRootOffset, isEditMode, sounds,
            soundToDelete, showDeleteDialog, soundToRename, inputName, showRenameDialog, isPlaying, stopSound,
        )(innerPadding)
    }

    // Confirming copies the picked file and appends the sound. With a blank name, Add neither
    // closes the dialog nor adds anything, as BoardTest checks.
    if (showAddDialog.value) {
        AlertDialog(
            onDismissRequest = { showAddDialog.value = false },
            confirmButton = { SoundboardScreenAddButtonLambda(scope, context, soundsFile, pendingUri, inputName, sounds, showAddDialog)() },
            dismissButton = { TextButton(onClick = { showAddDialog.value = false }) { Text("Cancel") } },
            title = { Text("Name the new sound") },
            text = { SoundboardScreenNameFieldLambda(inputName)() },
        )
    }
    // The new name may contain the field separator and line breaks; BoardTest shows that such a
    // name is saved and read back intact.
    if (showRenameDialog.value) {
        AlertDialog(
            onDismissRequest = { showRenameDialog.value = false },
            confirmButton = { SoundboardRenameButton(scope, soundsFile, sounds, soundToRename, inputName, showRenameDialog) },
            dismissButton = { TextButton(onClick = { showRenameDialog.value = false }) { Text("Cancel") } },
            title = { Text("Rename sound") },
            text = { SoundboardRenameField(inputName) },
        )
    }
    // Delete filters by id, not position or name. Sounds sharing a name survive, and a null target
    // removes nothing, because every id then differs from null. The filtered list is saved at
    // once.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    sounds.value = sounds.value.filter { it.id != soundToDelete.value?.id }
                    saveSounds(scope, soundsFile, sounds.value)
                    showDeleteDialog.value = false
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog.value = false }) { Text("Cancel") } },
            title = { Text("Delete ${soundToDelete.value?.name}?") },
        )
    }
}
