/*
 * Holds one grid item's rectangle in root coordinates, with its centre and a hit test.
 */
package com.minerex.memeboard

/**
 * Where the grid item at [index] lies, in root coordinates.
 */
data class ItemBounds(val index: Int, val left: Float, val top: Float, val right: Float, val bottom: Float) {
    val centerX: Float get() = (left + right) / 2
    val centerY: Float get() = (top + bottom) / 2

    /**
     * Both ranges are closed, so a point on an edge counts as inside.
     */
    fun contains(x: Float, y: Float): Boolean = x in left..right && y in top..bottom
}
