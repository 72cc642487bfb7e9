package com.tordanor.android.base_ui.common

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper

/** The header of a list of type: its name; the phone and the TV box show the same one. */
fun getTypeHeader(type: SourceDataType, isStb: Boolean): String = when (type) {
    is CustomSourceType -> type.name
    is SourceDataType.TvBaseCategoryType -> type.name
    SourceDataType.DefaultType -> SpecialCategoryHelper.allCategory.name
    else -> null
}.orEmpty()

@JvmName("typeHeader")
fun SourceDataType.getTypeHeader(isStb: Boolean): String = getTypeHeader(this, isStb)
