/*
 * Turns the rows from the use case into home-screen row models and hands them to
 * GoogleTvManagerManageHomeRows on the manager's scope. When the use case returns no rows,
 * clearRows is launched instead. Otherwise clearRowsByType is launched first for the types missing
 * from the result. Unlocked items become HomeRowItem entries only for three known type keys, and
 * each such row gets a HomeRowType whose fixed order picks the default row. The later work runs in
 * launched coroutines, so invoke returns without waiting for it.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.Context
import com.tordanor.android.base_core.domain.formAllTypesGoogleTv
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.systemTypeMoviesLastAdded
import com.tordanor.android.base_core.domain.systemTypeRecommendedMovies
import com.tordanor.android.base_core.domain.systemTypeTvShowRecentlyUpdated
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.common.getTypeHeader
import kotlinx.coroutines.launch

class GoogleTvManagerLoadRows(private val manager: GoogleTvManager, private val context: Context) {
    suspend operator fun invoke() {
        val rows = manager.googleTvUseCase.getRowsData()
        if (rows.isNotEmpty()) {
            val allTypes = formAllTypesGoogleTv()
            // Types whose title key matches no returned row: their channels are removed.
            val notUsed = allTypes.filter { type -> rows.none { it.type.localizedTitleKey == type.localizedTitleKey } }
            if (notUsed.isNotEmpty()) {
                // The clear is not awaited, and invoke goes on to build the rows straight away.
                manager.scope.launch {
                    clearRowsByType(manager, notUsed)
                }
            }
            val rowsDtoList = mutableListOf<RowsDto>()
            rows.forEach { row ->
                val content = row.items
                val type = row.type

                val list = mutableListOf<HomeRowItem>()
                // The row's kind is judged by its first item only; later items of another kind
                // fail the safe cast and are skipped.
                val first = content.firstOrNull()
                // Only the recommended and last-added keys fill a movie row; any other movie row
                // keeps an empty list.
                if (first is Movie) {
                    if (type.localizedTitleKey == systemTypeRecommendedMovies.localizedTitleKey) {
                        content.forEach {
                            val movie = it as? Movie
                            movie?.let {
                                if (!movie.isLocked) {
                                    // A missing description or image becomes an empty string, and
                                    // locked movies are left out.
                                    list.add(HomeRowItem(movie.id, movie.name, movie.description ?: "", movie.imageHorizontalUrl ?: "", movie.buildDeeplinkUri()))
                                }
                            }
                        }
                    } else if (type.localizedTitleKey == systemTypeMoviesLastAdded.localizedTitleKey) {
                        content.forEach {
                            val movie = it as? Movie
                            movie?.let {
                                if (!movie.isLocked) {
                                    list.add(HomeRowItem(movie.id, movie.name, movie.description ?: "", movie.imageHorizontalUrl ?: "", movie.buildDeeplinkUri()))
                                }
                            }
                        }
                    }
                } else if (first is TvShow) {
                    // TV show rows are filled only for the recently-updated key, using the
                    // landscape image.
                    if (type.localizedTitleKey == systemTypeTvShowRecentlyUpdated.localizedTitleKey) {
                        content.forEach {
                            val tvShow = it as? TvShow
                            tvShow?.let {
                                if (!tvShow.isLocked) {
                                    list.add(HomeRowItem(tvShow.id, tvShow.name, tvShow.description ?: "", tvShow.landscapeImageUrl ?: "", tvShow.buildDeeplinkUri()))
                                }
                            }
                        }
                    }
                }
                // The header becomes the row type's name, which is later used as the channel name.
                val typeHeader = getTypeHeader(type, context, false)
                // The title key selects the row type, and rows with any other key get null and are
                // dropped below. For example, the recommended-movies row becomes MoviesYouMayLike
                // with order 2.
                val newHomeType: HomeRowType? = when (type.localizedTitleKey) {
                    systemTypeMoviesLastAdded.localizedTitleKey -> {
                        LastAddedMovies(typeHeader, type.localizedTitleKey)
                    }
                    systemTypeRecommendedMovies.localizedTitleKey -> {
                        MoviesYouMayLike(typeHeader, type.localizedTitleKey)
                    }
                    systemTypeTvShowRecentlyUpdated.localizedTitleKey -> {
                        RecentlyUpdatedTvShows(typeHeader, type.localizedTitleKey)
                    }
                    else -> null
                }
                if (newHomeType != null) {
                    rowsDtoList.add(RowsDto(type, list, newHomeType))
                }
            }

            // The lowest order wins. With LastAddedMovies (1) and RecentlyUpdatedTvShows (3), the
            // last-added row is the default.
            val earliestRow = rowsDtoList.minBy { it.homeType.order }
            val newList = mutableListOf<HomeRowModel>()
            // Both id and name are set to the title key, and every row sharing the lowest order is
            // marked default.
            rowsDtoList.forEach { dto ->
                newList.add(HomeRowModel(
                    dto.type.localizedTitleKey,
                    dto.type.localizedTitleKey,
                    dto.content,
                    earliestRow.homeType.order == dto.homeType.order,
                    dto.homeType
                ))
            }
            manager.scope.launch {
                GoogleTvManagerManageHomeRows(context, manager, newList)()
            }

        } else {
            manager.scope.launch {
                clearRows(manager)
            }
        }
    }
}
