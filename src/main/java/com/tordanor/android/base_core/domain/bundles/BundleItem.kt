package com.tordanor.android.base_core.domain.bundles

/**
 * A bundle of channels or titles with its add-on products; purchaseInfo is null while it is not
 * bought.
 */
data class BundleItem(
    val id: Int,
    val name: String? = null,
    var purchaseInfo: PurchaseInfo? = null,
    val products: List<BundleProduct>? = null
)

data class PurchaseInfo(val purchaseDate: String?)

data class BundleProduct(val name: String?)
