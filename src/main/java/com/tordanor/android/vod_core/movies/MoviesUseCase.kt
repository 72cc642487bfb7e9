/*
 * Builds the movies section on SectionUseCase under the key "movies" and passes the brain's
 * media-object events on as TvModelValue through a shared flow.
 */
package com.tordanor.android.vod_core.movies

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.live.TvModelValue
import com.tordanor.android.mainscreen_core.MainScreenRepository
import com.tordanor.android.mainscreen_core.SectionUseCase
import com.tordanor.android.repository.gateways.net.BackendApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Movies: the section's rows, and the player events the brain passes on.
 */
class MoviesUseCase(api: BackendApi, repository: MainScreenRepository, masterBrain: MasterBrain) : SectionUseCase("movies", api, repository, masterBrain) {
    /**
     * Eight extra buffer slots let emit return without suspending while subscribers lag; with no
     * subscribers, emitted values are dropped.
     */
    private val _viewModelFlow = MutableSharedFlow<TvModelValue>(extraBufferCapacity = 8)
    val viewModelFlow: SharedFlow<TvModelValue> = _viewModelFlow

    override suspend fun onBrainEvent(event: Event) {
        // Every other event type is ignored.
        if (event is CommonEvent.MediaObjectEvent) _viewModelFlow.emit(TvModelValue(event))
    }
}
