/*
 * Loads a page of a movie or TV show row from the backend, searching with the type's default
 * search string; both methods make the same request.
 */
package com.tordanor.android.repository.vod.repository

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.repository.gateways.net.BackendApi
import com.tordanor.android.vod_core.VodRepository

class VodRepositoryImpl(private val api: BackendApi) : VodRepository {
    /**
     * Only the page of BaseRequestModel(0, page) reaches the request.
     */
    suspend fun getMovieZeroPageContent(page: Int, type: CustomSourceType, fromMainScreen: Boolean) =
        api.getRowContent(type.customData, BaseRequestModel(0, page), getSearchForType(type).searchString)

    suspend fun getTvShowZeroPageContent(page: Int, type: CustomSourceType, fromMainScreen: Boolean) =
        api.getRowContent(type.customData, BaseRequestModel(0, page), getSearchForType(type).searchString)
}
