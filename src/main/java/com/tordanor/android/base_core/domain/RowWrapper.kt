/*
 * Gives screens an Int id for their items, and rows wrap a SourceDataType.
 */
package com.tordanor.android.base_core.domain

/** Anything a screen knows by its id. */
interface BaseIdEntity {
    val id: Int
}

/** One row of a rows screen: its id and the kind of list it shows. */
data class RowWrapper(override val id: Int, val type: SourceDataType) : BaseIdEntity
