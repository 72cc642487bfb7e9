/*
 * Maps a SourceDataType to the header text of its list, empty for types with no name rule. The
 * Context overload looks system types up as string resources by localizedTitleKey; a missing key
 * gives id 0, for which getString throws.
 */
package com.tordanor.android.base_ui.common

import android.content.Context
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

/**
 * Without this name, the extension and getTypeHeader(type, isStb) would both compile to
 * getTypeHeader(SourceDataType, boolean) and clash on the JVM.
 */
@JvmName("typeHeader")
fun SourceDataType.getTypeHeader(isStb: Boolean): String = getTypeHeader(this, isStb)

/** The header of a list of type; a list the app names has the app's string under its title key. */
fun getTypeHeader(type: SourceDataType, context: Context, isStb: Boolean): String =
    if (type is SourceDataType.SystemType) context.getString(context.resources.getIdentifier(type.localizedTitleKey, "string", context.packageName)) else getTypeHeader(type, isStb)
