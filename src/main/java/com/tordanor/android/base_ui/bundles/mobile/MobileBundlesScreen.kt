/*
 * Renders the phone bundle list by switching on the view model's state; item clicks go to the view
 * model's openItem.
 */
package com.tordanor.android.base_ui.bundles.mobile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsContent

/** The bundles to buy, a row a kind; a spinner while they load, the no-content box when there are none. */
@Composable
fun MobileBundlesScreen(viewModel: MobileBundleViewModel) {
    // The when covers the sealed BundlesUiState completely, so a new state needs its own branch
    // here.
    when (val state = viewModel.uiState.value) {
        BundlesUiState.Loading -> MobileCircularProgress()
        // fillMaxSize with isCentered puts the no-content box in the middle of the screen.
        BundlesUiState.Empty -> MobileNoContentDefault(Modifier.fillMaxSize(), isCentered = true)
        is BundlesUiState.Content -> MobileRowsContent(state.source, NavigationItems.BUNDLE_LIST, viewModel::openItem)
    }
}
