package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.domain.tv_core.live.TvModelValue
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Live TV: the selected channel, and the channel and payment events the brain passes on.
 */
class TvUseCase(channelModel: ChannelModel) : BaseUseCase {
    private val _modelFlow = MutableSharedFlow<TvModelValue>(extraBufferCapacity = 8)
    val modelFlow: SharedFlow<TvModelValue> = _modelFlow
    val modelObjectState: StateFlow<ChannelItem?> = channelModel.selectedChannel

    override fun onAction(action: Action) {
    }

    override suspend fun onBrainEvent(event: Event) {
        if (event is CommonEvent || event is TvEvent) _modelFlow.emit(TvModelValue(event))
    }
}
