package com.tordanor.android.base_ui.compose.stb

/** A screen's state: loading, or its content. */
enum class BaseScreenUiState { Loading, Content }
