/*
 * Lists what the TV grid can show. Content carries the category's items, in which pages not yet
 * loaded are null, together with the click handlers and the grid's scroll state. Its neededIndex
 * flow is the single request slot: a composed cell whose item is missing writes its index there.
 * The page load waits on that slot to know which page to fetch.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import kotlinx.coroutines.flow.MutableStateFlow

/** What the TV grid shows. */
sealed class TvGridContent {
    /** Nothing yet: no channels and no settings. */
    object Ignore : TvGridContent()

    /** The channels of the category specialId are on their way. */
    class Loading(val specialId: Int) : TvGridContent()

    /** The category specialId has no channels. */
    class Empty(val identityKey: String, val specialId: Int) : TvGridContent()

    /**
     * The category's items, each null until its page came; the grid opens at gridState; a channel's
     * or a bundle's click goes to its handler. filterHeight: the height of the categories above.
     */
    class Content(
        val identityKey: String,
        dataList: List<Any?>?,
        val gridState: LazyGridState,
        val filterHeight: () -> Dp,
        val channelClick: (ChannelItem) -> Unit,
        val bundleClick: (BundleItem) -> Unit,
    ) : TvGridContent() {
        /**
         * A null dataList gives an empty grid. Every non-null element must be a BaseNameEntity, or
         * this cast throws.
         */
        val data: List<BaseNameEntity?> = dataList.orEmpty().map { it as BaseNameEntity? }

        /** The first cell composed before its page came, whose page the page load then loads. */
        val neededIndex = MutableStateFlow<Int?>(null)

        fun loadPageIfNeed(index: Int) {
            // A request is only recorded when none is pending, so later missing cells do not
            // overwrite the first one. index must lie inside data.
            if (data[index] == null && neededIndex.value == null) neededIndex.value = index
        }
    }
}
