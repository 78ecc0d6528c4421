/*
 * Stores one item's four edges in the shared map under its index, replacing any earlier entry for
 * that index.
 */
package com.minerex.memeboard

internal class ItemBoundsRecorder(private val itemBoundsMap: HashMap<Int, ItemBounds>, private val index: Int) : Function4<Float, Float, Float, Float, Unit> {
    override fun invoke(left: Float, top: Float, right: Float, bottom: Float) {
        this.itemBoundsMap[this.index] = ItemBounds(index, left, top, right, bottom)
    }
}
