package com.tordanor.android.base_ui.compose.common.entity

/** A list handed to composables as one value. */
class ListDto(val list: List<Any>)
