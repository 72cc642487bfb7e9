/*
 * Fills the Google TV home screen from the backend. GoogleTvUseCase turns the API's rows into
 * per-type lists of movies and TV shows. GoogleTvManager owns the PreviewChannelHelper and
 * coroutine scope that the top-level functions use to delete channels or open a linked item.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.Context
import androidx.tvprovider.media.tv.PreviewChannelHelper
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.formAllTypesGoogleTv
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.repository.gateways.net.BackendApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The app's rows on the Google TV / Android TV home screen, published as preview channels.
 */
class GoogleTvManager(private val context: Context, val googleTvUseCase: GoogleTvUseCase, val scope: CoroutineScope = DefaultDomainScope()) {
    val channelHelper = PreviewChannelHelper(context)

    /** Loads the rows and publishes them; rows without data lose their channels. */
    fun loadRows() {
        // Runs on scope, so the call returns before any row is loaded.
        scope.launch { GoogleTvManagerLoadRows(this@GoogleTvManager, context)() }
    }
}

/** A row's data: its type and its items (movies or TV shows). */
class GoogleTvRow(val type: SourceDataType, val items: List<Any>)

class GoogleTvUseCase(private val api: BackendApi) {
    /** The rows of the Google TV types that have items, in their order; none when the server cannot be had. */
    suspend fun getRowsData(): List<GoogleTvRow> {
        val rows = api.getGoogleTvRows().data ?: return emptyList()
        // Order follows formAllTypesGoogleTv, and each type looks up its items by
        // localizedTitleKey; other content kinds are dropped, so a type holding only them yields
        // no row.
        return formAllTypesGoogleTv().mapNotNull { type ->
            val items = rows[type.localizedTitleKey].orEmpty().mapNotNull { it.content as? Movie ?: it.content as? TvShow }
            if (items.isEmpty()) null else GoogleTvRow(type, items)
        }
    }
}

/** Removes the channels of types. */
fun clearRowsByType(manager: GoogleTvManager, types: List<SourceDataType>) {
    val keys = types.map { it.localizedTitleKey }
    // Channels match by internalProviderId, which holds the type's localizedTitleKey; all others
    // are left in place.
    manager.channelHelper.allChannels.filter { it.internalProviderId in keys }.forEach { manager.channelHelper.deletePreviewChannel(it.id) }
}

/** Removes all the app's channels. */
fun clearRows(manager: GoogleTvManager) {
    manager.channelHelper.allChannels.forEach { manager.channelHelper.deletePreviewChannel(it.id) }
}

/**
 * Opens the item of a programme's link (its contentType and contentId extras, as StartActivity
 * passes them on) among the rows' items, once signed in: at once if so, else at the sign-in.
 */
fun GoogleTvManager.openDeeplink(contentType: String?, contentId: String?, masterBrain: MasterBrain) {
    val id = contentId?.toIntOrNull() ?: return
    scope.launch {
        // Suspends until destination gives a name not starting with LOGIN, so a link followed
        // during sign-in waits for it to end.
        masterBrain.destination.first { !it.name.startsWith("LOGIN") }
        // Rows are fetched afresh; contentType MOVIE matches only a Movie, any other value only a
        // non-movie, and no match passes null to open.
        masterBrain.open(googleTvUseCase.getRowsData().flatMap { it.items }.firstOrNull { (it as BaseNameEntity).id == id && (it is Movie) == (contentType == "MOVIE") })
    }
}
