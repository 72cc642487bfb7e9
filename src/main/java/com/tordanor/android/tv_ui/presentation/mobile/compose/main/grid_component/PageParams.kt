/*
 * Holds a grid page's loading flags, content, bundle mode and selected category.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

data class PageParams(
    val isGlobalLoading: Boolean,
    val gridContent: TvGridContent,
    val isBundles: Boolean,
    val isLoaded: Boolean,
    val id: Int,
)
