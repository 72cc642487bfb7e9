/*
 * One home-screen row: its items, default flag and row type.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv


data class HomeRowModel(
    val id: String,
    val name: String,
    val data: List<HomeRowItem>,
    val isDefault: Boolean,
    val type: HomeRowType,
)
