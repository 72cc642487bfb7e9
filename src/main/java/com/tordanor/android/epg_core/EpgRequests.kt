package com.tordanor.android.epg_core

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem

/**
 * Loads one page, dataPageId, of the range start until end of pages.
 */
typealias Requester = suspend (
    start: Int,
    end: Int,
    category: TvCategory,
    search: SearchData,
    tvType: SourceDataType,
    items: Map<Int, List<EpgItem>>?,
    dataPageId: Int,
    threads: Int
) -> List<EpgItem>

/**
 * The page dataPageId of the items chunked by page.
 */
fun channelsRequestBlock(items: Map<Int, List<EpgItem>>?, start: Int, threads: Int, dataPageId: Int): List<EpgItem> =
    items?.get(dataPageId).orEmpty()
