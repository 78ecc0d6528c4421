package com.minerex.memeboard

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/**
 * Long-press haptic while the button is being dragged.
 */
internal fun soundButtonDragHaptic(isDragged: Boolean, haptic: HapticFeedback) {
    // Fires on each call made while isDragged is true; nothing happens once dragging stops.
    if (isDragged) {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
