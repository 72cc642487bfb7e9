/*
 * Contract for loading the content of one main-screen row, page by page.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.BannersContentEntity

interface MainScreenRepository {
    suspend fun getRowContent(type: SourceDataType, page: Int): DataResult<Content<BannersContentEntity>>
}
