/*
 * Keeps the typed query in remembered state, feeds it from the on-screen keyboard, and shows a
 * loading, empty or rows view chosen by the view model's state. Every key goes through one search
 * lambda that stores the new text and, when it is not blank, sends a search action; the view model
 * then shows loading until the use case sends a source.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.playgo.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbKeyboard
import com.tordanor.android.base_ui.compose.stb.StbKeyboardState
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbRowsContent
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.mainscreen_core.SectionAction

/**
 * The TV box's search: the query typed on the on-screen keyboard (the hint until something is
 * typed), searched at each key, over the rows of what it found. A blank query leaves the last
 * result showing.
 */
@Composable
fun StbGlobalSearchScreen(model: StbGlobalSearchViewModel) {
    val query = remember { mutableStateOf("") }
    // The text is stored as typed, spaces included, but the action gets it trimmed, so typing "ab
    // " searches "ab" once more.
    val search = { value: String ->
        query.value = value
        if (value.isNotBlank()) model.onAction(SectionAction.SearchAction(value.trim()))
    }
    // Remembered once, so the keyboard keeps the first search lambda, which reads query.value when
    // it is called. With "ab" showing, a key "c" searches "abc" and backspace searches "a".
    val keyboard = remember { StbKeyboardState(onInput = { search(query.value + it) }, onBackSpace = { search(query.value.dropLast(1)) }) }
    Column(Modifier.fillMaxSize()) {
        StbTextTitle2Bold(query.value.ifEmpty { LocalAppLocalizator.current.translateStringRes(R.string.search) }, color = appColors.textAndIcons.primary)
        StbKeyboard(keyboard)
        when (val state = model.uiState.value) {
            GlobalSearchUiState.Loading -> StbLoadingPlayerScreen()
            GlobalSearchUiState.Empty -> StbNoContentDefault()
            is GlobalSearchUiState.Content -> StbRowsContent(state.source, model::openItem)
        }
    }
}
