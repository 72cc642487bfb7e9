/*
 * Fetches partner content, both rows of main-screen items for a custom data source and the partner
 * products list, each wrapped in a DataResult.
 */
package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel

interface PartnersContentRepository {
    /**
     * Row items come as BannersContentEntity, each typed by its contentType string.
     */
    suspend fun getPartnersDataByRow(data: CustomData, model: BaseRequestModel): DataResult<Content<BannersContentEntity>>

    /**
     * Not paged, unlike the row query; a product's purchaseInfo is present only when the user has
     * bought it.
     */
    suspend fun getPartnerProducts(): DataResult<List<PartnerProductItem>>
}

/**
 * A partner's app or service that the user can activate.
 */
data class PartnerProductItem(override val id: Int, override val name: String?, val purchaseInfo: PurchaseInfo?) : BaseNameEntity
