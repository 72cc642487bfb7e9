package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileContentCard

/** A movie's poster card, of the row's card size; it shows the movie's name. */
@Composable
fun MobileMovieCard(item: Any, creationItem: RowsCreationData, size: DpSize, modifier: Modifier) =
    MobileContentCard(item, modifier.size(size))

/** A category's card, showing its name. */
@Composable
fun MobileMovieCategoryCard(item: Any, modifier: Modifier) = MobileContentCard(item, modifier)

/** A movie bundle's card, showing its name. */
@Composable
fun MobileMovieBundleCard(item: Any, modifier: Modifier) = MobileContentCard(item, modifier)

/** The card of an item of a kind the movies do not show: an empty place. */
@Composable
fun MobileMovieEmptyCard(item: Any, modifier: Modifier) = Box(modifier)
