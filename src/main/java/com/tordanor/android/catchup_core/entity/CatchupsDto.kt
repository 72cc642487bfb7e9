package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import kotlinx.collections.immutable.PersistentList

/**
 * Catch-up channels with the id of the category they were loaded for.
 */
data class CatchupsDto(val typeId: Int, val persistentList: PersistentList<ChannelItem>)
