/*
 * Adapts an index-and-item key function to take only the index.
 */
package com.minerex.memeboard

class ItemKeyLambda(private val key: (Int, SoundItem) -> Any, private val items: List<SoundItem>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return this.key(index, this.items[index])
    }
}
