/*
 * Shows a single-line search field over a loading, empty or rows view chosen by the view model's
 * state, and sends Back to the exit dialog. Each change of the field stores the text and, unless
 * it is blank, sends the trimmed text as a search action; that turns the state to loading until
 * the use case answers.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.playgo.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileSectionRows
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.mainscreen_core.SectionAction

/**
 * The search: a field whose every change searches the query, over the rows of what it found. A
 * blank query leaves the last result showing. Back asks whether to leave the app.
 */
@Composable
fun MobileGlobalSearchScreen(model: MobileGlobalSearchViewModel, showExitDialogLambda: () -> Unit) {
    val query = remember { mutableStateOf("") }
    // Translated through the localizator the composition provides, and shown as the placeholder
    // while the field is empty.
    val hint = LocalAppLocalizator.current.translateStringRes(R.string.search)
    // Takes every Back press while this screen is composed, so Back does not leave the screen by
    // itself; the lambda decides what follows.
    BackHandler { showExitDialogLambda() }
    Column(modifier = Modifier.fillMaxSize()) {
        TextField(
            value = query.value,
            onValueChange = { value ->
                query.value = value
                if (value.isNotBlank()) model.onAction(SectionAction.SearchAction(value.trim()))
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { TextBodyB1Size16(hint) },
            singleLine = true,
        )
        when (val state = model.uiState.value) {
            GlobalSearchUiState.Loading -> MobileCircularProgress()
            GlobalSearchUiState.Empty -> MobileNoContentDefault(isCentered = true)
            is GlobalSearchUiState.Content -> MobileSectionRows(state.source)
        }
    }
}
