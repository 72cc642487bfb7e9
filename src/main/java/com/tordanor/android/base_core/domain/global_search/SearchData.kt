/*
 * A search query whose text may be null; isGlobal is false unless the caller sets it.
 */
package com.tordanor.android.base_core.domain.global_search

data class SearchData(val searchString: String?, val isGlobal: Boolean = false)
