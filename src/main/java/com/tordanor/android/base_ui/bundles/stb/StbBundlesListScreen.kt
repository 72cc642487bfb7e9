/*
 * Renders the TV-box bundle list from the view model's state, with item clicks going to openItem.
 */
package com.tordanor.android.base_ui.bundles.stb

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.bundles.mobile.BundlesUiState
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbRowsContent

/** The bundles to buy on the TV box, a row a kind; a spinner while they load, "nothing here" when there are none. */
@Composable
fun StbBundlesListScreen(model: StbBundleViewModel) {
    // Exhaustive over BundlesUiState, so a new state must get a branch here as well.
    when (val state = model.uiState.value) {
        BundlesUiState.Loading -> StbLoadingPlayerScreen()
        BundlesUiState.Empty -> StbNoContentDefault()
        is BundlesUiState.Content -> StbRowsContent(state.source, model::openItem)
    }
}
