/*
 * Passes the backend's banners call through unchanged, as a DataResult.
 */
package com.tordanor.android.repository.carousels.repository

import com.tordanor.android.repository.gateways.net.BackendApi

class CarouselsRepositoryImpl(private val api: BackendApi) {
    suspend fun getBanners() = api.getBanners()
}
