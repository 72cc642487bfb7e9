/*
 * Publishes preview channels and programmes through PreviewChannelHelper. createHomeScreenChannel
 * returns the channel id that addProgramsToChannel needs, so a channel must exist before its
 * programmes. Both build their intents from the app's launch intent.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv.home_channel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.tvprovider.media.tv.PreviewChannel
import androidx.tvprovider.media.tv.PreviewChannelHelper
import androidx.tvprovider.media.tv.PreviewProgram
import com.tordanor.android.base_ui.compose.stb.google_tv.HomeRowItem
import com.tordanor.android.base_ui.compose.stb.google_tv.HomeRowType

/**
 * The app's channels and programmes in the system's TV provider. A channel and its programmes open
 * the app; a programme with its item's link as the start's extras.
 */
class HomeScreenChannelHelper(private val context: Context, val previewChannelHelper: PreviewChannelHelper) {

    /** Publishes a channel named name, known by id; the default one shows on the home screen at once. */
    fun createHomeScreenChannel(context: Context, name: String, id: String, isDefault: Boolean): Long {
        // The app link is the launch intent written as an intent: URI, so choosing the channel
        // starts the app.
        val channel = PreviewChannel.Builder()
            .setDisplayName(name)
            .setInternalProviderId(id)
            .setAppLinkIntentUri(Uri.parse(launchIntent().toUri(Intent.URI_INTENT_SCHEME)))
            .build()
        // Either call returns the provider's id for the channel.
        return if (isDefault) previewChannelHelper.publishDefaultChannel(channel) else previewChannelHelper.publishChannel(channel)
    }

    /** Adds the items to the channel as programmes. */
    fun addProgramsToChannel(items: List<HomeRowItem>, channelId: Long, type: HomeRowType) {
        items.forEach { item ->
            val intent = launchIntent().putExtras(Intent.parseUri(item.deeplink.toString(), Intent.URI_INTENT_SCHEME))
            previewChannelHelper.publishPreviewProgram(
                PreviewProgram.Builder()
                    .setChannelId(channelId)
                    .setTitle(item.name)
                    .setDescription(item.description)
                    .setPosterArtUri(Uri.parse(item.imageUrl))
                    .setIntentUri(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)))
                    .build()
            )
        }
    }

    /**
     * The !! throws when the package has no launch intent, so every method here needs one.
     */
    private fun launchIntent() = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
}
