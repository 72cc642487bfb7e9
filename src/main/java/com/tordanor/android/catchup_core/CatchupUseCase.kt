package com.tordanor.android.catchup_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

sealed class CatchupAction : Action {
    object InitialAction : CatchupAction()
}

/**
 * The channel categories, the one selected, and its channels with recordings to watch again.
 */
class CatchupModel(val type: SourceDataType, val types: List<SourceDataType>, val channels: List<ChannelItem>)

/**
 * Catch-up TV: the channels whose past programmes can be watched again, by category.
 */
class CatchupUseCase(private val tvRepository: TVRepository) : BaseUseCase {
    private val scope = DefaultDomainScope()
    private val _model = MutableStateFlow<CatchupModel?>(null)
    val model: StateFlow<CatchupModel?> = _model

    override fun onAction(action: Action) {
        if (action !is CatchupAction.InitialAction) return
        scope.launch {
            val type = SourceDataType.DefaultType
            val types = tvRepository.getTypesForTvMainScreen(true, false, false, false, TvType.Catchup).orEmpty()
            _model.value = CatchupModel(type, types, tvRepository.getTvChannels(type, catchup = true)?.data.orEmpty())
        }
    }

    override suspend fun onBrainEvent(event: Event) {
    }
}
