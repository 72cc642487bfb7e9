package com.tordanor.android.base_core.domain.content_set

/**
 * Present on content the user has bought.
 */
data class PurchaseInfo(val purchaseDate: String?)
