/*
 * Page sizes shared by the paged EPG and TV lists.
 */
package com.tordanor.android.base_core

object ConfigValues {
    const val EPG_PAGE_SIZE = 10

    /** Channels a page of the TV grid holds. */
    const val TV_PAGE_SIZE = 12
}
