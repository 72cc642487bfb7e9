package com.tordanor.android.base_ui.compose.common.entity

/** A list handed to a composable as one value, equal when its items are. */
data class ListDto(val list: List<Any>)
