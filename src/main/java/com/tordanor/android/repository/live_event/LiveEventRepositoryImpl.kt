/*
 * Gets a live-events row page from the backend through getRowContent, with no search string; the
 * status and message come back unchanged.
 */
package com.tordanor.android.repository.live_event

import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.repository.gateways.net.BackendApi

class LiveEventRepositoryImpl(private val api: BackendApi) : LiveEventsRepository {
    suspend fun getCustomLiveEvents(data: CustomData, model: BaseRequestModel, fromMainScreen: Boolean) = api.getRowContent(data, model)
}
