/*
 * Adapts the EPG use case for its screens and loads channels with their programmes. EpgModel is
 * one flow that merges the use case's events with the paging engine's links, mapping each link to
 * RefreshSelectedChannel. generateEpgUiModel reads a snapshot from that model. rememberEpgChannels
 * walks a paging source page by page. After each page it republishes the source's data list and
 * adds that page's programmes, which programs fetches from the TV repository.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgram
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.epg_core.entity.EpgModelValue
import com.tordanor.android.epg_ui.presentation.EpgUiModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.sync.withLock

/**
 * The EPG use case as its screen sees it: its events, with each new paging source as a change of
 * its model, its state, the selected channel and its paging sources by key.
 */
class EpgModel(private val useCase: EpgUseCase) : Flow<EpgModelValue> by merge(
    useCase.eventFlow.map { EpgModelValue(it) },
    useCase.pagingEngine.linkPagingSystem().map { EpgModelValue(EpgEvent.RefreshSelectedChannel) }
) {
    val state get() = useCase.state
    val selectedChannel get() = useCase.channelModel.selectedChannel.value

    fun pagingSource(key: String) = useCase.pagingEngine.pagingObjectsStorage[key]
}

/**
 * Each read builds a new EpgModel, and so a new merged flow, over the same use case.
 */
val EpgUseCase.model: EpgModel
    get() = EpgModel(this)

/**
 * The source is the one the use case keeps under sourceKey, once there is one; the first page has
 * come once it is loaded.
 */
fun generateEpgUiModel(
    model: EpgModel,
    sourceItems: PagingSource?,
    sourceKey: String,
    types: PersistentList<SourceDataType>?,
    isFirstPagingWasCome: Boolean
): EpgUiModel {
    val source = model.pagingSource(sourceKey) ?: sourceItems
    // With isFirstPagingWasCome false, the flag is true only when page 0 of the chosen source is
    // loaded; with no source at all it stays false.
    return EpgUiModel(types, source, model.state, isFirstPagingWasCome || source?.isLoaded(0) == true, model.selectedChannel, sourceKey)
}

/**
 * A new selected channel is read into the screen's model, as a change of the use case's model is,
 * under the same singleMutex.
 */
suspend fun handleTvObjectModelValue(model: MobileEpgViewModel, channel: ChannelItem?) {
    // Holding singleMutex keeps this refresh from interleaving with other work that takes the same
    // lock.
    model.singleMutex.withLock {
        handleEpgModelEvent(model, EpgModelValue(EpgEvent.RefreshSelectedChannel))
    }
}

/** The programmes of the items' channels, by channel id, as the TV repository gives them. */
suspend fun MobileEpgViewModel.programs(items: List<EpgItem>): Map<Int, List<EpgProgram>> =
    useCase.tvRepository.getChannelsItemsByChannel(items.map { it.tvChannel.channel }, true).associate { it.id to it.channel.programs.orEmpty() }

/** The source's channels, page after page, each page's programmes coming after it. */
@Composable
fun rememberEpgChannels(model: MobileEpgViewModel, source: PagingSource): Pair<State<List<Any?>>, State<Map<Int, List<EpgProgram>>>> {
    // Keyed on source: a new source resets the items to its current data list and clears the
    // programmes.
    val items = remember(source) { mutableStateOf(source.dataList.orEmpty()) }
    val programs = remember(source) { mutableStateOf(emptyMap<Int, List<EpgProgram>>()) }
    LaunchedEffect(source) {
        // Ceiling division: 45 items with pageSize 20 give (45 + 19) / 20 = 3 pages. An unknown
        // itemsCount gives 0 pages, so nothing loads.
        val pages = ((source.itemsCount ?: 0) + source.pageSize - 1) / source.pageSize
        for (page in 0 until pages) {
            val channels = source.getPage(page).filterIsInstance<EpgItem>()
            // The data list is reread after each page, so channels show as soon as their page
            // arrives, before their programmes do.
            items.value = source.dataList.orEmpty()
            // Programmes accumulate across pages. A channel id seen again takes the later page's
            // list.
            programs.value = programs.value + model.programs(channels)
        }
    }
    return items to programs
}
