/*
 * Creates or updates one home-screen preview channel for each row model, on Android O and later
 * only. A row's type id is matched against the internalProviderId of existing channels. When none
 * matches, a channel is created from the type name, id and default flag. The row's items are then
 * added to that channel as programs.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.Context
import android.os.Build
import com.tordanor.android.base_ui.compose.stb.google_tv.home_channel.HomeScreenChannelHelper

class GoogleTvManagerManageHomeRows(
    private val context: Context,
    private val manager: GoogleTvManager,
    private val homeRowsData: List<HomeRowModel>) {

    suspend operator fun invoke() {
        try {
            // Below API 26, nothing is done.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }
            val homeRowsHelper = HomeScreenChannelHelper(context, manager.channelHelper)
            // Any failure stops processing of the remaining rows
            homeRowsData.forEachIndexed { _, homeRow ->
                val id = homeRow.type.id
                val channel = homeRowsHelper.previewChannelHelper.allChannels.firstOrNull {
                    id == it.internalProviderId
                }
                val homeRowType = homeRow.type
                // An existing channel keeps its id, and the default flag only applies when a
                // channel is created.
                homeRowsHelper.addProgramsToChannel(
                    homeRow.data, channel?.id
                        ?: homeRowsHelper.createHomeScreenChannel(
                            context,
                            homeRowType.name,
                            id,
                            homeRow.isDefault
                        ), homeRowType
                )
            }
        } catch (ex: Exception) {
            // The exception is swallowed, and channels handled earlier keep their changes.
            return
        }
    }
}
