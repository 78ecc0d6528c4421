package com.minerex.memeboard

import java.util.UUID

/**
 * One sound on the board: a bundled raw resource (resId) or a copied file (filePath).
 */
data class SoundItem(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val resId: Int? = null,
    val filePath: String? = null,
)
