/*
 * The bundle model: purchaseInfo is a var, so a fetched bundle can be marked as bought in place
 * without building a new one.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

/**
 * A bundle of channels or titles with its add-on products; purchaseInfo is null while it is not
 * bought.
 */
data class BundleItem(
    override val id: Int,
    override val name: String? = null,
    var purchaseInfo: PurchaseInfo? = null,
    val products: List<BundleProduct>? = null
) : BaseNameEntity

/**
 * One add-on product of a bundle; only its name, which may be null, is kept.
 */
data class BundleProduct(val name: String?)
