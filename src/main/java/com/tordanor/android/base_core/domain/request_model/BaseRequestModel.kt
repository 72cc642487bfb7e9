/*
 * Paging parameters for repository fetches: an item offset and a page number.
 */
package com.tordanor.android.base_core.domain.request_model

data class BaseRequestModel(val offset: Int, val page: Int)
