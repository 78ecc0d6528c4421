/*
 * Adapts a per-item span function to the grid's scope-and-index form, looking each item up by
 * index in the captured list.
 */
package com.minerex.memeboard

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanLambda(private val span: (LazyGridItemSpanScope, Int, SoundItem) -> GridItemSpan, private val items: List<SoundItem>) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return this.span(scope, index, this.items[index])
    }
}
