/*
 * Loads catch-up channels from the TV repository and publishes each step as a new CatchupModel in
 * a state flow. The initial action fetches the categories and the default category's channels,
 * picking a category fetches that category's channels, and picking a channel fetches its
 * programmes. Each action runs in its own coroutine of the domain scope, and the last two do
 * nothing until a first model exists.
 */
package com.tordanor.android.catchup_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgram
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

sealed class CatchupAction : Action {
    object InitialAction : CatchupAction()

    /** The user picked a category: its channels come. */
    class SelectTypeAction(val type: SourceDataType) : CatchupAction()

    /** The user picked a channel: its programmes come. */
    class SelectChannelAction(val channel: ChannelItem) : CatchupAction()
}

/**
 * The channel categories, the one selected, and its channels with recordings to watch again; the
 * channel picked among them, with its programmes.
 */
class CatchupModel(
    val type: SourceDataType,
    val types: List<SourceDataType>,
    val channels: List<ChannelItem>,
    val selectedChannel: ChannelItem? = null,
    val programs: List<EpgProgram>? = null
)

/**
 * Catch-up TV: the channels whose past programmes can be watched again, by category.
 */
class CatchupUseCase(private val tvRepository: TVRepository) : BaseUseCase {
    private val scope = DefaultDomainScope()
    private val _model = MutableStateFlow<CatchupModel?>(null)
    val model: StateFlow<CatchupModel?> = _model

    override fun onAction(action: Action) {
        when (action) {
            is CatchupAction.InitialAction -> scope.launch {
                val type = SourceDataType.DefaultType
                val types = tvRepository.getTypesForTvMainScreen(true, false, false, false, TvType.Catchup).orEmpty()
                // A null channel answer becomes an empty list, so the model always has a channel
                // list; no channel is selected yet.
                _model.value = CatchupModel(type, types, tvRepository.getTvChannels(type, catchup = true)?.data.orEmpty())
            }
            is CatchupAction.SelectTypeAction -> scope.launch {
                // Before the initial load finishes there is no model to take the category list
                // from, so the pick is dropped.
                val model = _model.value ?: return@launch
                // The selected channel and its programmes are not carried over, so a new category
                // clears them.
                _model.value = CatchupModel(action.type, model.types, tvRepository.getTvChannels(action.type, catchup = true)?.data.orEmpty())
            }
            is CatchupAction.SelectChannelAction -> scope.launch {
                val model = _model.value ?: return@launch
                // Asks for the one channel and takes the programmes of the first answer; with no
                // answer the model holds an empty list, not null.
                val programs = tvRepository.getChannelsItemsByChannel(listOf(action.channel.channel), true).firstOrNull()?.channel?.programs
                _model.value = CatchupModel(model.type, model.types, model.channels, action.channel, programs.orEmpty())
            }
        }
    }

    override suspend fun onBrainEvent(event: Event) {
    }
}
