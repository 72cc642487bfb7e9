/*
 * Passes partner requests to the backend: a row's page through getRowContent with no search, and
 * the full product list, both as DataResults.
 */
package com.tordanor.android.repository.partners

import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.partners_product.PartnersContentRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.repository.gateways.net.BackendApi

class PartnersContentRepositoryImpl(private val api: BackendApi) : PartnersContentRepository {
    override suspend fun getPartnersDataByRow(data: CustomData, model: BaseRequestModel) = api.getRowContent(data, model)

    override suspend fun getPartnerProducts() = api.getPartnerProducts()
}
