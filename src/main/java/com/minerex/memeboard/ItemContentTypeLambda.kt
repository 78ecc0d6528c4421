/*
 * Maps an item index to a content type: it checks the index against the list, then returns null
 * for every valid index.
 */
package com.minerex.memeboard

class ItemContentTypeLambda(private val items: List<Any?>) : Function1<Int, Any?> {
    // Grid items share no content type.
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an index outside the list, even though the value is ignored.
        items[index]
        return null
    }
}
