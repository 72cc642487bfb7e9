package com.tordanor.android.vod_core.movies

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.tv_core.live.TvModelValue
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Movies: the player events the brain passes on.
 */
class MoviesUseCase : BaseUseCase {
    private val _viewModelFlow = MutableSharedFlow<TvModelValue>(extraBufferCapacity = 8)
    val viewModelFlow: SharedFlow<TvModelValue> = _viewModelFlow

    override fun onAction(action: Action) {
    }

    override suspend fun onBrainEvent(event: Event) {
        if (event is CommonEvent.MediaObjectEvent) _viewModelFlow.emit(TvModelValue(event))
    }
}
