/*
 * Pairs a source type with its built items and chosen row type.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import com.tordanor.android.base_core.domain.SourceDataType

data class RowsDto(
    val type: SourceDataType,
    val content: List<HomeRowItem>,
    val homeType: HomeRowType)
